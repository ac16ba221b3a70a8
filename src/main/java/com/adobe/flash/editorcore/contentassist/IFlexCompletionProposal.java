/*
 * Adds to a completion entry the display string, name and offset range that a host needs for
 * showing, filtering and replacing it.
 */
package com.adobe.flash.editorcore.contentassist;

import com.adobe.flash.editorcore.matching.IFlexNameMatcher;

/**
 * A completion proposal that is shown with a display string and replaces the text from its
 * replacement offset to the cursor, its initial offset.
 */
public interface IFlexCompletionProposal extends ICompletionProposal
{
	public String getDisplayString();

	public String getName();

	public int getReplacementOffset();

	public int getInitialOffset();

	/**
	 * Tells whether the matcher accepts the proposal's name.
	 */
	public boolean matches(IFlexNameMatcher matcher);
}
