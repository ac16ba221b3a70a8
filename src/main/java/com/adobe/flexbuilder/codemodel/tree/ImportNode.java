/*
 * Keeps an import's name text as given, so a trailing ".*" stays part of the name.
 */
package com.adobe.flexbuilder.codemodel.tree;

/**
 * An import statement: a qualified name, or a package name followed by ".*".
 */
public class ImportNode extends ASNode
{
	private String fName;

	public ImportNode(int start, String name)
	{
		super(start);
		fName = name;
	}

	public String getName()
	{
		return fName;
	}
}
