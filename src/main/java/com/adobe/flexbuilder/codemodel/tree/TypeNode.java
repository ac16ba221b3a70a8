/*
 * Models a class or interface. The extends and implements expressions are added as children and
 * also kept in fields. Member lookup scans the direct children through a filter the caller
 * supplies.
 */
package com.adobe.flexbuilder.codemodel.tree;

import com.adobe.flexbuilder.codemodel.definitions.ASDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.definitions.IType;

import java.util.ArrayList;
import java.util.List;

/**
 * A class or an interface, with the types that it extends and implements as written.
 */
public class TypeNode extends DefinitionNode implements IType
{
	private IExpressionNode fBaseClass;
	private ArrayList<IExpressionNode> fInterfaces = new ArrayList<IExpressionNode>();

	public TypeNode(int start, String name)
	{
		super(start, name);
	}

	/**
	 * Returns what a class extends, or null.
	 */
	public IExpressionNode getBaseClassExpression()
	{
		return fBaseClass;
	}

	/**
	 * Each call adds another child. The field keeps only the latest expression.
	 */
	public void setBaseClassExpression(ASNode type)
	{
		addChild(type);
		fBaseClass = (IExpressionNode)type;
	}

	/**
	 * Returns what a class implements, or what an interface extends.
	 */
	public List<IExpressionNode> getInterfaceExpressions()
	{
		// Returns the list itself, so any change a caller makes shows up in this node.
		return fInterfaces;
	}

	public void addInterfaceExpression(ASNode type)
	{
		addChild(type);
		fInterfaces.add((IExpressionNode)type);
	}

	public IDefinition[] getAllMembers(ASDefinitionFilter filter)
	{
		ArrayList<IDefinition> members = new ArrayList<IDefinition>();
		// Only direct children are scanned, so inherited members and the locals of member
		// functions are never returned. The result follows child order.
		for (IASNode child : getChildren())
		{
			if (child instanceof IDefinition && filter.accept((IDefinition)child))
				members.add((IDefinition)child);
		}
		return members.toArray(new IDefinition[0]);
	}
}
