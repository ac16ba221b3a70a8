/*
 * Checks how ASDefinitionLabelProvider writes a definition's namespace and modifiers, using a bare
 * variable as the definition.
 */
package com.adobe.flash.as.core;

import static org.junit.Assert.assertEquals;

import com.adobe.flexbuilder.codemodel.common.ASModifier;
import com.adobe.flexbuilder.codemodel.tree.VariableNode;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class ASDefinitionLabelProviderTest
{
	private static String modifiers(String namespace, ASModifier... modifiers)
	{
		VariableNode variable = new VariableNode(0, "v");
		variable.setAttributes(namespace, new HashSet<ASModifier>(Arrays.asList(modifiers)), null);
		return ASDefinitionLabelProvider.getModifiersSignature(variable);
	}

	@Test
	public void modifiersNameACustomNamespaceAndNothingWithoutOne()
	{
		// A custom namespace appears alone, and a namespace is written before the modifiers. A
		// null namespace writes only the modifiers.
		assertEquals("my_ns", modifiers("my_ns"));
		assertEquals("protected static", modifiers("protected", ASModifier.STATIC));
		assertEquals("static", modifiers(null, ASModifier.STATIC));
	}
}
