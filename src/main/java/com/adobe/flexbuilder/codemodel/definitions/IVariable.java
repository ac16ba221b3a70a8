/*
 * A variable whose declared type expression ASDefinitionCache resolves as its value type;
 * IArgument extends it for parameters.
 */
package com.adobe.flexbuilder.codemodel.definitions;

import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;

/**
 * A variable, constant or parameter.
 */
public interface IVariable extends IDefinition
{
	/**
	 * Where a variable is declared.
	 */
	public enum VariableClassification
	{
		/**
		 * PARAMETER marks function parameters, apart from LOCAL.
		 */
		PACKAGE_MEMBER, FILE_MEMBER, CLASS_MEMBER, LOCAL, PARAMETER
	}

	/**
	 * Returns the declared type, or null.
	 */
	public IExpressionNode getVariableTypeExpression();

	/**
	 * Returns the declared type as written, "..." for a rest parameter, "" when untyped.
	 */
	public String getVariableType();

	public VariableClassification getVariableClassification();
}
