package com.adobe.flexbuilder.codemodel.definitions;

/**
 * A class or an interface.
 */
public interface IType extends IDefinition
{
}
