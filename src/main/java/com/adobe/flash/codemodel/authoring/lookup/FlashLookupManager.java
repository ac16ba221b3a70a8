/*
 * Answers ActionScript code-assist queries and returns each result as a flat, pipe-delimited
 * string: completion lists, parameter context hints, fully qualified names, help ids and
 * auto-import edits. Each public overload wraps a path and optional source text in a DocumentInfo
 * and passes it to a private core method. Completion requests cache their proposals in the shared
 * delegate. insertCompletionProposal and getAutoImportProposal then pick from that cache by index,
 * so they depend on an earlier completion request. Frame-script offsets are shifted by the length
 * of the class header that getBufferForThisCheck puts in front of the script.
 */
package com.adobe.flash.codemodel.authoring.lookup;

import com.adobe.flash.as.core.ASDefinitionLabelProvider;
import com.adobe.flash.as.core.ASType;
import com.adobe.flash.as.core.contentassist.ActionScriptCompletionProcessor;
import com.adobe.flash.as.core.contentassist.ActionScriptCompletionProposal;
import com.adobe.flash.as.core.document.internal.BaseASModel;
import com.adobe.flash.codemodel.authoring.view.DocumentInfo;
import com.adobe.flash.editorcore.contentassist.ContextInformation;
import com.adobe.flash.editorcore.contentassist.FlexCompletionProposal;
import com.adobe.flash.editorcore.contentassist.FlexContentAssistDelegate;
import com.adobe.flash.editorcore.contentassist.ICompletionProposal;
import com.adobe.flash.editorcore.contentassist.IContextInformation;
import com.adobe.flash.editorcore.inserters.AutoInsertData;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.tree.ASOffsetInformation;

public class FlashLookupManager 
{
	private ActionScriptCompletionProcessor fCompletionProcessor = null;
	protected FlexContentAssistDelegate fDelegate; 
	
	/**
	 * Shared instance. Both getManager and the constructor assign it, so the most recently
	 * constructed manager is the one getManager returns.
	 */
	private static FlashLookupManager fMgr = null;
	public static FlashLookupManager getManager()
	{
		if(fMgr==null)
		{
			fMgr=new FlashLookupManager();
		}
		return fMgr;
	}
	
	public FlashLookupManager()
	{
		// Registering here means an explicit new FlashLookupManager() also replaces the instance
		// that getManager hands out.
		fMgr=this;
		fCompletionProcessor = new ActionScriptCompletionProcessor();
		
		fDelegate = new FlexContentAssistDelegate();
	    // Binding the delegate to this processor means session state and cached proposals refer to
	    // the same processor used for every query.
	    fDelegate.setCurrentProcessor(fCompletionProcessor);
	    
	    // Sets up the delimiter that getBufferForThisCheck later reads through
	    // BaseASModel.getDelimiter.
	    BaseASModel.initDelimiter();

	}
	
	public String getCompletionProposals(String sourcePath, int cursorOffset, boolean isAutomatic)
	{
		// No source text is given, so DocumentInfo has only the path to work from.
		DocumentInfo documentInfo = new DocumentInfo(sourcePath, null);
		return getCompletionProposalsCore(documentInfo, cursorOffset, isAutomatic);
	}	
	public String getCompletionProposals(String sourcePath, String sourceCode, int cursorOffset, boolean isAutomatic, boolean isFrameScript)
	{
		DocumentInfo documentInfo = new DocumentInfo(sourcePath, sourceCode);
		// The script is expected in the buffer built by getBufferForThisCheck, so the offset moves
		// past the 45-character header: a script offset of 10 becomes 55.
		if (isFrameScript)
			cursorOffset = cursorOffset + getBufferAdjustOffset();
		return getCompletionProposalsCore(documentInfo, cursorOffset, isAutomatic);
	}
	private String getCompletionProposalsCore(DocumentInfo documentInfo, int cursorOffset, boolean isAutomatic)
	{
		String result = "";
		
		// The active view must be set before computing proposals, and it is cleared again at the
		// end of this method.
		fCompletionProcessor.setActiveView(documentInfo);
		// Ending first drops any session left over from a previous request before a fresh one
		// starts with the caller's automatic flag.
		fDelegate.assistSessionEnded(); //call this first to clear state
		fDelegate.assistSessionStarted(isAutomatic, false);

		ICompletionProposal[] proposals = fCompletionProcessor.computeCompletionProposals(cursorOffset);

		// A null or empty proposal array leaves the result as an empty string.
		if (proposals!=null && proposals.length > 0)
		{
			result = dumpCompletionProposals(proposals);
		}
		
        // The cache is updated on every request, empty or not, and getActiveProposal later indexes
        // into it by the caller's currentIndex.
        fDelegate.cacheProposals(proposals);

		fCompletionProcessor.clearActiveView();
        
		return result;
	}
	
