/*
 * Lets an expression node report the name text it was parsed from.
 */
package com.adobe.flexbuilder.codemodel.tree;

/**
 * A name as written, such as "Sprite" or "flash.display.Sprite".
 */
public interface IIdentifierNode extends IExpressionNode
{
	public String getName();
}
