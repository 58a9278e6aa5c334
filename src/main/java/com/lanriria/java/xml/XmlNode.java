/*
 * Holds one element of a parsed XML tree: its name, text pieces, decoded attributes, parent link
 * and ordered children. XmlHandler fills these during parsing, and callers then read them through
 * index- or name-based getters. The lists are created lazily, so the count getters return 0 and
 * the lookups return null until something has been added. The Int cursor in the child searches
 * lets a caller visit every match by calling repeatedly with the same object.
 */
package com.lanriria.java.xml;

import com.lanriria.java.primitives.Int;
import com.lanriria.java.primitives.LString;

import java.util.Vector;

import org.xml.sax.Attributes;

public class XmlNode
{
    private    String           name         = null;
    private    Vector           values       = null;
    private    Vector           attributes   = null;
    private    XmlNode          parrent      = null;
    private    Vector           children     = null;

    private class XmlAttribute
    {
        public String name  = null;
        public String value = null;

        public XmlAttribute(String name, String value)
        {
            this.name  = name;
            this.value = value;
        }
    }
    
    public    XmlNode(XmlNode parent)
    {
        this.parrent     = parent;
    }

    public    void    addChild(XmlNode node)
    {
        if(children == null)
        {
            children   = new Vector();
        }
        children.addElement(node);
    }

    public    int          getChildrenCount()
    {
        if(children == null)
        {
            return 0;
        }
        else
        {
            return children.size();
        }
    }

    /**
     * Returns null when there are no children or index is at or past the end.
     */
    public    XmlNode     getChild(int index)
    {
        if(children != null && index < children.size())
        {
            return (XmlNode)children.elementAt(index);
        }
        else
        {
            return null;
        }
    }

    /**
     * Finds a child whose name matches case-insensitively, starting at the cursor value when idx
     * is given. On a match the cursor is set one past it. For example, with children a, b, a and
     * idx = 0, the first call returns child 0 and sets idx to 1, and the next call returns child 2
     * and sets idx to 3.
     */
    public    XmlNode     getChildByName(String name, Int idx)
    {
        int i = 0;
        if(idx != null)
        {
            i = idx.getValue();
        }
        for(; i < getChildrenCount(); i++)
        {
            XmlNode childNode = (XmlNode)children.elementAt(i);
            if(LString.equalsIgnoreCase(name, childNode.getName()))
            {
                if(idx != null)
                {
                    idx.setValue(i+1);
                }
                return childNode;
            }
        }
        return null;
    }

    /**
     * Works like getChildByName but compares the joined text value case-insensitively and skips
     * children that have no text.
     */
    public    XmlNode     getChildByValue(String value, Int idx)
    {
        int i = 0;
        if(idx != null)
        {
            i = idx.getValue();
        }
        for(; i < getChildrenCount(); i++)
        {
            XmlNode childNode = (XmlNode)children.elementAt(i);
            if(childNode.getValue() != null && LString.equalsIgnoreCase(value, childNode.getValue()))
            {
                if(idx != null)
                {
                    idx.setValue(i+1);
                }
                return childNode;
            }
        }
        return null;
    }

    public    XmlNode     getParrent()
    {
        return parrent;
    }

    public    String      getName()
    {
        return name;
    }

    /**
     * Returns value of the current node, all its text parts joined together,
     * or null if it has none.
     */
    public    String      getValue()
    {
        // Concatenates every stored piece in insertion order, so the text of one element split
        // across several characters callbacks comes back whole.
        if(values == null || values.isEmpty())
        {
            return null;
        }
        else
        {
            String val = "";
            for(int idx = 0; idx < values.size(); ++idx)
            {
                val += values.elementAt(idx);
            }
            return val;
        }
    }

    /**
     * Returns a single stored piece, or null when index is at or past the count.
     */
    public    String      getValue(int index)
    {
        if(values == null || values.size() <= index)
        {
            return null;
        }
        else
        {
            return (String)values.elementAt(index);
        }
    }

    public    int         getValuesCount()
    {
        if(values == null)
        {
            return 0;
        }
        return values.size();
    }

    /**
     * Case-sensitive. Returns the value of the first attribute whose stored name is a suffix of
     * the requested name, so asking for "xml:lang" also matches a stored "lang".
     */
    public    String      getAttribute(String name)
    {
        String value = null;
        if(attributes== null)
        {
            return null;
        }
        for(int idx = 0; idx < this.attributes.size(); ++idx)
        {
            XmlAttribute attr = (XmlAttribute)attributes.elementAt(idx);
            if(name.endsWith(attr.name))
            {
                value = attr.value;
                break;
            }
        }
        return value;
    }
        
    /**
     * Returns null only when no attributes were ever set. With a list present, an out-of-range
     * index throws from elementAt.
     */
    public    String      getAttributeValue(int index)
    {
        if(attributes== null)
        {
            return null;
        }
        else
        {
            XmlAttribute attr = (XmlAttribute)attributes.elementAt(index);
            return attr.value;
        }
    }

    /**
     * Exact name match, ignoring case. The first matching attribute wins.
     */
    public    String      getAttributeValue(String name)
    {
        if(attributes== null)
        {
            return null;
        }
        for(int idx = 0; idx < this.attributes.size(); ++idx)
        {
            XmlAttribute attr = (XmlAttribute)attributes.elementAt(idx);
            if(LString.equalsIgnoreCase(attr.name, name))
            {
                return attr.value;
            }
        }
        return null;
    }
    
    public    String      getAttributeName(int index)
    {
        if(attributes== null)
        {
            return null;
        }
        else
        {
            XmlAttribute attr = (XmlAttribute)attributes.elementAt(index);
            return attr.name;
        }
    }

    public    int         getAttributesCount()
    {
        if(attributes == null)
        {
            return 0;
        }
        return attributes.size();
    }

    public    void        setName(String name)
    {
        this.name = name;
    }

    public    void        addValue(String value)
    {
        if(values == null)
        {
            values = new Vector();
        }
        // append the value
        values.addElement(value);
    }

    /**
     * Replaces any earlier attribute list, but a null argument leaves the current one in place.
     * Names and values are entity-decoded before storing, and the local name is used when the
     * qualified name is empty.
     */
    public    void        setAttributes(Attributes attributes)
    {
        if(attributes != null)
        {
            this.attributes = new Vector();
            for(int idx = 0; idx < attributes.getLength(); ++idx)
            {
                String name = XmlEncoder.decode(attributes.getQName(idx));
                if(name == null || name.length() == 0)
                {
                    name = attributes.getLocalName(idx);
                }
                String value = XmlEncoder.decode(attributes.getValue(idx));
                XmlAttribute  attr = new XmlAttribute(name, value);
                this.attributes.addElement(attr);
            }
        }
    }
}
