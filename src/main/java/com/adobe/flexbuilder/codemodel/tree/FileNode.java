/*
 * Root node of one parse, spanning 0 to the text length, which keeps the text so
 * ASOffsetInformation can read it back. Imports are held in their own list with this node as
 * parent, so they answer getAncestorOfType but never show in getChildren or getContainingNode. The
 * project stays null until setProject is called, and the offset lookups that need it then find
 * nothing.
 */
package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.internal.project.Project;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;

/**
 * The root of a parsed file. It keeps the text it was parsed from, the file's imports wherever
 * they are written, and the project that holds it.
 */
public class FileNode extends ASNode
{
	private IPath fPath;
	private String fText;
	private ArrayList<ImportNode> fImports = new ArrayList<ImportNode>();
	private Project fProject;

	public FileNode(IPath path, String text)
	{
		super(0);
		fPath = path;
		fText = text;
		setEnd(text.length());
	}

	public IPath getPath()
	{
		return fPath;
	}

	public String getText()
	{
		return fText;
	}

	public List<ImportNode> getImports()
	{
		return fImports;
	}

	public void addImport(ImportNode node)
	{
		node.setParent(this);
		fImports.add(node);
	}

	public Project getProject()
	{
		return fProject;
	}

	public void setProject(Project project)
	{
		fProject = project;
	}

	/**
	 * Returns the definitions of the file's package blocks, and with packageLevelOnly false also
	 * those written outside any package.
	 */
	public List<IDefinition> getDefinitions(boolean packageLevelOnly)
	{
		ArrayList<IDefinition> definitions = new ArrayList<IDefinition>();
		// Example: a file with package p holding class A and a class B written after the package
		// gives [A], or [A, B] with packageLevelOnly false.
		for (IASNode child : getChildren())
		{
			if (child instanceof IPackage)
			{
				for (IASNode member : child.getChildren())
				{
					if (member instanceof IDefinition)
						definitions.add((IDefinition)member);
				}
			}
			else if (child instanceof IDefinition && !packageLevelOnly)
			{
				definitions.add((IDefinition)child);
			}
		}
		return definitions;
	}

	/**
	 * Returns the name of the file's first package, "" when it has none.
	 */
	public String getPackageName()
	{
		// Only the first package child is consulted.
		for (IASNode child : getChildren())
		{
			if (child instanceof IPackage)
				return ((IPackage)child).getName();
		}
		return "";
	}
}
