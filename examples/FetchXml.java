/*
 * Downloads the URL given as the first argument with a GET request, parses the returned bytes as
 * XML and prints the element tree to standard output. main passes each child of the parsed top
 * node to print, which writes one line per element and then recurses into its children, adding
 * four spaces of indent per level.
 */
import java.io.ByteArrayInputStream;

import com.lanriria.j2me.net.WebConnection;
import com.lanriria.java.xml.XmlNode;
import com.lanriria.java.xml.XmlParser;

/**
 * Example: fetches an XML document by HTTP GET and prints its tree.
 */
public class FetchXml
{
    public static void main(String[] args) throws Exception
    {
        if (args.length == 0)
        {
            System.out.println("usage: FetchXml URL");
            return;
        }
        byte[] data = new WebConnection().sendRequest(WebConnection.GET, args[0], null);
        XmlNode main = XmlParser.parseXml(new ByteArrayInputStream(data));
        // The parser returns a holder node whose children are the document's elements, so the
        // holder itself is never printed.
        for (int idx = 0; idx < main.getChildrenCount(); ++idx)
        {
            print(main.getChild(idx), "");
        }
    }

    /**
     * Prints the node's name, attributes and trimmed text, then its children indented.
     */
    private static void print(XmlNode node, String indent)
    {
        StringBuffer line = new StringBuffer(indent + node.getName());
        for (int idx = 0; idx < node.getAttributesCount(); ++idx)
        {
            line.append(" " + node.getAttributeName(idx) + "=\"" + node.getAttributeValue(idx) + "\"");
        }
        String value = node.getValue();
        // Text that is null or only whitespace adds nothing to the line; for example "\n  "
        // between child tags is dropped, while " first " prints as first.
        if (value != null && value.trim().length() > 0)
        {
            line.append(" " + value.trim());
        }
        System.out.println(line);
        for (int idx = 0; idx < node.getChildrenCount(); ++idx)
        {
            print(node.getChild(idx), indent + "    ");
        }
    }
}
