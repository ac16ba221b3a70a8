/*
 * Extends the OSGi Version, so versions compare by major, then minor, then micro;
 * Project.getSpecification reports MXML_2009.
 */
package com.adobe.flexbuilder.codemodel.mxml;

import org.osgi.framework.Version;

/**
 * The language version of a project's MXML, compared against the "since" versions of metadata.
 */
public class MXMLVersion extends Version
{
	/**
	 * The 2009 language, that of the 4.0 framework.
	 */
	public static final MXMLVersion MXML_2009 = new MXMLVersion(4, 0, 0);

	public MXMLVersion(int major, int minor, int micro)
	{
		super(major, minor, micro);
	}
}
