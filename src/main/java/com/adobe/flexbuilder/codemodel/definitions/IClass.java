/*
 * A class type that adds metadata, member listing through an ASDefinitionFilter, and adaptation to
 * a link; ASDefinitionCache builds such filters with createImmediateMemberFilter.
 */
package com.adobe.flexbuilder.codemodel.definitions;

import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;

public interface IClass extends IType
{
	/**
	 * Returns the metadata written before the class, or null.
	 */
	public IMetaTags getMetaTags();

	/**
	 * Returns the members that the filter accepts.
	 */
	public IDefinition[] getAllMembers(ASDefinitionFilter filter);

	/**
	 * Returns an IDefinitionLink to this class for IDefinitionLink.class, else null.
	 */
	public Object getAdapter(Class<?> adapter);
}
