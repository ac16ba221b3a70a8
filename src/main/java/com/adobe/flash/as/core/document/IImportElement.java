/*
 * Builds the text of one import statement from a qualified name set first.
 */
package com.adobe.flash.as.core.document;

/**
 * An import statement to insert.
 */
public interface IImportElement
{
	public void setName(String qualifiedName);

	/**
	 * Returns the statement with the line delimiter that ends it.
	 */
	public String getText();
}
