/*
 * Passes editor and project requests to the singleton managers, with no state of its own: project
 * and file lifecycle calls go to FlashProjectManager, and editing queries go to
 * FlashLookupManager. Each public query except areBracesBalancedOrOverbalanced first returns a
 * notice string from FlashProjectManager if a project is loading or the file is in a flagged
 * project. Variants that take a buffer first push it with openFileChanged and query only if that
 * returns true; otherwise they return an empty string. Frame scripts take a private path that
 * reshapes the buffer, pushes it again and queries with the frame-script flag set to true.
 */
package com.adobe.flash.codemodel.authoring.services;

import com.adobe.flash.codemodel.authoring.lookup.FlashLookupManager;
import com.adobe.flash.codemodel.authoring.project.FlashKeywordListener;
import com.adobe.flash.codemodel.authoring.project.FlashProjectManager;
import com.adobe.flash.services.IRegistrarService;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.ProjectManager;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.scanner.ScannerFactory;

import org.eclipse.core.runtime.IPath;

/**
 * Every method fetches the managers through getManager() on each call rather than caching them, so
 * this object can be created freely and holds nothing between calls.
 */
public class RegistrarService implements IRegistrarService
{
	/**
	 * Needs no setup, since all state is held by the managers.
	 */
	public RegistrarService()
	{
		
	}
	
	public void initWorkspaceLocation(String workspaceLoc)
	{
		FlashProjectManager.getManager().initWorkspaceLocation(workspaceLoc);
	}
	
	public void setFileCap(int fileCap)
	{
		FlashProjectManager.getManager().setFileCap(fileCap);
	}
	
	public boolean isProjectRegistered(String projectPath)
	{
		return FlashProjectManager.getManager().isProjectRegistered(projectPath);
	}
    
    public boolean loadProject(String projectPath, String projectClassPath, boolean clearCache)
    {
        // clearCache is passed through unchanged; getProjectKeywords below always passes true.
        return FlashProjectManager.getManager().loadProject(projectPath, projectClassPath, clearCache);
    }
    
    public boolean unloadProject(String projectPath)
    {
        return FlashProjectManager.getManager().unloadProject(projectPath);
    }
    
    public boolean deleteProject(String projectPath)
    {
        return FlashProjectManager.getManager().deleteProject(projectPath);
    }

    public boolean projectChanged(String projectPath, String projectClassPath)
    {
        return FlashProjectManager.getManager().projectChanged(projectPath, projectClassPath);
    }

    /**
     * The isFrameScript flag is only passed through here; the buffer-based queries later ask
     * FlashProjectManager.isFrameScript(filePath) to choose their path.
     */
    public boolean openFileInProject(String projectPath, String filePath, boolean isFrameScript)
    {
        return FlashProjectManager.getManager().openFileInProject(projectPath, filePath, isFrameScript);
    }

    public boolean openFile(String filePath)
    {
        return FlashProjectManager.getManager().openFile(filePath);
    }

    public boolean closeFile(String filePath)
    {
        return FlashProjectManager.getManager().closeFile(filePath);
    }

    public boolean diskFileChanged(String filePath)
    {
        // Goes to fileChanged, for on-disk contents, while openFileChanged below goes to
        // documentChanged with an editor buffer.
        return FlashProjectManager.getManager().fileChanged(filePath);
    }

    public boolean openFileChanged(String filePath, String fileBuffer)
    {
        // Its boolean result gates every buffer-based query below: false makes them return an
        // empty string without querying the lookup manager.
        return FlashProjectManager.getManager().documentChanged(filePath, fileBuffer);
    }

    public String getCompletionProposals(String filePath, int offset, boolean fullyQualify)
    {
        // The loading check comes before the flagged check, so while any load is running the
        // loading notice wins even for files in flagged projects.
        if(FlashProjectManager.getManager().projectLoading())
        {
            return FlashProjectManager.getManager().notifyProjectLoading();
        }
        else if(FlashProjectManager.getManager().isFileInFlaggedProject(filePath))
        {
            return FlashProjectManager.getManager().notifyProjectFlagged();
        }
        // This offset-only variant pushes no buffer, so the lookup uses whatever text was last
        // given for filePath.
        return FlashLookupManager.getManager().getCompletionProposals(filePath, offset, fullyQualify);
    }

