/*
 * Parses an XML input stream into an XmlNode tree with a SAX parser and XmlHandler. The result is
 * an unnamed container node whose child is the document's root element.
 */
package com.lanriria.java.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XmlParser
{
    public static XmlNode parseXml(InputStream inputStream) throws IOException, ParserConfigurationException, SAXException
    {
        // This container has no name and no parent and only collects the root element the handler
        // attaches to it.
        XmlNode                   mainNode    = new XmlNode(null);
        XmlHandler                xmlHandler  = new XmlHandler(mainNode);
        InputSource               inputSource = new InputSource(inputStream);

        // Use the default (non-validating) parser
        SAXParserFactory  spfactory    = SAXParserFactory.newInstance();
        // Do not resolve external entities
        disableFeature(spfactory, "http://xml.org/sax/features/external-general-entities");
        disableFeature(spfactory, "http://xml.org/sax/features/external-parameter-entities");
        disableFeature(spfactory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
        SAXParser         saxParser    = spfactory.newSAXParser();
        spfactory.setValidating(true);

        // Parse the input
        try
        {
            // Drives the handler callbacks. When parsing finishes, the whole tree hangs under
            // mainNode.
            saxParser.parse(inputSource, xmlHandler);
        }
        catch (SAXParseException spe)
        {
            throw spe;
        }
        return mainNode;
    }

    /**
     * Turns off one parser feature and ignores any exception, so a parser lacking that feature
     * still parses with its default setting instead of failing.
     */
    private static void disableFeature(SAXParserFactory factory, String feature)
    {
        try
        {
            factory.setFeature(feature, false);
        }
        catch (Exception e)
        {
            // feature not supported by this parser
        }
    }
}
