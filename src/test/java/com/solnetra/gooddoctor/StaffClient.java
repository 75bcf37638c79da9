package com.solnetra.gooddoctor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** A doctor's or nurse's app, as it talks to the backend: form posts to service/Path with its session cookie. */
final class StaffClient {

    private final String base;
    private String cookie;

    private StaffClient(String base) {
        this.base = base;
    }

    static StaffClient logIn(String base, String phone, String password) {
        StaffClient c = new StaffClient(base);
        c.call("Login/login", "telno", phone, "password", password, "longitude", "0", "latitude", "0", "drive_token", "");
        return c;
    }

    /** Posts the action and returns the reply's data, failing on an error reply. */
    JSONObject call(String action, String... params) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                if (form.length() > 0) form.append('&');
                form.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(base + "/service/" + action).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (cookie != null) http.setRequestProperty("Cookie", cookie);
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            String set = http.getHeaderField("Set-Cookie");
            if (set != null) cookie = set.split(";")[0];
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = http.getInputStream()) {
                in.transferTo(body);
            }
            JSONObject reply = JSON.parseObject(body.toString("UTF-8"));
            if (reply.getIntValue("status") != 0) throw new AssertionError(action + ": " + reply);
            return reply.getJSONObject("data");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
