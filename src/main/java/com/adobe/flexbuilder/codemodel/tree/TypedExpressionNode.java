/*
 * Models a Vector type whose element type is its first child; getType returns null until a child
 * exists. For Vector.<Vector.<int>>, that child is another node of this class.
 */
package com.adobe.flexbuilder.codemodel.tree;

/**
 * Vector.&lt;T&gt;, with T as its only child.
 */
public class TypedExpressionNode extends ASNode implements ITypedExpressionNode
{
	public TypedExpressionNode(int start)
	{
		super(start);
	}

	public IExpressionNode getType()
	{
		IASNode[] children = getChildren();
		return children.length > 0 ? (IExpressionNode)children[0] : null;
	}
}
