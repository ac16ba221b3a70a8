/*
 * Builds display strings for code-model definitions: signatures for labels, "name - package"
 * strings for dialogs, colon-separated fully qualified names, and help identifiers.
 * getDefinitionSignature picks a format by the definition's kind and composes getQualifiedName,
 * getArgumentSignature and getReturnTypeSignature. getDefinitionHelpId builds on
 * getDefinitionFullyQualifiedName. Type names are shortened by the two getShortName overloads,
 * which rebuild Vector.<T> forms. Apart from the lazily created single instance that getText is
 * reached through, the class keeps no state.
 */
package com.adobe.flash.as.core;

import com.adobe.flash.editorcore.contentassist.ITypeConstants;
import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.common.IASLanguageConstants;
import com.adobe.flexbuilder.codemodel.common.INamespaceConstants;
import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionCache;
import com.adobe.flexbuilder.codemodel.definitions.IArgument;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEffectTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IEventTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IStyleTag;
import com.adobe.flexbuilder.codemodel.tree.IASNode;
import com.adobe.flexbuilder.codemodel.tree.IExpressionNode;
import com.adobe.flexbuilder.codemodel.tree.IIdentifierNode;
import com.adobe.flexbuilder.codemodel.tree.ITypedExpressionNode;

public class ASDefinitionLabelProvider
{
	/**
	 * Created on first use by getProvider, without synchronization; the instance has no fields of
	 * its own.
	 */
	private static ASDefinitionLabelProvider fInstance;
    
    private ASDefinitionLabelProvider() {
    }
    
    public static ASDefinitionLabelProvider getProvider()
    {
    	if(fInstance == null)
    	{
    		fInstance = new ASDefinitionLabelProvider();
    	}
    	
    	return fInstance;
    }

    /**
     * Anything that is not an IDefinition gives null, so callers must handle a null label.
     */
    public String getText(Object element) {
    	
        if (element instanceof IDefinition) {
            return getDefinitionSignature((IDefinition)element);
        }
        return null;
    }
    
	/**
	 * A type reads like "Sprite - flash.display", and a type with a null or empty package shows
	 * "default" in place of the package; every other definition falls back to the getText
	 * signature.
	 */
	public static String getDialogTypeString(IDefinition def)
	{
		if ( def instanceof IType )
		{
			String packageName = ((IType)def).getPackageName();
			if ( packageName == null || packageName.length() == 0)
				packageName = "default";
			return ((IType)def).getShortName() + " - " + packageName;
		}
		
		return getProvider().getText(def);
	}

	/**
	 * Definitions of kinds not matched below get an empty string. For a class method the result
	 * looks like "flash.display.Sprite.addChild(child:DisplayObject):DisplayObject", since the
	 * return type is requested with void shown, a colon and no spaces.
	 */
	public static String getDefinitionSignature(IDefinition iDef)
	{
		String signature = "";
		
		if (iDef instanceof IFunction)
		{
			StringBuilder definition = new StringBuilder();
			definition.append(getQualifiedName(iDef));
			definition.append(getArgumentSignature((IFunction)iDef));
			definition.append(getReturnTypeSignature((IFunction)iDef, true, true, false /* spaces */));
			signature = definition.toString(); 
		}
		else if (iDef instanceof IType || iDef instanceof IEventTag || iDef instanceof IStyleTag || iDef instanceof IEffectTag)
		{
			signature = iDef.getQualifiedName();
		}
		else if (iDef instanceof IPackage)
		{
			signature = iDef.getPackageName();
		}
		else if (iDef instanceof IVariable)
		{
			String ancestorDef = "";
			// The cast requires every IVariable reaching this branch to also be a tree node, or it
			// throws ClassCastException; the nearest enclosing definition becomes a " - owner"
			// suffix.
			IASNode ancestor = ((IASNode)iDef).getAncestorOfType(IDefinition.class);
			if (ancestor instanceof IDefinition)
			{
				// A field x of type Number in flash.geom.Point thus reads "x:Number -
				// flash.geom.Point".
				ancestorDef =  new StringBuilder(" - ").append(getQualifiedName((IDefinition)ancestor)).toString();
			}
			StringBuilder definition = new StringBuilder();
			definition.append(iDef.getName());
			definition.append(":");
			definition.append(getShortName(((IVariable) iDef).getVariableTypeExpression()));
			definition.append(ancestorDef);
			signature = definition.toString();
		}
		else if (iDef instanceof IMetaTag)
		{
			signature = getQualifiedName(iDef);
		}
		else if (iDef instanceof INamespace)
		{
			// The URI follows " = " only when it is non-null and non-empty; otherwise just the
			// qualified name is shown.
			signature += iDef.getQualifiedName();
			if( ((INamespace)iDef).getURI()!= null && ((INamespace)iDef).getURI().length()>0){
				signature += " = " + ((INamespace)iDef).getURI();
			}
		}
		
		return signature;
	}
	
