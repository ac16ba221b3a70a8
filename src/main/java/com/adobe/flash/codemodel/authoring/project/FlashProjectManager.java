/*
 * Keeps one shared registry of project folders and drives the code model's project manager from
 * host events. Paths are resolved against the workspace folder; loadProject builds a project from
 * a folder and its class path, then either parses every .as file while fLoadingThread marks the
 * load, or flags the project when the file cap is exceeded. The file methods parse a file from
 * disk, from an editor buffer, or as an empty frame script, each under the code model's lock.
 * fFlagged and fFrameScripts follow the code model's projects through removeProject.
 */
package com.adobe.flash.codemodel.authoring.project;

import com.adobe.flexbuilder.codemodel.internal.common.CMFactoryInternal;
import com.adobe.flexbuilder.codemodel.internal.project.Project;
import com.adobe.flexbuilder.codemodel.internal.project.ProjectManager;
import com.adobe.flexbuilder.codemodel.project.IFileListener;
import com.adobe.flexbuilder.codemodel.tree.ASParser;
import com.adobe.flexbuilder.codemodel.tree.FileNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Registers the host's projects, loads them into the code model and keeps their files in step
 * with the disk and the editor's buffers. A registered project is loaded (its files parsed),
 * unloaded (known, but not parsed), or flagged: it had more source files than the file cap, so it
 * is known to the code model without files and its lookups answer with a notification.
 */
public class FlashProjectManager
{
	private static FlashProjectManager fManager = null;

	private IPath fWorkspace;
	/**
	 * -1 means no cap; loadProject tests the cap only when it is zero or more.
	 */
	private int fFileCap = -1;
	private HashSet<IPath> fRegistered = new HashSet<IPath>();
	private HashSet<IPath> fFlagged = new HashSet<IPath>();
	private HashSet<IPath> fFrameScripts = new HashSet<IPath>();
	/**
	 * volatile so that projectLoading on another thread sees the load start and end.
	 */
	private volatile Thread fLoadingThread;

	public static FlashProjectManager getManager()
	{
		if (fManager == null)
		{
			fManager = new FlashProjectManager();
		}
		return fManager;
	}

	/**
	 * Sets the folder that relative paths are taken against.
	 */
	public void initWorkspaceLocation(String workspaceLoc)
	{
		fWorkspace = new Path(workspaceLoc);
	}

	/**
	 * Sets the number of source files above which a project is flagged when it is loaded.
	 */
	public void setFileCap(int fileCap)
	{
		fFileCap = fileCap;
	}

	public IPath toPath(String path)
	{
		IPath result = new Path(path);
		// A relative path stays relative until initWorkspaceLocation has been called. With
		// workspace "/w", "p/a.as" becomes "/w/p/a.as".
		if (!result.isAbsolute() && fWorkspace != null)
			result = fWorkspace.append(result);
		return result;
	}

	public boolean isProjectRegistered(String projectPath)
	{
		return fRegistered.contains(toPath(projectPath));
	}

