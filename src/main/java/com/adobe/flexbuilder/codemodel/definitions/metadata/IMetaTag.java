package com.adobe.flexbuilder.codemodel.definitions.metadata;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;

/**
 * One metadata tag, [Name(key="value", ...)].
 */
public interface IMetaTag extends IDefinition
{
	/**
	 * Returns the value given for the key, or null.
	 */
	public String getValue(String key);
}
