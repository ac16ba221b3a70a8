/*
 * Declares the operations between the host editor and the code model: setting the workspace and a
 * file cap, registering, loading, changing and removing projects by path, tracking open files and
 * their buffer text, and answering content-assist queries at a character offset. Results come back
 * as booleans or strings. Most queries come in two forms, one taking only the file path and one
 * that also takes the buffer text.
 */
package com.adobe.flash.services;

/**
 * What the host editor calls: project registration and loading, file buffers, and the lookups of
 * content assist.
 */
public interface IRegistrarService
{
	public void initWorkspaceLocation(String workspaceLoc);

	public void setFileCap(int fileCap);

	public boolean isProjectRegistered(String projectPath);

	public boolean loadProject(String projectPath, String projectClassPath, boolean clearCache);

	public boolean unloadProject(String projectPath);

	public boolean deleteProject(String projectPath);

	public boolean projectChanged(String projectPath, String projectClassPath);

	public boolean openFileInProject(String projectPath, String filePath, boolean isFrameScript);

	public boolean openFile(String filePath);

	public boolean closeFile(String filePath);

	public boolean diskFileChanged(String filePath);

	public boolean openFileChanged(String filePath, String fileBuffer);

	public String getCompletionProposals(String filePath, int offset, boolean fullyQualify);

	public String getContextInformation(String filePath, int offset, boolean fullyQualify);

	public String proposalInserted(String filePath, int offset, int entry);

	public String getAutoImportProposal(String filePath, int offset, int entry);

	public String getCompletionProposals(String filePath, String fileBuffer, int offset, boolean fullyQualify);

	public String getContextInformation(String filePath, String fileBuffer, int offset, boolean fullyQualify);

	public String getFullyQualifiedName(String filePath, String fileBuffer, int offset, boolean isClick);

	public String getHelpId(String filePath, String fileBuffer, int offset, boolean isClick);

	public String proposalInserted(String filePath, String fileBuffer, int offset, int entry);

	public String getAutoImportProposal(String filePath, String fileBuffer, int offset, int entry);

	/**
	 * Takes buffer text alone, with no file path or offset.
	 */
	public boolean areBracesBalancedOrOverbalanced(String fileBuffer);

	public String getProjectKeywords(String projectPath, String projectClassPath);
}
