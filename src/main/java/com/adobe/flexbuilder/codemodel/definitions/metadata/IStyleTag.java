/*
 * A style metadata tag, with no members beyond those of IMetaTag.
 */
package com.adobe.flexbuilder.codemodel.definitions.metadata;

public interface IStyleTag extends IMetaTag
{
}
