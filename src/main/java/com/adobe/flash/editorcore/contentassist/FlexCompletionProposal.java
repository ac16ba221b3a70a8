/*
 * Holds the strings and offsets that every proposal shares: callers and subclasses set the
 * replacement and display strings, setOffsets sets the range, and matches and compareTo serve
 * filtering and sorting by the display string.
 */
package com.adobe.flash.editorcore.contentassist;

import com.adobe.flash.editorcore.matching.IFlexNameMatcher;

/**
 * The base of completion proposals: what is shown, what is inserted and where.
 */
public class FlexCompletionProposal implements IFlexCompletionProposal
{
	protected String fReplacementString;
	protected String fDisplayString;
	protected boolean fIsAutoInsertable = true;
	protected int fReplacementOffset;
	private int fInitialOffset;

	public String getReplacementString()
	{
		return fReplacementString;
	}

	public String getDisplayString()
	{
		return fDisplayString;
	}

	/**
	 * Matching uses the display string, so for a function the matcher sees its signature after the
	 * name.
	 */
	public String getName()
	{
		return fDisplayString;
	}

	public int getReplacementOffset()
	{
		return fReplacementOffset;
	}

	public int getInitialOffset()
	{
		return fInitialOffset;
	}

	/**
	 * Sets where the inserted text starts and where the cursor stood when the list was asked for.
	 */
	public void setOffsets(int replacementOffset, int initialOffset)
	{
		fReplacementOffset = replacementOffset;
		fInitialOffset = initialOffset;
	}

	/**
	 * Moves the initial offset by length: 10 plus 3 gives 13.
	 */
	public void addToInitialOffset(int length)
	{
		fInitialOffset += length;
	}

	public boolean matches(IFlexNameMatcher matcher)
	{
		return matcher.matches(getName());
	}

	/**
	 * Orders by display string, ignoring case.
	 */
	public int compareTo(ICompletionProposal other)
	{
		// other must be a FlexCompletionProposal, or the cast throws.
		return fDisplayString.compareToIgnoreCase(((FlexCompletionProposal)other).getDisplayString());
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof FlexCompletionProposal))
			return false;
		FlexCompletionProposal other = (FlexCompletionProposal)obj;
		// Equal display and replacement strings make two proposals equal, which hashCode follows.
		return fDisplayString.equals(other.fDisplayString) && fReplacementString.equals(other.fReplacementString);
	}

	@Override
	public int hashCode()
	{
		return fDisplayString.hashCode() * 31 + fReplacementString.hashCode();
	}
}
