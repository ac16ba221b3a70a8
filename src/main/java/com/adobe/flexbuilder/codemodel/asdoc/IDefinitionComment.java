package com.adobe.flexbuilder.codemodel.asdoc;

/**
 * The documentation comment of a definition.
 */
public interface IDefinitionComment
{
}
