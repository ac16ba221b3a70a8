/*
 * Represents a namespace declaration with its URI, and classifies where it was declared from the
 * type of its current parent.
 */
package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.definitions.IType;

public class NamespaceNode extends DefinitionNode implements INamespace
{
	private String fURI;

	public NamespaceNode(int start, String name, String uri)
	{
		super(start, name);
		fURI = uri;
	}

	public String getURI()
	{
		return fURI;
	}

	public NamespaceClassification getNamespaceClassification()
	{
		// The tests run in this order, so a function parent wins. IType covers both classes and
		// interfaces. Any other parent, including null, gives FILE_MEMBER.
		IASNode parent = getParent();
		if (parent instanceof IFunction)
			return NamespaceClassification.LOCAL;
		if (parent instanceof IType)
			return NamespaceClassification.CLASS_MEMBER;
		if (parent instanceof IPackage)
			return NamespaceClassification.PACKAGE_MEMBER;
		return NamespaceClassification.FILE_MEMBER;
	}
}
