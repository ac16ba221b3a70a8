package com.adobe.flash.as.core.contentassist;

import com.adobe.flash.as.core.ASDefinitionLabelProvider;
import com.adobe.flash.as.core.ASType;
import com.adobe.flash.as.core.document.IASModel;
import com.adobe.flash.editorcore.contentassist.FlexCompletionProposal;
import com.adobe.flash.editorcore.contentassist.ICompletionProposal;
import com.adobe.flash.editorcore.contentassist.ITypeConstants;
import com.adobe.flash.editorcore.inserters.AutoInsertData;
import com.adobe.flexbuilder.codemodel.asdoc.IDefinitionComment;
import com.adobe.flexbuilder.codemodel.asdoc.IDocumentableDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.INamespace;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.definitions.IType;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;
import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Core AS3 definition class that extends {@link FlexCompletionProposal}. It is
 * the primary object representation of actual definition in AS3. Adds support
 * for information such as container name, execute style, meta-tags (when used),
 * and other relevant information people like to see when they are working on
 * AS3 code.
 * 
 */
public class ActionScriptCompletionProposal extends FlexCompletionProposal
{
	// Flag to indicate if we should add an import.
	private boolean fAddImport;

	// qualified names to insert as import lines into the user's code.
	private Set<String> fQualifiedNameForImport;

	// Definition's fully-qualified name
	private String fDefinitionQualifiedName;

	// Definition's fully-qualified type which is returned
	private String fDefinitionType;

	// Hint for "how" we compute items such as Hyper Links
	private ASType fType;

	// value string (e.g. number value for an integer)
	private String fValueString;

	// namespace
	private String fNamespace;

	// asDoc content of a definition
	private IDefinitionComment fCommentRef;

	// container name
	private String fContainer;

	// RecommendedTag processor, kept only when the class is not recommended
	private RecommendedTagProcessor fRecProcessor = null;

	/**
	 * Hint type drives import and post-processing behaviour. Package-level types, namespaces,
	 * variables and functions get a qualified name and package container. Other definitions get
	 * only the name of their enclosing type or package.
	 */
	public ActionScriptCompletionProposal(IDefinition definition,
			String displayString, String replacementString, ASType type)
	{
		fReplacementString = replacementString;
		fDisplayString = displayString;
		fType = type; // this helps us specify "how" we should deal with
						// Hyperlinking, etc.
		if (definition != null)
		{
			// Types and package-level namespaces carry their qualified name;
			// anything else only gets the name of its enclosing type or package.
			if (definition instanceof IType
					|| (definition instanceof INamespace && ((INamespace) definition).getNamespaceClassification() == INamespace.NamespaceClassification.PACKAGE_MEMBER))
			{
				fDefinitionQualifiedName = definition.getQualifiedName();
				fContainer = definition.getPackageName();
				if (definition instanceof IClass)
				{
					// Try to load RecommendedProcessor
					fRecProcessor = new RecommendedTagProcessor(
							(IClass) definition, CMFactoryInternal.getManager()
									.getLastProject());
					// Keep the processor only for classes flagged as not recommended, so a
					// non-null fRecProcessor always means the class has an applicable
					// "Alternative" tag.
					if (fRecProcessor.isRecommended())
						fRecProcessor = null;
				}
			}
			else
			{
				IASNode node = definition.getAncestorOfType(IType.class);
				if (node != null)
				{
					fContainer = ((IType) node).getName();
				}
				else
				{
					node = definition.getAncestorOfType(IPackage.class);
					if (node != null)
					{
						fContainer = ((IPackage) node).getName();
					}
				}
			}

			// Non-package definitions with no container get a marker container, except when the
			// display string is the void constant.
			if (!(definition instanceof IPackage)
					&& (fContainer == null || fContainer.length() == 0))
			{
				if (fDisplayString.compareTo(ITypeConstants.void_) != 0)
				{
					fContainer = "$dp$";
				}

				if (fDisplayString.compareTo("xxFSxx") == 0)
				{
					fDisplayString = "this";
				}
			}

			if (fContainer != null && fContainer.compareTo("xxFSxx") == 0)
				fContainer = "this";

			fNamespace = definition.getNamespace();

			if (definition instanceof IDocumentableDefinition)
			{
				fCommentRef = ((IDocumentableDefinition) definition)
						.getComment();
			}

			if (definition instanceof IVariable)
			{
				if (((IVariable) definition).getVariableClassification() == IVariable.VariableClassification.PACKAGE_MEMBER)
				{
					fDefinitionQualifiedName = definition.getQualifiedName();
					fContainer = definition.getPackageName();
					// Top-level package members have an empty package name. Show them as "default"
					// so the decorated display string still has a container.
					if (fContainer.length() == 0)
					{
						fContainer = new String("default");
					}
				}

				// The signature is appended directly after the display string in
				// getDecoratedDisplayString, with no separator added.
				fValueString = ASDefinitionLabelProvider.getTypeSignature(
						(IVariable) definition, true, true);
			}

			if (definition instanceof IFunction
					&& ((IFunction) definition)
							.getFunctionClassification() == IFunction.FunctionClassification.PACKAGE_MEMBER)
			{
				fDefinitionQualifiedName = definition.getQualifiedName();
				fContainer = definition.getPackageName();
				if (fContainer.length() == 0)
				{
					fContainer = new String("default");
				}
			}
		}

		// Package proposals are never auto-inserted, whatever the definition was.
		if (type == ASType.PACKAGE)
		{
			fIsAutoInsertable = false;
		}
	}

