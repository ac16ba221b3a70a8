package com.adobe.flash.as.core.contentassist;

import com.adobe.flexbuilder.codemodel.definitions.IClass;
import com.adobe.flexbuilder.codemodel.definitions.IDefinitionLink;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTag;
import com.adobe.flexbuilder.codemodel.definitions.metadata.IMetaTags;
import com.adobe.flexbuilder.codemodel.indices.IClassNameIndex;
import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;
import com.adobe.flexbuilder.codemodel.project.IProject;

import org.osgi.framework.Version;

/**
 * Object that processes {@link IMetaTag}s found on a particular class definition for
 * the purposes of recommendation (or not). When the {@link #isRecommended()} method returns
 * true, then the class is good to use.
 * 
 */
public class RecommendedTagProcessor
{
    private boolean fRecommended = true;
    
    private Version fVersion;
    
    private String fUseInstead;
    
    private IDefinitionLink fLink;
    
    /**
     * Initialize context for object specified. This class will try to load up the
     * "Alternative" {@link IMetaTag} of the class. If it finds the metadata item
     * it will try to determine what the "replacement" values is
     * @param clazz - the class to check for "alternative" md tags
     * @param project - the project to use for obtaining index information.
     */
    public RecommendedTagProcessor(IClass clazz, IProject project)
    {
    	// Without a project there is no MXML version, and the class stays recommended.
    	this(clazz, project, project != null ? project.getSpecification().getMXMLVersion() : null);
    }
    
    public RecommendedTagProcessor(IClass clazz, IProject project, MXMLVersion version)
    {
        // By default, if the project is null, then default to recommended
        if (project != null)
        {
            // The class stays recommended when there are no meta tags, no "Alternative" tag, or no
            // "since" value on that tag.
            IMetaTags tags = clazz.getMetaTags();
            
            if (tags != null)
            {
                IMetaTag metaTag = tags.getTagByName("Alternative");
                
                if (metaTag != null)
                {
                    String value = metaTag.getValue("since");
                    if (value != null)
                    {
                        try
                        {
                        	this.fVersion = new Version(value);
                            // Recommended only while the project's MXML version is older than the
                            // "since" version. Any exception here, including a malformed "since"
                            // value, marks the class not recommended.
                            fRecommended = version.compareTo(this.fVersion) < 0;
                        }
                        catch (Exception e)
                        {
                            fRecommended = false;
                        }
                    }
                    
                    // The replacement is looked up only for classes that are not recommended.
                    if (!fRecommended)
                    {
                        fUseInstead = metaTag.getValue("replacement");
                        
                        IClassNameIndex index = (IClassNameIndex)project.getIndex("className");
                        // "none" means the tag names no alternative, so no lookup is made.
                        if (fUseInstead != null && fUseInstead.compareTo("none") != 0)
                        {
                            IClass replacementClass = index.getByQualifiedName(fUseInstead);
                            // If the replacement cannot be found in the class-name index, the name
                            // is cleared to null and no link is kept, so there is no alternative.
                            if (replacementClass == null)
                            {
                                fRecommended = false;
                                fUseInstead = null;
                            }
                            else
                            {
                            	this.fLink = (IDefinitionLink)replacementClass.getAdapter(IDefinitionLink.class);
                            }
                        }
                    }
                }
            }
        }
        else
        {
            fRecommended = true;
        }
    }
    
    /**
     * Call this method to determine if the class is flagged as "Recommended".
     * @return true iff the class is not flagged by an "Alternative" meta tag
     * that applies to the current version.
     */
    public boolean isRecommended()
    {
        return fRecommended;
    }
    
    /**
     * Return the Version version.
     * @return the Version version as pulled from the Alternative MetaTag. Can be 
     * <code>null</code>
     */
    public Version getSinceVersion() 
	{
		return this.fVersion;
	}
    
    
     /**
     * Call this method to determine if the item has an associated alternative.
     * This method does not look any deeper than just what the "version" and it's
     * current shelf-life might be.
     * @return true if the class is not recommended and has an associated alternative.
     */
    public boolean hasAlternative()
    {
        // True only for a class that is not recommended and has a replacement other than "none".
        if (fUseInstead != null && !fRecommended)
        {
            if (fUseInstead.compareTo("none") == 0)
                return false;
            return true;
        }
        return false;
                    
    }
    
    /**
     * Get the recommended alternative for this tag.
     * @return A qualified name of the recommended class/definitino to use instead. Can be
     * <code>null</code>.
     */
    public String getRecommendedAlternative()
    {
        return fUseInstead;
    }
    
    /**
     * Get the recommended class, resolved from its definition link.
     * @return the recommended class, or <code>null</code> if there is none.
     */
    public IClass getRecommendedClass()
    {
    	// Resolved on every call; null when the replacement was missing, "none", or not found in
    	// the index.
    	if (fLink != null)
    		return (IClass)fLink.resolveLink();
    	return null;
    }
}
