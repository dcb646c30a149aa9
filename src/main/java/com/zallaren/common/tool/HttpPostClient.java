package com.zallaren.common.tool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/** Posts form parameters to the activation server and hands its XML reply, parsed by CommonUtils, to the listener. */
public class HttpPostClient {

    public static void postRequest(String urlString, Map<String, String> params, SettingsResultListener listener) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = connection.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("Server answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                reply.write(chunk, 0, n);
            }
            in.close();
            connection.disconnect();
            Hashtable<String, List<String>> result = new Hashtable<String, List<String>>();
            CommonUtils.parseXmlIntoDictionary(result, reply.toString("UTF-8"));
            listener.onSettingsReceived(result);
        } catch (Exception e) {
            listener.onError(e);
        }
    }
}
