/*
 * Tests whether a name begins with the last filter set, ignoring case unless caseSensitive was
 * true.
 */
package com.adobe.flash.editorcore.matching;

/**
 * Matches the names that start with the filter.
 */
public class StartsWithMatcher implements IFlexNameMatcher
{
	private String fFilter = "";
	private boolean fCaseSensitive;

	public void setFilter(String filter, boolean caseSensitive)
	{
		// A null filter becomes "", and every name starts with "", so every name then matches.
		fFilter = filter != null ? filter : "";
		fCaseSensitive = caseSensitive;
	}

	public boolean matches(String name)
	{
		return name.regionMatches(!fCaseSensitive, 0, fFilter, 0, fFilter.length());
	}
}
