/*
 * An [Effect] tag that finds the [Event] tag named by its event value: it searches the metadata of
 * each type getSuperTypes returns for the enclosing class, and gives the first event tag whose
 * getName equals that value, or null.
 */
package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEventTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEffectTag;

public class EffectTagNode extends MetaTagNode implements IEffectTag
{
	public EffectTagNode(int start, String tagName)
	{
		super(start, tagName);
	}

	public IEventTag resolveEventTag(ASDefinitionCache cache)
	{
		String eventName = getValue("event");
		// Without an event value there is nothing to search for.
		if (eventName == null)
			return null;
		for (IType type : cache.getSuperTypes((IType)getAncestorOfType(IClass.class)))
		{
			MetaTags tags = (MetaTags)((DefinitionNode)type).getMetaTags();
			for (MetaTagNode tag : tags != null ? tags.getTags() : new MetaTagNode[0])
			{
				if (tag instanceof IEventTag && eventName.equals(tag.getName()))
					return (IEventTag)tag;
			}
		}
		return null;
	}
}
