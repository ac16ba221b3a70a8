package com.adobe.flexbuilder.codemodel.project;

import com.adobe.flexbuilder.codemodel.tree.IASNode;

/**
 * Tells that a file node is added to a project.
 */
public interface INodeAddEvent
{
	/**
	 * Returns the file node that is added.
	 */
	public IASNode getBaseNode();
}
