/*
 * Runs a small single-threaded HTTP/1.0 server that serves bundled asset files on GET and imports
 * settings posted from a browser form on POST. getServerUrl starts the accept loop on a background
 * thread once the device has a Wi-Fi address, and returns the settings page URL built from that
 * address. run binds the port and passes each client in turn to handleClient, which parses the
 * request line, the headers and the form body by hand. A POST is imported only when the SHA-512
 * hex of its password field matches the stored admin password. setAssets must be called before GET
 * requests, because readAsset reads through the asset manager.
 */
package com.zallaren.surelockwear.service;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.StatusCode;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.surelockwear.SettingsStore;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

/**
 * Web server to import settings via browser
 */
public class SettingsWebServer implements Runnable {

    /** Server bound to this port. */
    private static int port = 8091;

    /**
     * Created lazily by getInstance, which is not synchronized.
     */
    private static SettingsWebServer instance;
    /** Server running state. */
    private volatile boolean running;

    /** Server socket. */
    private ServerSocket serverSocket;

    /** Asset manager. */
    private AssetManager assets;

    /**
     * Settings are applied only when the import returns SUCCESS; the status is returned either way
     * so the caller can build the response.
     */
    private StatusCode importSettings(String settingsString)
    {
        StatusCode response = ImportExportSettings.settingsManager.importSettings(settingsString, false);
        if(response != null && response== StatusCode.SUCCESS)
        {
            ImportExportSettings.settingsManager.applySettings();
        }
        return response;
    }

    /**
     * Singleton instance of the web server.
     *
     * @return Web server.
     */
    public static SettingsWebServer getInstance() {
        // Later calls reuse the first instance, so the port given at creation stays in effect.
        if (instance == null)
        {
            instance = new SettingsWebServer(port);
        }



        return instance;
    }

    /**
     * Sends an HTTP 500 error to the client when an internal error occured.
     *
     * @param outputStream Client output stream.
     */
    private void sendInternalError(PrintStream outputStream) {
        sendError(outputStream, "Internal Server Error");
    }

    private void sendError(PrintStream outputStream, String errorMessage) {
        // Only a status line is written, with no headers or blank line.
        outputStream.print("HTTP/1.0 500 " + errorMessage);
        outputStream.flush();
    }


    private void handleClient(Socket socket) {
        try {
            final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            final PrintStream out = new PrintStream(socket.getOutputStream());


            // If the client closes before sending anything, line is null and the startsWith calls
            // throw; the exception is caught and printed below.
            String line = in.readLine();

            StringBuilder request = new StringBuilder();

            request.append("" + line);

            final boolean isPost = line.startsWith("POST");
            final boolean isGet = line.startsWith("GET");

            String target = null;
            if (isPost) {
                int contentLength = 0;
                // Headers are read up to the blank line and only Content-Length is kept; for
                // example "Content-Length: 42" sets contentLength to 42. On a POST, line ends up
                // as the empty string, so the GET branch below cannot run.
                while (!(line = in .readLine()).equals("")) {
                    request.append("\n" + line);
                    final String contentHeader = "Content-Length: ";
                    if (isPost && line.startsWith(contentHeader)) {
                        contentLength = Integer.parseInt(line.substring(contentHeader.length()));
                    }
                }

                StringBuilder sb = new StringBuilder();
                // Reads exactly contentLength characters of form body one at a time.
                for (int i = 0; i < contentLength; i++){
                    sb.append((char) in.read());
                }

                // The password is taken after the last "&password=", so that field must come last;
                // for example the body "data=abc&password=p%40ss" gives password "p@ss" and
                // readString "data=abc". Without the marker the password is empty and the whole
                // body is decoded as settings.
                final int passwordIndex = sb.lastIndexOf("&password=");
                final String password = passwordIndex < 0 ? "" : URLDecoder.decode(sb.substring(passwordIndex + "&password=".length()), "UTF-8");
                final String readString = URLDecoder.decode(passwordIndex < 0 ? sb.toString() : sb.substring(0, passwordIndex), "UTF-8");

                request.append(sb.toString());

                //handle SureLock Settings, with the admin password
                final String returnString = CommonUtils.sha512Hex(password).equals(SettingsStore.getPassword(SettingsStore.settings.context)) ? importSettings(readString).toString() : null;
                if (returnString == null) {
                    out.print("HTTP/1.0 403 Incorrect password");
                }
                else if(!CommonUtils.isNullOrEmpty(returnString)){
                    if(returnString.equalsIgnoreCase("success")){
                        final byte[] res = "Settings applied successfully!".getBytes();

                        if (res == null) {
                            sendInternalError(out);
                            return;
                        }
                        out.println("HTTP/1.0 200 OK"); //$NON-NLS-1$
                        out.println();
                        out.write(res);
                    }
                    else{
                        // Any status other than success becomes a 500 response carrying this
                        // message.
                        sendError(out, "Error while importing SureLock settings!");
                    }
                }
            }




            if (isGet) {
                // The target is the text between the first '/' and the next space; "GET
                // /SurelockSettings.html HTTP/1.1" gives "SurelockSettings.html".
                final int beginIndex = line.indexOf('/') + 1;
                final int endIndex = line.indexOf(' ', beginIndex);
                target = line.substring(beginIndex, endIndex);
            }

            if (isGet && target != null) {
                final byte[] res = readAsset(target);


                // readAsset returns null when the asset does not exist, which is answered with a
                // 500.
                if (res == null) {
                    sendInternalError(out);
                    return;
                }

                out.println("HTTP/1.0 200 OK"); //$NON-NLS-1$
                out.println("Content-Type: " + getContentType(target)); //$NON-NLS-1$
                out.println("Content-Length: " + res.length); //$NON-NLS-1$
                out.println();
                out.write(res);
            }

            // An exception skips these closes, but run closes the client socket after handleClient
            // returns.
            out.flush();
            out.close();
            socket.close();
        }
        catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Reads application asset.
     *
     * @param name Asset name.
     * @return Asset data.
     * @throws IOException in case of reading error.
     */

    private byte[] readAsset(String name) throws IOException {

        // The asset is copied in 1024-byte chunks. Only FileNotFoundException is turned into null;
        // other IO errors propagate to handleClient's catch.
        InputStream strm = null;
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();

            strm = assets.open(name);

            final byte[] buf = new byte[1024];

            int readBytes;

            while (-1 != (readBytes = strm.read(buf)))
                out.write(buf, 0, readBytes);

            out.flush();

            final byte[] res = out.toByteArray();

            return res;
        }
        catch (FileNotFoundException ignored) {
            return null;
        }
        finally {
            if (strm != null)
                strm.close();
        }
    }

