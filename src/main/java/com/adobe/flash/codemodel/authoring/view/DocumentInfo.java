package com.adobe.flash.codemodel.authoring.view;

import com.adobe.flash.as.core.document.IImportElement;
import com.adobe.flash.as.core.document.ILocationProcessor;
import com.adobe.flash.as.core.document.internal.BaseASModel;
import com.adobe.flash.as.core.document.internal.ImportElement;
import com.adobe.flash.as.core.document.internal.ImportLocationProcessor;
import com.adobe.flash.codemodel.authoring.project.FlashProjectManager;
import com.adobe.flash.editorcore.inserters.AutoInsertData;
import com.adobe.flexbuilder.codemodel.project.IDocumentSpecificationListener;
import com.adobe.flexbuilder.codemodel.project.IProject;
import com.adobe.flexbuilder.codemodel.tree.IASNode;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Provides information about a document file to be used for editing.
 * It keeps a string of the complete file and its path, and gives access to
 * the project the file is in, the file node of the file, line information, etc.
 *
 */
public class DocumentInfo extends BaseASModel
{
    private IPath fPath;
    private String fBuffer;
    private LineInfo fSelectedRange;
    /**
     * Both lengths are side results of the last getLeftDelimiterOffset or getRightDelimiterOffset
     * call: 1, or 2 for "\r\n". Read each one right after its search. Calls on one instance must
     * not interleave.
     */
    private int leftDelimiterLen;
    private int rightDelimiterLen;
    
    /**
     * Creates the document information for the file.
     * @param path - Path of the file.
     * @param fileBuffer - Complete contents of the file.
     */
    public DocumentInfo(String path, String fileBuffer)
    {
    	fPath = new Path(path);
    	fBuffer = fileBuffer;
    }
    
    /**
     * Returns the IPath of the document
     */
    public IPath getPath()
    {
    	return fPath;
    }
    
    /**
     * Returns the IProject of the document
     */
    public IProject getProject()
    {
    	return FlashProjectManager.getManager().getProject(fPath);
    }
    
    /**
     * Returns the base FileNode for the file of this document
     * from its project, or null if it wasn't found
     */
    public IASNode getBaseFileNode()
    {
        // Look up the file node in the project. Return the file node if found, null otherwise.
        IProject project = getProject();
        
        if(project != null)
        {
            IASNode fileNode = project.findFileNodeInProject(fPath);
            return fileNode;
        }
        
        return null;
    }
    
    @Override
    public int findNextLineToInsertCode(int offset)
    {
    	// Returns the start of the line after the one holding offset. With no later break, or with
    	// an empty or null buffer, offset is returned unchanged.
    	if(fBuffer != null && fBuffer.length() != 0)
    	{
    		int delimiterOffset = getRightDelimiterOffset(offset);
    		if(delimiterOffset != -1)
    			return delimiterOffset + rightDelimiterLen;
    	}
    	return offset;
    }
    
    @Override
    public LineInfo getLineInformationOfOffset(int offset)
    {
    	int startOffset = getLeftDelimiterOffset(offset);
    	int endOffset = getRightDelimiterOffset(offset);
    	
    	// This happens only when offset is on the "\n" of a "\r\n" pair; that offset is treated as
    	// the end of the preceding line. In "ab\r\ncd" at offset 3 the result is (0, 2).
    	if(endOffset - startOffset == 1 && (startOffset + 1) == offset)
    	{
    		endOffset = startOffset;
    		offset--;
    	}
    	
    	// An offset on a break belongs to the line that break ends, so the search starts again
    	// just before it.
    	if(startOffset == offset)
    		startOffset = getLeftDelimiterOffset(offset - 1);
    	
    	if(startOffset == -1)  // Character found on first line
    		startOffset = 0;
    	else   // startOffset will point to delimiter char; we need the next char
    		startOffset += leftDelimiterLen;
    	
    	if(endOffset == -1)   // End of file
    		endOffset = fBuffer.length();
    	
    	// The length excludes the line break.
    	return(new LineInfo(startOffset, endOffset - startOffset));
    }
    
	/**
	 * Returns the line of the specified offset.
	 */
	@Override
	protected int getLineOfOffset(int offset)
    {
		// Lines are zero-based, and offsets of 0 or less give 0. An offset on a break belongs to
		// the line that break ends, as in getLineInformationOfOffset: in "ab\ncd", offset 2 gives 0.
		int line = 0;
		int fileOffset = 0;
		if(offset > 0)
		{
			while(fileOffset != -1)
			{
				fileOffset = getRightDelimiterOffset(fileOffset);
				if(offset < fileOffset + rightDelimiterLen || fileOffset == -1)
					break;
				line++;
				fileOffset += rightDelimiterLen;
			}
		}
    	
    	return line;
    }
    
