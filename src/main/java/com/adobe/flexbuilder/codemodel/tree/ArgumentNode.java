/*
 * Extends VariableNode for parameters: it always reports PARAMETER, keeps the default value text
 * the parser cut from the source (null when none), and reports a rest parameter's type as "..."
 * whatever was declared.
 */
package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.IArgument;

/**
 * A parameter, with its default value as written; a rest parameter's type is "...".
 */
public class ArgumentNode extends VariableNode implements IArgument
{
	private boolean fRest;
	private String fDefaultValue;

	public ArgumentNode(int start, String name, boolean rest)
	{
		super(start, name);
		fRest = rest;
	}

	public String getDefaultValue()
	{
		return fDefaultValue;
	}

	public void setDefaultValue(String defaultValue)
	{
		fDefaultValue = defaultValue;
	}

	@Override
	public String getVariableType()
	{
		return fRest ? "..." : super.getVariableType();
	}

	@Override
	public VariableClassification getVariableClassification()
	{
		return VariableClassification.PARAMETER;
	}
}
