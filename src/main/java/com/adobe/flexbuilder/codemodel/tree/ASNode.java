/*
 * Base of the parse tree: each node keeps a text span, a parent link and an ordered child list,
 * which addChild fills while also setting the child's parent. Lookups walk this structure, up
 * through parents for getAncestorOfType, which skips the node itself, and down through children
 * for getContainingNode.
 */
package com.adobe.flexbuilder.codemodel.tree;

import java.util.ArrayList;

/**
 * A node of a parsed file, spanning the text from its start offset to its end offset.
 */
public class ASNode implements IASNode
{
	private IASNode fParent;
	private ArrayList<IASNode> fChildren = new ArrayList<IASNode>();
	private int fStart;
	private int fEnd;

	public ASNode(int start)
	{
		fStart = start;
		fEnd = start;
	}

	public void addChild(ASNode child)
	{
		child.setParent(this);
		fChildren.add(child);
	}

	/**
	 * Sets the parent of a node that hangs from another without being one of its children, such
	 * as a metadata tag.
	 */
	public void setParent(IASNode parent)
	{
		fParent = parent;
	}

	public IASNode getParent()
	{
		return fParent;
	}

	public IASNode[] getChildren()
	{
		return fChildren.toArray(new IASNode[0]);
	}

	public IASNode getAncestorOfType(Class<?> nodeType)
	{
		for (IASNode node = fParent; node != null; node = node.getParent())
		{
			if (nodeType.isInstance(node))
				return node;
		}
		return null;
	}

	public int getStart()
	{
		return fStart;
	}

	public int getEnd()
	{
		return fEnd;
	}

	public void setEnd(int end)
	{
		fEnd = end;
	}

	/**
	 * Returns the innermost node at or below this one whose span holds the offset, this node when
	 * none of its children does.
	 */
	public ASNode getContainingNode(int offset)
	{
		for (IASNode child : fChildren)
		{
			// The start is exclusive and the end inclusive, so an offset just after a node's last
			// character still finds it, while one at its first character stays with the parent;
			// the first matching child wins.
			if (child.getStart() < offset && offset <= child.getEnd())
				return ((ASNode)child).getContainingNode(offset);
		}
		return this;
	}
}