	public String getFullyQualifiedName(String sourcePath, int cursorOffset, boolean isAutomatic)
	{
		DocumentInfo documentInfo = new DocumentInfo(sourcePath, null);
		return getFullyQualifiedNameCore(documentInfo, cursorOffset, isAutomatic);
	}	
	public String getFullyQualifiedName(String sourcePath, String sourceCode, int cursorOffset, boolean isAutomatic, boolean isFrameScript)
	{
		DocumentInfo documentInfo = new DocumentInfo(sourcePath, sourceCode);
		if (isFrameScript)
			cursorOffset += getBufferAdjustOffset();
		return getFullyQualifiedNameCore(documentInfo, cursorOffset, isAutomatic);
	}
	private String getFullyQualifiedNameCore(DocumentInfo documentInfo, int cursorOffset, boolean isAutomatic)
	{
		String result = "";
		// Holds the code-model lock for the whole character check and definition lookup.
		synchronized(CMFactoryInternal.getLockObject())
		{
			// We may have just finished typing an identifier character when invoking
			// content assist (for example, dialogs).  If so, up the cursor offset
			// so that it represents the proper information.
			char currentChar = documentInfo.getChar(cursorOffset);
			// Example: with the cursor at 7 and an identifier character at 7, the lookup uses
			// offset 8.
			if(CMFactoryInternal.getASIdentifierAnalyzer().isValidIdentifierPart(currentChar))
				cursorOffset++;
			
			ASOffsetInformation info = documentInfo.getOffsetInformation(cursorOffset);
			// With no offset information or no definition at the cursor, the result stays an empty
			// string.
			if(info!=null)
			{
				IDefinition def = info.getDefinition();
				if(def!=null)
					result = ASDefinitionLabelProvider.getDefinitionFullyQualifiedName(def);
			}
		}
		return result;
	}
	
	public String getHelpId(String sourcePath, int cursorOffset, boolean isAutomatic)
	{
		DocumentInfo documentInfo = new DocumentInfo(sourcePath, null);
		return getHelpIdCore(documentInfo, cursorOffset, isAutomatic);
	}	
	public String getHelpId(String sourcePath, String sourceCode, int cursorOffset, boolean isAutomatic, boolean isFrameScript)
	{
		DocumentInfo documentInfo = new DocumentInfo(sourcePath, sourceCode);
		if (isFrameScript)
			cursorOffset += getBufferAdjustOffset();
		return getHelpIdCore(documentInfo, cursorOffset, isAutomatic);
	}
	private String getHelpIdCore(DocumentInfo documentInfo, int cursorOffset, boolean isAutomatic)
	{
		String result = "";
		// Follows the same lock, cursor nudge and lookup as getFullyQualifiedNameCore, but yields
		// the definition's help id.
		synchronized(CMFactoryInternal.getLockObject())
		{
			// We may have just finished typing an identifier character when invoking
			// content assist (for example, dialogs).  If so, up the cursor offset
			// so that it represents the proper information.
			char currentChar = documentInfo.getChar(cursorOffset);
			if(CMFactoryInternal.getASIdentifierAnalyzer().isValidIdentifierPart(currentChar))
				cursorOffset++;
			
			ASOffsetInformation info = documentInfo.getOffsetInformation(cursorOffset);
			if(info!=null)
			{
				IDefinition def = info.getDefinition();
				if(def!=null)
					result = ASDefinitionLabelProvider.getDefinitionHelpId(def);
			}
		}
		return result;
	}
	
