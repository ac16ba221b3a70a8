/*
 * Defines what every completion entry offers: the text it inserts and its order among entries.
 */
package com.adobe.flash.editorcore.contentassist;

/**
 * One entry of a completion list.
 */
public interface ICompletionProposal
{
	/**
	 * Returns the text that the entry inserts.
	 */
	public String getReplacementString();

	public int compareTo(ICompletionProposal other);
}
