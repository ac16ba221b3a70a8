/*
 * Tokenizes ActionScript text in one pass into three parallel arrays of kind, start offset and end
 * offset, which the accessors then read by token index. Each scan call overwrites the previous
 * result, so one scanner holds the tokens of one text at a time, and
 * areBracesBalancedOrOverbalanced replaces them too. What counts as an identifier character comes
 * from the analyzer that CMFactoryInternal supplies.
 */
package com.adobe.flexbuilder.codemodel.scanner;

import com.adobe.flexbuilder.codemodel.internal.common.ASIdentifierAnalyzer;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;

import java.util.Arrays;

/**
 * Splits ActionScript text into tokens: identifiers and keywords, numbers, strings, and
 * punctuation, one character each but for "...". Comments and white space give no token. A string
 * left open ends with its line, a comment left open with the text.
 */
public class ASScanner
{
	public static final int IDENTIFIER = 0;
	public static final int NUMBER = 1;
	public static final int STRING = 2;
	public static final int PUNCTUATION = 3;

	private String fText = "";
	private int fCount;
	/**
	 * Parallel arrays indexed by token number; only the first fCount entries are valid, and add
	 * doubles all three together when they fill.
	 */
	private int[] fKinds = new int[64];
	private int[] fStarts = new int[64];
	private int[] fEnds = new int[64];

	/**
	 * Reads the tokens of the text, replacing those of the text scanned before.
	 */
	public void scan(String text)
	{
		ASIdentifierAnalyzer analyzer = CMFactoryInternal.getASIdentifierAnalyzer();
		fText = text;
		fCount = 0;
		int length = text.length();
		int i = 0;
		while (i < length)
		{
			char c = text.charAt(i);
			int start = i;
			int kind = PUNCTUATION;
			if (Character.isWhitespace(c))
			{
				i++;
				continue;
			}
			else if (text.startsWith("//", i))
			{
				// The line break itself is left for the white-space branch on the next pass.
				while (i < length && text.charAt(i) != '\n' && text.charAt(i) != '\r')
					i++;
				continue;
			}
			else if (text.startsWith("/*", i))
			{
				int end = text.indexOf("*/", i + 2);
				i = end < 0 ? length : end + 2;
				continue;
			}
			else if (c == '"' || c == '\'')
			{
				kind = STRING;
				i++;
				// A backslash skips the character after it, so an escaped quote does not end the
				// string.
				while (i < length && text.charAt(i) != c && text.charAt(i) != '\n' && text.charAt(i) != '\r')
					i += text.charAt(i) == '\\' ? 2 : 1;
				// Math.min is needed when a trailing backslash jumps past the end: for a
				// three-character text of a quote, a letter and a backslash, i goes 1, 2, 4 and is
				// clamped to 3.
				i = i < length && text.charAt(i) == c ? i + 1 : Math.min(i, length);
			}
			else if (analyzer.isValidIdentifierStart(c))
			{
				kind = IDENTIFIER;
				while (i < length && analyzer.isValidIdentifierPart(text.charAt(i)))
					i++;
			}
			else if (Character.isDigit(c))
			{
				kind = NUMBER;
				// Letters and dots are absorbed, so 0xFF and 1.5e3 each make one NUMBER token.
				while (i < length && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '.'))
					i++;
			}
			else
			{
				// Any other character is one PUNCTUATION token, so "::" and ">>" each become two
				// tokens.
				i += text.startsWith("...", i) ? 3 : 1;
			}
			add(kind, start, i);
		}
	}

	private void add(int kind, int start, int end)
	{
		if (fCount == fKinds.length)
		{
			fKinds = Arrays.copyOf(fKinds, fCount * 2);
			fStarts = Arrays.copyOf(fStarts, fCount * 2);
			fEnds = Arrays.copyOf(fEnds, fCount * 2);
		}
		fKinds[fCount] = kind;
		fStarts[fCount] = start;
		fEnds[fCount] = end;
		fCount++;
	}

	public int getCount()
	{
		return fCount;
	}

	/**
	 * Returns the kind of token i, or -1 when there is no such token.
	 */
	public int getKind(int i)
	{
		return i >= 0 && i < fCount ? fKinds[i] : -1;
	}

	public int getStart(int i)
	{
		return fStarts[i];
	}

	public int getEnd(int i)
	{
		return fEnds[i];
	}

	public String getText(int i)
	{
		return fText.substring(fStarts[i], fEnds[i]);
	}

	/**
	 * Tells whether token i is there and reads exactly text, such as "{" or "var". A string token
	 * never does, its quotes being part of it.
	 */
	public boolean is(int i, String text)
	{
		return i >= 0 && i < fCount && fEnds[i] - fStarts[i] == text.length() && fText.startsWith(text, fStarts[i]);
	}

	/**
	 * True when the text closes at least as many braces as it opens. Braces in comments and
	 * strings do not count.
	 */
	public boolean areBracesBalancedOrOverbalanced(String text)
	{
		scan(text);
		int open = 0;
		for (int i = 0; i < fCount; i++)
		{
			if (is(i, "{"))
				open++;
			else if (is(i, "}"))
				open--;
		}
		// Example: "{ }}" leaves open at -1, so true; "{{ }" leaves 1, so false.
		return open <= 0;
	}
}
