/*
 * Renders an import statement for a qualified name, ended by the shared line delimiter; setName
 * must come before getText.
 */
package com.adobe.flash.as.core.document.internal;

import com.adobe.flash.as.core.document.IImportElement;

public class ImportElement implements IImportElement
{
	private String fName;

	public void setName(String qualifiedName)
	{
		fName = qualifiedName;
	}

	public String getText()
	{
		return "import " + fName + ";" + BaseASModel.getDelimiter();
	}
}
