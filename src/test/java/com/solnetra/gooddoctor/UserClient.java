/*
 * Posts forms to the backend's service/ACTION endpoints as another person's phone would. It keeps
 * the session cookie between posts, so calls made after logIn run as that user. Replies are JSON
 * envelopes whose status is 0 on success: call unwraps data.BIZDATA and turns an error into an
 * exception, while post returns the whole envelope.
 */
package com.solnetra.gooddoctor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Another person's phone: calls the backend the way the app's ApiRequest does (form POST to service/ACTION, session cookie kept). */
final class UserClient {

    private final String base;
    /**
     * Holds only the name=value part of the last Set-Cookie, and is null until the server sets
     * one.
     */
    private String cookie;

    UserClient(String base) {
        this.base = base;
    }

    static UserClient logIn(String base, String phone, String password) {
        UserClient c = new UserClient(base);
        c.call("Login/login", "telno", phone, "password", password);
        return c;
    }

    /** BIZDATA of the answer (a JSONObject or JSONArray); an error answer throws with the server's code and text. */
    Object call(String action, String... params) {
        JSONObject env = post(action, params);
        JSONObject data = env.getJSONObject("data");
        if (env.getIntValue("status") != 0) {
            JSONObject err = data.getJSONObject("ERROR");
            throw new IllegalStateException(err.getString("error_code") + "    " + err.getString("error_info"));
        }
        return data.get("BIZDATA");
    }

    /** The whole answer (status and data), the session cookie kept for the next post. */
    JSONObject post(String action, String... params) {
        try {
            StringBuilder body = new StringBuilder();
            // Params come as name, value pairs, so a, 1, b, x y gives a=1&b=x+y, each part
            // URL-encoded in UTF-8. An odd count throws at params[i + 1].
            for (int i = 0; i < params.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(params[i], "UTF-8")).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(base + "/service/" + action).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (cookie != null) http.setRequestProperty("Cookie", cookie);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Reading the header sends the request and waits for the reply.
            String set = http.getHeaderField("Set-Cookie");
            // A header of sid=abc; Path=/ is kept as sid=abc. A reply without the header keeps the
            // old cookie.
            if (set != null) cookie = set.split(";")[0];
            // An HTTP error status makes getInputStream throw, which ends in the
            // IllegalStateException below.
            return JSON.parseObject(read(http.getInputStream()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    JSONObject object(String action, String... params) {
        return (JSONObject) call(action, params);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The bytes are decoded only once all of them are read, so a UTF-8 character split between
        // two reads stays whole.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
