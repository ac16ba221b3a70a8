/*
 * Computes, once in the constructor, everything known about one offset of a parsed file: the
 * identifier around it, the innermost node that holds it, and the token just before the
 * identifier. When that token is a dot, evaluateQualifier reads the chain before it and resolves
 * it, through the definition cache and the file's project, into a type with a static flag or into
 * a package name. getDefinition combines these results; the other getters return what the
 * constructor stored.
 */
package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.internal.common.ASIdentifierAnalyzer;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.scanner.ASScanner;

import java.util.ArrayList;
import java.util.List;

/**
 * What stands at an offset of a parsed file: the identifier around the offset, what is written
 * before it (a member access "expr." or a type annotation ":"), the node that holds it, and the
 * definition it refers to.
 */
public class ASOffsetInformation
{
	private FileNode fFile;
	private ASDefinitionCache fCache = new ASDefinitionCache();
	private ASNode fContainingNode;
	private String fName;
	private String fPrefix;
	private boolean fTypeContext;
	private boolean fMemberAccess;

	// What stands before the dot of a member access: a type, and whether it is the type itself
	// rather than a value of it; or a package name.
	private IType fQualifierType;
	private boolean fQualifierStatic;
	private String fQualifierPackage;

	public ASOffsetInformation(IASNode fileNode, int offset)
	{
		fFile = (FileNode)fileNode;
		String text = fFile.getText();
		offset = Math.max(0, Math.min(offset, text.length()));
		ASIdentifierAnalyzer analyzer = CMFactoryInternal.getASIdentifierAnalyzer();
		int start = offset;
		while (start > 0 && analyzer.isValidIdentifierPart(text.charAt(start - 1)))
			start--;
		int end = offset;
		while (end < text.length() && analyzer.isValidIdentifierPart(text.charAt(end)))
			end++;
		// Example: for text "x.fooBar" with offset 5, start is 2 and end is 8, so the name is
		// "fooBar" and the prefix "foo".
		fName = text.substring(start, end);
		fPrefix = text.substring(start, offset);
		fContainingNode = fFile.getContainingNode(offset);

		ASScanner tokens = new ASScanner();
		// Only the text before the identifier is scanned, so the last token is whatever precedes
		// it.
		tokens.scan(text.substring(0, start));
		int last = tokens.getCount() - 1;
		// The scanner yields ":" one character at a time, so a "::" namespace qualifier is told
		// apart from a type annotation by checking the token before.
		fTypeContext = tokens.is(last, ":") && !tokens.is(last - 1, ":");
		fMemberAccess = tokens.is(last, ".");
		if (fMemberAccess)
			evaluateQualifier(tokens, last - 1);
	}

