/*
 * Resolves written names: findDefinition tries getScope, which climbs the parents of the context,
 * then findInFile, which tries the file's own definitions, its imports, its package and the
 * default package through the Project. Type names go through resolveType, which caches each result
 * by file and name. getSuperTypes walks base types with resolveType, getMembers merges the members
 * of those types, and getScope uses getMembers for enclosing types, so all of them share that one
 * cache.
 */
package com.adobe.flexbuilder.codemodel.definitions;

import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.tree.FileNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IIdentifierNode;
import com.adobe.flexbuilder.codemodel.tree.ITypedExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.ImportNode;
import com.adobe.flexbuilder.codemodel.tree.TypeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Resolves names to definitions in the place where they are written, and keeps the types that it
 * has resolved. Meant for one request: a cache sees the files as they were when it was made.
 */
public class ASDefinitionCache
{
	/**
	 * Keys join the file path and the name with ":". A null value records a miss; containsKey
	 * still finds it, so the name is not looked up again.
	 */
	private HashMap<String, IType> fTypes = new HashMap<String, IType>();

	/**
	 * Returns the file node that holds the node, or the node itself when it is one.
	 */
	public static FileNode getFileNode(IASNode node)
	{
		// Callers here accept a null result: findInFile then returns null, and resolveType keys it
		// as "null:" plus the name.
		return node instanceof FileNode ? (FileNode)node : (FileNode)node.getAncestorOfType(FileNode.class);
	}

	/**
	 * Resolves a plain name written at context: the locals and parameters of the enclosing
	 * functions, the members of the enclosing type and its super types, then the definitions of
	 * the file, the names it imports, its package, the default package and qualified names.
	 */
	public IDefinition findDefinition(String name, IASNode context)
	{
		// Scope wins, so a local or a member hides an imported class of the same name.
		IDefinition definition = getScope(context).get(name);
		return definition != null ? definition : findInFile(name, getFileNode(context));
	}

	/**
	 * Returns what is in scope at context by name, the nearest first: the locals and parameters
	 * of the enclosing functions, then the members of the enclosing type and its super types.
	 */
	public LinkedHashMap<String, IDefinition> getScope(IASNode context)
	{
		LinkedHashMap<String, IDefinition> scope = new LinkedHashMap<String, IDefinition>();
		// The context itself is included, and putIfAbsent keeps the first entry for each name. An
		// inner function's parameter therefore hides an outer one, and both hide members of the
		// enclosing type.
		for (IASNode node = context; node != null; node = node.getParent())
		{
			if (node instanceof IFunction)
			{
				for (IASNode child : node.getChildren())
				{
					if (child instanceof IDefinition)
						scope.putIfAbsent(((IDefinition)child).getName(), (IDefinition)child);
				}
			}
			else if (node instanceof IType)
			{
				for (IDefinition member : getMembers((IType)node))
					scope.putIfAbsent(member.getName(), member);
			}
		}
		return scope;
	}

	private IDefinition findInFile(String name, FileNode file)
	{
		if (file == null)
			return null;
		for (IDefinition definition : file.getDefinitions(false))
		{
			if (name.equals(definition.getName()))
				return definition;
		}
		Project project = file.getProject();
		if (project == null)
			return null;
		for (ImportNode node : file.getImports())
		{
			String imported = node.getName();
			IDefinition definition = null;
			// A wildcard "a.b.*" loses its "*" to give "a.b." plus the name, while an explicit
			// "a.b.Foo" serves only Foo. The first import that resolves wins.
			if (imported.endsWith(".*"))
				definition = project.findDefinition(imported.substring(0, imported.length() - 1) + name);
			else if (imported.endsWith("." + name))
				definition = project.findDefinition(imported);
			if (definition != null)
				return definition;
		}
		IDefinition definition = null;
		// A file in the default package skips this step, and the bare name is then looked up as a
		// default-package name.
		if (file.getPackageName().length() > 0)
			definition = project.findDefinition(file.getPackageName() + "." + name);
		return definition != null ? definition : project.findDefinition(name);
	}

