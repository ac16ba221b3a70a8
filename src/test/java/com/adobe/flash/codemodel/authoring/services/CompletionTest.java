/*
 * Drives the completion service and compares the proposal list as text. Each record starts with a
 * kind letter: a for variables and properties, b for functions, c for types, d for packages. Then
 * comes the label in brackets with its declaring type or package, then "#n" when a prefix of
 * length n was typed, as "#2" after "aC". Each record ends with "|". Most checks wrap statements
 * in a method body.
 */
package com.adobe.flash.codemodel.authoring.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adobe.flash.as.core.contentassist.CompoundDefinitionFilter;
import com.adobe.flexbuilder.codemodel.definitions.IDefinition;
import com.adobe.flexbuilder.codemodel.tree.VariableNode;

import org.junit.Test;

public class CompletionTest extends ServiceTestCase
{
	/**
	 * Puts the caret where after places it for the typed statements, so the text just before the
	 * caret acts as the prefix.
	 */
	private String complete(String statements)
	{
		String buffer = inMethod(statements);
		return fService.getCompletionProposals(fMain, buffer, after(buffer, statements), false);
	}

	@Test
	public void membersAfterAValueIncludeInheritedOnesOnce()
	{
		// Inherited members each appear once, in case-insensitive name order. Each is labelled
		// with the class that declares it, as addChild is with DisplayObjectContainer.
		assertEquals("b[addChild(child:DisplayObject):DisplayObject - DisplayObjectContainer]|a[buttonMode : Boolean - Sprite]|"
			+ "b[hitTest(x:Number, y:Number, shapeFlag:Boolean=false):Boolean - DisplayObject]|a[name : String - DisplayObject]|"
			+ "b[startDrag(lockCenter:Boolean=false, ...rest):void - Sprite]|a[x : Number - DisplayObject]|",
			complete("var s:Sprite = new Sprite(); s."));
		assertEquals("b[addChild(child:DisplayObject):DisplayObject - DisplayObjectContainer]#2|", complete("var s:Sprite; s.aC"));
		// Prefix matching ignores case, so "NA" finds name.
		assertEquals("a[name : String - DisplayObject]#2|", complete("var s:Sprite; s.NA"));
		assertEquals("", complete("var s:Unknown; s."));
	}

	@Test
	public void staticMembersFollowAClassNameAndPrivateOnesStayInTheirClass()
	{
		// After a class name, only static members are offered. This also holds when the class is
		// written with its package.
		assertEquals("a[ADDED : String - Event]|", complete("Event."));
		assertEquals("a[NONE : int - DisplayObject]|", complete("flash.display.DisplayObject."));
		assertTrue(complete("this.").contains("a[fCount : int - Main]|"));
		assertFalse(complete("this.").contains("fSecret"));
	}

	@Test
	public void packagePrefixListsSubPackagesAndDefinitions()
	{
		// A package prefix lists its sub-packages. A full package path lists its classes, each
		// labelled with that package.
		assertEquals("d[display]|d[events]|", complete("flash."));
		assertEquals("c[DisplayObject - flash.display]|c[DisplayObjectContainer - flash.display]|c[MovieClip - flash.display]|"
			+ "c[Sprite - flash.display]|", complete("flash.display."));
		assertEquals("d[display]#1|", complete("flash.d"));
	}

	@Test
	public void typeContextListsTypesPackagesAndVoid()
	{
		assertEquals("c[Sprite - flash.display]#3|", complete("var t:Spr"));
		// With no prefix, packages, classes and void are sorted together, ignoring case: app,
		// DisplayObject, and so on to flash, Main, and finally void.
		assertEquals("d[app]|c[DisplayObject - flash.display]|c[DisplayObjectContainer - flash.display]|c[Event - flash.events]|"
			+ "d[flash]|c[Main - app]|c[MovieClip - flash.display]|c[Sprite - flash.display]|c[void]@|", complete("var t:"));
	}

