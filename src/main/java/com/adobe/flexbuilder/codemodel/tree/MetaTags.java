/*
 * Collects a definition's metadata tags in the order they were added. It can reparent them all
 * onto that definition and find one by its tag name.
 */
package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;

import java.util.ArrayList;

/**
 * The metadata tags written before a definition, in order.
 */
public class MetaTags implements IMetaTags
{
	private ArrayList<MetaTagNode> fTags = new ArrayList<MetaTagNode>();

	public void addTag(MetaTagNode tag)
	{
		fTags.add(tag);
	}

	public MetaTagNode[] getTags()
	{
		return fTags.toArray(new MetaTagNode[0]);
	}

	/**
	 * Hangs the tags from the definition they are written before.
	 */
	public void setOwner(DefinitionNode owner)
	{
		for (MetaTagNode tag : fTags)
			tag.setParent(owner);
	}

	public IMetaTag getTagByName(String name)
	{
		for (MetaTagNode tag : fTags)
		{
			// Compares the tag name, not the "name" value that getName prefers. The first match in
			// order wins, and null is returned when none match.
			if (tag.getTagName().equals(name))
				return tag;
		}
		return null;
	}
}
