/*
 * Gives the MXML version that a project's settings are built with.
 */
package com.adobe.flexbuilder.codemodel.project;

import com.adobe.flexbuilder.codemodel.mxml.MXMLVersion;

/**
 * The settings a project is built with.
 */
public interface IProjectSpecification
{
	public MXMLVersion getMXMLVersion();
}