	/**
	 * Unlike getDefinitionSignature, functions carry no argument or return parts, variables are
	 * prefixed with their owner's qualified name, and namespaces omit the URI; the package is then
	 * separated from the rest with ':'.
	 */
	public static String getDefinitionFullyQualifiedName(IDefinition iDef)
	{
		String signature = "";
		String packageName = "";
		
		if (iDef instanceof IFunction)
		{
			signature = getQualifiedName(iDef);
		}
		else if (iDef instanceof IType || iDef instanceof IEventTag || iDef instanceof IStyleTag || iDef instanceof IEffectTag)
		{
			signature = iDef.getQualifiedName();
		}
		else if (iDef instanceof IPackage)
		{
			signature = iDef.getPackageName();
		}
		else if (iDef instanceof IVariable)
		{
			String ancestorDef = "";
			IASNode ancestor = ((IASNode)iDef).getAncestorOfType(IDefinition.class);
			if (ancestor instanceof IDefinition)
			{
				StringBuilder definition = new StringBuilder();
				definition.append(getQualifiedName((IDefinition)ancestor));
				// Skipping the '.' when the owner's name is empty keeps the result from starting
				// with ".".
				if (definition.length() != 0)
				{
					definition.append(".");
				}
				ancestorDef =  definition.toString();				
			}
			StringBuilder definition = new StringBuilder();
			definition.append(ancestorDef);
			definition.append(iDef.getName());
			signature = definition.toString();
		}
		else if (iDef instanceof IMetaTag)
		{
			signature = getQualifiedName(iDef);
		}
		else if (iDef instanceof INamespace)
		{
			signature += iDef.getQualifiedName();
		}
		
		// When the signature starts with the package name and one separator, the offset is the
		// package length and +1 skips the separator. For "flash.display.Sprite.addChild" in package
		// "flash.display" the offset is 13, the rest is "Sprite.addChild" and the result is
		// "flash.display:Sprite:addChild". With an empty package, or a signature that does not
		// start with it, the offset stays -1, so substring(0) keeps the whole signature.
		int nPackageNameIndex = -1;
		// isEmpty is called directly on this value, so getPackageName must not return null here.
		packageName = iDef.getPackageName();
		if (!packageName.isEmpty() && signature.startsWith(packageName + "."))
		{
			nPackageNameIndex = packageName.length();
		}
		
		// Join the package and the rest of the name with ':' instead of '.'
		if (packageName != signature)
		{
			String remainingSignature = signature.substring(nPackageNameIndex + 1);
			if (!remainingSignature.isEmpty())
			{
				// Every remaining '.' becomes ':'. With an empty package nothing is prefixed, so
				// "Sprite.addChild" gives "Sprite:addChild".
				remainingSignature = remainingSignature.replace(".", ":");
				if(packageName != "")
				{
					packageName = packageName + ":";
				}
				else
				{
					packageName = "";
				}
				
				signature = packageName + remainingSignature;
			}
		}
		return signature;
	}
	
