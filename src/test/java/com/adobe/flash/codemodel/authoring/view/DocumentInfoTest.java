/*
 * Checks which line getLineOfOffset assigns to offsets that fall on LF and CR LF line breaks.
 */
package com.adobe.flash.codemodel.authoring.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DocumentInfoTest
{
	@Test
	public void anOffsetOnALineBreakBelongsToTheLineItEnds()
	{
		assertEquals(0, new DocumentInfo("/a.as", "ab\ncd").getLineOfOffset(2));
		assertEquals(0, new DocumentInfo("/a.as", "ab\r\ncd").getLineOfOffset(3));
		assertEquals(1, new DocumentInfo("/a.as", "ab\r\ncd").getLineOfOffset(4));
	}
}
