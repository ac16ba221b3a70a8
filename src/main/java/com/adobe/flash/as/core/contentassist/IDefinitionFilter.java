package com.adobe.flash.as.core.contentassist;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;

/**
 *Interface for definition filers. A class implementing this interface basically
 *is acting like a sieve. If a definition is not valid, then remove it from
 *consideration for the proposed list.
 */
public interface IDefinitionFilter
{
	/**
	 * This is called to accept or reject an incoming definition. The implementation of
	 * this method should use the state of the filter to determine how exactly to deal
	 * with the incoming definition.
	 * @param definition - the definition to filter
	 * @return true if the definition is a valid proposal based on the filter logic.
	 */
	public boolean accept(IDefinition definition);
}
