/*
 * Checks the fully qualified names and help ids given for the symbol at a caret. A name joins
 * package, class and member with colons, and a member is named by the class that declares it. A
 * local is named through its class and method. An empty string means nothing resolved.
 */
package com.adobe.flash.codemodel.authoring.services;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NameLookupTest extends ServiceTestCase
{
	private String name(String buffer, String marker)
	{
		// Puts the caret at the first occurrence of the marker.
		return fService.getFullyQualifiedName(fMain, buffer, buffer.indexOf(marker), false);
	}

	@Test
	public void fullyQualifiedNameOfTypeAndInheritedMember()
	{
		String buffer = inMethod("var s:Sprite = new Sprite(); s.addChild(null);");
		assertEquals("flash.display:Sprite", name(buffer, "Sprite ="));
		// addChild is named by DisplayObjectContainer, which declares it, not by Sprite. A caret
		// on whitespace gives nothing.
		assertEquals("flash.display:DisplayObjectContainer:addChild", name(buffer, "addChild"));
		assertEquals("", name(buffer, "\t\t{\nvar"));
	}

	@Test
	public void helpIdMarksAccessorsAndGlobals()
	{
		String buffer = inMethod("var s:Sprite = new Sprite(); s.x = s.hitTest(0, 0) ? 1 : 0; trace(s);");
		// The help id adds ":get" for x and nothing for a method. A top-level function gets
		// "globalOperation".
		assertEquals("flash.display:DisplayObject:x:get", fService.getHelpId(fMain, buffer, buffer.indexOf("x ="), false));
		assertEquals("flash.display:DisplayObject:hitTest", fService.getHelpId(fMain, buffer, buffer.indexOf("hitTest"), false));
		assertEquals("globalOperation:trace", fService.getHelpId(fMain, buffer, buffer.indexOf("trace"), false));
	}

	@Test
	public void frameScriptNamesGoThroughTheClassWrapper()
	{
		String frame = fProject + "/frame1";
		fService.openFileInProject(fProject, frame, true);
		String script = "import flash.display.Sprite;\nvar s:Sprite = new Sprite();\ns.addChild(null);\ngotoAndPlay(1);\n";
		// A frame script resolves imports and members as a class body does, and its bare calls
		// reach MovieClip.
		assertEquals("flash.display:Sprite", fService.getFullyQualifiedName(frame, script, script.indexOf("Sprite ="), false));
		assertEquals("flash.display:DisplayObjectContainer:addChild", fService.getFullyQualifiedName(frame, script, script.indexOf("addChild"), false));
		assertEquals("flash.display:MovieClip:gotoAndPlay", fService.getHelpId(frame, script, script.indexOf("gotoAndPlay"), false));
	}

	@Test
	public void memberChainsFollowDeclaredTypes()
	{
		String buffer = inMethod("var s:Sprite; s.addChild(s).name; Event.ADDED; flash.display.Sprite; this.buttonMode; super.startDrag();"
			+ " new Sprite().x; this.x.y;");
		// addChild returns DisplayObject, so .name resolves there. x is a Number, so this.x.y
		// finds no y.
		assertEquals("flash.display:DisplayObject:name", name(buffer, "name;"));
		assertEquals("flash.events:Event:ADDED", name(buffer, "ADDED"));
		assertEquals("flash.display:Sprite", name(buffer, "Sprite; this"));
		assertEquals("flash.display:Sprite:buttonMode", name(buffer, "buttonMode"));
		assertEquals("flash.display:Sprite:startDrag", name(buffer, "startDrag"));
		assertEquals("flash.display:DisplayObject:x", name(buffer, "x;"));
		assertEquals("", name(buffer, "y;"));
	}

	@Test
	public void localsShadowMembersAndUnknownNamesGiveNothing()
	{
		String buffer = inMethod("var fCount:String; fCount; count; undeclared; buttonMode;");
		// The local fCount shadows the member and is named through method Main of class Main.
		// Without the local, the class member is found.
		assertEquals("app:Main:Main:fCount", name(buffer, "fCount;"));
		assertEquals("app:Main:Main:count", name(buffer, "count;"));
		assertEquals("app:Main:fCount", name(inMethod("fCount;"), "fCount;"));
		assertEquals("", name(buffer, "undeclared"));
		assertEquals("flash.display:Sprite:buttonMode", name(buffer, "buttonMode"));

		String util = fProject + "/app/Util.as";
		String local = "package app\n{\n\tpublic function helper():void\n\t{\n\t\tfunction inner():void {}\n\t\tinner();\n\t}\n}\n";
		// A function local to a package-level function resolves to nothing.
		assertEquals("", fService.getFullyQualifiedName(util, local, local.indexOf("inner();"), false));
	}

	@Test
	public void namesResolveThroughStarImportsTheOwnPackageAndExtendedInterfaces()
	{
		String other = fProject + "/app/Other.as";
		String buffer = "package app { import flash.events.*; class Other { var e:Event; var m:Main; var b:IB; function f():void { b.a(); } } }\n"
			+ "interface IA { function a():void; }\ninterface IB extends IA { }";
		assertEquals("flash.events:Event", fService.getFullyQualifiedName(other, buffer, buffer.indexOf("Event;"), false));
		assertEquals("app:Main", fService.getFullyQualifiedName(other, buffer, buffer.indexOf("Main;"), false));
		// IB extends IA, so b.a() resolves to IA. IA is declared outside the package block, so its
		// name has no package part.
		assertEquals("IA:a", fService.getFullyQualifiedName(other, buffer, buffer.indexOf("a();"), false));
	}
}
