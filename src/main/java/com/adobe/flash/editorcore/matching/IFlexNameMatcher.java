/*
 * Matchers are given a filter by setFilter first, then asked about each name through matches.
 */
package com.adobe.flash.editorcore.matching;

/**
 * Matches names against a filter typed by the user.
 */
public interface IFlexNameMatcher
{
	/**
	 * Sets the filter text that names are matched against.
	 */
	public void setFilter(String filter, boolean caseSensitive);

	public boolean matches(String name);
}
