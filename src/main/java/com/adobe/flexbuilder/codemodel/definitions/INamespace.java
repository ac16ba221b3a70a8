/*
 * A namespace declaration, giving its URI and where it is declared.
 */
package com.adobe.flexbuilder.codemodel.definitions;

public interface INamespace extends IDefinition
{
	/**
	 * Where a namespace is declared.
	 */
	public enum NamespaceClassification
	{
		PACKAGE_MEMBER, FILE_MEMBER, CLASS_MEMBER, LOCAL
	}

	/**
	 * Returns the URI given in the declaration, "" when none is.
	 */
	public String getURI();

	public NamespaceClassification getNamespaceClassification();
}
