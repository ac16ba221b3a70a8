/*
 * Combines matchers with an OR: setFilter hands the same filter to each matcher already added, and
 * matches stops at the first matcher that accepts, giving false when none do or none were added.
 */
package com.adobe.flash.editorcore.matching;

import java.util.ArrayList;

/**
 * Matches a name when one of its matchers does.
 */
public class CompositeFlexNameMatcher implements IFlexNameMatcher
{
	private ArrayList<IFlexNameMatcher> fMatchers = new ArrayList<IFlexNameMatcher>();

	public void addMatcher(IFlexNameMatcher matcher)
	{
		fMatchers.add(matcher);
	}

	public void setFilter(String filter, boolean caseSensitive)
	{
		// Matchers added after this call keep whatever filter they had before.
		for (IFlexNameMatcher matcher : fMatchers)
			matcher.setFilter(filter, caseSensitive);
	}

	public boolean matches(String name)
	{
		for (IFlexNameMatcher matcher : fMatchers)
		{
			if (matcher.matches(name))
				return true;
		}
		return false;
	}
}
