/*
 * Ordered string map used for request parameters. It renders itself either as name-value pairs or
 * as a URL-encoded query string, and both follow insertion order because it extends LinkedHashMap.
 */
package com.ralvitix.app.http;

import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数，按加入的顺序保存
 */
public class HttpRequestParams extends LinkedHashMap<String, String> {

    private static final long serialVersionUID = 2297496612316624358L;

    //值为null的参数不发送
    @Override
    public String put(String key, String value) {
        // A null value leaves the map unchanged and returns the current value, so put(k, null)
        // never removes an existing entry.
        return value == null ? get(key) : super.put(key, value);
    }

    public List<BasicNameValuePair> getParamsList() {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        for (Map.Entry<String, String> entry : entrySet()) {
            list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    //key=value&...，UTF-8编码
    public String getQueryString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Keys and values are form-encoded; for example, {a="x y", b="&"} gives
                // "a=x+y&b=%26".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }
}
