/*
 * Tags a type node as an interface; it adds no state or methods to TypeNode.
 */
package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.IInterface;

public class InterfaceNode extends TypeNode implements IInterface
{
	public InterfaceNode(int start, String name)
	{
		super(start, name);
	}
}
