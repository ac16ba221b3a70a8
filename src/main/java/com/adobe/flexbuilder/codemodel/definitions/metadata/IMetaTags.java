package com.adobe.flexbuilder.codemodel.definitions.metadata;

/**
 * The metadata written before a definition.
 */
public interface IMetaTags
{
	/**
	 * Returns the first tag of that name, such as "Event", or null.
	 */
	public IMetaTag getTagByName(String name);
}
