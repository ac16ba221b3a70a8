/*
 * Project calls the node methods in pairs, before and after each add or delete, on a copy of its
 * listener list.
 */
package com.adobe.flexbuilder.codemodel.project;

import com.adobe.flexbuilder.codemodel.internal.project.Project;

/**
 * Listens to a project's life and to the file nodes added to and removed from it.
 */
public interface IFileListener
{
	/**
	 * Called with a project that has just been created, before its files are parsed.
	 */
	public void projectCreated(Project project);

	public void beforeBlockOperation();

	public void afterBlockOperation();

	public void afterProjectLoad();

	public void beforeClose();

	public void beforeReset();

	/**
	 * At this call the event's node is not yet in the project's map and not yet attached to the
	 * project.
	 */
	public void beforeNodeAdd(INodeAddEvent event);

	public void afterNodeAdd(INodeAddEvent event);

	public void beforeNodeDelete(INodeDeleteEvent event);

	public void afterNodeDelete(INodeDeleteEvent event);
}
