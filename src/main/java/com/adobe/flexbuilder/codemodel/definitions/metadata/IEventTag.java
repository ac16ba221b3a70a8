/*
 * An [Event] metadata tag that reports the class name of its event.
 */
package com.adobe.flexbuilder.codemodel.definitions.metadata;

public interface IEventTag extends IMetaTag
{
	/**
	 * Returns the qualified name of the event's class, "" when none is given.
	 */
	public String getEventTypeName();
}