	/**
	 * Resolves a type annotation in the file where it is written. Vector.&lt;T&gt; gives Vector.
	 */
	public IType resolveType(IExpressionNode type)
	{
		// A typed expression resolves as Vector whatever its element type; null or any other kind
		// of expression gives null.
		if (type instanceof ITypedExpressionNode)
			return resolveType(IASLanguageConstants.Vector, type);
		if (type instanceof IIdentifierNode)
			return resolveType(((IIdentifierNode)type).getName(), type);
		return null;
	}

	/**
	 * Resolves the name of a type written at context.
	 */
	public IType resolveType(String name, IASNode context)
	{
		FileNode file = getFileNode(context);
		String key = (file != null ? file.getPath() : null) + ":" + name;
		if (!fTypes.containsKey(key))
		{
			IDefinition definition = findInFile(name, file);
			// Definitions that are not types are cached as null too.
			fTypes.put(key, definition instanceof IType ? (IType)definition : null);
		}
		return fTypes.get(key);
	}

	/**
	 * Returns the type followed by what it inherits from: a class's base classes up to Object, an
	 * interface's extended interfaces. Types that do not resolve are left out.
	 */
	public List<IType> getSuperTypes(IType type)
	{
		ArrayList<IType> types = new ArrayList<IType>();
		if (type != null)
			types.add(type);
		// The types list grows while it is read, which gives a breadth-first walk, and the
		// contains check stops duplicates and cycles. Example: B extends A and A has no base
		// clause, so B adds A, A adds Object, giving [B, A, Object].
		for (int i = 0; i < types.size(); i++)
		{
			TypeNode node = (TypeNode)types.get(i);
			ArrayList<IType> supers = new ArrayList<IType>();
			// Interfaces follow the interfaces they extend. A class with no base clause falls back
			// to "Object", resolved from its own file.
			if (node instanceof IInterface)
			{
				for (IExpressionNode expression : node.getInterfaceExpressions())
					supers.add(resolveType(expression));
			}
			else if (node.getBaseClassExpression() != null)
			{
				supers.add(resolveType(node.getBaseClassExpression()));
			}
			else
			{
				supers.add(resolveType("Object", node));
			}
			for (IType superType : supers)
			{
				if (superType != null && !types.contains(superType))
					types.add(superType);
			}
		}
		return types;
	}

	/**
	 * Returns the members of the type and of its super types, one for each name, the nearest
	 * first. Constructors are left out.
	 */
	public List<IDefinition> getMembers(IType type)
	{
		LinkedHashMap<String, IDefinition> members = new LinkedHashMap<String, IDefinition>();
		for (IType superType : getSuperTypes(type))
		{
			ASDefinitionFilter filter = ASDefinitionFilter.createImmediateMemberFilter(superType, ASDefinitionFilter.ClassificationValue.ALL, true);
			for (IDefinition member : ((TypeNode)superType).getAllMembers(filter))
			{
				// The nearest-first order together with putIfAbsent lets a subclass member hide a
				// base member of the same name.
				if (!(member instanceof IFunction && ((IFunction)member).isConstructor()))
					members.putIfAbsent(member.getName(), member);
			}
		}
		return new ArrayList<IDefinition>(members.values());
	}

	public IDefinition findMember(IType type, String name)
	{
		// Searches the merged list, so the nearest declaration wins; returns null when no member
		// has the name.
		for (IDefinition member : getMembers(type))
		{
			if (member.getName().equals(name))
				return member;
		}
		return null;
	}

	/**
	 * Returns the type of the value that a variable or accessor holds, or null.
	 */
	public IType getValueType(IDefinition definition)
	{
		if (definition instanceof IVariable)
			return resolveType(((IVariable)definition).getVariableTypeExpression());
		// A getter yields its return type and a setter its first argument's type; a setter without
		// arguments, and any other function, gives null.
		if (definition instanceof IFunction && ((IFunction)definition).isGetter())
			return resolveType(((IFunction)definition).getReturnTypeExpression());
		if (definition instanceof IFunction && ((IFunction)definition).isSetter() && ((IFunction)definition).getArguments().length > 0)
			return resolveType(((IFunction)definition).getArguments()[0].getVariableTypeExpression());
		return null;
	}
}
