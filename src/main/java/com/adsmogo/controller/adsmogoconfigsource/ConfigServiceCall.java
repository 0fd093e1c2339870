/*
 * Makes one blocking HTTP GET to the config service with a layout's appid, ad type and country
 * code plus the timestamp the caller last had, and parses a 200 body into an AdsMogoConfigData. A
 * non-200 code, a network failure or unreadable JSON is logged through L and comes back as null,
 * so callers need only a null check.
 */
package com.adsmogo.controller.adsmogoconfigsource;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.util.L;

import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 向Config服务请求配置
 */
public class ConfigServiceCall {
    /** The config service's address, e.g. "http://127.0.0.1:8080/config"; the caller sets it. */
    public static String serviceUrl;

    private final AdsMogoLayout layout;
    private final String lastTimestamp;

    public ConfigServiceCall(AdsMogoLayout layout, String lastTimestamp) {
        this.layout = layout;
        this.lastTimestamp = lastTimestamp;
    }

    /** The config of a 200 answer; null for any other answer (304, 404), a network error or bad JSON. */
    public AdsMogoConfigData call() {
        AdsMogoConfigCenter configCenter = layout.configCenter;
        HttpURLConnection connection = null;
        try {
            // Each string value goes through URLEncoder and adType goes as a plain int; for
            // example, appid "a b" is sent as "a+b".
            connection = (HttpURLConnection) new URL(serviceUrl
                    + "?appid=" + encode(configCenter.getAppid())
                    + "&adtype=" + configCenter.getAdType()
                    + "&countrycode=" + encode(configCenter.getCountryCode())
                    + "&timestamp=" + encode(lastTimestamp)).openConnection();
            // getResponseCode sends the request and waits for the answer; a connect or read
            // failure throws IOException, which the catch below handles.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                L.i("AdsMOGO SDK", "config service answered " + code);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return AdsMogoConfigData.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            L.i("AdsMOGO SDK", "config service can't be reached: " + e);
        } catch (JSONException e) {
            L.i("AdsMOGO SDK", "config service answer can't be read: " + e.getMessage());
        } finally {
            if (connection != null) {
                // Disconnect runs on every path, including the early return for a non-200 code.
                connection.disconnect();
            }
        }
        return null;
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