	/**
	 * Registers and loads the project of an existing folder: every .as file under the folder and
	 * under each folder of the class path (entries separated by ";", relative ones against the
	 * project folder). A loaded project is kept unless clearCache is true.
	 */
	public boolean loadProject(String projectPath, String projectClassPath, boolean clearCache)
	{
		IPath folder = toPath(projectPath);
		if (!folder.toFile().isDirectory())
			return false;
		synchronized (CMFactoryInternal.getLockObject())
		{
			fRegistered.add(folder);
			Project project = CMFactoryInternal.getManager().findProject(folder);
			// Without clearCache an existing project is kept as it is, whatever class path is
			// passed now.
			if (project != null && !clearCache)
				return true;
			if (project != null)
			{
				// Listeners hear beforeReset before the old project goes; removeProject also
				// clears its flag and frame scripts.
				project.notifyFileListeners(IFileListener::beforeReset);
				removeProject(project);
			}

			ArrayList<IPath> classPath = new ArrayList<IPath>();
			// Blank entries are skipped: "lib; ;/abs/src" gives the project folder's lib and
			// /abs/src.
			for (String entry : projectClassPath == null ? new String[0] : projectClassPath.split(";"))
			{
				if (entry.trim().length() > 0)
				{
					IPath path = new Path(entry.trim());
					classPath.add(path.isAbsolute() ? path : folder.append(path));
				}
			}
			project = new Project(folder, classPath.toArray(new IPath[0]));
			CMFactoryInternal.getManager().addProject(project);
			if (FlashKeywordListener.getListener() != null)
				FlashKeywordListener.getListener().projectCreated(project);

			// A LinkedHashSet drops files found twice, as when a class path entry lies inside the
			// project folder, and keeps the first order.
			LinkedHashSet<IPath> files = new LinkedHashSet<IPath>();
			files.addAll(findSourceFiles(folder));
			for (IPath path : classPath)
				files.addAll(findSourceFiles(path));
			// With a cap of 500, a project of 501 files is flagged and stays in the code model
			// with no file parsed; addProject has already run, so it is still found.
			if (fFileCap >= 0 && files.size() > fFileCap)
			{
				fFlagged.add(folder);
				return true;
			}

			// Set only around the parse loop; the finally block clears it even if parsing throws,
			// though the closing notifications are then skipped.
			fLoadingThread = Thread.currentThread();
			try
			{
				project.notifyFileListeners(IFileListener::beforeBlockOperation);
				for (IPath path : files)
				{
					String text = readFile(path);
					// Unreadable files are skipped.
					if (text != null)
						project.setFileNode(ASParser.parse(path, text));
				}
				project.notifyFileListeners(IFileListener::afterBlockOperation);
				project.notifyFileListeners(IFileListener::afterProjectLoad);
			}
			finally
			{
				fLoadingThread = null;
			}
			return true;
		}
	}

	/**
	 * Drops the parsed files of a project and keeps it registered.
	 */
	public boolean unloadProject(String projectPath)
	{
		IPath folder = toPath(projectPath);
		synchronized (CMFactoryInternal.getLockObject())
		{
			Project project = CMFactoryInternal.getManager().findProject(folder);
			if (project != null)
			{
				project.notifyFileListeners(IFileListener::beforeClose);
				removeProject(project);
			}
			// Answers whether the folder is registered, not whether anything was removed; the
			// folder stays registered.
			return fRegistered.contains(folder);
		}
	}

	public boolean deleteProject(String projectPath)
	{
		// Unloads first, while the folder is still registered, so the result reports the
		// registration.
		boolean registered = unloadProject(projectPath);
		fRegistered.remove(toPath(projectPath));
		return registered;
	}

	/**
	 * Parses a registered project again with a new class path.
	 */
	public boolean projectChanged(String projectPath, String projectClassPath)
	{
		if (!isProjectRegistered(projectPath))
			return false;
		return loadProject(projectPath, projectClassPath, true);
	}

	/**
	 * Adds a file to a loaded project. A frame script lives only in the project and starts empty.
	 */
	public boolean openFileInProject(String projectPath, String filePath, boolean isFrameScript)
	{
		IPath path = toPath(filePath);
		synchronized (CMFactoryInternal.getLockObject())
		{
			Project project = CMFactoryInternal.getManager().findProject(toPath(projectPath));
			// A frame script has no disk copy and starts as an empty text; any other file must be
			// readable.
			String text = isFrameScript ? "" : readFile(path);
			if (project == null || text == null)
				return false;
			if (isFrameScript)
				fFrameScripts.add(path);
			project.setFileNode(ASParser.parse(path, text));
			return true;
		}
	}

	/**
	 * Makes sure that the project holding the file has parsed it.
	 */
	public boolean openFile(String filePath)
	{
		IPath path = toPath(filePath);
		synchronized (CMFactoryInternal.getLockObject())
		{
			Project project = getProject(path);
			if (project == null)
				return false;
			// Java monitors are reentrant, so fileChanged takes the same lock again without
			// blocking.
			if (project.findFileNodeInProject(path) == null)
				return fileChanged(filePath);
			return true;
		}
	}

