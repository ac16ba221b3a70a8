package com.adobe.flexbuilder.codemodel.definitions;

/**
 * A parameter of a function.
 */
public interface IArgument extends IVariable
{
	/**
	 * Returns the source text of the default value, or null.
	 */
	public String getDefaultValue();
}
