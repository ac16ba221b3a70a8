/*
 * Tracks one completion session for the host: proposals computed elsewhere are cached so the host
 * can pick them by index, and an inserted proposal ending in "." arms a requery that reruns the
 * processor at the new cursor.
 */
package com.adobe.flash.editorcore.contentassist;

import com.adobe.flash.as.core.contentassist.ActionScriptCompletionProcessor;

/**
 * Keeps the state of a content assist session: the last list of proposals, which the host
 * refers to by index, and whether an inserted proposal asks for a new list.
 */
public class FlexContentAssistDelegate
{
	private ActionScriptCompletionProcessor fProcessor;
	private ICompletionProposal[] fProposals;
	private boolean fCanRequery;
	private int fRequeryOffset;

	public void setCurrentProcessor(ActionScriptCompletionProcessor processor)
	{
		fProcessor = processor;
	}

	public void assistSessionStarted(boolean automatic, boolean requery)
	{
		// Every session starts unable to requery, whatever the flags.
		fCanRequery = false;
	}

	/**
	 * Clears the session's state. The cached proposals stay.
	 */
	public void assistSessionEnded()
	{
		fCanRequery = false;
	}

	public void cacheProposals(ICompletionProposal[] proposals)
	{
		fProposals = proposals;
	}

	/**
	 * Returns cached proposal index, or null when there is none such.
	 */
	public ICompletionProposal getActiveProposal(int index)
	{
		// An index outside 0 to length-1 gives null, as does a session with nothing cached.
		if (fProposals == null || index < 0 || index >= fProposals.length)
			return null;
		return fProposals[index];
	}

	/**
	 * Takes note that the host inserted the proposal's text, with the cursor now at offset after
	 * it. A package, inserted as "name.", asks for the list of what it holds.
	 */
	public void proposalInserted(FlexCompletionProposal proposal, String replacement, int offset)
	{
		// Inserting "b." arms a requery at the cursor; a function's "name(" does not.
		fCanRequery = replacement.endsWith(".");
		fRequeryOffset = offset;
	}

	public boolean canRequery()
	{
		return fCanRequery;
	}

	/**
	 * Returns the list at the cursor after the inserted proposal.
	 */
	public ICompletionProposal[] requery()
	{
		// Disarmed first, so one insertion gives at most one requery; a processor must have been
		// set.
		fCanRequery = false;
		return fProcessor.computeCompletionProposals(fRequeryOffset);
	}
}
