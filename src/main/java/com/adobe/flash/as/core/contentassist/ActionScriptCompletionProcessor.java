/*
 * Builds completion lists and parameter hints for the view given to setActiveView.
 * computeCompletionProposals asks the view what stands at the offset, picks a source of
 * definitions by context (package qualifier, member access, type position or open scope), narrows
 * it through a chain of definition filters, and turns each survivor into a proposal whose range
 * covers the typed prefix; addPackages adds package segments the same way.
 * computeContextInformation instead rescans the text before the offset and walks its tokens
 * backwards to the open call. The prefix length lives in a field that each list computation sets
 * before createProposal reads it.
 */
package com.adobe.flash.as.core.contentassist;

import com.adobe.flash.as.core.ASDefinitionLabelProvider;
import com.adobe.flash.as.core.ASType;
import com.adobe.flash.as.core.document.internal.BaseASModel;
import com.adobe.flash.editorcore.contentassist.ContextInformation;
import com.adobe.flash.editorcore.contentassist.ICompletionProposal;
import com.adobe.flash.editorcore.contentassist.IContextInformation;
import com.adobe.flash.editorcore.contentassist.ITypeConstants;
import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.scanner.ASScanner;
import com.adobe.flexbuilder.codemodel.tree.ASOffsetInformation;
import com.adobe.flexbuilder.codemodel.tree.FileNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.PackageNode;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Computes the completion list and the parameter hints at an offset of the active view, from the
 * file node that the view's project holds for it.
 */
public class ActionScriptCompletionProcessor
{
	private BaseASModel fView;

	// The length of the identifier typed before the offset, which the proposals replace
	private int fPrefixLength;

	public void setActiveView(BaseASModel view)
	{
		fView = view;
	}

	public void clearActiveView()
	{
		fView = null;
	}

	/**
	 * Returns the proposals at the offset, ordered, and filtered by the identifier typed before
	 * it: after "expr." the members of its type, after a package name the package's definitions
	 * and sub-packages, after ":" the types, and elsewhere everything in scope. Null when the
	 * view has no file node or what stands before a dot is unknown.
	 */
	public ICompletionProposal[] computeCompletionProposals(int offset)
	{
		ASOffsetInformation info = fView != null ? fView.getOffsetInformation(offset) : null;
		if (info == null)
			return null;
		// Set before any proposal is made, because createProposal reads it for every entry, the
		// void and package ones included. Typing "add" before offset 50 gives 3, so each proposal
		// replaces offsets 47 to 50.
		fPrefixLength = info.getPrefix().length();
		FileNode file = info.getFileNode();
		Project project = file.getProject();
		ASDefinitionCache cache = info.getCache();
		IASNode enclosingType = info.getEnclosingType();
		ArrayList<IDefinition> definitions = new ArrayList<IDefinition>();
		ArrayList<IDefinitionFilter> filters = new ArrayList<IDefinitionFilter>();
		String packagePrefix = "";
		// The set gets the typed prefix and orders its entries by strictCompareTo.
		ProposalSet<ActionScriptCompletionProposal> proposals = new ProposalSet<ActionScriptCompletionProposal>(
			info.getPrefix(), (left, right) -> left.strictCompareTo(right), null);

		// After a package name, only definitions whose package is exactly that package are taken;
		// deeper packages come from addPackages. Qualifier "a.b" gives the package prefix "a.b.".
		if (info.getQualifierPackage() != null)
		{
			packagePrefix = info.getQualifierPackage() + ".";
			for (IDefinition definition : project.getDefinitions())
			{
				if (definition.getPackageName().equals(info.getQualifierPackage()))
					definitions.add(definition);
			}
		}
		else if (info.isMemberAccess())
		{
			IType type = info.getQualifierType();
			// A member access whose left side has no known type gives no list at all rather than
			// an empty one.
			if (type == null)
				return null;
			boolean isStatic = info.isQualifierStatic();
			definitions.addAll(cache.getMembers(type));
			// Keeps static members after a type name and instance members after an expression.
			filters.add(definition -> definition.hasModifier(ASModifier.STATIC) == isStatic);
		}
		else if (info.isTypeContext())
		{
			definitions.addAll(file.getDefinitions(false));
			definitions.addAll(project.getDefinitions());
			filters.add(definition -> definition instanceof IType);
			// void is no definition, so it is added directly with a null definition and bypasses
			// the filters.
			proposals.add(createProposal(null, ITypeConstants.void_, ITypeConstants.void_, ASType.VOID, offset));
		}
		else
		{
			definitions.addAll(cache.getScope(info.getContainingNode()).values());
			definitions.addAll(file.getDefinitions(false));
			definitions.addAll(project.getDefinitions());
		}
		// Packages are offered everywhere except after an expression's dot; after a package name
		// they are its sub-packages.
		if (!info.isMemberAccess() || info.getQualifierPackage() != null)
			addPackages(proposals, project, packagePrefix, offset);

		// Anonymous functions have no name to offer, and private members are offered only
		// inside the type that declares them.
		filters.add(definition -> definition.getName().length() > 0);
		filters.add(definition -> !definition.hasNamespace(INamespaceConstants.private_)
			|| definition.getAncestorOfType(IType.class) == enclosingType);
		CompoundDefinitionFilter filter = new CompoundDefinitionFilter(definitions.toArray(new IDefinition[0]),
			filters.toArray(new IDefinitionFilter[0]));
		for (IDefinition definition : filter.filter())
		{
			ASType type = ASType.getASType(definition);
			String name = definition.getName();
			String display = name;
			String replacement = name;
			// Functions show their argument and return signatures and insert "name(" so arguments
			// follow; getters, classed as variables, show only their return type and insert the
			// bare name.
			if (ASType.isFunction(type))
			{
				display = name + ASDefinitionLabelProvider.getArgumentSignature((IFunction)definition)
					+ ASDefinitionLabelProvider.getReturnTypeSignature((IFunction)definition, true, true, false);
				replacement = name + "(";
			}
			else if (definition instanceof IFunction && ((IFunction)definition).isGetter())
			{
				display = name + ASDefinitionLabelProvider.getReturnTypeSignature((IFunction)definition, true, true);
			}
			proposals.add(createProposal(definition, display, replacement, type, offset));
		}
		return proposals.toArray();
	}

