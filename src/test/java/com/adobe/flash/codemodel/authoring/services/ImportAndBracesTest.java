/*
 * Checks where an automatic import is inserted and when none is offered. It also checks how a
 * proposal's offsets move after an import, and brace balance with comments and strings skipped. An
 * import answer is the offset, then "|", then the import statement and the model's line delimiter.
 * An empty string means no import.
 */
package com.adobe.flash.codemodel.authoring.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adobe.flash.as.core.ASType;
import com.adobe.flash.as.core.contentassist.ActionScriptCompletionProposal;
import com.adobe.flash.as.core.document.internal.BaseASModel;
import com.adobe.flash.editorcore.inserters.AutoInsertData;

import org.junit.Test;

public class ImportAndBracesTest extends ServiceTestCase
{
	/**
	 * Opens package app, which has one import, and class Main, leaving the caret in the class
	 * body.
	 */
	private static final String HEADER = "package app\n{\n\timport flash.events.Event;\n\n\tpublic class Main\n\t{\n\t\t";

	/**
	 * Asks for the list at the end of typed, then for the import of entry 0 in buffer.
	 */
	private String importFor(String file, String typed, String buffer)
	{
		// Fills the proposal list that the index in the second call refers to.
		fService.getCompletionProposals(file, typed, typed.length(), false);
		return fService.getAutoImportProposal(file, buffer, buffer.length(), 0);
	}

	@Test
	public void importGoesAfterTheLastImportOnce()
	{
		String typed = HEADER + "var s:Spr";
		String line = "\timport flash.display.Sprite;\n";
		String expected = after(HEADER, "Event;\n") + "|import flash.display.Sprite;" + BaseASModel.getDelimiter();
		assertEquals(expected, importFor(fMain, typed, typed));
		String imported = typed.replace("\timport flash.events.Event;\n", "\timport flash.events.Event;\n" + line);
		// Once Sprite is imported, by name or through flash.display.*, no import is offered. Index
		// 1 also gives none.
		assertEquals("", fService.getAutoImportProposal(fMain, imported, imported.length(), 0));
		assertEquals("", fService.getAutoImportProposal(fMain, imported.replace("Sprite;", "*;"), imported.length(), 0));
		assertEquals("", fService.getAutoImportProposal(fMain, typed, typed.length(), 1));
	}

	@Test
	public void importGoesAfterThePackageLineOrAtTheStart()
	{
		String typed = "package app\n{\n\tpublic class Main\n\t{\n\t\tvar s:Spr";
		// With no imports, the offset falls just after the package's brace line. A frame script
		// with no package gets offset 0.
		assertEquals(after(typed, "{\n") + "|import flash.display.Sprite;" + BaseASModel.getDelimiter(), importFor(fMain, typed, typed));

		String frame = fProject + "/frame1";
		fService.openFileInProject(fProject, frame, true);
		assertEquals("0|import flash.display.Sprite;" + BaseASModel.getDelimiter(), importFor(frame, "var s:Spr", "var s:Spr"));
	}

	@Test
	public void noImportForTheDefaultOrOwnPackageOrNonPackageMembers()
	{
		// No import is offered for a default-package function, a class in the file's own package,
		// or a member reached through a qualified type.
		assertEquals("", importFor(fMain, HEADER + "tra", HEADER + "tra"));
		assertEquals("", importFor(fMain, HEADER + "var m:Mai", HEADER + "var m:Mai"));
		String members = HEADER + "var s:flash.display.Sprite; s.addC";
		assertEquals("", importFor(fMain, members, members));
	}

	@Test
	public void onlyTheImportsBeforeTheCaretMoveTheProposal()
	{
		ActionScriptCompletionProposal proposal = new ActionScriptCompletionProposal(null, "Sprite", "Sprite", ASType.CLASS);
		proposal.setOffsets(100, 100);
		proposal.addQualifiedImportName("flash.display.Sprite");
		proposal.addQualifiedImportName("flash.events.Event");
		int[] calls = { 0 };
		// The inserter answers only its first call, with 12 characters at offset 20. That offset
		// is before the caret at 100, so both offsets move to 112. The null second answer moves
		// nothing.
		proposal.applyImport(100, (name, caret) -> calls[0]++ == 0 ? new AutoInsertData(20, "import a.B;\n") : null);
		assertEquals(112, proposal.getReplacementOffset());
		assertEquals(112, proposal.getInitialOffset());
	}

	@Test
	public void bracesBalanceIgnoresCommentsAndStrings()
	{
		// One brace left open is unbalanced. An extra closing brace still counts as balanced.
		assertFalse(fService.areBracesBalancedOrOverbalanced("{ {}"));
		assertTrue(fService.areBracesBalancedOrOverbalanced("{ } }"));
		assertTrue(fService.areBracesBalancedOrOverbalanced("// {"));
		assertTrue(fService.areBracesBalancedOrOverbalanced("/* { */ var s:String = \"{\" + '{';"));
		// The closing brace sits in a line comment, so the function's brace stays open.
		assertFalse(fService.areBracesBalancedOrOverbalanced("function f() { // }\n"));
	}
}