	/**
	 * A getter x on flash.display.Sprite yields "flash.display:Sprite:x:get"; setters get ":set"
	 * the same way.
	 */
	public static String getDefinitionHelpId(IDefinition iDef)
	{
		String helpId = getDefinitionFullyQualifiedName(iDef);
		if (iDef instanceof IFunction)
		{
			if (((IFunction)iDef).isGetter())
			{
				helpId += ":get";
			}
			else if (((IFunction)iDef).isSetter())
			{
				helpId += ":set";
			}
		}
		
		String packageName = iDef.getPackageName();
		// Only definitions with an empty package whose id still has no ':' get a global prefix; a
		// package-less function trace becomes "globalOperation:trace". Other kinds, such as
		// namespaces, keep the bare name.
		if (packageName.isEmpty() && !helpId.contains(":"))
		{
			if (iDef instanceof IFunction)
			{
				helpId = "globalOperation:" + helpId;
			}
			else if (iDef instanceof IVariable)
			{
				helpId = "globalValue:" + helpId;
			}
			else if (iDef instanceof IType)
			{
				helpId = "globalClassifier:" + helpId;
			}
		}

		return helpId;
	}

    /**
     * "flash.display.Sprite" gives "Sprite". For "Vector.<int>" the last '.' is the one opening
     * ".<", so both indexes match and the string is returned unchanged; a name with no '.' is also
     * unchanged.
     */
    private static String getShortName(String typeString)
    {
        int indexPeriod = typeString.lastIndexOf('.');
        int indexVector = typeString.lastIndexOf(".<");
        if (indexPeriod != -1 && indexVector != indexPeriod)
        {
            return typeString.substring(indexPeriod + 1);
        }
        return typeString;
    }
    
    /**
     * A typed expression is rebuilt as Vector.<T> with T shortened recursively, so a vector of
     * vectors of flash.display.Sprite gives "Vector.<Vector.<Sprite>>". Any other node, including
     * null, gives an empty string.
     */
    private static String getShortName(IExpressionNode node)
    {
    	if( node instanceof ITypedExpressionNode )
    	{
    		StringBuilder builder = new StringBuilder();
			builder.append(IASLanguageConstants.Vector);
			builder.append(".<");
    		
    		IExpressionNode type = ((ITypedExpressionNode) node).getType();
			// An inner type that is neither typed nor an identifier leaves the angle brackets
			// empty.
			if( type instanceof ITypedExpressionNode )
			{
				builder.append(getShortName( type ));
			}
			else if( type instanceof IIdentifierNode )
			{
				builder.append(getShortName( ((IIdentifierNode)type).getName() ));
			}
			
			builder.append(">");
			return builder.toString();
    	}
    	else if (node instanceof IIdentifierNode)
    	{
    		return ASDefinitionLabelProvider.getShortName(((IIdentifierNode)node).getName());
    	}
    	
    	return "";
    }
	