	@Test
	public void scopeListsLocalsParametersMembersAndProjectDefinitions()
	{
		String list = complete("var local:int;\n");
		// The scope list gathers the local, count and fCount, an inherited static, a
		// default-package function, a class and a top-level package.
		for (String record : new String[] { "a[local : int - Main]|", "a[count : int - Main]|", "a[fCount : int - Main]|",
			"a[NONE : int - DisplayObject]|", "b[trace(...rest):void - default]|", "c[Event - flash.events]|", "d[flash]|" })
			assertTrue(record, list.contains(record));
		assertFalse(list.contains("fSecret"));
		assertEquals("a[local : int - Main]#2|", complete("var local:int;\nlo"));
	}

	@Test
	public void frameScriptOffersMovieClipMembersAndItsOwnDeclarations()
	{
		// A frame script is opened inside the project by path. Its own declarations are labelled
		// "this", and MovieClip members are offered alongside them.
		String frame = fProject + "/frame1";
		fService.openFileInProject(fProject, frame, true);
		String script = "var n:int = 1;\nfunction go(to:int):void { }\n";
		String list = fService.getCompletionProposals(frame, script, script.length(), false);
		for (String record : new String[] { "a[n : int - this]|", "b[go(to:int):void - this]|", "a[currentFrame : int - MovieClip]|",
			"b[gotoAndPlay(frame:Object, scene:String=null):void - MovieClip]|" })
			assertTrue(record, list.contains(record));
	}

	@Test
	public void insertingAPackageRequeriesAndAFunctionGivesItsHint()
	{
		complete("flash.");
		String buffer = inMethod("flash.display.");
		assertTrue(fService.proposalInserted(fMain, buffer, after(buffer, "flash.display."), 0).startsWith("c[DisplayObject - flash.display]|"));
		assertEquals("", fService.proposalInserted(fMain, buffer, after(buffer, "flash.display."), 4));

		complete("var s:Sprite; s.aC");
		buffer = inMethod("var s:Sprite; s.addChild(");
		// With the caret after "(", the hint gives the function's signature under its declaring
		// class's qualified name. Once the call is closed, the hint is empty.
		assertEquals("flash.display.DisplayObjectContainer.addChild(child:DisplayObject):DisplayObject|",
			fService.proposalInserted(fMain, buffer, after(buffer, "addChild("), 0));
		buffer = inMethod("var s:Sprite; s.addChild(s);");
		assertEquals("", fService.proposalInserted(fMain, buffer, after(buffer, "(s);"), 0));
	}

	@Test
	public void contextInformationNamesTheCallHoldingTheOffset()
	{
		String buffer = inMethod("var s:Sprite = new Sprite(\"a\"); s.hitTest(s.x, trace(1), ");
		// buffer.length() - 12 lands on the comma after s.x. That is inside hitTest's arguments
		// and outside trace(1), so hitTest is named.
		assertEquals("flash.display.DisplayObject.hitTest(x:Number, y:Number, shapeFlag:Boolean=false):Boolean|",
			fService.getContextInformation(fMain, buffer, buffer.length() - 12, false));
		assertEquals("flash.display.Sprite.Sprite(label:String=\"sprite\")|",
			fService.getContextInformation(fMain, buffer, after(buffer, "Sprite(\""), false));
		assertEquals("", fService.getContextInformation(fMain, buffer, after(buffer, "\"a\");"), false));
		// Without a buffer argument, the same offset still yields the same hint.
		assertEquals("flash.display.DisplayObject.hitTest(x:Number, y:Number, shapeFlag:Boolean=false):Boolean|",
			fService.getContextInformation(fMain, buffer.length() - 12, false));
	}

	@Test
	public void aCompoundFilterWithoutFiltersKeepsEveryDefinition()
	{
		IDefinition[] definitions = { new VariableNode(0, "a"), new VariableNode(1, "b") };
		// With no filters added, filter returns every definition in the same order.
		assertArrayEquals(definitions, new CompoundDefinitionFilter(definitions).filter());
	}
}
