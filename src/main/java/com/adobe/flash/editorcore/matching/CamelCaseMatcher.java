/*
 * Tests names against a filter by matching its parts to the name's humps in one pass through the
 * name.
 */
package com.adobe.flash.editorcore.matching;

/**
 * Matches names by their humps: the filter is cut before each of its upper-case letters, its
 * first part must start the name, and each further part must start a later hump of the name, in
 * order. "aC" matches "addChild", "gCB" matches "getCharBoundaries".
 */
public class CamelCaseMatcher implements IFlexNameMatcher
{
	private String fFilter = "";
	private boolean fCaseSensitive;

	public void setFilter(String filter, boolean caseSensitive)
	{
		fFilter = filter != null ? filter : "";
		fCaseSensitive = caseSensitive;
	}

	public boolean matches(String name)
	{
		int position = 0;
		int part = 0;
		// Traced on "gCB" and "getCharBoundaries": "g" starts the name, "C" is found at 3, "B" at
		// 7, so it matches. An empty filter matches every name.
		while (part < fFilter.length())
		{
			int next = part + 1;
			while (next < fFilter.length() && !Character.isUpperCase(fFilter.charAt(next)))
				next++;
			int length = next - part;
			if (part == 0)
			{
				if (!name.regionMatches(!fCaseSensitive, 0, fFilter, 0, length))
					return false;
				position = length;
			}
			else
			{
				// Later parts always compare case-sensitively and must start at an upper-case
				// letter of the name; only the first part follows fCaseSensitive.
				while (position < name.length()
					&& !(Character.isUpperCase(name.charAt(position)) && name.regionMatches(position, fFilter, part, length)))
					position++;
				if (position >= name.length())
					return false;
				position += length;
			}
			part = next;
		}
		return true;
	}
}
