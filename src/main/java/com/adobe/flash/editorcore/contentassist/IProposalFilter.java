/*
 * A predicate on proposals that decides membership in a set.
 */
package com.adobe.flash.editorcore.contentassist;

/**
 * Decides which proposals a proposal set takes.
 */
public interface IProposalFilter
{
	public boolean accept(IFlexCompletionProposal proposal);
}