	public String getContextInformation(String sourcePath, int cursorOffset, boolean isAutomatic)
	{
		DocumentInfo documentInfo = new DocumentInfo(sourcePath, null);
		return getContextInformationCore(documentInfo, cursorOffset, isAutomatic);
	}	
	public String getContextInformation(String sourcePath, String sourceCode, int cursorOffset, boolean isAutomatic, boolean isFrameScript)
	{
		DocumentInfo documentInfo = new DocumentInfo(sourcePath, sourceCode);
		if (isFrameScript)
			cursorOffset += getBufferAdjustOffset();
		return getContextInformationCore(documentInfo, cursorOffset, isAutomatic);
	}
	private String getContextInformationCore(DocumentInfo documentInfo, int cursorOffset, boolean isAutomatic)
	{
		String result = "";
		fCompletionProcessor.setActiveView(documentInfo);
		fDelegate.assistSessionEnded(); //call this first to clear state
		fDelegate.assistSessionStarted(isAutomatic, false);

		// Unlike getCompletionProposalsCore, this path never calls cacheProposals, so context
		// results cannot be picked by index.
		IContextInformation[] proposals = fCompletionProcessor.computeContextInformation(cursorOffset);
		
		if (proposals!=null && proposals.length > 0)
		{
			result = dumpContextProposals(proposals);
		}

		fCompletionProcessor.clearActiveView();

		return result;
	}
	
	// Letter prefix of each dumped completion proposal:
	// a: variable or metadata
	// b: function
	// c: class, interface or void
	// d: package
	// e: anything else

	public String insertCompletionProposal(String sourcePath, int cursorOffset, int currentIndex)
	{
		DocumentInfo documentInfo = new DocumentInfo(sourcePath, null);
		return insertCompletionProposalCore( currentIndex,  documentInfo, cursorOffset);
		
	}
	public String insertCompletionProposal(String sourcePath, String sourceCode, int cursorOffset, int currentIndex, boolean isFrameScript)
	{
		DocumentInfo documentInfo = new DocumentInfo(sourcePath, sourceCode);
		if (isFrameScript)
			cursorOffset += getBufferAdjustOffset();
		// Only this overload falls back to context information. The path-only overload returns the
		// empty string as is.
		String result = insertCompletionProposalCore(currentIndex, documentInfo, cursorOffset);
		if (result.length()==0)
		{
			//We may have inserted a proposal that discovered the context argument string
			//In that case get the context info for the new location of the cursor
			result = getContextInformationCore(documentInfo, cursorOffset, false);
		}
		return result;
	}
	private String insertCompletionProposalCore(int currentIndex, DocumentInfo documentInfo, int cursorOffset)
	{
		String result = "";

		fCompletionProcessor.setActiveView(documentInfo);
		
		// Index into the list most recently cached by a completion or requery. Without a proposal
		// there, nothing is inserted and the result is empty.
		ICompletionProposal proposal = fDelegate.getActiveProposal(currentIndex);
        if(proposal != null)
        {
            // The replacement text and cursor are recorded on the document before the session ends
            // and the delegate is told of the insertion.
            documentInfo.setSelectedRange(proposal.getReplacementString(), cursorOffset);
            fDelegate.assistSessionEnded();
            
            // The cached proposal must be a FlexCompletionProposal, or this cast throws.
            fDelegate.proposalInserted((FlexCompletionProposal)proposal, proposal.getReplacementString(), cursorOffset);
            
			if(fDelegate.canRequery())
			{
				// A follow-up list after insertion is dumped and cached, replacing the list the
				// currentIndex referred to.
				ICompletionProposal[] proposals = fDelegate.requery();
				
				if (proposals!=null && proposals.length > 0)
				{
					result = dumpCompletionProposals(proposals);
				}
				
				fDelegate.cacheProposals(proposals);	
			}
		}

		fCompletionProcessor.clearActiveView();

		return result;
	}

	public String getAutoImportProposal(String sourcePath, int cursorOffset, int currentIndex)
	{
		DocumentInfo documentInfo = new DocumentInfo(sourcePath, null);
		return getAutoImportProposalCore(currentIndex, documentInfo, cursorOffset);
	}
	public String getAutoImportProposal(String sourcePath, String sourceCode, int cursorOffset, int currentIndex)
	{
		DocumentInfo documentInfo = new DocumentInfo(sourcePath, sourceCode);
		return getAutoImportProposalCore(currentIndex, documentInfo, cursorOffset);
	}
	private String getAutoImportProposalCore(int currentIndex, DocumentInfo documentInfo, int cursorOffset)
	{
		StringBuffer sb = new StringBuffer();

		// Uses the same cached list as insertCompletionProposal. The chosen proposal computes the
		// import edit at cursorOffset against this document.
		ICompletionProposal selected = fDelegate.getActiveProposal(currentIndex);
          
  		if(selected != null)
   		{   			
   			 ActionScriptCompletionProposal as3CompProposal = (ActionScriptCompletionProposal)selected;
 	          
 			 if(as3CompProposal != null)
 			 {
 				 AutoInsertData autoImportData = as3CompProposal.applyImport(cursorOffset, documentInfo);
 				 if (autoImportData != null)
 				 {
 					dumpImportProposal(sb, autoImportData);
 				 }
 			 }
   		}
		
		return sb.toString();
	}