    public String getContextInformation(String filePath, int offset, boolean fullyQualify)
    {
        if(FlashProjectManager.getManager().projectLoading())
        {
            return FlashProjectManager.getManager().notifyProjectLoading();
        }
        else if(FlashProjectManager.getManager().isFileInFlaggedProject(filePath))
        {
            return FlashProjectManager.getManager().notifyProjectFlagged();
        }
        return FlashLookupManager.getManager().getContextInformation(filePath, offset, fullyQualify);
    }

    public String proposalInserted(String filePath, int offset, int entry)
    {
        if(FlashProjectManager.getManager().projectLoading())
        {
            return FlashProjectManager.getManager().notifyProjectLoading();
        }
        else if(FlashProjectManager.getManager().isFileInFlaggedProject(filePath))
        {
            return FlashProjectManager.getManager().notifyProjectFlagged();
        }
        // Calls insertCompletionProposal, not a method named proposalInserted, with entry passed
        // through unchanged and no frame-script distinction.
        return FlashLookupManager.getManager().insertCompletionProposal(filePath, offset, entry);
    }
    
    public String getAutoImportProposal(String filePath, int offset, int entry)
    {
        if(FlashProjectManager.getManager().projectLoading())
        {
            return FlashProjectManager.getManager().notifyProjectLoading();
        }
        else if(FlashProjectManager.getManager().isFileInFlaggedProject(filePath))
        {
            return FlashProjectManager.getManager().notifyProjectFlagged();
        }
        // Unlike the completion, context, name and help queries, auto-import never branches on
        // frame scripts, in either overload.
        return FlashLookupManager.getManager().getAutoImportProposal(filePath, offset, entry);
    }

    public String getCompletionProposals(String filePath, String fileBuffer, int offset, boolean fullyQualify)
    {
        if(FlashProjectManager.getManager().projectLoading())
        {
            return FlashProjectManager.getManager().notifyProjectLoading();
        }
        else if(FlashProjectManager.getManager().isFileInFlaggedProject(filePath))
        {
            return FlashProjectManager.getManager().notifyProjectFlagged();
        }
        // Stays empty if openFileChanged returns false, so callers get "" rather than null for a
        // buffer that was not accepted.
        String proposals = new String();
        // The buffer is pushed before isFrameScript is asked, so the lookup in either branch works
        // on the text the caller sent.
        boolean changed = openFileChanged(filePath, fileBuffer);
        if(changed == true)
        {
            boolean isFrameScript = FlashProjectManager.getManager().isFrameScript(filePath);
            if(isFrameScript)
            {
                // The frame-script helper pushes a second, reshaped buffer, so the model for
                // filePath ends up holding that reshaped text rather than the caller's.
                proposals = getFrameScriptCompletionProposals(filePath, fileBuffer, offset, fullyQualify);
            }
            else
            {
                proposals = FlashLookupManager.getManager().getCompletionProposals(filePath, fileBuffer, offset, fullyQualify, false);
            }
        }
        return proposals;
    }
    
    private String getFrameScriptCompletionProposals(String filePath, String fileBuffer, int offset, boolean fullyQualify)
    {
        // Replaces the parameter with the buffer from getBufferForThisCheck. Every later step in
        // this method uses that result, including the lookup offset, which is not adjusted here.
        fileBuffer = FlashLookupManager.getManager().getBufferForThisCheck(fileBuffer); 
        String proposals = new String();
        // A second push, now of the reshaped buffer. If it returns false the result is empty even
        // though the first push in the caller succeeded.
        boolean changed = openFileChanged(filePath, fileBuffer);
        if(changed == true)
        {
            // The final true marks the query as a frame-script lookup; the non-frame branch in the
            // caller passes false.
            proposals = FlashLookupManager.getManager().getCompletionProposals(filePath, fileBuffer, offset, fullyQualify, true);
        }
        return proposals;
    }

    public String getContextInformation(String filePath, String fileBuffer, int offset, boolean fullyQualify)
    {
        if(FlashProjectManager.getManager().projectLoading())
        {
            return FlashProjectManager.getManager().notifyProjectLoading();
        }
        else if(FlashProjectManager.getManager().isFileInFlaggedProject(filePath))
        {
            return FlashProjectManager.getManager().notifyProjectFlagged();
        }
        String context = new String();
        boolean changed = openFileChanged(filePath, fileBuffer);
        if(changed == true)
        {
            // Same decision as in getCompletionProposals: the frame-script check happens only
            // after the buffer was accepted.
            boolean isFrameScript = FlashProjectManager.getManager().isFrameScript(filePath);
            if(isFrameScript)
            {
                context = getFrameScriptContextInformation(filePath, fileBuffer, offset, fullyQualify);
            }
            else
            {
                context = FlashLookupManager.getManager().getContextInformation(filePath, fileBuffer, offset, fullyQualify, false);
            }
        }
        return context;
    }
    