	/**
	 * Reads the chain before the dot backwards, as names joined by dots, each possibly called,
	 * then resolves it from its first name on.
	 */
	private void evaluateQualifier(ASScanner tokens, int last)
	{
		List<Integer> names = new ArrayList<Integer>();
		List<Boolean> calls = new ArrayList<Boolean>();
		// Walks back two tokens per step, over a name and the dot before it. Example: for
		// "a.b().c" it records names a, b, c with calls false, true, false.
		for (int i = last; ; i -= 2)
		{
			boolean call = tokens.is(i, ")");
			if (call)
			{
				// Skips back to the "(" matching this ")", counting nested pairs, after which i--
				// lands on the called name.
				for (int depth = 0; i >= 0; i--)
				{
					if (tokens.is(i, ")"))
						depth++;
					else if (tokens.is(i, "(") && --depth == 0)
						break;
				}
				i--;
			}
			// Anything other than a name, such as a literal or "]", leaves the qualifier
			// unresolved, with its three fields null or false.
			if (tokens.getKind(i) != ASScanner.IDENTIFIER)
				return;
			names.add(0, i);
			calls.add(0, call);
			if (!tokens.is(i - 1, "."))
				break;
		}

		IType type = null;
		boolean isStatic = false;
		String packageName = null;
		for (int k = 0; k < names.size(); k++)
		{
			String name = tokens.getText(names.get(k));
			IDefinition definition;
			if (k == 0 && (name.equals("this") || name.equals("super")))
			{
				// For super, the second entry of the list getSuperTypes returns for the enclosing
				// type is used, or null when the list has no second entry.
				IType enclosing = (IType)getEnclosingType();
				List<IType> types = fCache.getSuperTypes(enclosing);
				type = name.equals("this") ? enclosing : types.size() > 1 ? types.get(1) : null;
				isStatic = false;
				continue;
			}
			else if (packageName != null)
			{
				definition = findQualified(packageName + "." + name);
				// An unresolved name keeps extending the candidate package name, as in flash, then
				// flash.display.
				packageName = definition == null ? packageName + "." + name : null;
			}
			else if (k == 0)
			{
				definition = fCache.findDefinition(name, fContainingNode);
				// A first name that no scope defines may be the start of a package name.
				packageName = definition == null ? name : null;
			}
			else
			{
				definition = type != null ? fCache.findMember(type, name) : null;
			}
			// Here definition is always null; the loop goes on only while the dotted name is a
			// package or a prefix of one, and otherwise stops on the next check.
			if (packageName != null && isPackage(packageName))
				continue;
			if (definition == null)
				return;
			if (definition instanceof IType)
			{
				type = (IType)definition;
				// A type written bare gives its static side; called, as in a cast, it gives a
				// value of that type.
				isStatic = !calls.get(k);
			}
			else if (definition instanceof IFunction && !((IFunction)definition).isGetter() && !((IFunction)definition).isSetter())
			{
				// An uncalled plain function is a function value, for which no type is tracked.
				type = calls.get(k) ? fCache.resolveType(((IFunction)definition).getReturnTypeExpression()) : null;
				isStatic = false;
			}
			else
			{
				// Variables, getters and setters give the type of their value.
				type = fCache.getValueType(definition);
				isStatic = false;
			}
		}
		fQualifierPackage = packageName;
		fQualifierType = type;
		fQualifierStatic = isStatic;
	}

	private IDefinition findQualified(String qualifiedName)
	{
		Project project = fFile.getProject();
		return project != null ? project.findDefinition(qualifiedName) : null;
	}

	/**
	 * Tells whether a package of the project has that name or starts with it.
	 */
	private boolean isPackage(String name)
	{
		Project project = fFile.getProject();
		if (project == null)
			return false;
		for (String packageName : project.getPackageNames())
		{
			if (packageName.equals(name) || packageName.startsWith(name + "."))
				return true;
		}
		return false;
	}

	/**
	 * Returns the definition that the identifier at the offset refers to, or null.
	 */
	public IDefinition getDefinition()
	{
		if (fName.length() == 0)
			return null;
		// A package qualifier is checked before member access, so "flash.display.Sprite" is looked
		// up as one qualified name; an unresolved type qualifier gives null rather than a scope
		// lookup.
		if (fQualifierPackage != null)
			return findQualified(fQualifierPackage + "." + fName);
		if (fMemberAccess)
			return fQualifierType != null ? fCache.findMember(fQualifierType, fName) : null;
		return fCache.findDefinition(fName, fContainingNode);
	}

	public FileNode getFileNode()
	{
		return fFile;
	}

	public ASDefinitionCache getCache()
	{
		return fCache;
	}

	/**
	 * Returns the innermost node that holds the offset.
	 */
	public ASNode getContainingNode()
	{
		return fContainingNode;
	}

	/**
	 * Returns the class or interface that holds the offset, or null.
	 */
	public IASNode getEnclosingType()
	{
		return fContainingNode instanceof IType ? fContainingNode : fContainingNode.getAncestorOfType(IType.class);
	}

	/**
	 * Returns the part of the identifier before the offset.
	 */
	public String getPrefix()
	{
		return fPrefix;
	}

	/**
	 * Tells whether the identifier follows a ":", as a type annotation does.
	 */
	public boolean isTypeContext()
	{
		return fTypeContext;
	}

	/**
	 * Tells whether the identifier follows a ".".
	 */
	public boolean isMemberAccess()
	{
		return fMemberAccess;
	}

	/**
	 * Returns the type before the dot of a member access, or null when it does not resolve.
	 */
	public IType getQualifierType()
	{
		return fQualifierType;
	}

	/**
	 * Tells whether what stands before the dot is a type itself, so that its static members follow.
	 */
	public boolean isQualifierStatic()
	{
		return fQualifierStatic;
	}

	/**
	 * Returns the package name before the dot, as in "flash.display.", or null.
	 */
	public String getQualifierPackage()
	{
		return fQualifierPackage;
	}
}
