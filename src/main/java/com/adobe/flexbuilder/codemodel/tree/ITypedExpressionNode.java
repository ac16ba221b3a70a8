package com.adobe.flexbuilder.codemodel.tree;

/**
 * A parameterized type, Vector.&lt;T&gt;.
 */
public interface ITypedExpressionNode extends IExpressionNode
{
	/**
	 * Returns T.
	 */
	public IExpressionNode getType();
}
