/*
 * Parses XML strings through parseXml and checks the resulting node tree: names, attributes,
 * parent links and text. It also checks that a malformed document raises SAXParseException, and it
 * tests the child lookups by name and by value.
 */
package com.lanriria.java.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.xml.sax.SAXParseException;

import com.lanriria.java.primitives.Int;

public class XmlParserTest
{
    private static XmlNode parse(String xml) throws Exception
    {
        return XmlParser.parseXml(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    @Test
    public void readsTree() throws Exception
    {
        XmlNode main = parse("<shop name=\"A &amp; B\"><item id=\"1\">bread &amp; <b>hot</b>butter</item></shop>");
        XmlNode shop = main.getChild(0);
        assertEquals(1, main.getChildrenCount());
        assertEquals("shop", shop.getName());
        // Attribute lookup by name ignores case, and entities in attribute values are decoded.
        assertEquals("A & B", shop.getAttributeValue("NAME"));
        XmlNode item = shop.getChild(0);
        assertSame(shop, item.getParrent());
        assertEquals("id", item.getAttributeName(0));
        assertEquals("1", item.getAttributeValue(0));
        // An element's value joins its own text on both sides of a child element; the child's text
        // belongs to the child.
        assertEquals("bread & butter", item.getValue());
        assertEquals("hot", item.getChild(0).getValue());
    }

    @Test(expected = SAXParseException.class)
    public void rejectsMalformedDocument() throws Exception
    {
        parse("<shop><item></shop>");
    }

    @Test
    public void findsChildrenByNameAndValue() throws Exception
    {
        XmlNode shop = parse("<shop><item>a</item><empty/><note>n</note><ITEM>b</ITEM></shop>").getChild(0);
        // The shared cursor makes each getChildByName call resume after the previous match. Name
        // matching ignores case, so ITEM is found second, and the third call returns null.
        Int cursor = new Int(0);
        assertEquals("a", shop.getChildByName("item", cursor).getValue());
        assertEquals("b", shop.getChildByName("item", cursor).getValue());
        assertNull(shop.getChildByName("item", cursor));
        // Value matching also ignores case, so "N" finds the note element whose text is n.
        assertEquals("note", shop.getChildByValue("N", null).getName());
        XmlNode leaf = shop.getChild(1);
        // An element with no children returns null from both lookups.
        assertNull(leaf.getChildByName("item", null));
        assertNull(leaf.getChildByValue("n", null));
    }
}
