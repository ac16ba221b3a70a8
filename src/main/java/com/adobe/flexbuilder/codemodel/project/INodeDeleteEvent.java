package com.adobe.flexbuilder.codemodel.project;

import com.adobe.flexbuilder.codemodel.tree.IASNode;

/**
 * Tells that a file node is removed from a project.
 */
public interface INodeDeleteEvent
{
	/**
	 * Returns the file node that is removed.
	 */
	public IASNode getBaseNode();
}
