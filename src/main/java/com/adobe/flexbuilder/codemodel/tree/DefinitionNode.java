/*
 * Holds what every declaration node shares: its name from the constructor, and the namespace,
 * modifiers and metadata the parser hands over through setAttributes after attaching it. The
 * qualified and package names are not stored but derived on each call from the node's place in the
 * tree, so they are right only once the node has a parent.
 */
package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;

import java.util.HashSet;
import java.util.Set;

/**
 * The part that all definitions of the tree share: name, namespace, modifiers and metadata.
 */
public class DefinitionNode extends ASNode implements IDefinition
{
	private String fName;
	private String fNamespace;
	private Set<ASModifier> fModifiers = new HashSet<ASModifier>();
	private MetaTags fMetaTags;

	public DefinitionNode(int start, String name)
	{
		super(start);
		fName = name;
	}

	/**
	 * Sets what was written before the definition. The metadata tags then hang from it.
	 */
	public void setAttributes(String namespace, Set<ASModifier> modifiers, MetaTags metaTags)
	{
		fNamespace = namespace;
		// The modifiers are copied, since the parser clears and reuses its set for the next
		// declaration.
		fModifiers.addAll(modifiers);
		fMetaTags = metaTags;
		if (metaTags != null)
			metaTags.setOwner(this);
	}

	public String getName()
	{
		return fName;
	}

	public String getShortName()
	{
		return getName();
	}

	/**
	 * Members and locals are qualified by their owner, e.g. "pkg.Foo.bar"; the others by their
	 * package, e.g. "pkg.Foo", or not at all in the default package.
	 */
	public String getQualifiedName()
	{
		IASNode parent = getParent();
		if (parent instanceof IDefinition && !(parent instanceof IPackage))
			return ((IDefinition)parent).getQualifiedName() + "." + getName();
		String packageName = getPackageName();
		return packageName.length() == 0 ? getName() : packageName + "." + getName();
	}

	public String getPackageName()
	{
		IASNode node = getAncestorOfType(IPackage.class);
		return node != null ? ((IPackage)node).getPackageName() : "";
	}

	public String getNamespace()
	{
		return fNamespace;
	}

	public boolean hasNamespace(String namespace)
	{
		// A node with no namespace, such as a local, never matches.
		return namespace.equals(fNamespace);
	}

	public boolean hasModifier(ASModifier modifier)
	{
		return fModifiers.contains(modifier);
	}

	public IMetaTags getMetaTags()
	{
		return fMetaTags;
	}
}
