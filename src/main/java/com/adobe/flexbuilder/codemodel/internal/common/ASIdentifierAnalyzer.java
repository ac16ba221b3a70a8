/*
 * Stateless checks of single characters; Character.isLetter accepts any Unicode letter.
 */
package com.adobe.flexbuilder.codemodel.internal.common;

/**
 * Tells which characters ActionScript identifiers are made of: letters, digits, "_" and "$",
 * where a digit may not come first.
 */
public class ASIdentifierAnalyzer
{
	public boolean isValidIdentifierStart(char c)
	{
		return Character.isLetter(c) || c == '_' || c == '$';
	}

	public boolean isValidIdentifierPart(char c)
	{
		// So "a1" passes, while "1a" fails at its first character.
		return isValidIdentifierStart(c) || Character.isDigit(c);
	}
}
