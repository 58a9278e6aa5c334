/*
 * Escapes and unescapes the five predefined XML entities through repeated LString.replace passes,
 * where the order of the passes matters.
 */
package com.lanriria.java.xml;

import com.lanriria.java.primitives.LString;

public class XmlEncoder
{
    public static String encode(String str)
    {
        // '&' goes first so the entities added below are not escaped again
        String strXML = LString.replace(str, "&", "&amp;");
        strXML = LString.replace(strXML, "<", "&lt;");
        strXML = LString.replace(strXML, ">", "&gt;");
        strXML = LString.replace(strXML, "'", "&apos;");
        strXML = LString.replace(strXML, "\"", "&quot;");
        return strXML;
    }
    
    /**
     * &amp; is undone last so that "&amp;lt;" decodes to "&lt;" and not to "<".
     */
    public static String decode(String str)
    {
        String strXML = LString.replace(str, "&lt;", "<");
        strXML = LString.replace(strXML, "&gt;", ">");
        strXML = LString.replace(strXML, "&apos;", "'");
        strXML = LString.replace(strXML, "&quot;", "\"");
        strXML = LString.replace(strXML, "&amp;", "&");
        return strXML;
    }
}
