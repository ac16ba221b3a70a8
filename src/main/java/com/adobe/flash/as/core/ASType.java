/*
 * Classifies code model definitions into the kinds that content assist tells apart, and groups
 * those kinds for callers that only need to know whether a kind is a variable, function, class or
 * metadata tag. getASType tests the definition's interfaces in a fixed order and returns the first
 * kind that fits; the is methods compare a kind against a fixed set.
 */
package com.adobe.flash.as.core;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEffectTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEventTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IStyleTag;

/**
 * The kinds of definition that content assist tells apart.
 */
public enum ASType
{
	CLASS, INTERFACE, NAMESPACE, PACKAGE, PACKAGE_FUNCTION, PACKAGE_VARIABLE, FUNCTION, VARIABLE,
	EVENT, STYLE, EFFECT, OVERRIDDEN_FUNCTION, VOID;

	/**
	 * Returns the kind of a definition. Package-level functions and variables get the PACKAGE_
	 * kinds, getters and setters are variables. Null for a definition of no known kind.
	 */
	public static ASType getASType(IDefinition definition)
	{
		if (definition instanceof IClass)
			return CLASS;
		if (definition instanceof IInterface)
			return INTERFACE;
		if (definition instanceof INamespace)
			return NAMESPACE;
		if (definition instanceof IPackage)
			return PACKAGE;
		// Accessors are tested before the package check, so a package-level getter or setter still
		// comes out as VARIABLE, never PACKAGE_FUNCTION.
		if (definition instanceof IFunction)
		{
			IFunction function = (IFunction)definition;
			if (function.isGetter() || function.isSetter())
				return VARIABLE;
			if (function.getFunctionClassification() == IFunction.FunctionClassification.PACKAGE_MEMBER)
				return PACKAGE_FUNCTION;
			return FUNCTION;
		}
		if (definition instanceof IVariable)
		{
			if (((IVariable)definition).getVariableClassification() == IVariable.VariableClassification.PACKAGE_MEMBER)
				return PACKAGE_VARIABLE;
			return VARIABLE;
		}
		if (definition instanceof IEventTag)
			return EVENT;
		if (definition instanceof IStyleTag)
			return STYLE;
		if (definition instanceof IEffectTag)
			return EFFECT;
		// Callers must allow for null here; every is method returns false for it.
		return null;
	}

	public static boolean isVariable(ASType type)
	{
		return type == VARIABLE || type == PACKAGE_VARIABLE;
	}

	/**
	 * getASType never returns OVERRIDDEN_FUNCTION or VOID; the completion processor passes VOID
	 * itself for its void entry.
	 */
	public static boolean isFunction(ASType type)
	{
		return type == FUNCTION || type == PACKAGE_FUNCTION || type == OVERRIDDEN_FUNCTION;
	}

	public static boolean isClass(ASType type)
	{
		return type == CLASS;
	}

	public static boolean isMetadata(ASType type)
	{
		return type == EVENT || type == STYLE || type == EFFECT;
	}
}
