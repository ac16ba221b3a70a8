/*
 * A function declaration. ASDefinitionCache uses its arguments, return type and kind flags to drop
 * constructors from member lists and to find the value types of getters and setters.
 */
package com.adobe.flexbuilder.codemodel.definitions;

import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;

public interface IFunction extends IDefinition
{
	/**
	 * Where a function is declared.
	 */
	public enum FunctionClassification
	{
		PACKAGE_MEMBER, FILE_MEMBER, CLASS_MEMBER, INTERFACE_MEMBER, LOCAL
	}

	public IVariable[] getArguments();

	/**
	 * Returns the declared return type, or null.
	 */
	public IExpressionNode getReturnTypeExpression();

	public boolean isConstructor();

	public boolean isCastFunction();

	public boolean isGetter();

	public boolean isSetter();

	public FunctionClassification getFunctionClassification();
}
