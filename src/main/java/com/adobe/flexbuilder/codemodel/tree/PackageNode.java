/*
 * Represents a package by its dotted name. That name serves unchanged as both the package name and
 * the qualified name, so "flash.display" is the answer to both.
 */
package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.IPackage;

/**
 * A package block, or a package known only by its name, such as "flash" when only
 * "flash.display" has files.
 */
public class PackageNode extends DefinitionNode implements IPackage
{
	public PackageNode(int start, String name)
	{
		// The default package's name is the literal "", which callers compare by reference.
		super(start, name.length() == 0 ? "" : name);
	}

	@Override
	public String getPackageName()
	{
		return getName();
	}

	@Override
	public String getQualifiedName()
	{
		return getName();
	}
}
