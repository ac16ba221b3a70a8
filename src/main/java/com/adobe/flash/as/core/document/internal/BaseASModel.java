/*
 * Holds the editing logic shared by document models: subclasses supply the file node, line
 * arithmetic, an import locator and import elements, and this class combines them. insertImport
 * checks that a name needs importing, asks the locator where imports go, then turns that place
 * into an insertion offset through findNextLineToInsertCode. The line delimiter is static, shared
 * by every model and by ImportElement.
 */
package com.adobe.flash.as.core.document.internal;

import com.adobe.flash.as.core.document.IASModel;
import com.adobe.flash.as.core.document.IImportElement;
import com.adobe.flash.as.core.document.ILocationProcessor;
import com.adobe.flash.editorcore.inserters.AutoInsertData;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.tree.ASOffsetInformation;
import com.adobe.flexbuilder.codemodel.tree.FileNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.ImportNode;

/**
 * An ActionScript document: its text by lines, the code model's file node of it, and the edits
 * that content assist makes to it.
 */
public abstract class BaseASModel implements IASModel
{
	/**
	 * Holds "\n" until initDelimiter replaces it with the platform's separator.
	 */
	private static String fDelimiter = "\n";

	/**
	 * A range of the text: a line without its delimiter, or a selection.
	 */
	public static class LineInfo
	{
		private int fOffset;
		private int fLength;

		public LineInfo(int offset, int length)
		{
			fOffset = offset;
			fLength = length;
		}

		public int getOffset()
		{
			return fOffset;
		}

		public int getLength()
		{
			return fLength;
		}
	}

	/**
	 * Takes the line delimiter of this platform for the text that is inserted.
	 */
	public static void initDelimiter()
	{
		fDelimiter = System.lineSeparator();
	}

	public static String getDelimiter()
	{
		return fDelimiter;
	}

	/**
	 * Returns the file node that the code model holds for this document, or null.
	 */
	public abstract IASNode getBaseFileNode();

	public abstract int findNextLineToInsertCode(int offset);

	public abstract LineInfo getLineInformationOfOffset(int offset);

	protected abstract int getLineOfOffset(int offset);

	public abstract LineInfo getLineInformation(int line);

	public abstract int getLineOffset(int line);

	protected abstract ILocationProcessor getImportLocator();

	public abstract IImportElement createImportElement();

	/**
	 * Returns what stands at the offset of the document's file node, or null when the code model
	 * has no file node for the document.
	 */
	public ASOffsetInformation getOffsetInformation(int offset)
	{
		IASNode fileNode = getBaseFileNode();
		// A new offset information object is built on each call; nothing is cached.
		return fileNode != null ? new ASOffsetInformation(fileNode, offset) : null;
	}

	/**
	 * Returns the import line to insert for fullName, placed by the import locator, or null when
	 * fullName is not a package-level definition of the project, is in the default package or the
	 * file's own package, or is imported already, by itself or with its package's ".*".
	 */
	public AutoInsertData insertImport(String fullName, int caret)
	{
		IASNode fileNode = getBaseFileNode();
		if (!(fileNode instanceof FileNode))
			return null;
		FileNode file = (FileNode)fileNode;
		Project project = file.getProject();
		// A file without a project, or a name the project cannot find, needs no import.
		IDefinition definition = project != null ? project.findDefinition(fullName) : null;
		// In a file of package "a.b", "a.b.C" needs no import, and neither does a definition of
		// the default package, whose package name is empty.
		if (definition == null || definition.getPackageName().length() == 0
			|| definition.getPackageName().equals(file.getPackageName()))
			return null;
		for (ImportNode node : file.getImports())
		{
			// An import of "a.b.C" itself or of "a.b.*" already covers the name.
			if (node.getName().equals(fullName) || node.getName().equals(definition.getPackageName() + ".*"))
				return null;
		}

		int location = getImportLocator().getLocation(file);
		IImportElement element = createImportElement();
		element.setName(fullName);
		// A location of -1 means the start of the file, offset 0; any other location is handed to
		// the subclass to get the insertion offset.
		return new AutoInsertData(location < 0 ? 0 : findNextLineToInsertCode(location), element.getText());
	}
}
