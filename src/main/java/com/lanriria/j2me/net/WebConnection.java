package com.lanriria.j2me.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.HttpsConnection;

/**
 *
 * Communication via HTTP (GET, POST or HEAD method)
 */
public class WebConnection
{

    /**
     * Construct a new instance of the WebConnection class and sets default
     * HTTP type to TYPE_HTTP
     */
    public WebConnection()
    {
    }

    /**
     * Construct a new instance of the WebConnection class with defined HTTP type
     */
    public WebConnection(int type)
    {
        iWebConnectionType = type;
    }

    /**
     * Set a new type of HTTP.
     * It uses types: TYPE_HTTP, TYPE_HTTPS
     * @param type
     */
    public void setConnectionType(int type)
    {
        iWebConnectionType = type;
    }

    /**
     * Return a type of HTTP
     * It can be one of predefined types: TYPE_HTTP, TYPE_HTTPS
     */
    public int getConnectionType()
    {
        return iWebConnectionType;
    }

    /**
     * Closes any open connection first, so only one connection is ever held. The cast depends on
     * the type chosen; the URL scheme itself is not checked against it.
     */
    private void createConnection(String sURL) throws Exception
    {
        if(bConnected)
        {
            disconnect();
        }
        switch(iWebConnectionType)
        {
            case TYPE_HTTP  : connection = (HttpConnection)Connector.open(sURL, Connector.READ_WRITE); break;
            case TYPE_HTTPS : connection = (HttpsConnection)Connector.open(sURL, Connector.READ_WRITE); break;
        }
        bConnected = true;
    }

    /**
     * Creates a new connection with defined URL
     * After the connection is created, requests are sent via this connection
     * instead of an implicit one created in method sendRequest
     * Method disconnect MUST be called after downloading data 
     * @param sURL
     * @throws Exception
     */
    public void connect(String sURL) throws Exception
    {
        // Marks the connection as caller-owned, so sendRequest and failures leave it open until
        // disconnect is called.
        createConnection(sURL);
        bManualConnection = true;
    }

    /**
     * Disconnects from the server.
     * This method MUST be called after downloading data via connect() method
     * @throws Exception
     */
    public void disconnect() throws Exception
    {
        connection.close();
        bConnected = false;
        bManualConnection = false;
    }

    public InputStream sendRequestInputStream(String sRequestType, String sURL, byte[] PostData) throws Exception
    {
        OutputStream   os            = null;
        int            HTTPResultCode= 0;
        if(!bConnected)
        {
            // With no open connection an implicit one is created, which is closed again on failure
            // or by sendRequest.
            createConnection(sURL);
        }
        try
        {
            // Set up the request properties
            connection.setRequestMethod(sRequestType);
            connection.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.0");
            connection.setRequestProperty("Content-Language", strContentLanguage);

            // A null body sends no body, as for GET or HEAD; otherwise the bytes are sent
            // form-encoded with their exact length.
            if (PostData != null)
            {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Content-Length", Integer.toString(PostData.length));
                os = connection.openOutputStream();
                os.write(PostData);
            }
            HTTPResultCode = connection.getResponseCode();
            // The output stream is closed only after the response code has been read.
            if (os != null) os.close();
            if(HTTPResultCode == HttpConnection.HTTP_MOVED_PERM || HTTPResultCode == HttpConnection.HTTP_MOVED_TEMP)
            {
                String sNewURL = connection.getHeaderField("location");
                if(sNewURL != null)
                {
                    // relative location, build it from the original URL
                    if (sNewURL.indexOf(':') < 0)
                    {
                        int idxBaseEnd;
                        if (!sNewURL.startsWith("/"))
                        {
                            idxBaseEnd = sURL.lastIndexOf('/') + 1;
                        }
                        else
                        {
                            idxBaseEnd = sURL.indexOf("://") + 3;
                            if (idxBaseEnd >= 0) idxBaseEnd = sURL.indexOf('/', idxBaseEnd);
                        }
                        if (idxBaseEnd < 0)
                        {
                            sNewURL = sURL + sNewURL;
                        }
                        else
                        {
                            sNewURL = sURL.substring(0, idxBaseEnd) + sNewURL;
                        }
                    }
                    // The redirect target is opened here, so the recursive call finds bConnected
                    // set and reuses it. sURL is passed on only for messages and for resolving a
                    // further relative redirect.
                    disconnect();
                    createConnection(sNewURL);
                    return sendRequestInputStream(sRequestType, sURL, PostData);
                }
                else
                {
                    throw new IOException("Can't process HTTP respond code: " + HTTPResultCode + " while opening \"" + sURL + "\"");
                }
            }
            if (HTTPResultCode != HttpConnection.HTTP_OK)
            {
                throw new IOException("HTTP response code: " + HTTPResultCode + " while opening \"" + sURL + "\"");
            }
        }
        catch (Exception ioe)
        {
            // Only an implicit connection is closed on failure; a caller-owned one stays open for
            // the caller to disconnect.
            if(!bManualConnection)
            {
                disconnect();
            }
            throw ioe ;
        }
        // The connection stays open so the stream can be read; with an implicit connection the
        // caller must call disconnect afterwards.
        return connection.openInputStream();
    }

    /**
     * Send a new request to the server via one of the methods: GET, POST, HEAD
     * @param sRequestType
     * @param sURL
     * @param PostData
     * @throws Exception
     */
    public byte[] sendRequest(String sRequestType, String sURL, byte[] PostData) throws Exception
    {
        byte[]         Data    = null;
        InputStream    is      = null;
        // A connection already open counts as caller-owned, so the finally block does not close
        // it.
        if(bConnected)
        {
            bManualConnection = true;
        }
        try
        {
            is = sendRequestInputStream(sRequestType, sURL, PostData);
            int            chunk   = 1024;
            byte[]         dataTemp = new byte[chunk];
            int            ch      = 0;
            // The loop ends on -1 at end of stream and also on a 0-byte read; an empty body
            // returns null.
            while ((ch = is.read(dataTemp, 0, chunk)) > 0)
            {
                if (Data != null)
                {
                    // Each chunk reallocates and copies everything read so far, so the cost grows
                    // with the square of the body size.
                    byte[] dataNew = new byte[Data.length + ch];
                    System.arraycopy(Data, 0, dataNew, 0, Data.length);
                    System.arraycopy(dataTemp, 0, dataNew, Data.length, ch);
                    Data = dataNew;
                }
                else
                {
                    Data = new byte[ch];
                    System.arraycopy(dataTemp, 0, Data, 0, ch);
                }
            }
            is.close();
        }
        catch (Exception ioe)
        {
            if (is != null) is.close();
            throw ioe ;
        }
        finally
        {
            // Runs on success and on failure, releasing an implicit connection either way.
            if(!bManualConnection)
            {
                disconnect();
            }
        }
        return Data;
    }

    public static final    int    TYPE_HTTP  = 0;
    public static final    int    TYPE_HTTPS = 1;

    public static final    String GET        = "GET";
    public static final    String HEAD       = "HEAD";
    public static final    String POST       = "POST";

    private    boolean              bConnected    = false;
    boolean                         bManualConnection = false;

    private HttpConnection          connection    = null;
    private int                     iWebConnectionType = TYPE_HTTP;
    private String                  strContentLanguage = "sk";
}