	/**
	 * Package- and file-level functions and package-level variables use their own qualified name;
	 * other functions and variables are written as package, enclosing type's short name and member
	 * name, and stay empty if no enclosing type is found. Every other kind returns
	 * getQualifiedName directly.
	 */
	public static String getQualifiedName(IDefinition iDef)
	{
		String definitionName = "";
	    
		String packageName = iDef.getPackageName();
        // The trailing '.' is added only when a package exists, so members of package-less types
        // read "Type.member".
        if((packageName != null) && (packageName.length() > 0))
        {
            packageName = packageName + ".";
        }
        else
        {
            packageName = "";
        }

		if (iDef instanceof IFunction)
		{
		    if ((((IFunction)iDef).getFunctionClassification() == IFunction.FunctionClassification.PACKAGE_MEMBER) ||
		        (((IFunction)iDef).getFunctionClassification() == IFunction.FunctionClassification.FILE_MEMBER))
		    {
		        definitionName = ((IFunction)iDef).getQualifiedName();
		    }
		    else
		    {
		        IASNode ancestor = ((IASNode)iDef).getAncestorOfType(IType.class);
				    if (ancestor != null)
		        {
	                StringBuilder definition = new StringBuilder();
	                definition.append(packageName);		            
			        definition.append(((IType)ancestor).getShortName());
			        definition.append(".");
			        definition.append(iDef.getShortName());
			        definitionName = definition.toString();
		        }
			}
		}
		else if (iDef instanceof IVariable)
		{
		    if (((IVariable)iDef).getVariableClassification() == IVariable.VariableClassification.PACKAGE_MEMBER)
		    {
		        definitionName = iDef.getQualifiedName();
		    }
		    else
		    {
		        IASNode ancestor = ((IASNode)iDef).getAncestorOfType(IType.class);
		        if (ancestor != null)
		        {
                    StringBuilder definition = new StringBuilder();
                    definition.append(packageName);                 
                    definition.append(((IType)ancestor).getShortName());
                    definition.append(".");
                    definition.append(iDef.getShortName());
                    definitionName = definition.toString();		            
		        }
		    }
		}
		else
		{
		    return iDef.getQualifiedName();
		}
		
		return definitionName;
	}

	public static ASType getType(IDefinition iDef)
	{
		return ASType.getASType(iDef);
	}

	public static String getReturnTypeSignature(IFunction iFunc, boolean showVoid, boolean colon)
	{
		return getReturnTypeSignature(iFunc, showVoid, colon, true /* spaces */);
	}

	/**
	 * A function with no return type gives an empty string when it is a constructor or cast
	 * function, and ITypeConstants.Object otherwise. With colon set, addSpaces chooses " : int"
	 * over ":int".
	 */
	public static String getReturnTypeSignature(IFunction iFunc, boolean showVoid, boolean colon,
												boolean addSpaces)
	{
		String returnTypeString = "";

		IExpressionNode returnType = iFunc.getReturnTypeExpression();
		String shortReturnTypeName = getShortName(returnType);

		if( shortReturnTypeName.length() > 0 )
		{
			// The test reduces to showing the name unless showVoid is false and the name is
			// "void".
			if (showVoid || (!showVoid && !shortReturnTypeName.equals("void")))
			{
				returnTypeString = shortReturnTypeName;
				if (colon)
				{
					returnTypeString = (addSpaces ? " : " : ":") + returnTypeString;
				}
			}
		}
		else if (!iFunc.isConstructor() && !iFunc.isCastFunction())
		{
			returnTypeString = ITypeConstants.Object;
			if (colon)
			{
				returnTypeString = (addSpaces ? " : " : ":") + returnTypeString;
			}
		}

		return returnTypeString;
	}

	/**
	 * An untyped variable shows "*", and the colon here is always written with spaces.
	 */
	public static String getTypeSignature(IVariable iVar, boolean showVoid, boolean colon)
	{
		String returnTypeString = "";
		
		IExpressionNode returnType = iVar.getVariableTypeExpression();
		String shortReturnTypeName = getShortName(returnType);
		
		if (shortReturnTypeName.length() > 0)
		{
			if (showVoid || (!showVoid && !shortReturnTypeName.equals("void")))
			{
				returnTypeString = shortReturnTypeName;
				if (colon)
				{
					returnTypeString = " : " + returnTypeString;
				}
			}
		}
		else
		{
			returnTypeString = "*";
			if (colon)
			{
				returnTypeString = " : " + returnTypeString;
			}
		}
		
		return returnTypeString;
	}
	
	/**
	 * A null event, or an event type name that shortens to nothing, gives an empty string.
	 */
	public static String getTypeSignature(IEventTag event, boolean colon)
	{
		String returnTypeString = "";
		
		if (event != null)
		{
			String eventType = event.getEventTypeName();
			String shortReturnTypeName = ASDefinitionLabelProvider.getShortName(eventType);
			
			if (shortReturnTypeName.length() > 0)
			{
				returnTypeString = shortReturnTypeName;
				if (colon)
				{
					returnTypeString = " : " + returnTypeString;
				}		
			}
		}
		
		return returnTypeString;
	}
	