    @Override
    public LineInfo getLineInformation(int line)
    {
    	// Walks past line breaks to the start of the requested line; a line of 0 or less uses
    	// offset 0.
    	int fileOffset = 0;
    	int index = 0;
    	if(line > 0)
    	{
    		while(true)
    		{
    			if(fileOffset == -1)
    				break;
    			fileOffset = getRightDelimiterOffset(fileOffset);
    			if(fileOffset != -1)
    			{
    				index++;
    				fileOffset += rightDelimiterLen;
    			}
        		if(index == line)
        			break;
    		}
    	}
    	
    	return(getLineInformationOfOffset(fileOffset));
    }
    
    @Override
    public int getLineOffset(int line)
    {
		// Unsupported in this context
    	return 0;
    }
    
    public void setSelectedRange(String text, int offset)
    {
    	// The stored length is one more than the text's length: "foo" at 10 gives (10, 4).
    	int selectionLen = text.length() + 1;
    	fSelectedRange = new LineInfo(offset, selectionLen);
    }
    
    public LineInfo getSelectedRange()
    {
    	return fSelectedRange;
    }
    
    /** (non-Javadoc)
     * See IDoc.get(int, int).
     */
    public String get(int start, int length)
    {
        // String.substring throws IndexOutOfBoundsException for a range outside the buffer.
        return fBuffer.substring(start, start+length);
    }
    
    /** (non-Javadoc)
     * See IDoc.getChar(int).
     */
    public char getChar(int offset)
    {
        return fBuffer.charAt(offset);
    }
    
    /** (non-Javadoc)
     * See IDoc.getLength().
     */
    public int getLength()
    {
        return fBuffer.length();
    }
    
    /**
     * Returns the default import locator to handle import insertion for ActionScript
     * files. Other file types can get the characteristics on how to insert imports by
     * changing the locator type.
     */
	@Override
	protected ILocationProcessor getImportLocator()
	{
		return new ImportLocationProcessor();
	}
	
	/**
	 * Returns an elemental unit that represents an import to be inserted.
	 */
	public IImportElement createImportElement()
	{
		return new ImportElement();
	}
	
	/**
	 * Inserts the import through the base model's import insert routine.
	 */
	@Override
	public AutoInsertData insertImport(String fullName, int caret)
	{
		return super.insertImport(fullName, caret);
	}
    
    /** (non-Javadoc)
     * See IDoc.addDocumentListener(IDocumentSpecificationListener).
     */
    public void addDocumentListener(IDocumentSpecificationListener docListener)
    {
        
    }
    
    /** (non-Javadoc)
     * See IDoc.removeDocumentListener(IDocumentSpecificationListener).
     */
    public void removeDocumentListener(IDocumentSpecificationListener docListener)
    {
        
    }

    /** (non-Javadoc)
     * See IDoc.get().
     */
    public String get()
    {
        return fBuffer;
    }
    
    /**
     * Closes document after it has been checked.
     */
    public void close()
    {
        
    }
    
    /**
     * Returns the first "\r" or "\n" at or after offset, or -1 if there is none. The length is 2
     * only when "\r" is directly followed by "\n". For "ab\r\ncd" searched from 0, it returns 2
     * with length 2, so the next line starts at 4.
     */
    private int getRightDelimiterOffset(int offset)
    {
		int crOffset = fBuffer.indexOf("\r", offset);
		int lfOffset = fBuffer.indexOf("\n", offset);
		
		int fileOffset = -1;
		rightDelimiterLen = 1;
		
		if(crOffset == -1)
			return lfOffset;
		else if(lfOffset == -1)
			return crOffset;
		else
		{
			fileOffset = (crOffset < lfOffset) ? crOffset : lfOffset;
			
			if(lfOffset - crOffset == 1)
				rightDelimiterLen = 2;
		}
    	
    	return fileOffset;
    }
    
    /**
     * Returns the last line break at or before offset, or -1. For "\r\n" it returns the "\r"
     * position with length 2, so position plus length still lands after the break. For "ab\r\ncd"
     * searched from 5, it returns 2, and the line starts at 4.
     */
    private int getLeftDelimiterOffset(int offset)
    {
		int crOffset = fBuffer.lastIndexOf("\r", offset);
		int lfOffset = fBuffer.lastIndexOf("\n", offset);
		
		int fileOffset = -1;
		leftDelimiterLen = 1;
		
		if(crOffset == -1)
			return lfOffset;
		else if(lfOffset == -1)
			return crOffset;
		else
		{
			fileOffset = (crOffset > lfOffset) ? crOffset : lfOffset;
			
			if(lfOffset - crOffset == 1)
			{
				fileOffset--;
				leftDelimiterLen = 2;
			}
		}
    	
    	return fileOffset;
    }
}
