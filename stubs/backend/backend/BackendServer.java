/*
 * Stand-in for the GoodDoctor app's backend: a local HTTP server (JDK com.sun.net.httpserver, 127.0.0.1 only) that answers the
 * client's calls from in-memory state, with the envelope {"status":0,"data":{"BIZDATA":..,"user_info":..}} /
 * {"status":-1,"data":{"ERROR":{"error_code","error_info"}}}. Sessions are kept by the cookie "sid".
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Newest app version offered by system/getsoftinfo; null = the client's own version is the newest. */
    static volatile JSONObject latestVersion;

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store = new Store();
    private final Api api = new Api(store);

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1 at the given port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend could not bind port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- settings and hooks a test may use

    /** Makes system/getsoftinfo offer this version (e.g. "v9.9.9") to clients older than it; null version removes the offer. */
    public static void setLatestVersion(String version, String apkUrl, String notice, int updateType) {
        if (version == null) {
            latestVersion = null;
            return;
        }
        JSONObject v = new JSONObject(true);
        v.put("version", version);
        v.put("url", apkUrl == null ? "" : apkUrl);
        v.put("noticecontent", notice == null ? "" : notice);
        v.put("updatetype", updateType);
        latestVersion = v;
    }

    /** Makes system/getsoftinfo offer this version with its notes and its APK file, which the server keeps and serves. */
    public void offerUpdate(String version, String notice, byte[] apk) {
        String id;
        synchronized (store) {
            id = store.addFile(apk, "apk", "diandianyi" + version + ".apk", "application/vnd.android.package-archive", "");
        }
        setLatestVersion(version, "/service/sjtdfile/read?read_flag=1&param_value=" + id, notice, 2);
    }

    /** The push service's send to a user (Umeng): the message is recorded for the user's list (Umeng/getUmengList), and the
     *  Umeng message JSON the push service hands to the user's device (its drive_token) is returned; custom is the app's payload. */
    public String push(String phone, String text, String custom) {
        synchronized (store) {
            JSONObject u = store.userByPhone(phone);
            if (u == null) throw new IllegalArgumentException("no user " + phone);
            store.addMessage(u.getString("user_id"), text);
            JSONObject body = new JSONObject(true);
            body.put("title", "消息通知");
            body.put("text", text);
            body.put("custom", custom);
            JSONObject m = new JSONObject(true);
            m.put("msg_id", "uu" + store.newId());
            m.put("display_type", "custom");
            m.put("device_tokens", u.getString("_drive_token"));
            m.put("body", body);
            return m.toJSONString();
        }
    }

    /** The payment provider's notice: settles the external payment issued for this payment number (order_index or Sujie orderNo). */
    public boolean completePayment(String paymentNo) {
        synchronized (store) {
            return api.settleExternal(paymentNo);
        }
    }

    /** The administrator's review of a certification: 1 approved, 2 rejected for this reason (which the applicant's form shows). */
    public void setAudit(String phone, int auditFlag, String reason) {
        synchronized (store) {
            api.audit(phone, auditFlag, reason);
        }
    }

    /** The last SMS code texted to this phone, or null. */
    public String lastSms(String phone) {
        synchronized (store) {
            return store.sms.get(phone);
        }
    }

    /** Adds money to a user's balance (a top-up), with a ledger row. */
    public void topUp(String phone, double amount) {
        synchronized (store) {
            JSONObject u = store.userByPhone(phone);
            if (u == null) throw new IllegalArgumentException("no user " + phone);
            u.put("_balance", u.getDoubleValue("_balance") + amount);
            store.addLedger(u.getString("user_id"), amount, "账户充值", 1);
        }
    }

    /** Adds a user (as a finished registration would) with this phone, password and nickname. */
    public void addUser(String phone, String password, String name) {
        synchronized (store) {
            if (store.userByPhone(phone) != null) throw new IllegalArgumentException("user exists " + phone);
            store.addUser(phone, password, name, "0");
        }
    }

    /** The feedback the server holds from this user's phone: each {content, file_id, add_time}. */
    public List<JSONObject> feedbackOf(String phone) {
        synchronized (store) {
            JSONObject u = store.userByPhone(phone);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject f : store.feedback) {
                if (u != null && f.getString("_user").equals(u.getString("user_id"))) out.add((JSONObject) Api.clean(f));
            }
            return out;
        }
    }

    /** The user_id of the user with this phone. */
    public String userId(String phone) {
        synchronized (store) {
            return store.userByPhone(phone).getString("user_id");
        }
    }

    /** The patients a user (by phone) keeps, as the stand-in holds them (copies). */
    public List<JSONObject> patientsOf(String phone) {
        synchronized (store) {
            String id = store.userByPhone(phone).getString("user_id");
            List<JSONObject> r = new ArrayList<>();
            for (JSONObject p : store.patients.values()) {
                if (p.getString("_owner").equals(id)) r.add((JSONObject) p.clone());
            }
            return r;
        }
    }

    /** The service orders a user (by phone) published, oldest first, as the stand-in holds them (copies). */
    public List<JSONObject> ordersOf(String phone) {
        synchronized (store) {
            String id = store.userByPhone(phone).getString("user_id");
            List<JSONObject> r = new ArrayList<>();
            for (JSONObject o : store.orders.values()) {
                if (o.getString("_owner").equals(id)) r.add((JSONObject) o.clone());
            }
            return r;
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** One call as the handlers see it. */
    static final class Call {
        final String action;                 // normalised, lower case, e.g. "login/login"
        final String lastSegment;            // file name of static paths, e.g. "12.jpg"
        final Map<String, String> params = new HashMap<>();
        final Map<String, Store.FileRec> uploads = new HashMap<>();
        final String base;                   // scheme + host the client used, for URLs in answers
        String body = "";                    // the request body as text (a provider's XML notice)
        Store.Session session;
        boolean newSession;

        Call(String action, String lastSegment, String base) {
            this.action = action;
            this.lastSegment = lastSegment;
            this.base = base;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        String url(String fileId) {
            return fileId == null || fileId.isEmpty() ? "" : base + "/service/getimg/" + fileId + "_full.jpg";
        }
    }

    /** A raw (non-envelope) answer. */
    static final class Raw {
        final int code;
        final String contentType;
        final byte[] body;

        Raw(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** An error answer; the client shows "code    info". */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String info) {
            super(info);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            List<String> segs = new ArrayList<>();
            for (String s : path.split("/")) {
                if (!s.isEmpty()) segs.add(URLDecoder.decode(s, "UTF-8"));
            }
            while (segs.size() > 2 && segs.get(0).equalsIgnoreCase("service")) segs.remove(0);
            if (segs.size() == 1 && segs.get(0).equalsIgnoreCase("service")) segs.clear();
            String last = segs.isEmpty() ? "" : segs.get(segs.size() - 1);
            String action = segs.size() >= 2 ? (segs.get(0) + "/" + segs.get(1)).toLowerCase() : last.toLowerCase();
            String host = ex.getRequestHeaders().getFirst("Host");
            Call c = new Call(action, last, "http://" + (host == null ? "127.0.0.1:" + port() : host));
            form(ex.getRequestURI().getRawQuery(), c.params);
            byte[] body = readAll(ex.getRequestBody());
            c.body = new String(body, StandardCharsets.UTF_8);
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if (ctype != null && ctype.toLowerCase().startsWith("multipart/form-data")) {
                multipart(body, ctype, c);
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8), c.params);
            }
            String sid = cookie(ex.getRequestHeaders().getFirst("Cookie"), "sid");

            Object result;
            JSONObject userInfo = null;
            synchronized (store) {
                c.session = sid == null ? null : store.sessions.get(sid);
                try {
                    result = api.call(c);
                } catch (Fail f) {
                    result = f;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    result = new Fail("000500", "服务器内部错误：" + e);
                }
                if (c.session != null && c.session.userId != null && store.users.containsKey(c.session.userId)) {
                    userInfo = api.userInfo(store.users.get(c.session.userId));
                }
                if (c.newSession) {
                    byte[] r = new byte[18];
                    store.random.nextBytes(r);
                    sid = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(r);
                    store.sessions.put(sid, c.session);
                    ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
                }
            }
            if (result instanceof Raw) {
                Raw r = (Raw) result;
                send(ex, r.code, r.contentType, r.body);
                return;
            }
            JSONObject data = new JSONObject(true);
            JSONObject env = new JSONObject(true);
            if (result instanceof Fail) {
                Fail f = (Fail) result;
                JSONObject err = new JSONObject(true);
                err.put("error_code", f.code);
                err.put("error_info", f.getMessage());
                env.put("status", -1);
                data.put("ERROR", err);
            } else {
                env.put("status", 0);
                data.put("BIZDATA", Api.clean(result));
            }
            if (userInfo != null) data.put("user_info", userInfo);
            env.put("data", data);
            send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String cookie(String header, String name) {
        if (header == null) return null;
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith(name + "=")) return p.substring(name.length() + 1);
        }
        return null;
    }

    /** multipart/form-data: text parts become params, file parts go to uploads by part name. */
    private static void multipart(byte[] body, String ctype, Call c) {
        String boundary = null;
        for (String p : ctype.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // CRLF before the delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, contentEnd));
            String name = null, filename = null, type = "application/octet-stream";
            for (String h : headers.split("\r\n")) {
                String lower = h.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attr(h, "name");
                    filename = attr(h, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = h.substring(13).trim();
                }
            }
            if (name != null) {
                if (filename != null) {
                    c.uploads.put(name, new Store.FileRec(content, "", filename, type, ""));
                } else {
                    c.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String header, String key) {
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
