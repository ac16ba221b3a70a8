/*
 * Keywords of the four built-in namespaces; ASDefinitionFilter passes private_ to hasNamespace to
 * leave private members out.
 */
package com.adobe.flexbuilder.codemodel.common;

/**
 * The keywords of the built-in namespaces.
 */
public interface INamespaceConstants
{
	public static final String public_ = "public";
	public static final String private_ = "private";
	public static final String protected_ = "protected";
	public static final String internal_ = "internal";
}
