/*
 * Gives access to a definition's documentation comment through getComment.
 */
package com.adobe.flexbuilder.codemodel.asdoc;

/**
 * A definition that can carry a documentation comment.
 */
public interface IDocumentableDefinition
{
	public IDefinitionComment getComment();
}