	/**
	 * Adds the packages whose names start with the prefix, each by the name part that follows
	 * the prefix, inserted with a dot.
	 */
	private void addPackages(ProposalSet<ActionScriptCompletionProposal> proposals, Project project, String prefix, int offset)
	{
		// A TreeSet sorts and merges the segments. With prefix "a." and packages "a.b", "a.b.c"
		// and "a.d", the names are "b" and "d"; with prefix "" the same packages give "a".
		TreeSet<String> names = new TreeSet<String>();
		for (String packageName : project.getPackageNames())
		{
			if (packageName.startsWith(prefix) && packageName.length() > prefix.length())
			{
				String name = packageName.substring(prefix.length());
				names.add(name.contains(".") ? name.substring(0, name.indexOf('.')) : name);
			}
		}
		for (String name : names)
			proposals.add(createProposal(new PackageNode(0, prefix + name), name, name + ".", ASType.PACKAGE, offset));
	}

	private ActionScriptCompletionProposal createProposal(IDefinition definition, String display, String replacement,
		ASType type, int offset)
	{
		ActionScriptCompletionProposal proposal = new ActionScriptCompletionProposal(definition, display, replacement, type);
		proposal.setOffsets(offset - fPrefixLength, offset);
		return proposal;
	}

	/**
	 * Returns the hint for the call whose parentheses hold the offset: the text of the called
	 * function, or of the constructor after "new T(". Null outside any call.
	 */
	public IContextInformation[] computeContextInformation(int offset)
	{
		IASNode fileNode = fView != null ? fView.getBaseFileNode() : null;
		if (fileNode == null)
			return null;
		String text = ((FileNode)fileNode).getText();
		ASScanner tokens = new ASScanner();
		// Only the text before the offset is scanned, with the offset clamped to the text's
		// bounds.
		tokens.scan(text.substring(0, Math.max(0, Math.min(offset, text.length()))));
		int depth = 0;
		// Walks tokens backwards, counting closed parentheses. For "f(a, g(b), " the ")" raises
		// depth to 1, the "(" after g brings it back to 0, and the "(" after f, met at depth 0, is
		// the open call.
		for (int i = tokens.getCount() - 1; i >= 0; i--)
		{
			if (tokens.is(i, ")"))
			{
				depth++;
			}
			else if (tokens.is(i, "(") && depth-- == 0)
			{
				// A "(" not preceded by an identifier, as in a grouping "(a + ", gives no hint.
				if (tokens.getKind(i - 1) != ASScanner.IDENTIFIER)
					return null;
				IDefinition definition = fView.getOffsetInformation(tokens.getEnd(i - 1)).getDefinition();
				// For "new T(" the class is swapped for a constructor among its children; with
				// several the last wins, with none the class stays and no hint is given.
				if (definition instanceof IClass)
				{
					for (IASNode member : definition.getChildren())
					{
						if (member instanceof IFunction && ((IFunction)member).isConstructor())
							definition = (IDefinition)member;
					}
				}
				if (!(definition instanceof IFunction))
					return null;
				return new IContextInformation[] { new ContextInformation(ASDefinitionLabelProvider.getProvider().getText(definition)) };
			}
			else if (depth == 0 && (tokens.is(i, "{") || tokens.is(i, "}") || tokens.is(i, ";")))
			{
				return null;
			}
		}
		return null;
	}
}
