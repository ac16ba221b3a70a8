/*
 * A filter holds a context definition and a private flag. accept keeps a member only when its
 * parent is that exact context and, unless the flag is set, the member lacks the private
 * namespace.
 */
package com.adobe.flexbuilder.codemodel.definitions;

import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;

/**
 * Chooses which members of a type IClass.getAllMembers gives.
 */
public class ASDefinitionFilter
{
	/**
	 * The kinds of members a filter takes.
	 */
	public enum ClassificationValue
	{
		ALL
	}

	private IDefinition fContext;
	private boolean fIncludePrivate;

	private ASDefinitionFilter(IDefinition context, boolean includePrivate)
	{
		fContext = context;
		fIncludePrivate = includePrivate;
	}

	/**
	 * Returns a filter that takes the members declared in context itself, not inherited ones,
	 * and the private ones only when includePrivate is true.
	 */
	public static ASDefinitionFilter createImmediateMemberFilter(IDefinition context, ClassificationValue classification,
		boolean includePrivate)
	{
		return new ASDefinitionFilter(context, includePrivate);
	}

	public boolean accept(IDefinition member)
	{
		// Example: with includePrivate false, a private member of the context is refused, and so
		// is a member declared in a super type, because its parent differs.
		return member.getParent() == fContext && (fIncludePrivate || !member.hasNamespace(INamespaceConstants.private_));
	}
}
