/*
 * Exercises the project and file life cycle. This covers loading, reloading with other library
 * paths, unloading and deleting, the file cap, and whether queries read the open buffer or the
 * disk. It also covers the keyword list and members recovered from broken code. Resolving one
 * name, or getting a one-entry list, shows what the service currently sees.
 */
package com.adobe.flash.codemodel.authoring.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adobe.flash.codemodel.authoring.project.FlashProjectManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class ProjectServiceTest extends ServiceTestCase
{
	private static final String USES_EVENT = "package app { import flash.events.Event; class Main { var e:Event; } }";

	private String eventName()
	{
		return fService.getFullyQualifiedName(fMain, USES_EVENT, USES_EVENT.indexOf("Event;"), false);
	}

	private void write(String path, String text) throws IOException
	{
		Files.write(Paths.get(path), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void projectLifeCycle() throws IOException
	{
		// Loading a missing path fails and registers nothing. The project set up by the test base
		// is already registered.
		assertFalse(fService.loadProject(fProject + "/missing", "", false));
		assertFalse(fService.isProjectRegistered(fProject + "/missing"));
		assertTrue(fService.isProjectRegistered(fProject));
		assertEquals("flash.events:Event", eventName());

		String event = fTemp.getRoot() + "/lib/flash/events/Event.as";
		// Replaces the library's Event.as with a file declaring only Moved. A load with false
		// still resolves Event; a load with true leaves it unresolved.
		write(event, "package flash.events { public class Moved { } }");
		assertTrue(fService.loadProject(fProject, "../lib", false));
		assertEquals("flash.events:Event", eventName());
		assertTrue(fService.loadProject(fProject, "../lib", true));
		assertEquals("", eventName());

		String usesSprite = "package app { class Main { var s:flash.display.Sprite; } }";
		// An empty library path hides flash.display, and restoring "../lib" brings Sprite back.
		assertTrue(fService.projectChanged(fProject, ""));
		assertEquals("", fService.getFullyQualifiedName(fMain, usesSprite, usesSprite.indexOf("Sprite"), false));
		assertTrue(fService.projectChanged(fProject, "../lib"));
		assertEquals("flash.display:Sprite", fService.getFullyQualifiedName(fMain, usesSprite, usesSprite.indexOf("Sprite"), false));

		// Unloading keeps the registration and refuses buffer updates. Deleting by name after
		// setting the workspace location removes it, and then unload and projectChanged fail.
		assertTrue(fService.unloadProject(fProject));
		assertTrue(fService.isProjectRegistered(fProject));
		assertFalse(fService.openFileChanged(fMain, USES_EVENT));
		fService.initWorkspaceLocation(fTemp.getRoot().toString());
		assertTrue(fService.deleteProject("project"));
		assertFalse(fService.isProjectRegistered(fProject));
		assertFalse(fService.unloadProject(fProject));
		assertFalse(fService.projectChanged(fProject, "../lib"));
	}

	@Test
	public void projectOverTheFileCapAnswersWithTheNotification()
	{
		fService.setFileCap(3);
		assertTrue(fService.loadProject(fProject, "../lib", true));
		assertTrue(fService.isProjectRegistered(fProject));
		String flagged = FlashProjectManager.getManager().notifyProjectFlagged();
		// Past the cap, the project still loads and registers, but queries answer with the flag
		// notification text.
		assertEquals(flagged, fService.getFullyQualifiedName(fMain, USES_EVENT, 0, false));
		assertEquals(flagged, fService.getCompletionProposals(fMain, 0, false));
		assertEquals(flagged, fService.getProjectKeywords(fProject, "../lib"));

		fService.setFileCap(7);
		assertTrue(fService.loadProject(fProject, "../lib", true));
		assertEquals("flash.events:Event", eventName());
	}

	@Test
	public void filesFollowTheLatestBufferAndTheDisk() throws IOException
	{
		String buffer = "package app { public class Main { public function Main() { var zeta:int; zeta; } } }";
		assertTrue(fService.openFileChanged(fMain, buffer));
		// Buffer-less calls read the text given to openFileChanged. A caret two characters into
		// zeta gives the prefix "ze" and #2.
		assertEquals("app:Main:Main:zeta", fService.getFullyQualifiedName(fMain, buffer, buffer.indexOf("zeta;"), false));
		assertEquals("a[zeta : int - Main]#2|", fService.getCompletionProposals(fMain, buffer.indexOf("zeta;") + 2, false));

		assertTrue(fService.closeFile(fMain));
		String disk = new String(Files.readAllBytes(Paths.get(fMain)), StandardCharsets.UTF_8);
		// After closeFile, the disk text is read again.
		assertEquals("a[fCount : int - Main]#2|", fService.getCompletionProposals(fMain, after(disk, "trace(fC"), false));

		write(fMain, buffer);
		assertTrue(fService.diskFileChanged(fMain));
		assertEquals("a[zeta : int - Main]#2|", fService.getCompletionProposals(fMain, buffer.indexOf("zeta;") + 2, false));

		String added = fProject + "/app/Added.as";
		write(added, "package app { public class Added { } }");
		assertTrue(fService.openFile(added));
		// Offset 23 is the end of the typed text, so the prefix is "Add". After the file is
		// deleted and reported, Added is gone.
		assertEquals("c[Added - app]#3|", fService.getCompletionProposals(fMain, "package app { var a:Add", 23, false));
		Files.delete(Paths.get(added));
		assertTrue(fService.diskFileChanged(added));
		assertEquals("", fService.getCompletionProposals(fMain, "package app { var a:Add", 23, false));

		String frame = fProject + "/scene/frame1";
		String script = "gotoAndPlay(1);";
		// A frame file opens only inside a registered project. Once closed, it resolves nothing. A
		// buffer change for a path never opened fails.
		assertFalse(fService.openFileInProject(fProject + "/missing", frame, true));
		assertTrue(fService.openFileInProject(fProject, frame, true));
		assertEquals("flash.display:MovieClip:gotoAndPlay", fService.getFullyQualifiedName(frame, script, 0, false));
		assertTrue(fService.closeFile(frame));
		assertEquals("", fService.getFullyQualifiedName(frame, script, 0, false));
		assertFalse(fService.openFileChanged("/elsewhere/frame1", script));
	}

	@Test
	public void keywordsListTheProjectsDefinitionsAndPackages()
	{
		String keywords = fService.getProjectKeywords(fProject, "../lib");
		// Each record is kind, qualified name and short name joined by colons, ending in CRLF.
		// fCount stays out, and afterwards the project is not registered.
		for (String record : new String[] { "ClassName:app.Main:Main", "Member:app.Main.Main:Main", "PackageName:app:",
			"ClassName:flash.display.Sprite:Sprite", "Member:flash.display.DisplayObject.x:x", "Function:trace:trace",
			"PackageName:flash.events:" })
			assertTrue(record, keywords.contains(record + "\r\n"));
		assertFalse(keywords.contains("fCount"));
		assertFalse(fService.isProjectRegistered(fProject));
		assertEquals("", fService.getProjectKeywords(fProject + "/missing", ""));
	}

	@Test
	public void brokenCodeStillGivesItsDeclarations()
	{
		// The code is broken and mixes several hard cases: metadata, braces inside a comment and a
		// string, a namespace attribute, two declarators on one line, a nested Vector, a getter,
		// and an unfinished body. It must still yield Main's members, with the getter listed as a
		// property.
		String buffer = "package app\n{\n\t[Event(name=\"done\")] /* } */ public class Main extends flash.display.Sprite implements IA, IB\n\t{\n"
			+ "\t\tmx_internal var hidden:String = \"}\", shown:Vector.<Vector.<int>>;\n"
			+ "\t\tpublic function get size():Number { if (a) { var inner:int; } }\n"
			+ "\t\tpublic function run(a:int = 1, ...rest):void\n\t\t{\n\t\t\tvar f:Function = function(b:int):void { };\n\t\t\tthis.";
		String list = fService.getCompletionProposals(fMain, buffer, buffer.length(), false);
		for (String record : new String[] { "a[hidden : String - Main]|", "a[shown : Vector.<Vector.<int>> - Main]|",
			"a[size : Number - Main]|", "b[run(a:int=1, ...rest):void - Main]|", "b[addChild(" })
			assertTrue(record, list.contains(record));
		assertFalse(list.contains("inner"));
		String scope = buffer.substring(0, buffer.length() - 5) + "\ntrace(1);\n";
		// scope.length() - 10 is the start of "trace", so there is no prefix. The scope then lists
		// f, a, and rest typed as *.
		list = fService.getCompletionProposals(fMain, scope, scope.length() - 10, false);
		assertTrue(list.contains("a[f : Function - Main]|") && list.contains("a[a : int - Main]|") && list.contains("a[rest : * - Main]|"));
	}
}
