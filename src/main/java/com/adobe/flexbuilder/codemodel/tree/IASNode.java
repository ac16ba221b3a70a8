/*
 * Lets callers walk the parse tree up through parents and ancestors, down through children, and
 * map a node back to its span of text.
 */
package com.adobe.flexbuilder.codemodel.tree;

/**
 * A node of the tree that the parser builds from a file. It spans the text from its start to its
 * end offset.
 */
public interface IASNode
{
	public IASNode getParent();

	public IASNode[] getChildren();

	/**
	 * Returns the nearest enclosing node of that type, never this node itself, or null.
	 */
	public IASNode getAncestorOfType(Class<?> nodeType);

	public int getStart();

	public int getEnd();
}
