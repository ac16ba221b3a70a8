/*
 * Holds the parsed FileNode of each path under a project folder or its class-path folders, and
 * tells listeners of every change. setFileNode and removeFileNode keep one order: file listeners
 * first, then the map change, clearing the definition table, the definition listeners for each
 * package-level definition, and finally the file listeners again. findDefinition, getDefinitions
 * and getPackageNames share a table that buildDefinitions fills on first use and that each change
 * empties.
 */
package com.adobe.flexbuilder.codemodel.internal.project;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.indices.IClassNameIndex;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;
import com.adobe.flexbuilder.codemodel.project.IDefinitionListener;
import com.adobe.flexbuilder.codemodel.project.IFileListener;
import com.adobe.flexbuilder.codemodel.project.INodeAddEvent;
import com.adobe.flexbuilder.codemodel.project.INodeDeleteEvent;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.project.IProjectSpecification;
import com.adobe.flexbuilder.codemodel.tree.FileNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;

import org.eclipse.core.runtime.IPath;

/**
 * The parsed files of a project folder and its class-path folders. Adding, replacing or removing
 * a file node tells the file listeners, and the definition listeners of each package-level
 * definition of the node.
 */
public class Project implements IProject
{
	private IPath fFolder;
	private IPath[] fClassPath;
	/**
	 * The insertion order of files decides which one wins when two files define the same qualified
	 * name.
	 */
	private LinkedHashMap<IPath, FileNode> fFiles = new LinkedHashMap<IPath, FileNode>();
	private ArrayList<IDefinitionListener> fDefinitionListeners = new ArrayList<IDefinitionListener>();
	private ArrayList<IFileListener> fFileListeners = new ArrayList<IFileListener>();

	// The package-level definitions by qualified name, and the package names, built when asked for
	private HashMap<String, IDefinition> fDefinitions;
	/**
	 * Stays null until the first build and is rebuilt only together with fDefinitions, whose null
	 * value marks the table as stale.
	 */
	private TreeSet<String> fPackages;

	public Project(IPath folder, IPath[] classPath)
	{
		fFolder = folder;
		fClassPath = classPath;
	}

	public IPath getFolder()
	{
		return fFolder;
	}

	/**
	 * Tells whether the path lies in the project's folder or one of its class-path folders.
	 */
	public boolean holds(IPath path)
	{
		// isPrefixOf compares whole segments, so a folder matches itself and the paths beneath it.
		if (fFolder.isPrefixOf(path))
			return true;
		for (IPath folder : fClassPath)
		{
			if (folder.isPrefixOf(path))
				return true;
		}
		return false;
	}

	public IASNode findFileNodeInProject(IPath path)
	{
		return fFiles.get(path);
	}

	public Collection<FileNode> getFileNodes()
	{
		// A live view of the map, not a copy.
		return fFiles.values();
	}

	/**
	 * Adds the file node, replacing the one parsed before for the same path.
	 */
	public void setFileNode(FileNode node)
	{
		// A node already stored under the path is removed first, with its delete events. Listeners
		// therefore see a delete and then an add when a file is re-parsed, and the path moves to
		// the end of the order.
		removeFileNode(node.getPath());
		INodeAddEvent event = () -> node;
		notifyFileListeners(listener -> listener.beforeNodeAdd(event));
		node.setProject(this);
		fFiles.put(node.getPath(), node);
		// Cleared before the definition listeners run, so a listener that calls findDefinition
		// gets a table rebuilt with the new node.
		fDefinitions = null;
		notifyDefinitionListeners(node, true);
		notifyFileListeners(listener -> listener.afterNodeAdd(event));
	}

	public void removeFileNode(IPath path)
	{
		// A path with no node sends no events.
		FileNode node = fFiles.get(path);
		if (node == null)
			return;
		INodeDeleteEvent event = () -> node;
		// beforeNodeDelete runs while the node is still in the map.
		notifyFileListeners(listener -> listener.beforeNodeDelete(event));
		fFiles.remove(path);
		fDefinitions = null;
		// The node is already out of the map here, so isDefinedElsewhere sees only the other
		// files.
		notifyDefinitionListeners(node, false);
		notifyFileListeners(listener -> listener.afterNodeDelete(event));
	}

	public void notifyFileListeners(Consumer<IFileListener> notification)
	{
		// Iterates over a copy, so a listener may add or remove listeners during the call.
		for (IFileListener listener : new ArrayList<IFileListener>(fFileListeners))
			notification.accept(listener);
	}

