/*
 * The private constructor makes STATIC and DYNAMIC the only instances, so they can be compared by
 * identity, and toString gives the keyword.
 */
package com.adobe.flexbuilder.codemodel.common;

/**
 * Modifiers that a definition can carry besides its namespace. Each prints as its keyword.
 */
public class ASModifier
{
	public static final ASModifier STATIC = new ASModifier("static");
	public static final ASModifier DYNAMIC = new ASModifier("dynamic");

	private String fKeyword;

	private ASModifier(String keyword)
	{
		fKeyword = keyword;
	}

	@Override
	public String toString()
	{
		return fKeyword;
	}
}
