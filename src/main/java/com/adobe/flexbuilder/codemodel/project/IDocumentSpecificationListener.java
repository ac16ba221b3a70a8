package com.adobe.flexbuilder.codemodel.project;

/**
 * Listens to changes of a document's specification.
 */
public interface IDocumentSpecificationListener
{
}
