/*
 * Holds type names as content assist shows them.
 */
package com.adobe.flash.editorcore.contentassist;

/**
 * Type names that content assist shows.
 */
public interface ITypeConstants
{
	public static final String Object = "Object";
	public static final String void_ = "void";
}
