/*
 * Exposes a project's parsed file nodes by path, its named indexes and its specification, and
 * registers listeners for definition and file changes; the lookups return null when nothing
 * matches.
 */
package com.adobe.flexbuilder.codemodel.project;

import com.adobe.flexbuilder.codemodel.tree.IASNode;

import org.eclipse.core.runtime.IPath;

/**
 * A project of the code model: the parsed files of a folder and its class path.
 */
public interface IProject
{
	/**
	 * Returns the file node parsed for the path, or null.
	 */
	public IASNode findFileNodeInProject(IPath path);

	/**
	 * Returns the index of that name ("className"), or null.
	 */
	public Object getIndex(String name);

	public IProjectSpecification getSpecification();

	public void addDefinitionListener(IDefinitionListener listener);

	public void addFileListener(IFileListener listener);
}
