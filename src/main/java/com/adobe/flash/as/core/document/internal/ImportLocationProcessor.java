/*
 * Finds the offset after which a new import line goes in a file node.
 */
package com.adobe.flash.as.core.document.internal;

import com.adobe.flash.as.core.document.ILocationProcessor;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.tree.FileNode;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.ImportNode;

import java.util.List;

/**
 * Places imports after the last import of the file, else after the "{" of its package, else at
 * the start of the file.
 */
public class ImportLocationProcessor implements ILocationProcessor
{
	public int getLocation(IASNode fileNode)
	{
		FileNode file = (FileNode)fileNode;
		List<ImportNode> imports = file.getImports();
		if (!imports.isEmpty())
			return imports.get(imports.size() - 1).getEnd();
		for (IASNode child : file.getChildren())
		{
			if (child instanceof IPackage)
				return file.getText().indexOf('{', child.getStart());
		}
		return -1;
	}
}
