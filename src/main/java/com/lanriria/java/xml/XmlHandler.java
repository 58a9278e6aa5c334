/*
 * Builds an XmlNode tree from SAX callbacks using a stack whose top is the element that is
 * currently open. startDocument seeds the stack with the supplied container, each startElement
 * attaches a new child to the top and pushes it, and endElement pops it. The stack exists only
 * between startDocument and endDocument.
 */
package com.lanriria.java.xml;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class XmlHandler extends DefaultHandler
{
    
    private    XmlNode         mainNode     = null;
    private    Stack           stack        = null;    

    public XmlHandler(XmlNode mainNode)
    {
        this.mainNode = mainNode;
    }

    public void startDocument()
    {
        stack = new Stack();
        stack.push(mainNode);
    }
    
    public void startElement(String uri, String localName, String qName, Attributes attributes) 
    {
        // The node on top of the stack is the innermost open element, so it becomes the parent.
        XmlNode parent = (XmlNode)stack.peek();
        XmlNode node  = new XmlNode(parent);
        if(qName == null || qName.length() == 0)
        {
            node.setName(localName);
        }
        else
        {
            node.setName(qName);
        }
        node.setAttributes(attributes);
        parent.addChild(node);
        stack.push(node);
    }
    
    public void characters(char[] ch, int start, int length)
    {
        // SAX may split one text run into several calls, and each piece is stored as a separate
        // value. XmlNode.getValue() joins them.
        String value = new String( ch, start, length );
        value = XmlEncoder.decode(value);
        XmlNode node = (XmlNode)stack.peek();
        node.addValue( value);
    }
    
    public void endElement(String uri, String localName, String qName) 
    {
        stack.pop();
    }
    
    public void endDocument() 
    {
        stack = null;
    }
}
