/*
 * Receives one call for each package-level definition of each file node that Project adds or
 * removes, chosen by the kind of the definition.
 */
package com.adobe.flexbuilder.codemodel.project;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;

/**
 * Listens to the package-level definitions of a project's files as they are added and removed.
 * keepUnique is true when another file of the project defines the same qualified name.
 */
public interface IDefinitionListener
{
	/**
	 * Project computes keepUnique from the other files only. On add it means the name was already
	 * defined, and on delete it means the name is still defined elsewhere.
	 */
	public void addClass(IClass classObj, boolean keepUnique);

	public void deleteClass(IClass classObj, boolean keepUnique);

	public void addInterface(IInterface interfaceObj, boolean keepUnique);

	public void deleteInterface(IInterface interfaceObj, boolean keepUnique);

	public void addFunction(IFunction functionObj);

	public void deleteFunction(IFunction functionObj);

	public void addVariable(IVariable variableObj);

	public void deleteVariable(IVariable variableObj);

	public void addNamespace(INamespace namespaceObj);

	public void deleteNamespace(INamespace namespaceObj);
}
