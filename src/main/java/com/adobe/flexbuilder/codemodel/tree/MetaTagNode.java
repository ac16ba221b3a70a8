/*
 * Holds one metadata tag's key/value pairs in a map. The tag name given at construction is
 * returned by getTagName, while getName prefers the "name" value.
 */
package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;

import java.util.HashMap;

/**
 * One metadata tag. It is named by its "name" value when it has one, as an [Event] is, else by
 * its tag name.
 */
public class MetaTagNode extends DefinitionNode implements IMetaTag
{
	private HashMap<String, String> fValues = new HashMap<String, String>();

	public MetaTagNode(int start, String tagName)
	{
		super(start, tagName);
	}

	public String getTagName()
	{
		// Calls super to bypass the getName override below, which would return the "name" value
		// instead.
		return super.getName();
	}

	@Override
	public String getName()
	{
		String name = getValue("name");
		// A tag with name="done" gives "done"; a tag with no "name" key falls back to its tag
		// name.
		return name != null ? name : getTagName();
	}

	public String getValue(String key)
	{
		return fValues.get(key);
	}

	/**
	 * Sets a value; one written without a key is kept under "".
	 */
	public void setValue(String key, String value)
	{
		// A repeated key replaces the earlier value.
		fValues.put(key, value);
	}
}
