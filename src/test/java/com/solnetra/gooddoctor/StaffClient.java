package com.solnetra.gooddoctor;

import com.alibaba.fastjson.JSONObject;

/** A doctor's or nurse's app, as it talks to the backend: form posts to service/Path with its session cookie. */
final class StaffClient {

    private final UserClient session;

    private StaffClient(String base) {
        this.session = new UserClient(base);
    }

    static StaffClient logIn(String base, String phone, String password) {
        StaffClient c = new StaffClient(base);
        c.call("Login/login", "telno", phone, "password", password, "longitude", "0", "latitude", "0", "drive_token", "");
        return c;
    }

    /** Posts the action and returns the reply's data, failing on an error reply. */
    JSONObject call(String action, String... params) {
        JSONObject reply = session.post(action, params);
        if (reply.getIntValue("status") != 0) throw new AssertionError(action + ": " + reply);
        return reply.getJSONObject("data");
    }
}
