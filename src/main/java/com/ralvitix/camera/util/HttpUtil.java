/*
 * Sends blocking GET requests and form-encoded POST requests with 15-second connect and read
 * timeouts, and returns the body decoded as UTF-8. Both go through open to get a configured
 * connection and through read to drain the response and disconnect.
 */
package com.ralvitix.camera.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 直接用 HttpURLConnection 发请求，返回 UTF-8 的响应内容；需在子线程调用
 */
public class HttpUtil {

    private static final int TIMEOUT = 15000;

    // query 不为空时接在 url 后
    public static String httpGet(String url, String query) throws IOException {
        if (query != null && query.length() > 0) {
            // Joins with "?" or "&", so "a?x=1" plus "y=2" gives "a?x=1&y=2"; the query is not
            // encoded here, so it must already be URL-encoded.
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        return read(open(url));
    }

    // 参数以表单提交
    public static String httpPost(String url, Map<String, ?> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys and values are URL-encoded, and a null value becomes the text "null" through
            // String.valueOf.
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        // setDoOutput has to be set before getOutputStream, or the body cannot be written.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        return read(conn);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static String read(HttpURLConnection conn) throws IOException {
        try {
            // getInputStream throws IOException for HTTP error statuses, so error bodies are never
            // returned; finally still disconnects.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            // Bytes are gathered first and decoded once, so multibyte characters split across
            // buffer reads stay whole.
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
