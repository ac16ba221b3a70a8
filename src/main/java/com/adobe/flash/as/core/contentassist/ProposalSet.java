package com.adobe.flash.as.core.contentassist;

import com.adobe.flash.editorcore.contentassist.FlexCompletionProposal;
import com.adobe.flash.editorcore.contentassist.IFlexCompletionProposal;
import com.adobe.flash.editorcore.contentassist.IProposalFilter;
import com.adobe.flash.editorcore.matching.CamelCaseMatcher;
import com.adobe.flash.editorcore.matching.CompositeFlexNameMatcher;
import com.adobe.flash.editorcore.matching.IFlexNameMatcher;
import com.adobe.flash.editorcore.matching.StartsWithMatcher;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * An ordered, filtered set of {@link IFlexCompletionProposal}s.
 */
public class ProposalSet<T extends FlexCompletionProposal>
{
	/**
	 * The actual store of {@link IFlexCompletionProposal}s.
	 */
	private TreeSet<T> fProposals;
	
	/**
	 * What was typed; e.g. a filter text
	 */
	protected String fTyped = null;
	
	/**
	 * Matcher instance used to match names to filters
	 */
	private IFlexNameMatcher fMatcher;
	
	/**
	 * Proposal filter instance used to filter proposals
	 */
	private IProposalFilter fProposalFilter;
	
	 /**
   * Constructs an instance of this class providing the name of the item to filter, the 
   * name matcher and the ordering comparator.
   * @param typed - the prefix string used to filter definitions into this instance.
   * It can be <code>null</code>
   * @param comparator - the comparator to use for ordering completion proposal instances.
   * @param extraFlexMatcher - the matcher to refine the proposals list. This can be null
   */
  public ProposalSet(String typed, Comparator<T> comparator,
      IFlexNameMatcher extraFlexMatcher)
  {
      if (typed != null)
          fTyped = typed;

      // The set relies on the comparator alone: a proposal comparing 0 to one already present is
      // not added. remove() likewise removes whatever compares 0.
      fProposals = new TreeSet<T>(comparator);
      if (extraFlexMatcher == null)
      {
          // use default
          CompositeFlexNameMatcher matcher = new CompositeFlexNameMatcher();
          matcher.addMatcher(new CamelCaseMatcher());
          matcher.addMatcher(new StartsWithMatcher());
          this.fMatcher = matcher;
      }
      else
      {
          // use passed in one
          this.fMatcher = extraFlexMatcher;
      }
      // The filter text is passed on even when it is null. add() skips name matching entirely in
      // that case.
      this.fMatcher.setFilter(fTyped, false);
  }
	
    /**
	 * Set a filter on this proposal set such that only inclusions will be allowed
	 * during the proposals adding phase ({@link #add(FlexCompletionProposal)}).
	 * @param filter - the filter instance to use. If <code>null</code>, no filtering
	 * takes place.
	 */
	public void setProposalFilter(IProposalFilter filter)
	{
		this.fProposalFilter = filter;
	}

  /**
	 * Add a single instance of {@link IFlexCompletionProposal} to the internal
	 * set of proposals.
	 * @param proposal - the proposal to add to the internal set.
	 */
	public void add(T proposal)
	{
		boolean add = true;
		
		// The proposal filter is checked before the name matcher. A rejected proposal is never
		// matched.
		if (this.fProposalFilter != null)
		{
			add = this.fProposalFilter.accept(proposal);
		}
		
		if (add)
		{
			if (fTyped != null)
			{
				if (proposal.matches(fMatcher))
					fProposals.add(proposal);
			}
			else
				fProposals.add(proposal);
		}
	}

	/**
	 * Remove a proposal from the set.
	 * @param proposal - the item to remove from the set.
	 */
	public void remove(T proposal)
	{
		fProposals.remove(proposal);
	}
	
	/**
	 * Return an array representation of this proposal object.
	 * @return an array representation of this instance.
	 */
	public IFlexCompletionProposal[] toArray()
	{
		return fProposals.toArray(new IFlexCompletionProposal[0]);
	}
}
