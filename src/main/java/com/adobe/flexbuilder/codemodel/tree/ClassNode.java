/*
 * A class node that, asked through getAdapter for an IDefinitionLink, returns a link leading back
 * to itself; other adapters give null.
 */
package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;

public class ClassNode extends TypeNode implements IClass
{
	public ClassNode(int start, String name)
	{
		super(start, name);
	}

	public Object getAdapter(Class<?> adapter)
	{
		if (adapter == IDefinitionLink.class)
			return (IDefinitionLink)() -> this;
		return null;
	}
}
