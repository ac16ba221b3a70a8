package com.adobe.flexbuilder.codemodel.indices;

import com.adobe.flexbuilder.codemodel.definitions.IClass;

/**
 * Finds the classes of a project by name.
 */
public interface IClassNameIndex
{
	/**
	 * Returns the class of that qualified name, or null.
	 */
	public IClass getByQualifiedName(String qualifiedName);
}
