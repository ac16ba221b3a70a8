package com.adobe.flash.as.core.contentassist;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * For contentassist. Filters a given list of definitions. This applies "all"
 * the filters to the list. So it is important to recognize that all filters
 * must evaluate to true in order for the definition to remain in tact.
 */
public class CompoundDefinitionFilter
{
	/**
	 * Collection of definition filers
	 */
	private ArrayList<IDefinitionFilter> fFilters = new ArrayList<IDefinitionFilter>();
	
	/**
	 * List of defintions to apply this filter to.
	 */
	private IDefinition[] fDefinitions;
	
	/**
	 * Construct a new instance of this filter using the definitions provided.
	 * @param definitions - an array of definition to apply filters to. If you
	 * provide an empty array, you'll get an array back when queried, but it will be
	 * empty.
	 */
	public CompoundDefinitionFilter(IDefinition[] definitions)
	{
		// The array is kept by reference, so changes made to it by the caller before filter() are
		// seen.
		this.fDefinitions = definitions;
	}
	
	/**
	 * Construct a new instance of this filter, using the initial definition arry provided
	 * along with the set of filters that are applied once the {@link #filter()} method
	 * is called.
	 * @param definitions - array of definitions to process
	 * @param filters - array of filters to be applied. <b>All</b> must pass, otherwise
	 * the definition is excluded.
	 */
	public CompoundDefinitionFilter(IDefinition[] definitions, IDefinitionFilter[] filters)
	{
		this(definitions);
		// Filters run in array order, followed by any added later with addFilter.
		fFilters.addAll(Arrays.asList(filters));
	}
	
	/**
	 * Add/register a filter that will be used to process the array of definitions.
	 * @param filter - the filter to add to the list of filter
	 */
	public void addFilter(IDefinitionFilter filter)
	{
		fFilters.add(filter);
	}
	
	/**
	 * Call this method to filter a particular set of definitions. The returned
	 * definitions have passed all registered filters.
	 * @return a filtered (or not) array of definitions
	 */
	public IDefinition[] filter()
	{
		List<IDefinition> retVal = new ArrayList<IDefinition>();
		int size = fFilters.size();
		boolean valid = true;
		// Every registered filter must accept a definition for it to be kept; with none, all are.
		for (int i=0; i<fDefinitions.length; i++)
		{
			for (int j=0; j<size; j++)
			{
				// Stops at the first rejecting filter; later filters are not consulted for that
				// definition.
				valid = fFilters.get(j).accept(fDefinitions[i]);
				if (!valid)
					break;
			}
			
			if (valid)
				retVal.add(fDefinitions[i]);
		}
		
		// Returns a new array and keeps the input order of the accepted definitions.
		return retVal.toArray(new IDefinition[0]);
	}
}
