/*
 * A metadata tag typed as a style tag; all its behaviour comes from MetaTagNode.
 */
package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.metadata.IStyleTag;

public class StyleTagNode extends MetaTagNode implements IStyleTag
{
	public StyleTagNode(int start, String tagName)
	{
		super(start, tagName);
	}
}