	/**
	 * Use this method to determine wether a proposal's definition name matches
	 * a specified name.
	 * 
	 * @param qualifiedName
	 *            - a qualified name to test (e.g. name of target).
	 * @return true if the qualifiedName matches the definition's
	 *         fDefinitionQualifiedName.
	 */
	public boolean matchesQualifiedName(String qualifiedName)
	{
		// A null on either side never matches, even if both are null.
		if (qualifiedName != null && fDefinitionQualifiedName != null)
		{
			if (fDefinitionQualifiedName.equals(qualifiedName))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the definition's type (e.g. fully-qualified return type).
	 * 
	 * @param qualifiedName
	 *            - a fully-qualified return type of the definition butted into
	 *            this completion proposal instance
	 */
	public void setDefinitionType(String qualifiedName)
	{
		fDefinitionType = qualifiedName;
	}

	/**
	 * Determines wether a specified type matches the definition's return type
	 * (e.g. only the value of the type)
	 * 
	 * @param qualifiedName
	 *            - the name of the type being tested
	 * @return true iff the specified type matches the return type of this
	 *         definition
	 */
	public boolean matchesType(String qualifiedName)
	{
		if (qualifiedName != null && fDefinitionType != null)
		{
			if (fDefinitionType.equals(qualifiedName))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the fully qualified name of the definition represented by this
	 * class.
	 */
	public String getQualifiedName()
	{
		return fDefinitionQualifiedName;
	}

	/**
	 * Sets a flag on this completion proposal to add an IMPORT line to the main
	 * [inline] source code editor. The names to import are those added with
	 * {@link #addQualifiedImportName(String)}, or the definition's name if none
	 * were added.
	 * 
	 * @param addImport
	 * @see {@link #addQualifiedImportName(String)}
	 * @see {@link #applyImport(int, IASModel)}
	 */
	public void setAddImport(boolean addImport)
	{
		this.fAddImport = addImport;
	}

	/**
	 * Adds the definition name needed to construct an import line in the
	 * inline-source code editor. If the method is called more than once
	 * (additional times), and {@link #setAddImport(boolean)} is set to true,
	 * then additional import lines will be inserted for each name added.
	 * 
	 * @param qualifiedName
	 *            - a fully-qualified name (e.g. com.adobe.flash.Object)
	 * @see {@link #applyImport(int, IASModel)}
	 * @see {@link #setAddImport(boolean)}
	 */
	public void addQualifiedImportName(String qualifiedName)
	{
		if (fQualifiedNameForImport == null)
		{
			// A set, so adding the same name twice still yields one import.
			fQualifiedNameForImport = new HashSet<String>(5);
		}
		fQualifiedNameForImport.add(qualifiedName);
	}

	/**
	 * Removes a particular name from consideration for import into the users
	 * source code. Only use when you really need to do so.
	 * 
	 * @param qualifiedName
	 *            - the fully-qualified path to a definition.
	 * @see {@link #addQualifiedImportName(String)}
	 */
	public void removeQualifiedImportName(String qualifiedName)
	{
		if (fQualifiedNameForImport == null)
		{
			return;
		}
		fQualifiedNameForImport.remove(qualifiedName);
	}

	/**
	 * Call this method get ready for returning the completion proposal. It is
	 * often the case that a proposal is constructed, meant to be returned, and
	 * then (suddenly) refused. Call this method to get the completion proposal
	 * ready for prime time.
	 */
	public void prepareToPostProcess()
	{
		// For these types the definition's own name is dropped from the explicit import names. If
		// that empties the set, applyImport falls back to the definition's qualified name again.
		switch (fType)
		{
		case CLASS:
		case NAMESPACE:
		case INTERFACE:
		case PACKAGE_FUNCTION:
		case PACKAGE_VARIABLE:
			if (fDefinitionQualifiedName != null)
			{
				removeQualifiedImportName(fDefinitionQualifiedName);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Use this method to set a completion proposal's hinting type. The hints
	 * are used to provide better navigation between proposal and actual
	 * definition in the compilation unit.
	 * 
	 * @param type
	 *            - the type of definition represented by this object.
	 * @see ASType for a more complete set of possible values.
	 * @see {@link #getHintType()}
	 */
	public void setHintType(ASType type)
	{
		fType = type;
	}

	/**
	 * Use this method to determine what ${@link ASType}-type this completion
	 * proposal represents. Can be used in part to determine hyper-link
	 * generation and/or navigation logic
	 * 
	 * @see {@link #setHintType(ASType)}
	 * @see {@link #isType(ASType)}
	 * @return the type representation of this completion proposal
	 */
	public ASType getHintType()
	{
		return fType;
	}

	/**
	 * Use this method to compare a specified {@link ASType} against what was
	 * set as the <b>Hint type</b>. If the types match, then return true;
	 * 
	 * @param type
	 *            - the hint type to compare against the completion proposals
	 *            hint type.
	 * @return true if the hint type matches the value of what this instance was
	 *         previously set as the hint-type.
	 */
	public boolean isType(ASType type)
	{
		if (type == fType)
		{
			return true;
		}
		return false;
	}

	/**
	 * Not a pure query: for package-level kinds it forces fAddImport to true, overriding
	 * setAddImport(false). EVENT and OVERRIDDEN_FUNCTION report the flag as set. Every other type
	 * reports false.
	 */
	public boolean hasPostProcessBehavior()
	{
		switch (fType)
		{
		case CLASS:
		case NAMESPACE:
		case INTERFACE:
		case PACKAGE_VARIABLE:
		case PACKAGE_FUNCTION:
			fAddImport = true;
			break;
		case EVENT:
		case OVERRIDDEN_FUNCTION:
			// Do nothing.
			break;
		default:
			return false;
		}

		return fAddImport;
	}

	public AutoInsertData applyImport(int initialOffset, IASModel document)
	{
		int autoInsertLength = 0;

		AutoInsertData retValue = null;
		// do nothing so long as we don't have a good path in the imports
		if (!this.hasPostProcessBehavior())
			fAddImport = false;

		if (fAddImport)
		{
			try
			{
				// With no explicit names, import the definition's qualified name. If that is
				// unknown, import the display string.
				if (fQualifiedNameForImport == null
						|| fQualifiedNameForImport.size() == 0)
				{
					if (fQualifiedNameForImport == null)
						fQualifiedNameForImport = new HashSet<String>(1);

					// Most likely we know about the definition name,
					// but may not know about the package name
					if (fDefinitionQualifiedName != null)
					{
						fQualifiedNameForImport.add(fDefinitionQualifiedName);
					}
					else
					{
						// fall back to the simple display-name
						fQualifiedNameForImport.add(this.getDisplayString());
					}
				}

				Iterator<String> iter = fQualifiedNameForImport.iterator();
				String qualifiedName = null;
				String nameToUse = null;
				HashSet<String> seenNames = new HashSet<String>();
				while (iter.hasNext())
				{
					nameToUse = null;
					autoInsertLength = 0;
					qualifiedName = iter.next();
					// Null or empty names fall back to the display string. Several such entries
					// therefore map to one name, which the seen-set below inserts only once.
					if (qualifiedName != null && !qualifiedName.equals(""))
					{
						nameToUse = qualifiedName;
					}
					else
					{
						nameToUse = this.getDisplayString();
					}

					if (!seenNames.contains(nameToUse))
					{
						seenNames.add(nameToUse);
						retValue = document.insertImport(nameToUse,
								initialOffset);
						// Only an import placed before the caret shifts the text. For example, a
						// 25-character import at offset 20 with initialOffset 300 moves the
						// replacement offset to 325.
						if (retValue != null
								&& retValue.getOffset() < initialOffset)
						{
							autoInsertLength = retValue.getReplaceLength();
						}
						// Both the initial and the replacement offsets move by the same length, so
						// the proposal still lands where the user was typing.
						addToInitialOffset(autoInsertLength);
						this.fReplacementOffset += autoInsertLength;
					}
				}
			}
			finally
			{
				// don't do this twice on the same item
				fAddImport = false;
			}
		}

		// When several imports are inserted, only the last insertion's data is returned.
		return retValue;
	}

	/**
	 * Gets the name of this element
	 */
	@Override
	public String getName()
	{
		// The name is the replacement text up to the first "(". For example, "foo(a, b)" yields
		// "foo".
		int pos = fReplacementString.indexOf("(");
		if (pos != -1)
		{
			return fReplacementString.substring(0, pos);
		}
		else
		{
			return fReplacementString;
		}

	}

	/**
	 * Adds "stuff" to the display-string so it is more intuitive visually.
	 * Failing in accomplishing your goal use the {@link #getDisplayString()} to
	 * obtain what is found in the source code.
	 */
	public String getDecoratedDisplayString()
	{
		// Builds display string + value string + " - " + container. For example, "x" with
		// container "C" and no value string gives "x - C".
		final StringBuffer buffer = new StringBuffer();
		buffer.append(fDisplayString);

		if (fValueString != null && fValueString.length() > 0)
		{
			buffer.append(fValueString);
		}

		if (fContainer != null)
		{
			buffer.append(" - ");
			buffer.append(fContainer);
		}

		return buffer.toString();
	}

	/**
	 * Orders by display string ignoring case, then by namespace when both have one. Equal
	 * namespaces with both qualified names present compare as 0, even if the qualified names
	 * differ. Any proposal of another class sorts after this one.
	 */
	@Override
	public int compareTo(ICompletionProposal right)
	{
		if (right instanceof ActionScriptCompletionProposal)
		{
			if (!right.equals(this))
			{
				int match = fDisplayString.compareToIgnoreCase(((FlexCompletionProposal) right)
						.getDisplayString());
				if (match == 0 && fNamespace != null
						&& ((ActionScriptCompletionProposal) right).fNamespace != null)
				{// if there's a namespace match
					int nsMatch = fNamespace
							.compareToIgnoreCase(((ActionScriptCompletionProposal) right).fNamespace);
					if (nsMatch == 0 && fDefinitionQualifiedName != null
							&& ((ActionScriptCompletionProposal) right).fDefinitionQualifiedName != null)
					{// if there's a qualifID match
						return 0;
					}
					return nsMatch;
				}
				return match;
			}
			return 0;
		}
		return -1;
	}

	/**
	 * Compare two ActionScriptCompletionProposal objects. This uses
	 * compareTo(right) - and if it is a match too - uses the definition's
	 * qualified name to further differentiate absolutely.
	 */
	public int strictCompareTo(ICompletionProposal right)
	{
		// Breaks compareTo ties by qualified name. A proposal with no qualified name sorts after
		// one that has it.
		int compareTo = compareTo(right); // get similar
		if (compareTo == 0 && right instanceof ActionScriptCompletionProposal)
		{
			if (this.getQualifiedName() == null)
			{
				return 1;
			}

			if (((ActionScriptCompletionProposal) right).getQualifiedName() == null)
			{
				return -1;
			}

			return this.getQualifiedName().compareTo(
					((ActionScriptCompletionProposal) right).getQualifiedName());
		}

		return compareTo;
	}

	/**
	 * Uses the same four fields as equals. Keep the two lists in step, or equal proposals may hash
	 * differently.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((fContainer == null) ? 0 : fContainer.hashCode());
		result = prime
				* result
				+ ((fDefinitionQualifiedName == null) ? 0
						: fDefinitionQualifiedName.hashCode());
		result = prime * result
				+ ((fNamespace == null) ? 0 : fNamespace.hashCode());
		result = prime * result + ((fType == null) ? 0 : fType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		// The superclass must also consider the objects equal before these fields are compared.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		ActionScriptCompletionProposal other = (ActionScriptCompletionProposal) obj;
		if (fContainer == null)
		{
			if (other.fContainer != null)
				return false;
		}
		else if (!fContainer.equals(other.fContainer))
			return false;
		if (fDefinitionQualifiedName == null)
		{
			if (other.fDefinitionQualifiedName != null)
				return false;
		}
		else if (!fDefinitionQualifiedName
				.equals(other.fDefinitionQualifiedName))
			return false;
		if (fNamespace == null)
		{
			if (other.fNamespace != null)
				return false;
		}
		else if (!fNamespace.equals(other.fNamespace))
			return false;
		if (fType == null)
		{
			if (other.fType != null)
				return false;
		}
		else if (!fType.equals(other.fType))
			return false;
		return true;
	}
}