    private String getFrameScriptContextInformation(String filePath, String fileBuffer, int offset, boolean fullyQualify)
    {
        // Same reshape-and-push sequence as getFrameScriptCompletionProposals, with the context
        // lookup at the end.
        fileBuffer = FlashLookupManager.getManager().getBufferForThisCheck(fileBuffer);
        String context = new String();
        boolean changed = openFileChanged(filePath, fileBuffer);
        if(changed == true)
        {
            context = FlashLookupManager.getManager().getContextInformation(filePath, fileBuffer, offset, fullyQualify, true);
        }
        return context;
    }
 
    /**
     * isClick is passed unchanged to the lookup manager in both branches.
     */
    public String getFullyQualifiedName(String filePath, String fileBuffer, int offset, boolean isClick)
    {
        if(FlashProjectManager.getManager().projectLoading())
        {
            return FlashProjectManager.getManager().notifyProjectLoading();
        }
        else if(FlashProjectManager.getManager().isFileInFlaggedProject(filePath))
        {
            return FlashProjectManager.getManager().notifyProjectFlagged();
        }
        String name = new String();
        boolean changed = openFileChanged(filePath, fileBuffer);
        if(changed == true)
        {
            boolean isFrameScript = FlashProjectManager.getManager().isFrameScript(filePath);
            if(isFrameScript)
            {
                name = getFrameScriptFullyQualifiedName(filePath, fileBuffer, offset, isClick);
            }
            else
            {
                name = FlashLookupManager.getManager().getFullyQualifiedName(filePath, fileBuffer, offset, isClick, false);
            }
        }
        return name;
    }
    
    private String getFrameScriptFullyQualifiedName(String filePath, String fileBuffer, int offset, boolean isClick)
    {
        // Reshapes and re-pushes the buffer before the name lookup, as the other frame-script
        // helpers do.
        fileBuffer = FlashLookupManager.getManager().getBufferForThisCheck(fileBuffer);
        String name = new String();
        boolean changed = openFileChanged(filePath, fileBuffer);
        if(changed == true)
        {
            name = FlashLookupManager.getManager().getFullyQualifiedName(filePath, fileBuffer, offset, isClick, true);
        }
        return name;
    }
    
    /**
     * Follows the same gate, push and branch order as getFullyQualifiedName, ending in getHelpId.
     */
    public String getHelpId(String filePath, String fileBuffer, int offset, boolean isClick)
    {
        if(FlashProjectManager.getManager().projectLoading())
        {
            return FlashProjectManager.getManager().notifyProjectLoading();
        }
        else if(FlashProjectManager.getManager().isFileInFlaggedProject(filePath))
        {
            return FlashProjectManager.getManager().notifyProjectFlagged();
        }
        String id = new String();
        boolean changed = openFileChanged(filePath, fileBuffer);
        if(changed == true)
        {
            boolean isFrameScript = FlashProjectManager.getManager().isFrameScript(filePath);
            if(isFrameScript)
            {
                id = getFrameScriptHelpId(filePath, fileBuffer, offset, isClick);
            }
            else
            {
                id = FlashLookupManager.getManager().getHelpId(filePath, fileBuffer, offset, isClick, false);
            }
        }
        return id;
    }
    
    private String getFrameScriptHelpId(String filePath, String fileBuffer, int offset, boolean isClick)
    {
        // Reshapes and re-pushes the buffer before the help-id lookup, as the other frame-script
        // helpers do.
        fileBuffer = FlashLookupManager.getManager().getBufferForThisCheck(fileBuffer);
        String id = new String();
        boolean changed = openFileChanged(filePath, fileBuffer);
        if(changed == true)
        {
            id = FlashLookupManager.getManager().getHelpId(filePath, fileBuffer, offset, isClick, true);
        }
        return id;
    }

