/*
 * Stores an identifier's text exactly as passed to the constructor and returns it unchanged.
 */
package com.adobe.flexbuilder.codemodel.tree;

public class IdentifierNode extends ASNode implements IIdentifierNode
{
	private String fName;

	public IdentifierNode(int start, String name)
	{
		super(start);
		fName = name;
	}

	public String getName()
	{
		return fName;
	}
}
