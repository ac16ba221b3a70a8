/*
 * Pairs an offset with text to insert there, such as the import line insertImport returns.
 */
package com.adobe.flash.editorcore.inserters;

/**
 * Text to insert into a document at an offset, such as an import line.
 */
public class AutoInsertData
{
	private int fOffset;
	private String fText;

	public AutoInsertData(int offset, String text)
	{
		fOffset = offset;
		fText = text;
	}

	public int getOffset()
	{
		return fOffset;
	}

	public String getText()
	{
		return fText;
	}

	/**
	 * Returns the length of the inserted text, by which the text after it moves.
	 */
	public int getReplaceLength()
	{
		// Nothing is replaced; the length counts only the inserted text.
		return fText.length();
	}
}
