/*
 * An effect's metadata tag, which resolves the [Event] tag it names with the help of an
 * ASDefinitionCache.
 */
package com.adobe.flexbuilder.codemodel.definitions.metadata;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;

public interface IEffectTag extends IMetaTag
{
	/**
	 * Returns the [Event] tag named by this effect's "event" value on the class or its super
	 * classes, or null.
	 */
	public IEventTag resolveEventTag(ASDefinitionCache cache);
}
