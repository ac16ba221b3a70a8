/*
 * Exposes the display text of one parameter hint.
 */
package com.adobe.flash.editorcore.contentassist;

/**
 * A parameter hint: the text shown while the arguments of a call are typed.
 */
public interface IContextInformation
{
	public String getContextDisplayString();
}