	private void notifyDefinitionListeners(FileNode node, boolean added)
	{
		for (IDefinition definition : node.getDefinitions(true))
		{
			// Example: X.as already defines a.Foo and Y.as is added with a.Foo too, so keepUnique
			// is true. Removing Y.as later also gives true, because X.as still defines it.
			boolean keepUnique = isDefinedElsewhere(definition.getQualifiedName(), node);
			for (IDefinitionListener listener : new ArrayList<IDefinitionListener>(fDefinitionListeners))
			{
				// Only the class and interface calls carry keepUnique; definitions of no listed
				// kind get no call.
				if (definition instanceof IClass && added)
					listener.addClass((IClass)definition, keepUnique);
				else if (definition instanceof IClass)
					listener.deleteClass((IClass)definition, keepUnique);
				else if (definition instanceof IInterface && added)
					listener.addInterface((IInterface)definition, keepUnique);
				else if (definition instanceof IInterface)
					listener.deleteInterface((IInterface)definition, keepUnique);
				else if (definition instanceof IFunction && added)
					listener.addFunction((IFunction)definition);
				else if (definition instanceof IFunction)
					listener.deleteFunction((IFunction)definition);
				else if (definition instanceof IVariable && added)
					listener.addVariable((IVariable)definition);
				else if (definition instanceof IVariable)
					listener.deleteVariable((IVariable)definition);
				else if (definition instanceof INamespace && added)
					listener.addNamespace((INamespace)definition);
				else if (definition instanceof INamespace)
					listener.deleteNamespace((INamespace)definition);
			}
		}
	}

	private boolean isDefinedElsewhere(String qualifiedName, FileNode node)
	{
		// Compares files by identity to skip the node itself; each call scans every definition of
		// every other file.
		for (FileNode other : fFiles.values())
		{
			if (other == node)
				continue;
			for (IDefinition definition : other.getDefinitions(true))
			{
				if (definition.getQualifiedName().equals(qualifiedName))
					return true;
			}
		}
		return false;
	}

	/**
	 * Returns the package-level definition of that qualified name, or null.
	 */
	public IDefinition findDefinition(String qualifiedName)
	{
		buildDefinitions();
		return fDefinitions.get(qualifiedName);
	}

	/**
	 * Returns the package-level definitions of all files, one for each qualified name.
	 */
	public Collection<IDefinition> getDefinitions()
	{
		buildDefinitions();
		return fDefinitions.values();
	}

	/**
	 * Returns the names of the packages that hold files, in order.
	 */
	public TreeSet<String> getPackageNames()
	{
		buildDefinitions();
		return fPackages;
	}

	private void buildDefinitions()
	{
		// A non-null table is reused until setFileNode or removeFileNode clears it.
		if (fDefinitions != null)
			return;
		fDefinitions = new HashMap<String, IDefinition>();
		fPackages = new TreeSet<String>();
		for (FileNode node : fFiles.values())
		{
			List<IDefinition> definitions = node.getDefinitions(true);
			for (IDefinition definition : definitions)
				fDefinitions.putIfAbsent(definition.getQualifiedName(), definition);
			// The default package, "", is not listed.
			if (node.getPackageName().length() > 0)
				fPackages.add(node.getPackageName());
		}
	}

	/**
	 * Returns the "className" index, or null for any other name.
	 */
	public Object getIndex(String name)
	{
		// Each call makes a new index that reads through findDefinition, so it follows later file
		// changes and returns null for definitions that are not classes.
		if (!name.equals("className"))
			return null;
		return (IClassNameIndex)qualifiedName ->
		{
			IDefinition definition = findDefinition(qualifiedName);
			return definition instanceof IClass ? (IClass)definition : null;
		};
	}

	public IProjectSpecification getSpecification()
	{
		// Every project reports the same MXML_2009 version.
		return () -> MXMLVersion.MXML_2009;
	}

	public void addDefinitionListener(IDefinitionListener listener)
	{
		// Duplicates are kept, so a listener added twice is called twice; remove drops one
		// occurrence.
		fDefinitionListeners.add(listener);
	}

	public void addFileListener(IFileListener listener)
	{
		fFileListeners.add(listener);
	}

	public void removeDefinitionListener(IDefinitionListener listener)
	{
		fDefinitionListeners.remove(listener);
	}

	public void removeFileListener(IFileListener listener)
	{
		fFileListeners.remove(listener);
	}
}
