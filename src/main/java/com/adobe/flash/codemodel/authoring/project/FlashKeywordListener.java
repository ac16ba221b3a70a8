/*
 * Records definitions reported by code-model projects as text entries of the form
 * "type:qualifiedName:shortName" and returns them one per line from getKeywords. create builds a
 * single static listener. projectCreated registers it with a project and remembers that project so
 * destroy can unregister it later. The add callbacks and afterNodeAdd append entries to one shared
 * list. The delete callbacks leave entries in place, and the list is only replaced when another
 * project is created.
 */
package com.adobe.flash.codemodel.authoring.project;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.project.IDefinitionListener;
import com.adobe.flexbuilder.codemodel.project.IFileListener;
import com.adobe.flexbuilder.codemodel.project.INodeAddEvent;
import com.adobe.flexbuilder.codemodel.project.INodeDeleteEvent;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.util.ArrayList;
import java.util.Comparator;

public class FlashKeywordListener implements IDefinitionListener, IFileListener
{
	private class StringComparator implements Comparator<String>
	{
		public int compare(String s1, String s2)
		{
			return s1.compareTo(s2);
		}
	}
		
	/**
	 * Null until projectCreated runs, so getKeywords and every add callback need a project to have
	 * been created first.
	 */
	private ArrayList<String> fKeywordList;
	
	private ArrayList<Project> fProjects = new ArrayList<Project>();
	
	/**
	 * Null until create and again after destroy, which is what getListener returns in those
	 * states.
	 */
	private static FlashKeywordListener fListener = null;
	
	public static void create()
	{
		if ( fListener == null )
		{
			fListener = new FlashKeywordListener( );
		}
	}
		
	public static void destroy()
	{
		if ( fListener != null )
		{
			// Unregister from every project it was handed, so no project keeps calling it.
			for ( Project project : fListener.fProjects )
			{
				project.removeDefinitionListener(fListener);
				project.removeFileListener(fListener);
			}
			// A later create builds a new listener with an empty project list and no keyword list.
			fListener = null;
		}
	}
		
	public static FlashKeywordListener getListener()
	{
		return fListener;
	}
		
	@Override
	public void projectCreated(Project project)
	{				
		project.addDefinitionListener(this);
		project.addFileListener( this );
		fProjects.add(project);
        // Each new project gets a fresh list, dropping entries gathered so far, while earlier
        // projects stay registered and keep appending to it.
        fKeywordList = new ArrayList<String>();
	}
	
	public String getKeywords() 
	{
		StringBuffer result = new StringBuffer();
		
		for ( int i = 0; i < fKeywordList.size(); i++ )
		{
			result.append(fKeywordList.get(i));
			// Every entry, including the last, ends with CRLF; an empty list yields "".
			result.append("\r\n");
		}
		
		return result.toString();
	}
	
	private void append( String type, String qualifiedName, String shortName )
	{
		// Example: append("Function", "a.b.f", "f") adds "Function:a.b.f:f".
		String str = type + ":" + qualifiedName + ":" + shortName ;
		fKeywordList.add(str);	
	}
		
	// Class
	public void addClass( IClass classObj, boolean keepUnique)
	{
        // When keepUnique is true nothing is recorded, neither the class nor its members.
        if (keepUnique){
            return;
        }
		
		if ( classObj != null )
		{			
			append("ClassName", classObj.getQualifiedName(), classObj.getName());
			
			// Lists only the class's immediate members, of every classification.
			IDefinition[] definitions = classObj.getAllMembers( ASDefinitionFilter.createImmediateMemberFilter( classObj,
			ASDefinitionFilter.ClassificationValue.ALL,
			false ) );
			for ( int j = 0; j < definitions.length ; j++)
			{
				IDefinition member = definitions[j];
				if ( member != null )
				{
					// Member names are qualified by the class: member foo of a.b.C becomes
					// "Member:a.b.C.foo:foo".
					append("Member", classObj.getQualifiedName() + "." + member.getName(), member.getName());
				}						
			}			
		}
	}
	
	@Override
	public void deleteClass(IClass classObj, boolean outside) {
		
	}
	
	// Interface
	@Override
	public void addInterface(IInterface interfaceObj, boolean keepUnique) {
		// Same skip rule as addClass: keepUnique true records nothing.
		if ( keepUnique )
		{
			return;
		}
		append("Interface", interfaceObj.getQualifiedName(), interfaceObj.getName());	
	}

	@Override
	public void deleteInterface(IInterface interfaceObj, boolean keepUnique) {
		
	}
	
	// Function
	@Override
	public void addFunction(IFunction functionObj) {
		append("Function", functionObj.getQualifiedName(), functionObj.getName());
	}

	@Override
	public void deleteFunction(IFunction functionObj) {
		
	}
	
	// Variable
	@Override
	public void addVariable(IVariable variableObj) {
		append("Variable", variableObj.getQualifiedName(), variableObj.getName());	
	}
	
	@Override
	public void deleteVariable(IVariable variableObj) {
		
	}
	
	// NameSpace
	@Override
	public void addNamespace(INamespace namespaceObj) {
		append("NamespaceName", namespaceObj.getQualifiedName(), namespaceObj.getName());
	}

	@Override
	public void deleteNamespace(INamespace namespaceObj) {
		
	}

	@Override
	public void afterBlockOperation() {
	}

	@Override
	public void afterProjectLoad() {
	}

	@Override
	public void beforeBlockOperation() {
	}
	
	@Override
	public void beforeClose() {
	}
	
	@Override
	public void beforeReset() {
	}

	@Override
	public void beforeNodeAdd(INodeAddEvent event) {
	}

	@Override
	public void afterNodeAdd(INodeAddEvent event) {
		IASNode baseNode = event.getBaseNode();
		if ( baseNode != null )
		{
			IASNode[] children = baseNode.getChildren();
				for ( int j = 0; j < children.length ; j++) {
					// Only direct children of the added node that are packages count. An unnamed
					// package is skipped, and a named one such as a.b is stored as
					// "PackageName:a.b:".
					if ( children[j] instanceof IPackage)
					{
						IPackage pkg = (IPackage) children[j];
						String strPkg = pkg.getName();
						if	( ! strPkg.equals("") )
						{
							append("PackageName", strPkg, "");
						}
					}
				}
		}
	}

	@Override
	public void beforeNodeDelete(INodeDeleteEvent event) {
		
	}

	@Override
	public void afterNodeDelete(INodeDeleteEvent event) {
		
	}	
}