    /**
     * Gets the content type of file.
     *
     * @param name File name.
     * @return Content type.
     */
    private String getContentType(String name) {

        // The type is chosen by file suffix alone, and any unlisted suffix is served as
        // application/octet-stream.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        else if (name.endsWith(".html")) {
            return "text/html";
        }
        else if (name.endsWith(".js")) {
            return "application/javascript";
        }
        else if (name.endsWith(".css")) {
            return "text/css";
        }
        else {
            return "application/octet-stream";
        }
    }


    public String getServerUrl(Context context) {

        String ipAdd = Formatter.formatIpAddress(((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress());
        String msg = "";

        if(!CommonUtils.isBlank(ipAdd) && !ipAdd.contains("UNKNOWN") && !ipAdd.contains("0.0.0.0")){
            FileLogger.logMessage("WiFi found !!! Hurray!!!");
            msg = "http://"+ipAdd+":8091/SurelockSettings.html";

            // running is set before the thread starts, so a second call made before run creates
            // the socket does not start another thread.
            if(serverSocket==null && !running){
                running = true;
                new Thread(this).start();
            }



        }else{

            FileLogger.logMessage("WiFi not found trying Ethernet mac now");

        }


        return msg;
    }

    /**
     * Private constructor.
     *
     * @param port Server port.
     */
    private SettingsWebServer(int port) {
        // Assigns the static port field shared by all instances.
        this.port = port;
    }

    /**
     * Sets the asset manager.
     *
     * @param assets Asset manager
     */
    public void setAssets(AssetManager assets) {
        this.assets = assets;
    }

    /**
     * Stops the server.
     */
    public void stop() {
        try {
            // Clearing running ends the loop; closing the socket makes a blocked accept throw, and
            // run catches that.
            running = false;

            if (serverSocket != null) {
                serverSocket.close();
                serverSocket = null;
            }
        }
        catch (Throwable e) {
            Log.e("SimpleWebServer", "Error closing the server socket.", e);
        }
    }


    /**
     * Loop that accepts client requests and handles them one at a time.
     */
    @Override
    public void run() {
        try {
            running = true;

            serverSocket = new ServerSocket();

            // Address reuse must be set before bind, so a restarted server can bind the port
            // again.
            serverSocket.setReuseAddress(true);

            serverSocket.bind(new InetSocketAddress(port));

            // Clients are served one at a time, so a slow client holds up the rest.
            while (running) {
                Socket client = serverSocket.accept();

                handleClient(client);
                client.close();
            }
        }
        catch (Throwable e) {
            Log.e("SimpleWebServer", "Web server error.", e);
            // State is reset only when the socket never bound, for example when the port was
            // already taken, so a later getServerUrl call can start the server again.
            if (serverSocket != null && !serverSocket.isBound()) {
                try {
                    serverSocket.close();
                } catch (IOException ignored) {
                }
                serverSocket = null;
                running = false;
            }
        }
    }
}
