package com.adobe.flexbuilder.codemodel.tree;

/**
 * An expression, such as the type annotation of a variable or function.
 */
public interface IExpressionNode extends IASNode
{
}