    /**
     * Buffer overload: the edits come from insertCompletionProposal with the frame-script flag
     * chosen by isFrameScript.
     */
    public String proposalInserted(String filePath, String fileBuffer, int offset, int entry)
    {
        if(FlashProjectManager.getManager().projectLoading())
        {
            return FlashProjectManager.getManager().notifyProjectLoading();
        }
        else if(FlashProjectManager.getManager().isFileInFlaggedProject(filePath))
        {
            return FlashProjectManager.getManager().notifyProjectFlagged();
        }
        String proposalEdits = new String();
        boolean changed = openFileChanged(filePath, fileBuffer);
        if(changed == true)
        {
            boolean isFrameScript = FlashProjectManager.getManager().isFrameScript(filePath);
            if(isFrameScript)
            {
                proposalEdits = getFrameScriptProposalInserted(filePath, fileBuffer, offset, entry);
            }
            else
            {
                proposalEdits = FlashLookupManager.getManager().insertCompletionProposal(filePath, fileBuffer, offset, entry, false);
            }
        }
        return proposalEdits;
    }
    
    private String getFrameScriptProposalInserted(String filePath, String fileBuffer, int offset, int entry)
    {
        // Reshapes and re-pushes the buffer before the insertion lookup, as the other frame-script
        // helpers do.
        fileBuffer = FlashLookupManager.getManager().getBufferForThisCheck(fileBuffer);
        String proposalEdits = new String();
        boolean changed = openFileChanged(filePath, fileBuffer);
        if(changed == true)
        {
            proposalEdits = FlashLookupManager.getManager().insertCompletionProposal(filePath, fileBuffer, offset, entry, true);
        }
        return proposalEdits;
    }
    
    public String getAutoImportProposal(String filePath, String fileBuffer, int offset, int entry)
    {
        if(FlashProjectManager.getManager().projectLoading())
        {
            return FlashProjectManager.getManager().notifyProjectLoading();
        }
        else if(FlashProjectManager.getManager().isFileInFlaggedProject(filePath))
        {
            return FlashProjectManager.getManager().notifyProjectFlagged();
        }
        String importEdits = new String();
        boolean changed = openFileChanged(filePath, fileBuffer);
        if(changed == true)
        {
            // The pushed buffer is used as sent, with no reshape, even when the file is a frame
            // script.
            importEdits = FlashLookupManager.getManager().getAutoImportProposal(filePath, fileBuffer, offset, entry);
        }
        return importEdits;
    }
    
    public boolean areBracesBalancedOrOverbalanced(String fileBuffer)
    {
        // Purely textual: the balancing scanner reads only the given string, so this works even
        // while a project is loading or flagged and needs no prior openFileChanged.
        return(ScannerFactory.getBalancingScanner().areBracesBalancedOrOverbalanced(fileBuffer));
    }
    
    public String getProjectKeywords(String projectPath, String projectClassPath)
    {
        // Every exit from this method after this call also calls FlashKeywordListener.destroy(),
        // so each call pairs one create with one destroy.
        FlashKeywordListener.create();
        // Loads with clearCache set to true. The project is only needed for this call and is
        // deleted before returning.
        boolean loaded = loadProject(projectPath, projectClassPath, true);
        if(!loaded)
        {
            // A failed load yields an empty string, and the listener is dropped as after a load.
            FlashKeywordListener.destroy();
            return new String();
        }
        IProject project = null;
        String keywords = new String();
        // These gates run after the load. If they return a notice, the code still falls through to
        // deleteProject and destroy below.
        if(FlashProjectManager.getManager().projectLoading())
        {
            keywords = FlashProjectManager.getManager().notifyProjectLoading();
        }
        else if(FlashProjectManager.getManager().isFileInFlaggedProject(projectPath))
        {
            keywords = FlashProjectManager.getManager().notifyProjectFlagged();
        }
        else
        {
            // If there is no ProjectManager, or no project for the path, keywords keeps its empty
            // value.
            ProjectManager projectMan = CMFactoryInternal.getManager();
            if(projectMan != null)
            {
                // The project path is turned into an IPath for getProjectForFile. The project
                // found there is used only to check that it is not null.
                IPath filePath = FlashProjectManager.getManager().toPath(projectPath);
                project = projectMan.getProjectForFile(filePath);
                if(project != null)
                {
                    // The keywords come from the listener created at the start of this method,
                    // which is still live because destroy has not yet been called.
                    keywords = FlashKeywordListener.getListener().getKeywords();
                }
            }
        }
        // Runs on every path that gets past the failed-load return, including the notice paths, so
        // this call never leaves the project registered. Its boolean result is ignored.
        deleteProject(projectPath);
        FlashKeywordListener.destroy();
        return keywords;
    }

}
