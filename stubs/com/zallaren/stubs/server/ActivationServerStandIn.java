package com.zallaren.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stand-in for the vendor's activation server, which the app reaches at the URL that
 * ActivationClient.getActivationServerUrl() reads from the file "kernel.sys" in external storage
 * (point it at http://127.0.0.1:PORT/).
 * - Cloud settings (getsettings.ashx, putsettings.ashx): a small working replacement that stores the
 *   settings XML of a put under its cloud id (a new id when the request names none) and returns it
 *   from get (or its checksum when asked).
 * - Everything else (activatedevice.ashx, deactivatedevice.ashx, Trialsignup.ashx, billing token
 *   exchange ...): the licence server, which always refuses.
 * Start: new ActivationServerStandIn(0).start() in a test, or main(port) from the command line.
 */
public class ActivationServerStandIn {
    public static final String REFUSAL = "Refused: this licence server is a stand-in and activates nothing";
    private final Map<String, String> settingsByCloudId = new ConcurrentHashMap<String, String>();
    private final HttpServer server;
    /** The body of the last request, to see what the app sent. */
    public volatile String lastRequest = "";

    public ActivationServerStandIn(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws Exception {
        ActivationServerStandIn standIn = new ActivationServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8092);
        standIn.start();
        System.out.println("Activation server stand-in at " + standIn.getUrl());
    }

    public ActivationServerStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to write into kernel.sys. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) {
        try {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                body.write(chunk, 0, n);
            }
            String request = body.toString("UTF-8");
            lastRequest = request;
            String path = exchange.getRequestURI().getPath().toLowerCase();
            String reply;
            if (path.endsWith("/putsettings.ashx")) {
                String cloudId = element(request, "CloudID");
                if (cloudId.isEmpty()) {
                    cloudId = UUID.randomUUID().toString().replace("-", "").substring(0, 10).toUpperCase();
                }
                settingsByCloudId.put(cloudId, element(request, "SettingsXML"));
                reply = "<Result>true</Result><CloudID>" + cloudId + "</CloudID>";
            } else if (path.endsWith("/getsettings.ashx")) {
                String xml = settingsByCloudId.get(element(request, "CloudID"));
                if (xml == null) {
                    reply = "<Result>false</Result><Message>Cloud ID not found</Message>";
                } else if ("true".equalsIgnoreCase(element(request, "Checksum"))) {
                    StringBuilder hex = new StringBuilder();
                    for (byte b : MessageDigest.getInstance("MD5").digest(xml.getBytes("UTF-8"))) {
                        hex.append(String.format("%02x", b));
                    }
                    reply = "<Result>true</Result><Checksum>" + hex + "</Checksum>";
                } else {
                    reply = "<Result>true</Result><SettingsXML><![CDATA[" + xml.replace("]]>", "]]]]><![CDATA[>") + "]]></SettingsXML>";
                }
            } else {
                reply = "<Result>false</Result><Message>" + REFUSAL + "</Message><ErrorCode>1</ErrorCode>";
            }
            byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><Response>" + reply + "</Response>").getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            exchange.close();
        }
    }

    /** Text of the first element of that name (CDATA sections joined); "" when absent or unreadable. */
    private static String element(String xml, String name) {
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getElementsByTagName(name);
            return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
        } catch (Exception e) {
            return "";
        }
    }
}
