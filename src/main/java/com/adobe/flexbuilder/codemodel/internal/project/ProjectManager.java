/*
 * Keeps the list of loaded projects under its own monitor. getProjectForFile finds the project for
 * a path and records it as the last project, and removeProject clears that record when the project
 * goes.
 */
package com.adobe.flexbuilder.codemodel.internal.project;

import java.util.ArrayList;

import org.eclipse.core.runtime.IPath;

/**
 * Keeps the loaded projects and finds the one that a file belongs to.
 */
public class ProjectManager
{
	private ArrayList<Project> fProjects = new ArrayList<Project>();
	private Project fLastProject;

	public synchronized void addProject(Project project)
	{
		fProjects.add(project);
	}

	public synchronized void removeProject(Project project)
	{
		fProjects.remove(project);
		if (fLastProject == project)
			fLastProject = null;
	}

	/**
	 * Returns the project of that folder, or null.
	 */
	public synchronized Project findProject(IPath folder)
	{
		for (Project project : fProjects)
		{
			if (project.getFolder().equals(folder))
				return project;
		}
		return null;
	}

	/**
	 * Returns the project that holds a file node for the path, else the first whose folder or
	 * class-path folders hold the path, else null. The project found is remembered as the last
	 * project.
	 */
	public synchronized Project getProjectForFile(IPath path)
	{
		Project found = null;
		for (Project project : fProjects)
		{
			// An exact file-node match ends the search at once, while a folder match is kept only
			// as the fallback. A later project that already holds the file therefore beats an
			// earlier one whose class path covers it.
			if (project.findFileNodeInProject(path) != null)
			{
				found = project;
				break;
			}
			if (found == null && project.holds(path))
				found = project;
		}
		if (found != null)
			fLastProject = found;
		return found;
	}

	/**
	 * Returns the project found last by getProjectForFile.
	 */
	public synchronized Project getLastProject()
	{
		return fLastProject;
	}
}
