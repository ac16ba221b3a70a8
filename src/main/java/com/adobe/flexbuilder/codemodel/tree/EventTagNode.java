/*
 * An [Event] tag whose event type name is its type value, or an empty string when that is absent.
 */
package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.metadata.IEventTag;

public class EventTagNode extends MetaTagNode implements IEventTag
{
	public EventTagNode(int start, String tagName)
	{
		super(start, tagName);
	}

	public String getEventTypeName()
	{
		String type = getValue("type");
		return type != null ? type : "";
	}
}
