/*
 * Static holder of one ProjectManager, one lock object and one ASIdentifierAnalyzer, all created
 * when the class loads and shared by every caller.
 */
package com.adobe.flexbuilder.codemodel.internal.common;

import com.adobe.flexbuilder.codemodel.internal.project.ProjectManager;

/**
 * Gives the shared parts of the code model.
 */
public class CMFactoryInternal
{
	private static final ProjectManager fManager = new ProjectManager();
	/**
	 * A plain Object used only as a monitor; nothing in this class locks it.
	 */
	private static final Object fLock = new Object();
	private static final ASIdentifierAnalyzer fAnalyzer = new ASIdentifierAnalyzer();

	/**
	 * Returns the one project manager.
	 */
	public static ProjectManager getManager()
	{
		return fManager;
	}

	/**
	 * Returns the object that reads and changes of the code model synchronize on.
	 */
	public static Object getLockObject()
	{
		return fLock;
	}

	public static ASIdentifierAnalyzer getASIdentifierAnalyzer()
	{
		return fAnalyzer;
	}
}
