/*
 * Models a function as a tree node. Parameters and the return type annotation are added as
 * ordinary children and are also kept in fields, so they can be reached by walking getChildren or
 * through the typed getters. Whether the function is a constructor, and how it is classified, are
 * worked out from the current parent on each call. Both answers are therefore only meaningful once
 * the node has been attached.
 */
package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IFunction;
import com.adobe.flexbuilder.codemodel.definitions.IInterface;
import com.adobe.flexbuilder.codemodel.definitions.IPackage;
import com.adobe.flexbuilder.codemodel.definitions.IVariable;

import java.util.ArrayList;

/**
 * A function, with its parameters, return type and, as further children, the local variables
 * and functions of its body. An anonymous function has the name "".
 */
public class FunctionNode extends DefinitionNode implements IFunction
{
	private boolean fGetter;
	private boolean fSetter;
	/**
	 * Holds the parameters in the order addArgument was called. getArguments copies them into a
	 * new array each time, so changing that array leaves this list alone.
	 */
	private ArrayList<IVariable> fArguments = new ArrayList<IVariable>();
	private IExpressionNode fReturnType;

	public FunctionNode(int start, String name, boolean getter, boolean setter)
	{
		super(start, name);
		fGetter = getter;
		fSetter = setter;
	}

	public void addArgument(ArgumentNode argument)
	{
		addChild(argument);
		fArguments.add(argument);
	}

	public IVariable[] getArguments()
	{
		return fArguments.toArray(new IVariable[0]);
	}

	public IExpressionNode getReturnTypeExpression()
	{
		return fReturnType;
	}

	public void setReturnTypeExpression(ASNode type)
	{
		addChild(type);
		fReturnType = (IExpressionNode)type;
	}

	public boolean isConstructor()
	{
		// Returns true when, for example, a function named Main sits directly in an IClass also
		// named Main. A parent that is not an IClass always gives false.
		return getParent() instanceof IClass && getName().equals(((IClass)getParent()).getName());
	}

	public boolean isCastFunction()
	{
		return false;
	}

	public boolean isGetter()
	{
		return fGetter;
	}

	public boolean isSetter()
	{
		return fSetter;
	}

	public FunctionClassification getFunctionClassification()
	{
		IASNode parent = getParent();
		// The checks run in this order, so a parent that matches several interfaces gets the first
		// match. A null or unmatched parent gives FILE_MEMBER.
		if (parent instanceof IFunction)
			return FunctionClassification.LOCAL;
		if (parent instanceof IInterface)
			return FunctionClassification.INTERFACE_MEMBER;
		if (parent instanceof IClass)
			return FunctionClassification.CLASS_MEMBER;
		if (parent instanceof IPackage)
			return FunctionClassification.PACKAGE_MEMBER;
		return FunctionClassification.FILE_MEMBER;
	}
}
