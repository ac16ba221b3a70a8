package com.adobe.flexbuilder.codemodel.definitions;

/**
 * A package block. Its name and its package name are the package's name.
 */
public interface IPackage extends IDefinition
{
}
