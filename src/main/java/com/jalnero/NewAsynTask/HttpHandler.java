/*
 * Sends blocking GET and form-encoded POST requests and returns the response body as a UTF-8
 * string. Both public calls open a new connection, set it up and pass it to readBody, which checks
 * the status, reads the body and always disconnects. Every exception is caught in the public
 * calls, so callers never see one and must compare the result against the text "error".
 */
package com.jalnero.NewAsynTask;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import com.jalnero.classes.Utils;

/**
 * Plain HTTP requests. Both calls return the response body, or "error" when the request fails
 * or the server answers with a status other than 200.
 */
public class HttpHandler {

    private static final String TAG = "HttpHandler";

    public String makeServiceCall(String reqUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            return readBody(conn);
        } catch (Exception e) {
            Log.e(TAG, "GET failed: " + e);
            return "error";
        }
    }

    public String makeServiceCallPost(String reqUrl, List<PostPrams> postPrams) {
        try {
            // Fields are joined in list order as name=value pairs separated by &, with each side
            // URL-encoded as UTF-8. For example, ("q","a b") and ("t","1&2") give q=a+b&t=1%262.
            // An empty list sends an empty body.
            StringBuilder form = new StringBuilder();
            for (PostPrams p : postPrams) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(p.name, "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.value, "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("POST");
            // Output has to be enabled and the header set before getOutputStream, because that
            // call opens the connection and headers can no longer change after it.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = conn.getOutputStream();
            os.write(form.toString().getBytes("UTF-8"));
            os.close();
            return readBody(conn);
        } catch (Exception e) {
            Log.e(TAG, "POST failed: " + e);
            return "error";
        }
    }

    private String readBody(HttpURLConnection conn) throws Exception {
        try {
            // Only 200 counts as success: any other status, even another 2xx, gives "error"
            // without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "error";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Utils.CopyStream(in, out);
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
