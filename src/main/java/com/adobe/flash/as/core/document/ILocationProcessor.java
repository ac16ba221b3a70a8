package com.adobe.flash.as.core.document;

import com.adobe.flexbuilder.codemodel.tree.IASNode;

/**
 * Finds where in a file a kind of statement goes.
 */
public interface ILocationProcessor
{
	/**
	 * Returns the offset in the file that the statement goes on the line after, or -1 when it
	 * goes at the start of the file.
	 */
	public int getLocation(IASNode fileNode);
}