	public void dumpImportProposal(StringBuffer sb, AutoInsertData autoImportData) 
	{
		if(autoImportData != null)
		{
			// Output is offset then text: an edit at offset 120 inserting "import a.B;" gives
			// "120|import a.B;".
			sb.append(autoImportData.getOffset());
			sb.append("|");
			sb.append(autoImportData.getText());
		}
	}

	
	public String dumpCompletionProposals(ICompletionProposal[] proposals)
	{
		StringBuffer sb = new StringBuffer();

		if(proposals.length > 0)
		{
			for(int i = 0; i < proposals.length; i++)
			{
				// Every proposal is cast, so each one must be an ActionScriptCompletionProposal.
				ActionScriptCompletionProposal proposal = (ActionScriptCompletionProposal)proposals[i];

				dumpSingleProposal(sb, proposal);
			}
		}
		
		return sb.toString();
	}

	public void dumpSingleProposal(StringBuffer sb, ActionScriptCompletionProposal proposal)
	{
		if(proposal != null)
		{
			// Output per proposal is a kind letter, the label in brackets, an optional suffix and
			// a closing "|". A function labelled "addChild" with replacement offset 40 and initial
			// offset 43 gives "b[addChild]#3|".
			ASType type = proposal.getHintType();
            if(ASType.isVariable(type) || ASType.isMetadata(type)){
            	sb.append("a");
            } else if(ASType.isFunction(type)){
            	sb.append("b");
            } else if(ASType.isClass(type) || type == ASType.INTERFACE || type == ASType.VOID){
            	sb.append("c");
            }
            else if(type == ASType.PACKAGE)
            {
            	sb.append("d");
            } else {
            	sb.append("e");
            }
            
            sb.append("[");
            sb.append(proposal.getDecoratedDisplayString());
            sb.append("]");
            
            // interface and void are marked after the label
            if (type == ASType.INTERFACE)
            	sb.append("!");
            else if (type == ASType.VOID)
            	sb.append("@");
            	
            // The number after "#" is the gap from the replacement start to the initial offset, 0
            // never being written.
            if (proposal.getReplacementOffset() < proposal.getInitialOffset())
            {
            	sb.append("#");
            	sb.append(proposal.getInitialOffset()-proposal.getReplacementOffset());
            }

            sb.append("|");
		}

	}
	
	public String dumpContextProposals(IContextInformation[] proposals)
	{
		StringBuffer sb = new StringBuffer();

		if(proposals.length > 0)
		{
			for(int i = 0; i < proposals.length; i++)
			{
				ContextInformation contextInfo = (ContextInformation)proposals[i];

				dumpSingleProposal(sb, contextInfo);
			}
		}
		
		return sb.toString();
	}

	public void dumpSingleProposal(StringBuffer sb, ContextInformation contextInfo)
	{
		if(contextInfo != null)
		{
			// Each context hint is its display string followed by "|"; an empty array gives "".
			sb.append(contextInfo.getContextDisplayString());			
            
			sb.append("|");
		}

	}
	public String getBufferForThisCheck(String sourceCode)
	{
		// Wrapping frame-script code in a MovieClip subclass lets it be analysed as a class body,
		// closed by the delimiter and a brace.
		StringBuilder sb = new StringBuilder("class xxFSxx extends flash.display.MovieClip{");
		sb.append(sourceCode);
		sb.append(BaseASModel.getDelimiter());
		sb.append("}");
		return sb.toString();
	}
	public int getBufferAdjustOffset()
	{
		// Must match the header in getBufferForThisCheck exactly, which is 45 characters, or
		// frame-script offsets land in the wrong place.
		return "class xxFSxx extends flash.display.MovieClip{".length();
	}
	
}
