/*
 * HTTP helpers over HttpURLConnection: GET and form POST both go through request, which prefixes
 * the rootUrl string resource, sends the call and parses a 200 response body as one UTF-8 JSON
 * object, returning null on any failure. openStream instead hands back the raw body of an absolute
 * URL, for files such as images. All calls block, so they belong on a worker thread.
 */
package com.dk.mp.core.util.http;

import android.content.Context;

import com.dk.mp.apps.hi.R;
import com.dk.mp.core.util.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 访问服务器接口，返回JSON；失败返回null
 */
public class HttpClientUtil {

    /**
     * Milliseconds, applied separately to connecting and to reading, so one call can wait up to 15
     * s for each.
     */
    private static final int TIMEOUT = 15000;

    /**
     * GET rootUrl + path
     */
    public static JSONObject getJsonByGet(Context context, String path) {
        return request(context, path, null);
    }

    /**
     * POST rootUrl + path，表单参数
     */
    public static JSONObject getJsonByPost(Context context, String path, Map<String, String> form) {
        StringBuilder body = new StringBuilder();
        try {
            if (form != null) {
                for (Map.Entry<String, String> entry : form.entrySet()) {
                    // Pairs are joined with '&' and both sides URL-encoded, e.g. {a="1 2", b=null}
                    // gives "a=1+2&b=", in the map's iteration order.
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                    body.append('=');
                    body.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
            }
        } catch (Exception e) {
            Logger.info("getJsonByPost encode fail: " + e);
            return null;
        }
        // A null or empty form still yields "", not null, so the call is a POST with an empty
        // body.
        return request(context, path, body.toString());
    }

    /**
     * GET一个文件（图片等），返回内容流；状态不是200时抛出IOException
     */
    public static InputStream openStream(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("http " + conn.getResponseCode() + " " + url);
        }
        // The caller owns the returned stream and must close it; the connection is not
        // disconnected here.
        return conn.getInputStream();
    }

    // form为null时GET，否则POST
    private static JSONObject request(Context context, String path, String form) {
        String url = context.getString(R.string.rootUrl) + path;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            if (form != null) {
                byte[] data = form.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The fixed length must be set before getOutputStream opens the connection; it
                // also sends Content-Length instead of chunking.
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream os = conn.getOutputStream();
                try {
                    os.write(data);
                } finally {
                    os.close();
                }
            } else {
                conn.setRequestMethod("GET");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Logger.info("http " + code + " " + url);
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[4096];
                int n;
                while ((n = is.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
            } finally {
                is.close();
            }
            // The whole body is buffered, then parsed; a body that is not a JSON object throws
            // and, through the catch, gives null.
            return new JSONObject(new String(bos.toByteArray(), "UTF-8"));
        } catch (Exception e) {
            Logger.info("http fail " + url + " " + e);
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including the early non-200 return.
                conn.disconnect();
            }
        }
    }
}
