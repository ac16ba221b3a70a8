/*
 * IClass.getAdapter can return one that points back to its class.
 */
package com.adobe.flexbuilder.codemodel.definitions;

/**
 * A reference to a definition, resolved when it is asked for.
 */
public interface IDefinitionLink
{
	public IDefinition resolveLink();
}
