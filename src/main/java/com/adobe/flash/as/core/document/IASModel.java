package com.adobe.flash.as.core.document;

import com.adobe.flash.editorcore.inserters.AutoInsertData;

/**
 * An ActionScript document that content assist edits.
 */
public interface IASModel
{
	/**
	 * Returns the import of fullName to insert for a proposal chosen at caret, or null when the
	 * document needs none.
	 */
	public AutoInsertData insertImport(String fullName, int caret);
}
