/*
 * Holds the fixed text of a parameter hint, as the completion processor builds it.
 */
package com.adobe.flash.editorcore.contentassist;

public class ContextInformation implements IContextInformation
{
	private String fContextDisplayString;

	public ContextInformation(String contextDisplayString)
	{
		fContextDisplayString = contextDisplayString;
	}

	public String getContextDisplayString()
	{
		return fContextDisplayString;
	}
}
