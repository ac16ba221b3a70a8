/*
 * Holds a variable or constant with its type annotation, kept both as a child expression node and
 * as the source text. The declaration is classified from its current parent.
 */
package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;

/**
 * A variable or constant.
 */
public class VariableNode extends DefinitionNode implements IVariable
{
	private IExpressionNode fType;
	/**
	 * Keeps its initial value until setVariableType runs, so getVariableType returns it for a
	 * variable whose type was never set.
	 */
	private String fTypeText = "";

	public VariableNode(int start, String name)
	{
		super(start, name);
	}

	public IExpressionNode getVariableTypeExpression()
	{
		return fType;
	}

	/**
	 * Sets the type annotation and the text it was written as.
	 */
	public void setVariableType(ASNode type, String text)
	{
		addChild(type);
		fType = (IExpressionNode)type;
		fTypeText = text;
	}

	public String getVariableType()
	{
		return fTypeText;
	}

	public VariableClassification getVariableClassification()
	{
		IASNode parent = getParent();
		// IFunction is tested first, so a variable directly under a function is LOCAL. IType
		// covers class and interface members alike. Anything else, including no parent, gives
		// FILE_MEMBER.
		if (parent instanceof IFunction)
			return VariableClassification.LOCAL;
		if (parent instanceof IType)
			return VariableClassification.CLASS_MEMBER;
		if (parent instanceof IPackage)
			return VariableClassification.PACKAGE_MEMBER;
		return VariableClassification.FILE_MEMBER;
	}
}