	/**
	 * Drops the editor's buffer of a file: the disk copy is parsed again, and a frame script is
	 * dropped.
	 */
	public boolean closeFile(String filePath)
	{
		IPath path = toPath(filePath);
		synchronized (CMFactoryInternal.getLockObject())
		{
			Project project = getProject(path);
			if (project == null)
				return false;
			// A frame script has no disk copy to fall back on, so it is removed rather than read
			// again.
			if (fFrameScripts.remove(path))
			{
				project.removeFileNode(path);
				return true;
			}
			return fileChanged(filePath);
		}
	}

	/**
	 * Parses a file again from the disk, or drops it when it is gone.
	 */
	public boolean fileChanged(String filePath)
	{
		IPath path = toPath(filePath);
		synchronized (CMFactoryInternal.getLockObject())
		{
			Project project = getProject(path);
			if (project == null)
				return false;
			String text = readFile(path);
			// A missing or unreadable file is taken as deleted and its node removed.
			if (text != null)
				project.setFileNode(ASParser.parse(path, text));
			else
				project.removeFileNode(path);
			return true;
		}
	}

	/**
	 * Parses a file again from the editor's buffer. False when no project holds the file.
	 */
	public boolean documentChanged(String filePath, String buffer)
	{
		IPath path = toPath(filePath);
		synchronized (CMFactoryInternal.getLockObject())
		{
			Project project = getProject(path);
			if (project == null)
				return false;
			project.setFileNode(ASParser.parse(path, buffer));
			return true;
		}
	}

	/**
	 * True while a project is loading on another thread.
	 */
	public boolean projectLoading()
	{
		Thread loading = fLoadingThread;
		// The loading thread itself sees false, so code it calls during the load is not turned
		// away.
		return loading != null && loading != Thread.currentThread();
	}

	public String notifyProjectLoading()
	{
		return "The project is loading.";
	}

	public boolean isFileInFlaggedProject(String filePath)
	{
		Project project = getProject(toPath(filePath));
		return project != null && fFlagged.contains(project.getFolder());
	}

	public String notifyProjectFlagged()
	{
		return "The project has more source files than the file cap allows.";
	}

	public boolean isFrameScript(String filePath)
	{
		return fFrameScripts.contains(toPath(filePath));
	}

	/**
	 * Returns the loaded project that holds the file, or null.
	 */
	public Project getProject(IPath filePath)
	{
		// The path goes through toString and toPath so that a relative path is resolved like any
		// other.
		return CMFactoryInternal.getManager().getProjectForFile(toPath(filePath.toString()));
	}

	private void removeProject(Project project)
	{
		ProjectManager manager = CMFactoryInternal.getManager();
		manager.removeProject(project);
		fFlagged.remove(project.getFolder());
		for (FileNode node : project.getFileNodes())
			fFrameScripts.remove(node.getPath());
	}

	private static ArrayList<IPath> findSourceFiles(IPath folder)
	{
		ArrayList<IPath> files = new ArrayList<IPath>();
		if (!folder.toFile().isDirectory())
			return files;
		try (Stream<java.nio.file.Path> paths = Files.walk(Paths.get(folder.toOSString())))
		{
			// Sorted so the parse order is the same on every load.
			paths.filter(path -> path.toString().endsWith(".as") && Files.isRegularFile(path)).sorted()
				.forEach(path -> files.add(new Path(path.toString())));
		}
		catch (IOException e)
		{
			// An unreadable folder gives the files found so far.
		}
		return files;
	}

	private static String readFile(IPath path)
	{
		try
		{
			// Decoded as UTF-8; bytes that are not valid UTF-8 become replacement characters
			// instead of failing.
			return new String(Files.readAllBytes(Paths.get(path.toOSString())), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
