/*
 * Sends HTTP POSTs and answers the response body as UTF-8 text, or null on any error or non-200
 * status. The map form builds an application/x-www-form-urlencoded body and hands it to the string
 * form. The string form opens the connection, sets the headers, writes the body, checks the status
 * and reads the reply. Each call blocks up to the connect and read timeouts.
 */
package fusion.lm.communal.urlRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import fusion.lm.communal.utils.various.LmGameLogger;

/**
 * Plain HTTP POSTs of the fusion SDK. Each answers the response body, or null when the request
 * fails or is refused. Call them off the main thread.
 */
public class HttpRequest {
    private static final String TAG = "HttpRequest";

    /**
     * Posts the params form-encoded, a null value as an empty one.
     */
    public static String post(String url, Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes before every pair except the first. For example, a map
                // holding a=1 then b=x y gives a=1&b=x+y, since URLEncoder turns a space into a
                // plus sign.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            LmGameLogger.Ex(TAG, e);
            return null;
        }
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/x-www-form-urlencoded");
        return post(url, body.toString(), header);
    }

    /**
     * Posts the body as it is, with the given headers.
     */
    public static String post(String url, String body, Map<String, String> header) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Allows 10 seconds to connect and 10 seconds for each wait on a read. A stalled
            // server makes the call fail and answer null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // setDoOutput lets the request carry a body; getOutputStream requires it.
            connection.setDoOutput(true);
            for (Map.Entry<String, String> entry : header.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode completes the request if it has not been sent yet, and blocks until
            // the status line arrives.
            int code = connection.getResponseCode();
            // Only 200 counts as success. Any other code, including other 2xx codes such as 201 or
            // 204, answers null without reading the body.
            if (code != HttpURLConnection.HTTP_OK) {
                LmGameLogger.e(TAG, url + " 请求失败: " + code);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 at end of stream, which ends the loop. Each chunk is appended
                // whole, so a multi-byte character split across reads is decoded correctly at the
                // end.
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } catch (Exception e) {
            LmGameLogger.Ex(TAG, e);
            return null;
        } finally {
            // disconnect runs on every path, success or failure, and releases the connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
