/*
 * Hands out a new ASScanner on every call, so callers never share token state.
 */
package com.adobe.flexbuilder.codemodel.scanner;

/**
 * Gives the scanners of the code model.
 */
public class ScannerFactory
{
	/**
	 * Returns a new scanner, whose areBracesBalancedOrOverbalanced counts the braces of a text.
	 */
	public static ASScanner getBalancingScanner()
	{
		return new ASScanner();
	}
}
