/*
 * Before each test, every regular file under src/test/resources/as3 is copied into a fresh JUnit
 * temporary folder with its relative path kept, and the copied project folder is loaded into a
 * RegistrarService with the class path ../lib. After each test, the project is deleted from the
 * service. Subclasses read the paths in fProject and fMain, and build sources and offsets with
 * inMethod and after.
 */
package com.adobe.flash.codemodel.authoring.services;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Copies the test project (project/app/Main.as, with the class path ../lib holding a small
 * flash.display and flash.events, and trace in the default package) to a temporary folder, and
 * loads it through the service the host calls.
 */
public abstract class ServiceTestCase
{
	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	protected RegistrarService fService = new RegistrarService();
	protected String fProject;
	protected String fMain;

	@Before
	public void loadProject() throws IOException
	{
		Path source = Paths.get("src/test/resources/as3");
		Path target = fTemp.getRoot().toPath();
		try (Stream<Path> paths = Files.walk(source))
		{
			// Casting the method reference to Iterable lets the for loop walk the stream, while
			// try-with-resources still closes the directory handles that Files.walk holds.
			for (Path path : (Iterable<Path>)paths::iterator)
			{
				// Only files are copied, so an empty source directory does not appear in the copy.
				if (Files.isRegularFile(path))
				{
					Path copy = target.resolve(source.relativize(path).toString());
					Files.createDirectories(copy.getParent());
					Files.copy(path, copy);
				}
			}
		}
		fProject = target.resolve("project").toString();
		fMain = fProject + "/app/Main.as";
		// The test sources are relative to the working directory, so tests must run from the
		// module root.
		fService.loadProject(fProject, "../lib", true);
	}

	@After
	public void deleteProject()
	{
		// A test may have lowered the file cap, so the cap is raised to Integer.MAX_VALUE before
		// deleteProject runs.
		fService.setFileCap(Integer.MAX_VALUE);
		fService.deleteProject(fProject);
	}

	/**
	 * Returns the offset just after the first occurrence of marker in text.
	 */
	protected static int after(String text, String marker)
	{
		// For after("abc", "b"), indexOf gives 1 and the result is 2. A missing marker gives -1
		// plus its length rather than an error.
		return text.indexOf(marker) + marker.length();
	}

	/**
	 * Statements become the body of the Main(count:int) constructor, after its opening brace with
	 * no added indentation, so callers supply their own tabs.
	 */
	protected static String inMethod(String statements)
	{
		return "package app\n{\n\timport flash.display.Sprite;\n\timport flash.events.Event;\n\n\tpublic class Main extends Sprite\n\t{\n"
			+ "\t\tprivate var fCount:int;\n\n\t\tpublic function Main(count:int)\n\t\t{\n" + statements + "\n\t\t}\n\t}\n}\n";
	}
}