	public static String getTypeSignature(IEffectTag effect, boolean colon)
	{
		// Each call resolves the effect's event tag through a newly created ASDefinitionCache.
		return getTypeSignature(effect.resolveEventTag( new ASDefinitionCache()), colon);
	}
	
	/**
	 * Access is picked in order public, private, a custom namespace (only when neither protected
	 * nor internal is present), then protected; internal alone produces no access word. Static and
	 * dynamic follow, space-separated, e.g. "public static".
	 */
	public static String getModifiersSignature(IDefinition iDef)
	{
		String modifiers = "";

		if (iDef.hasNamespace(INamespaceConstants.public_))
		{
			modifiers = INamespaceConstants.public_; 
		}
		else if (iDef.hasNamespace(INamespaceConstants.private_))
		{
			modifiers = INamespaceConstants.private_;
		}
		else if (!iDef.hasNamespace(INamespaceConstants.protected_) &&
				 !iDef.hasNamespace(INamespaceConstants.internal_) &&
				 iDef.getNamespace() != null && iDef.getNamespace().length() != 0)
		{
			modifiers = iDef.getNamespace();
		}
		else if (iDef.hasNamespace(INamespaceConstants.protected_))
		{
			modifiers = INamespaceConstants.protected_;
		}
		
		if (iDef.hasModifier(ASModifier.STATIC))
		{
			modifiers += (modifiers.length() > 0 ? " " + ASModifier.STATIC : ASModifier.STATIC);
		}
		if (iDef.hasModifier(ASModifier.DYNAMIC))
		{
			modifiers += (modifiers.length() > 0 ? " " + ASModifier.DYNAMIC : ASModifier.DYNAMIC);
		}
		
		return modifiers;
	}

	public static String getArgumentSignature(IFunction iFunc)
	{
		return getArgumentSignature(iFunc, true);
	}

	public static String getArgumentSignature(IFunction iFunc, boolean showArgumentName)
	{
		StringBuilder argBuilder = new StringBuilder();

		argBuilder.append("(");

		// A null or empty argument array yields "()".
		IVariable[] args = iFunc.getArguments();

		if (args != null && args.length > 0)
		{
			for (int i = 0; i < args.length; i++)
			{
				if (i > 0)
				{
					argBuilder.append(", ");
				}

				String argVarType = args[i].getVariableType();
				// A rest parameter prints "..." then its name with no type, e.g. "...rest";
				// without names it is just "...".
				if (argVarType.equals("..."))
				{
					argBuilder.append(argVarType);
					if (showArgumentName)
					{
						argBuilder.append(args[i].getName());
					}
				}
				else
				{
					if (showArgumentName)
					{
						argBuilder.append(args[i].getName());
					}

					IExpressionNode argType = args[i].getVariableTypeExpression();
					String shortArgTypeName = getShortName(argType);

					// Without names only the types remain, e.g. "(int, String)"; untyped arguments
					// fall back to ITypeConstants.Object.
					if (showArgumentName)
					{
						argBuilder.append(":"); 
					}
					if (shortArgTypeName.length() > 0)
					{
						argBuilder.append(shortArgTypeName);
					}
					else
					{
						argBuilder.append(ITypeConstants.Object);
					}
					
					if (args[i] instanceof IArgument)
					{
						// Default values are appended only when names are shown, giving for
						// example "count:int=0".
						if (showArgumentName)
						{
							String defaultValue = ((IArgument) args[i]).getDefaultValue();
							if (defaultValue != null)
							{
								argBuilder.append("=");
								argBuilder.append(defaultValue);
							}
						}
					}
				}
			}
		}

		argBuilder.append(")");

		return argBuilder.toString();
	}
}
