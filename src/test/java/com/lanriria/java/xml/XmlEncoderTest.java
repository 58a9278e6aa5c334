/*
 * Checks that encode escapes each of the five XML special characters once, and that decode
 * restores text already containing entity-like sequences such as &quot;.
 */
package com.lanriria.java.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XmlEncoderTest
{
    @Test
    public void encodesEachCharacterOnce()
    {
        assertEquals("&amp;&lt;&gt;&apos;&quot;", XmlEncoder.encode("&<>'\""));
    }

    @Test
    public void decodeReversesEncode()
    {
        String text = "a & b < c > d ' e \" &quot; &apos;";
        assertEquals(text, XmlEncoder.decode(XmlEncoder.encode(text)));
    }
}
