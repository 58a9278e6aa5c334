/*
 * Tests WebConnection against an in-process HTTP server on a free loopback port. startServer runs
 * once before the tests and records the base URL that both answer and send rely on. It routes
 * every path to answer, which redirects, fails or echoes the request depending on the path. The
 * tests compare that echo with what sendRequest returns to check request methods, redirect
 * handling, error messages and a connection opened with connect before the request.
 */
package com.lanriria.j2me.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lanriria.java.xml.XmlNode;
import com.lanriria.java.xml.XmlParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WebConnectionTest
{
    private static    HttpServer    server    = null;
    private static    String        base      = null;

    @BeforeClass
    public static void startServer() throws IOException
    {
        // Port 0 lets the system choose a free port, so base can only be built from the bound
        // address afterwards; answer needs it for the absolute redirect.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", WebConnectionTest::answer);
        server.start();
    }

    @AfterClass
    public static void stopServer()
    {
        server.stop(0);
    }

    /**
     * Redirects /a/old, /a/rel and /abs, answers 404 for /missing,
     * a document for /doc.xml and anything else with what it was sent.
     */
    private static void answer(HttpExchange ex) throws IOException
    {
        String path     = ex.getRequestURI().getPath();
        // /a/old gets a root-relative Location, /a/rel a bare name that resolves against /a/ to
        // /a/new, and /abs a full URL that also points at /a/new.
        String location = path.equals("/a/old") ? "/new" : path.equals("/a/rel") ? "new"
                        : path.equals("/abs") ? base + "/a/new" : null;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        InputStream is = ex.getRequestBody();
        // The whole request body is read before replying so that POST data can be echoed back.
        for (int ch; (ch = is.read()) >= 0; ) sent.write(ch);
        // The echo is the method, path, Content-Type header and body separated by spaces; a
        // missing header prints as null, so a GET to /page yields "GET /page null ".
        String body = path.equals("/doc.xml") ? "<doc><item id=\"1\">first</item></doc>"
                    : ex.getRequestMethod() + " " + path + " " + ex.getRequestHeaders().getFirst("Content-Type") + " " + sent;
        if (location != null)
        {
            ex.getResponseHeaders().set("Location", location);
            // /a/rel answers 301 and the other two answer 302, so both redirect codes are
            // exercised; a length of -1 sends no body.
            ex.sendResponseHeaders(path.equals("/a/rel") ? 301 : 302, -1);
        }
        else if (path.equals("/missing"))
        {
            ex.sendResponseHeaders(404, -1);
        }
        else if (ex.getRequestMethod().equals("HEAD"))
        {
            // HEAD gets headers only, and sendsGetPostAndHead expects sendRequest to return null
            // for it.
            ex.sendResponseHeaders(200, -1);
        }
        else
        {
            byte[] data = body.getBytes("UTF-8");
            ex.sendResponseHeaders(200, data.length);
            OutputStream os = ex.getResponseBody();
            os.write(data);
        }
        ex.close();
    }

    private static String send(String method, String path, String postData) throws Exception
    {
        byte[] data = new WebConnection().sendRequest(method, base + path, postData == null ? null : postData.getBytes("UTF-8"));
        // A null result stays null, so the HEAD assertion can tell a missing body from an empty
        // one.
        return data == null ? null : new String(data, "UTF-8");
    }

    @Test
    public void sendsGetPostAndHead() throws Exception
    {
        assertEquals("GET /page null ", send(WebConnection.GET, "/page", null));
        // Data sent with POST must arrive with the form-urlencoded content type, which shows up in
        // the echo.
        assertEquals("POST /form application/x-www-form-urlencoded a=1&b=2", send(WebConnection.POST, "/form", "a=1&b=2"));
        assertNull(send(WebConnection.HEAD, "/page", null));
    }

    @Test
    public void followsRedirects() throws Exception
    {
        assertEquals("GET /new null ", send(WebConnection.GET, "/a/old", null));
        assertEquals("GET /a/new null ", send(WebConnection.GET, "/a/rel", null));
        assertEquals("GET /a/new null ", send(WebConnection.GET, "/abs", null));
    }

    @Test
    public void throwsOnOtherCodes() throws Exception
    {
        try
        {
            send(WebConnection.GET, "/missing", null);
            fail();
        }
        catch (IOException e)
        {
            // The message must contain both the status code and the full request URL.
            assertTrue(e.getMessage(), e.getMessage().contains("404") && e.getMessage().contains(base + "/missing"));
        }
    }

    @Test
    public void keepsManualConnection() throws Exception
    {
        WebConnection web = new WebConnection();
        String url = base + "/doc.xml";
        web.connect(url);
        // The parser's top node holds the document element as child 0, here doc.
        XmlNode doc = XmlParser.parseXml(web.sendRequestInputStream(WebConnection.GET, url, null)).getChild(0);
        web.disconnect();
        assertEquals("doc", doc.getName());
        assertEquals("1", doc.getChild(0).getAttribute("id"));
        assertEquals("first", doc.getChild(0).getValue());
    }
}
