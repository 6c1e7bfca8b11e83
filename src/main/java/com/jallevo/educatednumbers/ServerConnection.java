package com.jallevo.educatednumbers;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts to the servers. The setting serverUrl, when set, takes the place of a server address's
 * scheme and host.
 */
public class ServerConnection {

    /** Posts form parameters and returns the JSON reply, or null when there is none. */
    public static JSONObject postForJson(Context ctx, String url, String params) {
        String server = AppUtils.prefs(ctx).getString("serverUrl", null);
        if (server != null) {
            url = server + url.replaceFirst("^[a-z]+://[^/]+", "");
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            AppUtils.log("ServerConnection", e.toString());
            return null;
        }
    }
}
