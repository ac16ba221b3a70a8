/*
 * A type whose super types, in getSuperTypes, are the interfaces it extends.
 */
package com.adobe.flexbuilder.codemodel.definitions;

public interface IInterface extends IType
{
}
