/*
 * The common view of every declaration. ASDefinitionCache matches getName against written names,
 * Project keys package-level definitions by getQualifiedName, and ASDefinitionFilter tests
 * hasNamespace with "private".
 */
package com.adobe.flexbuilder.codemodel.definitions;

import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

/**
 * A named declaration of the tree: package, type, function, variable, namespace or metadata.
 */
public interface IDefinition extends IASNode
{
	public String getName();

	public String getShortName();

	public String getQualifiedName();

	/**
	 * Returns the name of the enclosing package, "" for the default package; never null.
	 */
	public String getPackageName();

	/**
	 * Returns the namespace, such as "public" or a custom namespace's name, or null.
	 */
	public String getNamespace();

	public boolean hasNamespace(String namespace);

	/**
	 * Takes one of the ASModifier constants, STATIC or DYNAMIC.
	 */
	public boolean hasModifier(ASModifier modifier);
}
