package com.adobe.flexbuilder.codemodel.mxml;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;

/**
 * A view state declared in MXML.
 */
public interface IState extends IDefinition
{
}
