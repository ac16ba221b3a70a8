/*
 * ASDefinitionCache.resolveType looks up Vector whenever a type annotation is a typed expression.
 */
package com.adobe.flexbuilder.codemodel.common;

/**
 * Names of the ActionScript 3 language that the code model refers to.
 */
public interface IASLanguageConstants
{
	public static final String Vector = "Vector";
}
