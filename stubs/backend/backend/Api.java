/* Stand-in for the GoodDoctor app's backend: one handler per action of the program (activity/, fragment/, ui/sujie), each working on the Store. */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.BackendServer.Raw;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class Api {

    private final Store s;
    private final Map<String, Function<Call, Object>> actions = new HashMap<>();

    Api(Store store) {
        this.s = store;
        // login, account of the user
        on("Login/login", this::login);
        on("Login/logout", this::logout);
        on("Login/getValidatev2", this::getValidate);
        on("Login/validateCheckCode", this::validateCheckCode);
        on("Login/register", this::register);
        on("Login/modipassword", this::modiPassword);
        on("User/modifyHeadImg", this::modifyHeadImg);
        on("User/modifyNickName", this::modifyNickName);
        on("User/getRegisterDocNurseInfo", this::getCertification);
        on("User/configRegisterDocNurse", this::configCertification);
        on("User/mofRegisterDocNurseInfoNew", this::modifyCertification);
        on("User/getRecomInfo", this::getRecomInfo);
        on("Umeng/getUmengCount", this::umengCount);
        on("Umeng/getUmengList", this::umengList);
        on("Feedback/post", this::feedback);
        // system
        on("system/getsoftinfo", this::softInfo);
        on("System/getAdverInfo", this::adverts);
        on("system/getHospitalList", this::hospitals);
        on("Tools/getDealInfo", this::dealInfo);
        on("User/invite", this::invitePage);
        // files
        on("sjtdfile/upload", this::upload);
        on("sjtdfile/read", c -> file(c.p("param_value")));
        // catalogue and staff
        on("Service/getServiceType", this::serviceTypes);
        on("Service/alongWithPrice", c -> s.peihu);
        on("Service/getMBZinfo", c -> s.mbz);
        on("doctor/getDocByComment", c -> ranking(c, "service_good_vote"));
        on("doctor/getDocByRegtime", c -> ranking(c, "_regtime"));
        on("doctor/getDocByMoney", c -> ranking(c, "_income"));
        on("Doctor/getOneDocInfo", this::oneDoc);
        on("Udocinfo/addVisitSer", this::addVisitService);
        on("Udocinfo/delVisitSer", this::delVisitService);
        on("Service/addServices", this::addServices);
        // patients
        on("Service/getUinfo", c -> patientsOf(me(c)));
        on("Service/setUinfo", this::setPatient);
        // service orders
        on("Service/publishRequireNew_2", this::publish);
        on("Service/entrustPay", this::entrustPay);
        on("Service/getReward", c -> obj("reward", me(c).getDoubleValue("_reward")));
        on("Service/mofServiceInfo", this::modifyServiceInfo);
        on("Service/entrustPayAction", this::payByBalance);
        on("Topup/balanceByAlipayEntrustApp", c -> external(c, true));
        on("Topup/balanceByWxEntrust", c -> external(c, false));
        on("Topup/alipayNotify", this::alipayNotify);
        on("Topup/wxNotify", this::wxNotify);
        on("Service/addOrderPrice", this::addOrderPrice);
        on("Service/entrustAddOrderPricePayAction", this::payIncreaseByBalance);
        on("Topup/balanceByAlipayServiceApp", c -> externalIncrease(c, true));
        on("Topup/balanceByWxService", c -> externalIncrease(c, false));
        on("Service/myRequireNew", this::myOrders);
        on("Service/getRequireDetailNew", this::orderDetail);
        on("Service/gUorderSta", this::orderSummary);
        on("Service/getAllOrder", this::orderHall);
        on("Service/myBidRequire", this::myBidOrders);
        on("Service/bidOrder", this::bidOrder);
        on("Service/getBidListNew", this::bidList);
        on("Service/gDnPostion", this::positions);
        on("Service/confirmBid", this::confirmBid);
        on("Service/orderToSource", this::orderToSource);
        on("Service/deleteBid", this::deleteBid);
        on("Service/dnAgreeSer", this::dnAgree);
        on("Service/finishService", this::finishService);
        on("Service/cancelService", this::cancelService);
        on("Service/cancelDn", this::cancelDn);
        on("Service/dnAgreeChange", this::dnAgreeChange);
        on("Service/dnCheckCancelOrder", this::dnCheckCancel);
        on("Service/deleteService", this::deleteService);
        on("Service/orderEvalued", c -> evaluate(c, true));
        on("Service/orderEvaluedTu", c -> evaluate(c, false));
        on("Service/getEvalueDetail", this::evaluation);
        on("Service/dnScanUser", this::scanUser);
        on("Udocinfo/addReport", this::addReport);
        // money
        on("Account/getList", this::accountList);
        on("Account/getInfo", this::accountInfo);
        on("Account/getValidate", this::accountCode);
        on("Account/validateCheckCode", this::accountCheck);
        on("Account/submit", this::withdraw);
        // Sujie housekeeping
        on("Ddsj/getAllSkill", this::skills);
        on("Ddsj/getSkillInfo", this::skillInfo);
        on("Ddsj/addOrder", this::ddsjAdd);
        on("Ddsj/orderList", this::ddsjList);
        on("Ddsj/cancelOrder", c -> ddsjChange(c, 0, 3));
        on("Ddsj/refundOrder", c -> ddsjChange(c, 1, 4));
        on("Ddsj/delOrder", this::ddsjDelete);
        on("Ddsj/wxGetPrePay", c -> ddsjPay(c, false));
        on("Ddsj/aliGetPrePay", c -> ddsjPay(c, true));
    }

    private void on(String path, Function<Call, Object> handler) {
        actions.put(path.toLowerCase(), handler);
    }

    Object call(Call c) {
        if (c.action.startsWith("getheaderimg/") || c.action.equals("getheaderimg")) {
            JSONObject u = s.users.get(c.lastSegment.replaceAll("\\..*$", ""));
            return file(u == null ? null : u.getString("_avatar"));
        }
        if (c.action.startsWith("getimg/") || c.action.equals("getimg")) {
            return file(c.lastSegment.replaceAll("(_full)?\\..*$", ""));
        }
        Function<Call, Object> h = actions.get(c.action);
        if (h == null) throw new Fail("000004", "接口不存在：" + c.action);
        return h.apply(c);
    }

    // ---------------------------------------------------------------- helpers

    static Object clean(Object o) {
        if (o instanceof JSONObject) {
            JSONObject r = new JSONObject(true);
            for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
                if (!e.getKey().startsWith("_")) r.put(e.getKey(), clean(e.getValue()));
            }
            return r;
        }
        if (o instanceof JSONArray) {
            JSONArray r = new JSONArray();
            for (Object x : (JSONArray) o) r.add(clean(x));
            return r;
        }
        return o;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static double num(String v, String what) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail("000002", what + "格式不正确");
        }
    }

    private static int integer(String v, int dflt) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    private static void need(Call c, String... names) {
        for (String n : names) {
            if (c.p(n).isEmpty()) throw new Fail("000002", "缺少参数：" + n);
        }
    }

    private Store.Session session(Call c) {
        if (c.session == null) {
            c.session = new Store.Session();
            c.newSession = true;
        }
        return c.session;
    }

    private JSONObject me(Call c) {
        if (c.session == null || c.session.userId == null || !s.users.containsKey(c.session.userId)) {
            throw new Fail("000001", "用户未登录或登录已失效");
        }
        return s.users.get(c.session.userId);
    }

    private JSONObject meStaff(Call c) {
        JSONObject u = me(c);
        if (!s.isStaff(u)) throw new Fail("030201", "您还未通过医护人员认证");
        return u;
    }

    JSONObject userInfo(JSONObject u) {
        return obj("user_id", u.getString("user_id"), "user_name", u.getString("user_name"), "user_phone", u.getString("user_phone"),
                "user_type", u.getString("user_type"), "audit_flag", u.getIntValue("audit_flag"),
                "service_good_vote", u.getIntValue("service_good_vote"), "service_times", u.getIntValue("service_times"),
                "remind_flag", 0);
    }

    /** {key: one page of the list, page_info, page}; page_no is 1-based. */
    private static JSONObject page(List<?> all, Call c, String key, int defaultSize) {
        int size = Math.max(1, integer(c.p("page_size"), defaultSize));
        int no = Math.max(1, integer(c.p("page_no"), 1));
        int total = (all.size() + size - 1) / size;
        JSONArray list = new JSONArray();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) list.add(all.get(i));
        JSONObject info = obj("page_no", no, "current_page", 0, "page_total", total, "page_size", size,
                "list_total", list.size(), "record_total", all.size());
        return obj(key, list, "page_info", info, "page", info);
    }

    private Object file(String id) {
        Store.FileRec f = id == null ? null : s.files.get(id);
        if (f == null) return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        return new Raw(200, f.contentType, f.bytes);
    }

    private Object html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
        return new Raw(200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- login and user

    private Object login(Call c) {
        String phone = c.p("telno"), password = c.p("password");
        if (phone.isEmpty() || password.isEmpty()) throw new Fail("000002", "手机号和密码不能为空");
        JSONObject u = s.userByPhone(phone);
        if (u == null) u = s.userByLoginName(phone); // after registering, the client stores and sends the user name as its login
        if (u == null || !u.getString("_password").equals(password)) {
            if (c.session != null) c.session.userId = null; // a refused login ends the session's earlier one
            if (u == null) throw new Fail("010101", "该手机号尚未注册");
            throw new Fail("010102", "密码错误");
        }
        // No reviewer here: an application under review is approved at the applicant's next login (also the app's automatic one).
        if (u.getIntValue("audit_flag") == 0 && s.certs.containsKey(u.getString("user_id"))) audit(u.getString("user_phone"), 1, "");
        Store.Session ss = session(c);
        if (u.getString("user_id").equals(ss.userId)) throw new Fail("010301", "已登录用户不能进行该操作");
        ss.userId = u.getString("user_id");
        if (!c.p("drive_token").isEmpty()) u.put("_drive_token", c.p("drive_token"));
        u.put("_longitude", c.p("longitude"));
        u.put("_latitude", c.p("latitude"));
        return userInfo(u);
    }

    private Object logout(Call c) {
        me(c);
        c.session.userId = null;
        return new JSONArray();
    }

    private static boolean phoneOk(String phone) {
        return phone.matches("1\\d{10}");
    }

    /** The SMS gateway's send of a code to a phone (kept for BackendServer.lastSms and shown on the console); the answer is empty. */
    private Object text(String phone, String code) {
        s.sms.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return obj();
    }

    /** The key and IV of the app's AES/CBC "data" field (util.AesUtil), which this server shares with its app. */
    private static final String SMS_KEY = "YOUR_AES_KEY_16B", SMS_IV = "2909181785510428";

    /** SMS code for register (type 0) or password reset (type 1), texted to the phone; the answer does not carry it. */
    private Object getValidate(Call c) {
        String phone = "", type = "";
        if (!c.p("data").isEmpty()) {
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SMS_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                        new IvParameterSpec(SMS_IV.getBytes(StandardCharsets.UTF_8)));
                JSONObject d = JSON.parseObject(new String(cipher.doFinal(java.util.Base64.getMimeDecoder().decode(c.p("data"))),
                        StandardCharsets.UTF_8));
                phone = d.getString("telno");
                type = d.getString("type");
            } catch (Exception e) {
                throw new Fail("010200", "请求数据无法解析");
            }
        }
        if (phone == null || phone.isEmpty()) phone = c.p("telno");
        if (type == null || type.isEmpty()) type = c.p("type");
        if (phone.isEmpty() && c.session != null && c.session.userId != null && s.users.containsKey(c.session.userId)) {
            phone = s.users.get(c.session.userId).getString("user_phone");
        }
        if (type.isEmpty()) type = "0";
        if (!phoneOk(phone)) throw new Fail("010203", "请输入正确的手机号");
        boolean registered = s.userByPhone(phone) != null;
        if ("0".equals(type) && registered) throw new Fail("010201", "该手机号已注册");
        if ("1".equals(type) && !registered) throw new Fail("010202", "该手机号尚未注册");
        Store.Session ss = session(c);
        ss.smsPhone = phone;
        ss.smsType = type;
        ss.smsCode = String.format("%06d", s.random.nextInt(1000000));
        ss.smsTime = System.currentTimeMillis();
        return text(phone, ss.smsCode);
    }

    private Object validateCheckCode(Call c) {
        need(c, "telno", "check_code");
        String type = c.p("type").isEmpty() ? "0" : c.p("type");
        Store.Session ss = c.session;
        if (ss == null || ss.smsCode == null || !c.p("telno").equals(ss.smsPhone) || !type.equals(ss.smsType)) {
            throw new Fail("010204", "请先获取验证码");
        }
        if (System.currentTimeMillis() - ss.smsTime > 10 * 60 * 1000L) throw new Fail("010205", "验证码已过期，请重新获取");
        if (!c.p("check_code").equals(ss.smsCode)) throw new Fail("010206", "验证码错误");
        ss.verified.put(type, ss.smsPhone);
        ss.smsCode = null;
        return new JSONArray();
    }

    private Object register(Call c) {
        String phone = c.session == null ? null : c.session.verified.get("0");
        if (phone == null) throw new Fail("010207", "请先验证手机号");
        if (s.userByPhone(phone) != null) throw new Fail("010201", "该手机号已注册");
        need(c, "username", "password");
        if (s.userByLoginName(c.p("username")) != null) throw new Fail("010208", "该用户名已被使用");
        JSONObject u = s.addUser(phone, c.p("password"), c.p("username"), "0");
        u.put("_login_name", c.p("username"));
        u.put("_trench", c.p("trench"));
        if (!c.p("drive_token").isEmpty()) u.put("_drive_token", c.p("drive_token"));
        c.session.verified.remove("0");
        c.session.userId = u.getString("user_id");
        return userInfo(u);
    }

    private Object modiPassword(Call c) {
        String phone = c.session == null ? null : c.session.verified.get("1");
        if (phone == null) throw new Fail("010207", "请先验证手机号");
        need(c, "password");
        JSONObject u = s.userByPhone(phone);
        if (u == null) throw new Fail("010202", "该手机号尚未注册");
        u.put("_password", c.p("password"));
        c.session.verified.remove("1");
        return new JSONArray();
    }

    private Object modifyHeadImg(Call c) {
        JSONObject u = me(c);
        if (!s.files.containsKey(c.p("file_id"))) throw new Fail("050001", "图片不存在，请重新上传");
        u.put("_avatar", c.p("file_id"));
        return new JSONObject();
    }

    private Object modifyNickName(Call c) {
        JSONObject u = me(c);
        need(c, "new_nick_name");
        u.put("user_name", c.p("new_nick_name"));
        return new JSONObject();
    }

    private static final String[] CERT_FIELDS = {"id", "user_id", "user_type", "real_name", "age", "contact_phone", "licence_no",
            "user_sex", "licence_img", "province_id", "city_id", "county_id", "id_card_img", "self_desc", "register_time",
            "register_price", "visit_service", "unvisit_service", "cure", "show_name", "normal_register_price", "hospital_id",
            "depart_id", "depart_son_id", "ill_id", "visit_service_time", "service_good_impress", "service_bad_impress",
            "service_price_total", "visit_service_detail", "id_card_no", "profession_title", "depart_tel", "user_real_img",
            "land_tel", "doc_audit_flag_reason", "recom_code"};

    private Object getCertification(Call c) {
        JSONObject u = me(c);
        JSONObject cert = s.certs.getOrDefault(u.getString("user_id"), new JSONObject());
        JSONObject r = new JSONObject(true);
        for (String f : CERT_FIELDS) r.put(f, cert.getString(f) == null ? "" : cert.getString(f));
        r.put("id", u.getString("user_id"));
        r.put("user_id", u.getString("user_id"));
        r.put("user_type", u.getString("user_type"));
        r.put("service_good_vote", u.getIntValue("service_good_vote"));
        r.put("service_times", u.getIntValue("service_times"));
        r.put("service_price_total", Store.money(u.getDoubleValue("_income")));
        r.put("doc_audit_flag", u.getIntValue("audit_flag"));
        return obj("result", r);
    }

    private void applyCertification(JSONObject u, JSONObject cert, Call c) {
        for (Map.Entry<String, String> e : c.params.entrySet()) cert.put(e.getKey(), e.getValue().trim());
        // what the app reads, derived from what it sent, as the seeded staff hold it: the sex in words (the app sends 1 男, 2 女),
        // the department's name (of depart_son_id, as the app names it), the age from the ID number's birth year (digits 7-10)
        String sex = c.p("user_sex");
        if (sex.equals("1") || sex.equals("2")) cert.put("user_sex", sex.equals("1") ? "男" : "女");
        if (s.departments.containsKey(c.p("depart_son_id"))) cert.put("depart_name", s.departments.get(c.p("depart_son_id")));
        String age = Store.ageOf(c.p("id_card_no"));
        if (!age.isEmpty()) cert.put("age", age);
        s.certs.put(u.getString("user_id"), cert);
        u.put("audit_flag", 0);
        for (String f : new String[]{"real_name", "age", "user_sex", "licence_no", "contact_phone", "profession_title", "depart_name"}) {
            if (cert.getString(f) != null) u.put(f, cert.getString(f));
        }
        if (cert.getString("city_id") != null) u.put("_city", integer(cert.getString("city_id"), 1));
        if (s.files.containsKey(cert.getString("user_real_img"))) u.put("_avatar", cert.getString("user_real_img"));
    }

    private Object configCertification(Call c) {
        JSONObject u = me(c);
        String type = c.p("doc_type");
        if (!type.equals("1") && !type.equals("2") && !type.equals("5")) throw new Fail("000002", "请选择认证类型");
        need(c, "real_name");
        if (s.isStaff(u)) throw new Fail("020101", "您已通过认证");
        applyCertification(u, new JSONObject(true), c);
        u.put("user_type", type);
        return new JSONArray();
    }

    private Object modifyCertification(Call c) {
        JSONObject u = me(c);
        JSONObject cert = s.certs.get(u.getString("user_id"));
        if (cert == null) throw new Fail("020102", "请先提交认证资料");
        applyCertification(u, cert, c);
        return new JSONArray();
    }

    /** The administrator's review (test hook): 1 approved, 2 rejected for a reason. */
    void audit(String phone, int flag, String reason) {
        JSONObject u = s.userByPhone(phone);
        if (u == null) throw new IllegalArgumentException("no user " + phone);
        u.put("audit_flag", flag);
        JSONObject cert = s.certs.get(u.getString("user_id"));
        if (cert != null) cert.put("doc_audit_flag_reason", flag == 2 ? reason : "");
        s.addMessage(u.getString("user_id"), flag == 1 ? "您的认证资料已审核通过" : "您的认证资料未通过审核，请修改后重新提交");
    }

    private Object getRecomInfo(Call c) {
        JSONObject u = me(c);
        String code = u.getString("_recom_code");
        String link = c.base + "/service/User/invite?recom_code=" + code;
        if (!link.equals(u.getString("_qr_text"))) {   // the QR image of the invite link, drawn once per link
            u.put("_qr_file", s.qrImage(link));
            u.put("_qr_text", link);
        }
        return obj("result", obj("user_id", u.getString("user_id"), "recom_code", code, "user_name", u.getString("user_name"),
                "png_url", c.url(u.getString("_qr_file")), "recom_url", link));
    }

    private Object invitePage(Call c) {
        for (JSONObject u : s.users.values()) {
            if (u.getString("_recom_code").equals(c.p("recom_code"))) {
                return html("邀请注册", "<p>" + u.getString("user_name") + " 邀请您注册，邀请码：" + c.p("recom_code") + "</p>");
            }
        }
        return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private Object umengCount(Call c) {
        String id = me(c).getString("user_id");
        int n = 0;
        for (JSONObject m : s.messages) {
            if (m.getString("_user").equals(id) && !m.getBooleanValue("_read")) n++;
        }
        return obj("res", n);
    }

    private Object umengList(Call c) {
        String id = me(c).getString("user_id");
        List<JSONObject> mine = new ArrayList<>();
        for (int i = s.messages.size() - 1; i >= 0; i--) {
            JSONObject m = s.messages.get(i);
            if (m.getString("_user").equals(id)) mine.add(m);
        }
        JSONObject r = page(mine, c, "list", 20);
        for (Object m : r.getJSONArray("list")) ((JSONObject) m).put("_read", true);
        return r;
    }

    private Object feedback(Call c) {
        JSONObject u = me(c);
        need(c, "content");
        s.feedback.add(obj("_user", u.getString("user_id"), "content", c.p("content"), "file_id", c.p("file_id"), "add_time", Store.now()));
        return new JSONObject();
    }

    // ---------------------------------------------------------------- system

    private static int[] version(String v) {
        String[] parts = v.replaceAll("^[vV]", "").split("\\.");
        int[] r = new int[parts.length];
        for (int i = 0; i < parts.length; i++) r[i] = integer(parts[i].replaceAll("\\D.*$", ""), 0);
        return r;
    }

    private static int compare(String a, String b) {
        int[] x = version(a), y = version(b);
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? x[i] : 0) - (i < y.length ? y[i] : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private Object softInfo(Call c) {
        String client = c.p("versions");
        JSONObject latest = BackendServer.latestVersion;
        if (latest != null && (client.isEmpty() || compare(latest.getString("version"), client) > 0)) {
            JSONObject offer = (JSONObject) latest.clone();
            if (offer.getString("url").startsWith("/")) offer.put("url", c.base + offer.getString("url"));   // a file this server keeps
            return offer;
        }
        String v = client.isEmpty() ? "v1.0.0" : (client.startsWith("v") ? client : "v" + client);
        return obj("version", v, "url", "", "noticecontent", "已是最新版本", "updatetype", 0);
    }

    private Object adverts(Call c) {
        JSONArray list = new JSONArray();
        JSONArray plain = new JSONArray();
        for (Object o : s.adverts.getOrDefault(c.p("type"), new JSONArray())) {
            JSONObject a = (JSONObject) o;
            String link = a.getString("http_url");
            list.add(obj("img_url", c.url(a.getString("_img")), "http_url", link.startsWith("/") ? c.base + link : link));
            plain.add(c.url(a.getString("_img")));
        }
        return obj("return", obj("daver_name", c.p("type"), "img_count", plain.size(), "img_info", plain,
                "img_count_new", list.size(), "img_info_new", list));
    }

    private Object hospitals(Call c) {
        JSONArray list = s.hospitals.getOrDefault(c.p("area_id"), new JSONArray());
        return obj("list", list, "result", list);
    }

    private Object dealInfo(Call c) {
        switch (c.p("type")) {
            case "1": return html("用户服务协议", "<p>用户在本平台发布服务需求、支付订单，即表示同意本协议。</p>");
            case "2": return html("医护人员认证协议", "<p>申请认证的医护人员须提交真实有效的执业资料。</p>");
            case "4": return html("服务须知", "<p>医护人员须按约定时间上门，并遵守服务流程。</p>");
            case "5": return html("护士上门服务流程", "<p>下单、支付、医护人员接单、确认服务、服务完成、评价。</p>");
            default: return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object upload(Call c) {
        Store.FileRec f = c.uploads.get("param");
        if (f == null || f.bytes.length == 0) throw new Fail("050002", "请选择要上传的文件");
        String type = c.p("file_type").isEmpty() ? "1" : c.p("file_type");
        String contentType = type.equals("2") ? "audio/mpeg" : (f.contentType.startsWith("image/") ? f.contentType : "image/jpeg");
        String id = s.addFile(f.bytes, type, c.p("file_name").isEmpty() ? f.name : c.p("file_name"), contentType, c.p("audio_time"));
        return obj("file_id", id, "file_type", type);
    }

    // ---------------------------------------------------------------- catalogue and staff

    private Object serviceTypes(Call c) {
        JSONArray r = new JSONArray();
        String kinds = c.p("flag").equals("1") ? "挂号解读" : c.p("flag").equals("2") ? "护理康复" : null;   // staff side: doctors / nurses and rehab
        for (Object o : s.serviceTypes.getOrDefault(integer(c.p("city_id"), 1), new JSONArray())) {
            JSONObject sv = (JSONObject) ((JSONObject) o).clone();
            if (kinds != null && !kinds.contains(sv.getString("type"))) continue;
            sv.put("url_new", c.url(sv.getString("_icon")));
            r.add(sv);
        }
        return r;
    }

    private JSONObject nurse(JSONObject u) {
        return obj("user_id", u.getString("user_id"), "real_name", str(u, "real_name"), "age", str(u, "age"),
                "user_sex", str(u, "user_sex"), "profession_title", str(u, "profession_title"), "depart_name", str(u, "depart_name"),
                "licence_no", str(u, "licence_no"), "service_good_vote", u.getIntValue("service_good_vote"),
                "service_times", u.getIntValue("service_times"), "service_price_total", Store.money(u.getDoubleValue("_income")),
                "user_type", u.getString("user_type"), "city_id", String.valueOf(u.getIntValue("_city")));
    }

    private static String str(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }

    private Object ranking(Call c, String key) {
        String city = c.p("city_id"), type = c.p("dn_type");
        List<JSONObject> staff = new ArrayList<>();
        for (JSONObject u : s.users.values()) {
            if (!s.isStaff(u)) continue;
            if (!city.isEmpty() && !city.equals("0") && u.getIntValue("_city") != integer(city, -1)) continue;
            if (!type.isEmpty() && !type.equals("0") && !type.equals(u.getString("user_type"))) continue;
            staff.add(u);
        }
        staff.sort(Comparator.comparingDouble((JSONObject u) -> u.getDoubleValue(key)).reversed());
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : staff) list.add(nurse(u));
        return page(list, c, "list", 10);
    }

    private static JSONArray impressions(JSONObject counts) {
        JSONArray r = new JSONArray();
        for (Map.Entry<String, Object> e : counts.entrySet()) r.add(obj("name", e.getKey(), "score", e.getValue()));
        return r;
    }

    private JSONObject doctor(JSONObject u) {
        JSONObject d = nurse(u);
        d.put("contact_phone", str(u, "contact_phone"));
        d.put("visit_service", u.getJSONArray("_visit_service"));
        d.put("visit_service_detail", obj("services", u.getJSONArray("_visit_service"), "time", u.getString("_visit_time")));
        d.put("service_good_impress", impressions(u.getJSONObject("_good_impress")));
        d.put("service_bad_impress", impressions(u.getJSONObject("_bad_impress")));
        return d;
    }

    private Object oneDoc(Call c) {
        JSONObject u = s.users.get(c.p("doc_id"));
        if (u == null || u.getString("real_name") == null) throw new Fail("030101", "该医护人员不存在");
        return doctor(u);
    }

    private JSONObject ownStaff(Call c) {
        JSONObject u = me(c);
        if (!c.p("doc_id").isEmpty() && !c.p("doc_id").equals(u.getString("user_id"))) throw new Fail("030102", "只能修改自己的服务");
        if ("0".equals(u.getString("user_type"))) throw new Fail("030201", "您还未通过医护人员认证");
        return u;
    }

    private Object addVisitService(Call c) {
        JSONObject u = ownStaff(c);
        need(c, "ser_info");
        JSONObject info = JSON.parseObject(c.p("ser_info"));
        JSONArray services = info.getJSONArray("services");
        u.put("_visit_service", services == null ? new JSONArray() : services);
        u.put("_visit_time", info.getString("time") == null ? "" : info.getString("time"));
        return new JSONArray();
    }

    private Object delVisitService(Call c) {
        JSONObject u = ownStaff(c);
        need(c, "ser_name");
        boolean removed = u.getJSONArray("_visit_service").removeIf(o -> ((JSONObject) o).getString("name").equals(c.p("ser_name")));
        if (!removed) throw new Fail("030103", "该服务不存在");
        return new JSONArray();
    }

    private Object addServices(Call c) {
        JSONObject u = me(c);
        need(c, "services");
        u.put("_visit_service", JSON.parseArray(c.p("services")));
        return new JSONArray();
    }

    // ---------------------------------------------------------------- patients

    private JSONArray patientsOf(JSONObject u) {
        JSONArray r = new JSONArray();
        for (JSONObject p : s.patients.values()) {
            if (p.getString("_owner").equals(u.getString("user_id"))) r.add(p);
        }
        return r;
    }

    private Object setPatient(Call c) {
        JSONObject u = me(c);
        need(c, "name");
        JSONObject p;
        if (!c.p("mof_id").isEmpty()) {
            p = s.patients.get(c.p("mof_id"));
            if (p == null || !p.getString("_owner").equals(u.getString("user_id"))) throw new Fail("030301", "服务对象不存在");
        } else {
            p = obj("id", s.newId(), "_owner", u.getString("user_id"));
            s.patients.put(p.getString("id"), p);
        }
        String idnum = c.p("idnum");
        p.put("name", c.p("name"));
        p.put("idnum", idnum);
        p.put("age", Store.ageOf(idnum));
        p.put("gender", c.p("gender"));
        p.put("tel", c.p("telno"));
        p.put("addr", c.p("addr"));
        p.put("used_addr", c.p("used_addr"));
        Object addrs = c.p("used_addr_info").isEmpty() ? new JSONArray() : JSON.parse(c.p("used_addr_info"));
        p.put("used_addr_info", addrs);
        p.put("iname", c.p("iname"));
        p.put("ilog", c.p("ilog"));
        return patientsOf(u);
    }

    // ---------------------------------------------------------------- service orders

    private JSONObject ownOrder(Call c, JSONObject u, String idParam) {
        JSONObject o = s.orders.get(c.p(idParam));
        if (o == null || !o.getString("_owner").equals(u.getString("user_id")) || o.getBooleanValue("_deleted")) {
            throw new Fail("030001", "订单不存在");
        }
        return o;
    }

    private JSONObject orderByIndex(String index) {
        for (JSONObject o : s.orders.values()) {
            if (o.getString("order_index").equals(index)) return o;
        }
        return null;
    }

    private JSONObject releaseResult(JSONObject o, JSONObject owner, double price) {
        return obj("service_id", o.getString("id"), "goods_name", o.getString("service_type"), "order_index", o.getString("order_index"),
                "price_total", price, "topup_count", owner.getDoubleValue("_balance"));
    }

    private Object publish(Call c) {
        JSONObject u = me(c);
        need(c, "service_type", "offer_price");
        double price = num(c.p("offer_price"), "价格");
        if (price <= 0) throw new Fail("000002", "价格不正确");
        int times = Math.max(1, integer(c.p("service_times"), 1));
        if (!c.p("del_service_id").isEmpty()) {
            JSONObject old = ownOrder(c, u, "del_service_id");
            if (old.getIntValue("status") != -1) throw new Fail("030002", "只能替换未支付的订单");
            old.put("_deleted", true);
        }
        JSONObject patient = null;
        if (!c.p("uinfo_id").isEmpty()) {
            patient = s.patients.get(c.p("uinfo_id"));
            if (patient == null || !patient.getString("_owner").equals(u.getString("user_id"))) throw new Fail("030301", "服务对象不存在");
        }
        for (String f : (c.p("certify") + "," + c.p("introduce_voice")).split(",")) {
            if (!f.trim().isEmpty() && !s.files.containsKey(f.trim())) throw new Fail("050003", "文件不存在：" + f.trim());
        }
        JSONObject designated = null;
        if (!c.p("dn_user_id").isEmpty() && !c.p("dn_user_id").equals("0")) {
            designated = s.users.get(c.p("dn_user_id"));
            if (designated == null || !s.isStaff(designated)) throw new Fail("030101", "该医护人员不存在");
        }
        String id = s.newId();
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("service_id", id);
        o.put("order_index", s.newNumber());
        o.put("order_no", o.getString("order_index"));
        o.put("user_id", u.getString("user_id"));
        o.put("user_name", patient == null ? u.getString("user_name") : patient.getString("name"));
        o.put("user_age", patient == null ? "" : patient.getString("age"));
        o.put("age", o.getString("user_age"));
        o.put("user_gender", patient == null ? "" : patient.getString("gender"));
        o.put("mobile", patient == null ? u.getString("user_phone") : patient.getString("tel"));
        o.put("address", patient == null ? "" : patient.getString("used_addr"));
        o.put("ill_log", patient == null ? "" : patient.getString("ilog"));
        o.put("uinfo_id", c.p("uinfo_id"));
        o.put("service_type", c.p("service_type"));
        o.put("service_type_info", c.p("service_type_info"));
        o.put("service_date", c.p("service_date"));
        o.put("service_time", c.p("service_time"));
        o.put("service_time_str", c.p("service_time"));
        o.put("service_times", times);
        o.put("has_serviced", 0);
        o.put("offer_price", Store.money(price));
        o.put("dn_tmp_price", c.p("dn_tmp_price").isEmpty() ? Store.money(price / times) : c.p("dn_tmp_price"));
        o.put("total_type", c.p("total_type"));
        o.put("status", -1);
        o.put("evalued", 0);
        o.put("is_dnagree", 0);
        o.put("dn_cancel_new", 0);
        o.put("dn_msg", "");
        o.put("cancel_status", 0);
        o.put("dn_user_id", designated == null ? "" : designated.getString("user_id"));
        o.put("server_user_id", designated == null ? "" : designated.getString("user_id"));
        o.put("doc_id", o.getString("server_user_id"));
        o.put("server_intent_id", "");
        o.put("certify", c.p("certify"));
        o.put("introduce", c.p("introduce"));
        o.put("introduce_voice", c.p("introduce_voice"));
        int along = integer(c.p("is_alongwith"), 0);
        o.put("is_alongwith", along);
        o.put("alongwith_price", c.p("alongwith_price").isEmpty() ? "0" : c.p("alongwith_price"));
        String alongStr = "";
        for (Object x : s.peihu) {
            JSONObject p = (JSONObject) x;
            if (along > 0 && p.getDoubleValue("price") == num(o.getString("alongwith_price"), "陪护价格")) {
                alongStr = p.getString("hour") + "小时" + p.getString("price") + "元";
            }
        }
        o.put("alongwith_str", alongStr);
        o.put("is_invoice", integer(c.p("is_invoice"), 0));
        o.put("invoice_info", "");
        o.put("time_float", integer(c.p("time_float"), 0));
        o.put("is_res", 0);
        o.put("tejian", "");
        o.put("show_button", 0);
        o.put("user_cancel_reason", "");
        o.put("city_id", c.p("city_id"));
        o.put("province_id", c.p("province_id"));
        o.put("add_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        o.put("_owner", u.getString("user_id"));
        o.put("_price", price);
        o.put("_paid", 0d);
        s.orders.put(id, o);
        return obj("result", releaseResult(o, u, price));
    }

    private Object entrustPay(Call c) {
        JSONObject u = me(c);
        JSONObject o = ownOrder(c, u, "services_id");
        if (o.getIntValue("status") != -1) throw new Fail("030003", "该订单已支付");
        return obj("result", releaseResult(o, u, o.getDoubleValue("_price")));
    }

    private Object modifyServiceInfo(Call c) {
        JSONObject u = me(c);
        JSONObject o = ownOrder(c, u, "service_id");
        if (o.getIntValue("status") != -1) throw new Fail("030003", "该订单已支付");
        if (!c.p("is_invoice").isEmpty()) o.put("is_invoice", integer(c.p("is_invoice"), 0));
        o.put("invoice_info", c.p("invoice_info"));
        if (!c.p("time_float").isEmpty()) o.put("time_float", integer(c.p("time_float"), 0));
        s.payments.remove(o.getString("order_index"));
        o.put("order_index", s.newNumber());
        o.put("order_no", o.getString("order_index"));
        return obj("result", releaseResult(o, u, o.getDoubleValue("_price")));
    }

    private double rewardToUse(Call c, JSONObject u) {
        if (c.p("reward").isEmpty()) return 0;
        return Math.max(0, Math.min(num(c.p("reward"), "优惠"), u.getDoubleValue("_reward")));
    }

    /** The order is paid: waiting for bids (0), or for the named staff member (8). */
    private void markPaid(JSONObject o, JSONObject owner, double reward) {
        o.put("_paid", o.getDoubleValue("_price"));
        owner.put("_reward", owner.getDoubleValue("_reward") - reward);
        if (o.getString("dn_user_id").isEmpty()) {
            o.put("status", 0);
            s.addMessage(owner.getString("user_id"), "您的" + o.getString("service_type") + "订单已支付，正在为您派单");
        } else {
            o.put("status", 8);
            o.put("is_dnagree", 0);
            JSONObject bid = newBid(o, o.getString("dn_user_id"));
            o.put("server_intent_id", bid.getString("intent_id"));
            s.addMessage(owner.getString("user_id"), "您的" + o.getString("service_type") + "订单已支付，等待服务人员同意");
            s.addMessage(o.getString("dn_user_id"), "您有一个新的专属订单：" + o.getString("service_type"));
        }
    }

    private Object payByBalance(Call c) {
        JSONObject u = me(c);
        need(c, "order_index");
        JSONObject o = orderByIndex(c.p("order_index"));
        if (o == null || !o.getString("_owner").equals(u.getString("user_id")) || o.getBooleanValue("_deleted")) {
            throw new Fail("030001", "订单不存在");
        }
        if (o.getIntValue("status") != -1) throw new Fail("030003", "该订单已支付");
        double reward = rewardToUse(c, u);
        double due = o.getDoubleValue("_price") - reward;
        if (u.getDoubleValue("_balance") + 1e-9 < due) throw new Fail("040001", "账户余额不足");
        u.put("_balance", u.getDoubleValue("_balance") - due);
        s.addLedger(u.getString("user_id"), -due, "订单支付：" + o.getString("service_type"), 2);
        s.payments.remove(o.getString("order_index"));
        markPaid(o, u, reward);
        return new JSONArray();
    }

    /** Alipay (str) or WeChat (prepay_id) order for the part not paid from the balance; settled by the provider's notice at the notify address. */
    private Object external(Call c, boolean alipay) {
        JSONObject u = me(c);
        need(c, "order_index", "price_total");
        JSONObject o = orderByIndex(c.p("order_index"));
        if (o == null || !o.getString("_owner").equals(u.getString("user_id")) || o.getBooleanValue("_deleted")) {
            throw new Fail("030001", "订单不存在");
        }
        if (o.getIntValue("status") != -1) throw new Fail("030003", "该订单已支付");
        double amount = num(c.p("price_total"), "金额");
        JSONObject p = obj("kind", "order", "id", o.getString("id"), "amount", amount, "reward", rewardToUse(c, u),
                "_user", u.getString("user_id"));
        return payRequest(c, o.getString("order_index"), p, amount, o.getString("service_type"), alipay, true);
    }

    /**
     * The pay string for the provider, as the real service gives a merchant: Alipay's order string (app_id, method, biz_content
     * with out_trade_no and total_amount, notify_url) or a WeChat prepay id. The stand-in mints the prepay id itself, as WeChat's
     * unified order would, and puts its notify address, payment number and amount in cents into it ("wx" + Base64URL of
     * "notify_url|out_trade_no|total_fee"); the paying WeChat stand-in reads them from there.
     */
    private Object payRequest(Call c, String no, JSONObject p, double amount, String subject, boolean alipay, boolean wrapPrepay) {
        s.payments.put(no, p);
        if (alipay) {
            JSONObject biz = obj("out_trade_no", no, "total_amount", Store.money(amount), "subject", subject,
                    "product_code", "QUICK_MSECURITY_PAY");
            // Alipay's own app-pay order strings also carry timestamp, sign_type and sign
            // parameters, which this string leaves out.
            return obj("str", "app_id=stand-in&biz_content=" + enc(biz.toJSONString()) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&notify_url=" + enc(c.base + "/service/Topup/alipayNotify") + "&version=1.0");
        }
        String token = c.base + "/service/Topup/wxNotify|" + no + "|" + Math.round(amount * 100);
        String prepay = "wx" + java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(token.getBytes(StandardCharsets.UTF_8));
        p.put("prepay_id", prepay);
        return wrapPrepay ? obj("result", obj("prepay_id", prepay)) : obj("prepay_id", prepay);
    }

    private static String enc(String v) {
        try {
            return java.net.URLEncoder.encode(v, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Alipay's asynchronous notice at the notify_url: a paid trade of the pending amount settles it; Alipay wants "success". */
    private Object alipayNotify(Call c) {
        JSONObject p = s.payments.get(c.p("out_trade_no"));
        boolean paid = c.p("trade_status").equals("TRADE_SUCCESS") || c.p("trade_status").equals("TRADE_FINISHED");
        boolean ok = p != null && paid && c.p("total_amount").equals(Store.money(p.getDoubleValue("amount")))
                && settleExternal(c.p("out_trade_no"));
        return new Raw(200, "text/plain;charset=utf-8", (ok ? "success" : "failure").getBytes(StandardCharsets.UTF_8));
    }

    /** WeChat's notice at the notify address: an XML body; a successful payment of the pending amount (in cents) settles it. */
    private Object wxNotify(Call c) {
        String no = xml(c.body, "out_trade_no");
        JSONObject p = s.payments.get(no);
        boolean ok = p != null && "SUCCESS".equals(xml(c.body, "return_code")) && "SUCCESS".equals(xml(c.body, "result_code"))
                && String.valueOf(Math.round(p.getDoubleValue("amount") * 100)).equals(xml(c.body, "total_fee")) && settleExternal(no);
        String answer = ok ? "<xml><return_code><![CDATA[SUCCESS]]></return_code><return_msg><![CDATA[OK]]></return_msg></xml>"
                : "<xml><return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[not settled]]></return_msg></xml>";
        return new Raw(200, "text/xml;charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static String xml(String body, String tag) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<" + tag + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + tag + ">",
                java.util.regex.Pattern.DOTALL).matcher(body);
        return m.find() ? m.group(1) : "";
    }

    /** The provider's notice for a payment number; false when nothing is pending or the balance part cannot be taken. */
    boolean settleExternal(String no) {
        JSONObject p = s.payments.get(no);
        if (p == null) return false;
        switch (p.getString("kind")) {
            case "order": {
                JSONObject o = s.orders.get(p.getString("id"));
                JSONObject u = s.users.get(p.getString("_user"));
                if (o.getIntValue("status") != -1) return false;
                double fromBalance = Math.max(0, o.getDoubleValue("_price") - p.getDoubleValue("reward") - p.getDoubleValue("amount"));
                if (u.getDoubleValue("_balance") + 1e-9 < fromBalance) return false;
                if (fromBalance > 0) {
                    u.put("_balance", u.getDoubleValue("_balance") - fromBalance);
                    s.addLedger(u.getString("user_id"), -fromBalance, "订单支付：" + o.getString("service_type"), 2);
                }
                markPaid(o, u, p.getDoubleValue("reward"));
                break;
            }
            case "increase": {
                JSONObject inc = s.increments.get(no);
                JSONObject u = s.users.get(p.getString("_user"));
                double fromBalance = Math.max(0, inc.getDoubleValue("price") - p.getDoubleValue("amount"));
                if (inc.getBooleanValue("paid") || u.getDoubleValue("_balance") + 1e-9 < fromBalance) return false;
                if (fromBalance > 0) {
                    u.put("_balance", u.getDoubleValue("_balance") - fromBalance);
                    s.addLedger(u.getString("user_id"), -fromBalance, "订单加价", 2);
                }
                applyIncrease(inc);
                break;
            }
            case "ddsj": {
                JSONObject o = s.ddsjOrders.get(p.getString("id"));
                if (o == null || o.getIntValue("status") != 0) return false;
                o.put("status", 1);
                s.addMessage(o.getString("_owner"), "您的家政订单" + o.getString("orderNo") + "已支付");
                break;
            }
            default:
                return false;
        }
        s.payments.remove(no);
        return true;
    }

    private Object addOrderPrice(Call c) {
        JSONObject u = me(c);
        JSONObject o = ownOrder(c, u, "id");
        int st = o.getIntValue("status");
        if (st != 0 && st != 1) throw new Fail("030004", "当前订单状态不能加价");
        double price = num(c.p("price"), "加价金额");
        if (price <= 0) throw new Fail("000002", "加价金额必须大于0");
        String no = s.newNumber();
        s.increments.put(no, obj("service_id", o.getString("id"), "price", price, "paid", false));
        return obj("service_id", o.getString("id"), "goods_name", o.getString("service_type"), "order_index", no,
                "price_total", price, "topup_count", u.getDoubleValue("_balance"));
    }

    private void applyIncrease(JSONObject inc) {
        inc.put("paid", true);
        JSONObject o = s.orders.get(inc.getString("service_id"));
        double price = inc.getDoubleValue("price");
        o.put("_price", o.getDoubleValue("_price") + price);
        o.put("_paid", o.getDoubleValue("_paid") + price);
        o.put("offer_price", Store.money(o.getDoubleValue("_price")));
        o.put("dn_tmp_price", Store.money(o.getDoubleValue("_price") / o.getIntValue("service_times")));
    }

    private JSONObject ownIncrease(Call c, JSONObject u) {
        need(c, "order_index");
        JSONObject inc = s.increments.get(c.p("order_index"));
        if (inc == null || !s.orders.get(inc.getString("service_id")).getString("_owner").equals(u.getString("user_id"))) {
            throw new Fail("030001", "订单不存在");
        }
        if (inc.getBooleanValue("paid")) throw new Fail("030003", "该订单已支付");
        return inc;
    }

    private Object payIncreaseByBalance(Call c) {
        JSONObject u = me(c);
        JSONObject inc = ownIncrease(c, u);
        double price = inc.getDoubleValue("price");
        if (u.getDoubleValue("_balance") + 1e-9 < price) throw new Fail("040001", "账户余额不足");
        u.put("_balance", u.getDoubleValue("_balance") - price);
        s.addLedger(u.getString("user_id"), -price, "订单加价", 2);
        s.payments.remove(c.p("order_index"));
        applyIncrease(inc);
        return new JSONArray();
    }

    private Object externalIncrease(Call c, boolean alipay) {
        JSONObject u = me(c);
        JSONObject inc = ownIncrease(c, u);
        double amount = c.p("price_total").isEmpty() ? inc.getDoubleValue("price") : num(c.p("price_total"), "金额");
        JSONObject p = obj("kind", "increase", "amount", amount, "_user", u.getString("user_id"));
        return payRequest(c, c.p("order_index"), p, amount, "订单加价", alipay, true);
    }

    // -------- views of an order

    private JSONObject activeBidOf(JSONObject o, String staffId) {
        JSONObject last = null;
        for (JSONObject b : s.bids.values()) {
            if (b.getString("service_id").equals(o.getString("id")) && b.getString("_staff").equals(staffId)) last = b;
        }
        return last;
    }

    /** The order as its owner sees it, or as a staff member sees it (statuses of the staff screens: 0 bid/wait, 1 serving, 3 cancelled, 4 done, 7 designated). */
    private JSONObject orderView(JSONObject o, String viewerId) {
        JSONObject v = (JSONObject) o.clone();
        JSONObject owner = s.users.get(o.getString("_owner"));
        v.put("user_services_info_arr", obj("st", owner.getIntValue("_user_times"), "sgv", owner.getIntValue("_user_good")));
        if (viewerId == null || viewerId.equals(o.getString("_owner"))) return v;
        int st = o.getIntValue("status");
        JSONObject bid = activeBidOf(o, viewerId);
        v.put("show_button", 0);
        v.put("server_intent_id", bid == null ? "" : bid.getString("intent_id"));
        v.put("doc_id", viewerId);
        int staffStatus;
        if (st == 4) {
            staffStatus = 4;
        } else if (st == 3) {
            staffStatus = 3;
        } else if (st == 8) {
            int agree = o.getIntValue("is_dnagree");
            staffStatus = agree == 0 ? 7 : agree == 1 ? 1 : 3;
            if (agree == 2) v.put("user_cancel_reason", o.getString("dn_msg"));
        } else if (st == 2) {
            staffStatus = viewerId.equals(o.getString("server_user_id")) ? 1 : 3;
            if (staffStatus == 3) v.put("user_cancel_reason", "用户已选择其他服务人员");
        } else {
            staffStatus = 0;
            v.put("show_button", bid != null && bid.getBooleanValue("active") ? 0 : 1);
        }
        v.put("status", staffStatus);
        return v;
    }

    private Object myOrders(Call c) {
        JSONObject u = me(c);
        String type = c.p("type");
        List<JSONObject> list = new ArrayList<>();
        List<JSONObject> all = new ArrayList<>(s.orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject o = all.get(i);
            if (!o.getString("_owner").equals(u.getString("user_id")) || o.getBooleanValue("_deleted")) continue;
            int st = o.getIntValue("status");
            boolean match;
            switch (type) {
                case "": case "0": match = true; break;
                case "2": match = st == 0 || st == 1 || st == 2 || st == 8; break;
                default: match = String.valueOf(st).equals(type);
            }
            if (match) list.add(orderView(o, u.getString("user_id")));
        }
        return page(list, c, "list", 10);
    }

    private boolean staffSees(JSONObject o, String staffId) {
        if (activeBidOf(o, staffId) != null) return true;
        int st = o.getIntValue("status");
        return (st == 0 || st == 1) && o.getString("dn_user_id").isEmpty();
    }

    private Object orderDetail(Call c) {
        JSONObject u = me(c);
        JSONObject o = s.orders.get(c.p("id"));
        String uid = u.getString("user_id");
        boolean owner = o != null && o.getString("_owner").equals(uid) && !o.getBooleanValue("_deleted");
        if (o == null || !(owner || s.isStaff(u) && staffSees(o, uid))) throw new Fail("030001", "订单不存在");
        JSONObject v = orderView(o, uid);
        v.put("require_info", v.clone());
        return v;
    }

    private Object orderSummary(Call c) {
        JSONObject u = me(c);
        Map<Integer, List<String>> byStatus = new java.util.TreeMap<>();
        for (JSONObject o : s.orders.values()) {
            if (o.getString("_owner").equals(u.getString("user_id")) && !o.getBooleanValue("_deleted")) {
                byStatus.computeIfAbsent(o.getIntValue("status"), k -> new ArrayList<>()).add(o.getString("id"));
            }
        }
        JSONArray r = new JSONArray();
        for (Map.Entry<Integer, List<String>> e : byStatus.entrySet()) {
            r.add(obj("ser_status", e.getKey(), "count", e.getValue().size(), "ids", String.join(",", e.getValue())));
        }
        return r;
    }

    /** The order hall of a staff member: paid orders still open for bids in the chosen city, of the services the member offers, and the orders naming the member that wait for an answer ("专属订单"). */
    private Object orderHall(Call c) {
        JSONObject u = me(c);
        String uid = u.getString("user_id"), city = c.p("city_id"), type = c.p("type");
        java.util.Set<String> offered = new java.util.HashSet<>();
        for (Object v : u.getJSONArray("_visit_service")) offered.add(((JSONObject) v).getString("name"));
        List<JSONObject> open = new ArrayList<>(), mine = new ArrayList<>();
        List<JSONObject> all = new ArrayList<>(s.orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject o = all.get(i);
            int st = o.getIntValue("status");
            if (st == 8 && o.getIntValue("is_dnagree") == 0 && uid.equals(o.getString("dn_user_id"))) {
                mine.add(o);
                continue;
            }
            if ((st != 0 && st != 1) || !o.getString("dn_user_id").isEmpty() || o.getString("_owner").equals(uid)) continue;
            if (!city.isEmpty() && !city.equals("0") && !city.equals(o.getString("city_id"))) continue;
            if (!offered.contains(o.getString("service_type"))) continue;
            open.add(o);
        }
        JSONArray thumbs = new JSONArray();
        thumbs.add(obj("st", "全部", "stc", open.size() + mine.size()));
        if (!mine.isEmpty()) thumbs.add(obj("st", "专属订单", "stc", mine.size()));
        Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (JSONObject o : open) counts.merge(o.getString("service_type"), 1, Integer::sum);
        for (Map.Entry<String, Integer> e : counts.entrySet()) thumbs.add(obj("st", e.getKey(), "stc", e.getValue()));
        List<JSONObject> list = new ArrayList<>();
        boolean every = type.isEmpty() || type.equals("0") || type.equals("全部");
        if (every || type.equals("专属订单")) {
            for (JSONObject o : mine) list.add(orderView(o, uid));
        }
        for (JSONObject o : open) {
            if (every || type.equals(o.getString("service_type"))) list.add(orderView(o, uid));
        }
        return obj("thumb_list", thumbs, "order_list", page(list, c, "list", 10));
    }

    private Object myBidOrders(Call c) {
        JSONObject u = me(c);
        String uid = u.getString("user_id"), g = c.p("g_type");
        List<JSONObject> list = new ArrayList<>();
        List<JSONObject> all = new ArrayList<>(s.orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject o = all.get(i);
            JSONObject bid = activeBidOf(o, uid);
            if (bid == null || bid.getBooleanValue("_hidden")) continue;
            JSONObject v = orderView(o, uid);
            int st = v.getIntValue("status");
            boolean match;
            switch (g) {
                case "": case "0": match = true; break;
                case "8": match = uid.equals(o.getString("dn_user_id")); break;
                case "2": match = st == 1; break;
                case "4": match = st == 4 && (o.getIntValue("evalued") == 0 || o.getIntValue("evalued") == 1); break;
                default: match = String.valueOf(st).equals(g);
            }
            if (match) list.add(v);
        }
        return page(list, c, "list", 10);
    }

    private JSONObject newBid(JSONObject o, String staffId) {
        JSONObject b = obj("intent_id", s.newId(), "service_id", o.getString("id"), "_staff", staffId, "add_time", Store.now(), "active", true);
        s.bids.put(b.getString("intent_id"), b);
        return b;
    }

    private Object bidOrder(Call c) {
        JSONObject u = meStaff(c);
        JSONObject o = s.orders.get(c.p("id"));
        if (o == null || o.getBooleanValue("_deleted")) throw new Fail("030001", "订单不存在");
        int st = o.getIntValue("status");
        if ((st != 0 && st != 1) || !o.getString("dn_user_id").isEmpty()) throw new Fail("030005", "该订单已不能接单");
        if (o.getString("_owner").equals(u.getString("user_id"))) throw new Fail("030006", "不能接自己发布的订单");
        JSONObject old = activeBidOf(o, u.getString("user_id"));
        if (old != null && old.getBooleanValue("active")) throw new Fail("030007", "您已接过该订单");
        JSONObject b = newBid(o, u.getString("user_id"));
        o.put("status", 1);
        s.addMessage(o.getString("_owner"), u.getString("real_name") + "已接您的" + o.getString("service_type") + "订单，请确认");
        return obj("intent_id", b.getString("intent_id"));
    }

    private Object bidList(Call c) {
        JSONObject u = me(c);
        JSONObject o = ownOrder(c, u, "id");
        List<JSONObject> active = new ArrayList<>();
        for (JSONObject b : s.bids.values()) {
            if (b.getString("service_id").equals(o.getString("id")) && b.getBooleanValue("active")) active.add(b);
        }
        JSONArray r = new JSONArray();
        for (JSONObject b : active) {
            r.add(obj("intent_id", b.getString("intent_id"), "sevice_id", o.getString("id"), "count", active.size(),
                    "doc_info", doctor(s.users.get(b.getString("_staff"))), "add_time", b.getString("add_time")));
        }
        return r;
    }

    private Object positions(Call c) {
        JSONObject u = me(c);
        JSONObject o = ownOrder(c, u, "id");
        JSONArray r = new JSONArray();
        for (JSONObject staff : s.users.values()) {
            if (!s.isStaff(staff) || !String.valueOf(staff.getIntValue("_city")).equals(o.getString("city_id"))) continue;
            JSONObject bid = activeBidOf(o, staff.getString("user_id"));
            r.add(obj("uid", staff.getString("user_id"), "is_participant", bid != null && bid.getBooleanValue("active") ? 1 : 0));
        }
        return r;
    }

    private void dropBids(JSONObject o) {
        for (JSONObject b : s.bids.values()) {
            if (b.getString("service_id").equals(o.getString("id"))) b.put("active", false);
        }
    }

    private Object confirmBid(Call c) {
        JSONObject u = me(c);
        JSONObject b = s.bids.get(c.p("intent_id"));
        if (b == null || !b.getBooleanValue("active")) throw new Fail("030008", "该接单已失效");
        JSONObject o = s.orders.get(b.getString("service_id"));
        if (!o.getString("_owner").equals(u.getString("user_id"))) throw new Fail("030001", "订单不存在");
        if (o.getIntValue("status") != 1) throw new Fail("030004", "当前订单状态不能确认");
        for (JSONObject other : s.bids.values()) {
            if (other.getString("service_id").equals(o.getString("id")) && other != b) other.put("active", false);
        }
        o.put("status", 2);
        o.put("server_user_id", b.getString("_staff"));
        o.put("doc_id", b.getString("_staff"));
        o.put("server_intent_id", b.getString("intent_id"));
        s.addMessage(b.getString("_staff"), "用户已确认由您提供" + o.getString("service_type") + "服务");
        return new JSONArray();
    }

    private void backToDispatch(JSONObject o) {
        dropBids(o);
        o.put("status", 0);
        o.put("server_user_id", "");
        o.put("doc_id", "");
        o.put("server_intent_id", "");
        o.put("dn_cancel_new", 0);
    }

    private Object orderToSource(Call c) {
        JSONObject u = me(c);
        JSONObject o = ownOrder(c, u, "service_id");
        int st = o.getIntValue("status");
        if (st != 1 && st != 2) throw new Fail("030004", "当前订单状态不能重新派单");
        backToDispatch(o);
        return new JSONArray();
    }

    private Object deleteBid(Call c) {
        JSONObject u = me(c);
        JSONObject b = s.bids.get(c.p("id"));
        if (b == null || !b.getString("_staff").equals(u.getString("user_id"))) throw new Fail("030008", "该接单不存在");
        JSONObject o = s.orders.get(b.getString("service_id"));
        int st = o.getIntValue("status");
        if ((st == 2 && u.getString("user_id").equals(o.getString("server_user_id"))) || (st == 8 && o.getIntValue("is_dnagree") == 1)) {
            throw new Fail("030009", "服务中的订单不能删除");
        }
        if (b.getBooleanValue("active") && (st == 0 || st == 1)) {
            b.put("active", false);
            boolean any = false;
            for (JSONObject other : s.bids.values()) {
                any |= other.getString("service_id").equals(o.getString("id")) && other.getBooleanValue("active");
            }
            if (!any && st == 1) o.put("status", 0);
        } else {
            b.put("_hidden", true);
        }
        return new JSONArray();
    }

    private JSONObject designatedOrder(Call c, JSONObject u, String idParam) {
        JSONObject o = s.orders.get(c.p(idParam));
        if (o == null || !u.getString("user_id").equals(o.getString("dn_user_id"))) throw new Fail("030001", "订单不存在");
        return o;
    }

    private Object dnAgree(Call c) {
        JSONObject u = me(c);
        JSONObject o = designatedOrder(c, u, "id");
        if (o.getIntValue("status") != 8 || o.getIntValue("is_dnagree") != 0) throw new Fail("030004", "当前订单状态不能操作");
        if (c.p("type").equals("1")) {
            o.put("is_dnagree", 1);
            s.addMessage(o.getString("_owner"), u.getString("real_name") + "已同意为您服务");
        } else if (c.p("type").equals("2")) {
            o.put("is_dnagree", 2);
            o.put("dn_msg", c.p("info"));
            s.addMessage(o.getString("_owner"), u.getString("real_name") + "已取消您的订单：" + c.p("info"));
        } else {
            throw new Fail("000002", "参数错误：type");
        }
        return new JSONArray();
    }

    private Object finishService(Call c) {
        JSONObject u = me(c);
        JSONObject o = ownOrder(c, u, "id");
        int st = o.getIntValue("status");
        if (!(st == 2 || (st == 8 && o.getIntValue("is_dnagree") == 1))) throw new Fail("030004", "当前订单状态不能确认服务");
        int times = o.getIntValue("service_times");
        int add = Math.min(Math.max(1, integer(c.p("times_confirm"), 1)), times - o.getIntValue("has_serviced"));
        JSONObject staff = s.users.get(o.getString("server_user_id"));
        double pay = o.getDoubleValue("_paid") / (times - o.getIntValue("has_serviced")) * add;
        o.put("has_serviced", o.getIntValue("has_serviced") + add);
        o.put("_paid", o.getDoubleValue("_paid") - pay);
        staff.put("_balance", staff.getDoubleValue("_balance") + pay);
        staff.put("_income", staff.getDoubleValue("_income") + pay);
        s.addLedger(staff.getString("user_id"), pay, "服务收入：" + o.getString("service_type"), 1);
        if (o.getIntValue("has_serviced") >= times) {
            o.put("status", 4);
            o.put("evalued", 0);
            staff.put("service_times", staff.getIntValue("service_times") + 1);
            s.addMessage(staff.getString("user_id"), "用户已确认完成" + o.getString("service_type") + "服务");
        }
        return new JSONArray();
    }

    private Object cancelService(Call c) {
        JSONObject u = me(c);
        JSONObject o = ownOrder(c, u, "id");
        int st = o.getIntValue("status");
        if (st == 3 || st == 4) throw new Fail("030004", "当前订单状态不能取消");
        double refund = o.getDoubleValue("_paid");
        if (refund > 0) {
            u.put("_balance", u.getDoubleValue("_balance") + refund);
            s.addLedger(u.getString("user_id"), refund, "订单退款：" + o.getString("service_type"), 1);
            o.put("_paid", 0d);
        }
        s.payments.remove(o.getString("order_index"));
        o.put("status", 3);
        o.put("user_cancel_reason", c.p("reason"));
        if (!o.getString("server_user_id").isEmpty() && st != -1) {
            s.addMessage(o.getString("server_user_id"), "用户已取消" + o.getString("service_type") + "订单");
        }
        dropBids(o);
        return new JSONArray();
    }

    private Object cancelDn(Call c) {
        JSONObject u = me(c);
        JSONObject o = ownOrder(c, u, "service_id");
        if (o.getIntValue("status") != 2) throw new Fail("030004", "当前订单状态不能更换服务人员");
        o.put("dn_cancel_new", 1);
        s.addMessage(o.getString("server_user_id"), "用户申请更换服务人员");
        return new JSONArray();
    }

    private Object dnAgreeChange(Call c) {
        JSONObject u = me(c);
        JSONObject o = s.orders.get(c.p("service_id"));
        if (o == null || !u.getString("user_id").equals(o.getString("server_user_id"))) throw new Fail("030001", "订单不存在");
        if (o.getIntValue("dn_cancel_new") != 1) throw new Fail("030004", "用户没有申请更换服务人员");
        backToDispatch(o);
        s.addMessage(o.getString("_owner"), "服务人员已同意更换，订单重新派发中");
        return new JSONArray();
    }

    private Object dnCheckCancel(Call c) {
        JSONObject u = me(c);
        JSONObject o = s.orders.get(c.p("services_id"));
        if (o == null || activeBidOf(o, u.getString("user_id")) == null) throw new Fail("030001", "订单不存在");
        o.put("cancel_status", integer(c.p("type"), 0));
        return new JSONArray();
    }

    private Object deleteService(Call c) {
        JSONObject u = me(c);
        JSONObject o = ownOrder(c, u, "id");
        int st = o.getIntValue("status");
        if (!(st == -1 || st == 3 || st == 5 || st == 6 || (st == 4 && o.getIntValue("evalued") == 3))) {
            throw new Fail("030004", "当前订单状态不能删除");
        }
        o.put("_deleted", true);
        s.payments.remove(o.getString("order_index"));
        return new JSONArray();
    }

    private static void countTags(JSONObject counts, String tags) {
        for (String t : tags.split(",")) {
            if (!t.trim().isEmpty()) counts.put(t.trim(), counts.getIntValue(t.trim()) + 1);
        }
    }

    private Object evaluate(Call c, boolean byUser) {
        JSONObject u = me(c);
        JSONObject o = s.orders.get(c.p("service_id"));
        if (o == null) throw new Fail("030001", "订单不存在");
        String who = byUser ? o.getString("_owner") : o.getString("server_user_id");
        if (!u.getString("user_id").equals(who)) throw new Fail("030001", "订单不存在");
        if (o.getIntValue("status") != 4) throw new Fail("030004", "服务完成后才能评价");
        int ev = o.getIntValue("evalued");
        if (byUser ? (ev == 1 || ev == 3) : (ev == 2 || ev == 3)) throw new Fail("030010", "您已评价过该订单");
        double score = num(c.p("score").isEmpty() ? "0" : c.p("score"), "评分");
        JSONObject e = obj("score", (int) Math.round(score), "g_impress", c.p("g_impress"), "b_impress", c.p("b_impress"),
                "time", System.currentTimeMillis() / 1000);
        JSONObject target = s.users.get(byUser ? o.getString("server_user_id") : o.getString("_owner"));
        countTags(target.getJSONObject("_good_impress"), c.p("g_impress"));
        countTags(target.getJSONObject("_bad_impress"), c.p("b_impress"));
        if (byUser) {
            o.put("_utod", e);
            o.put("evalued", ev == 2 ? 3 : 1);
            if (score >= 6) target.put("service_good_vote", target.getIntValue("service_good_vote") + 1);
        } else {
            o.put("_dtou", e);
            o.put("evalued", ev == 1 ? 3 : 2);
            target.put("_user_times", target.getIntValue("_user_times") + 1);
            if (score >= 6) target.put("_user_good", target.getIntValue("_user_good") + 1);
        }
        return new JSONArray();
    }

    private Object evaluation(Call c) {
        JSONObject u = me(c);
        JSONObject o = s.orders.get(c.p("service_id"));
        String uid = u.getString("user_id");
        if (o == null || !(uid.equals(o.getString("_owner")) || uid.equals(o.getString("server_user_id")))) {
            throw new Fail("030001", "订单不存在");
        }
        JSONObject info = new JSONObject(true);
        JSONObject none = obj("score", 0, "g_impress", "", "b_impress", "", "time", 0);   // not rated yet: time 0
        info.put("dtou", o.get("_dtou") != null ? o.get("_dtou") : none);
        info.put("utod", o.get("_utod") != null ? o.get("_utod") : none);
        JSONObject staff = s.users.get(o.getString("server_user_id"));
        return obj("e_info", info, "d_info", staff == null ? new JSONObject() : doctor(staff));
    }

    private Object scanUser(Call c) {
        me(c);
        JSONObject o = s.orders.get(c.p("service_id"));
        if (o == null) throw new Fail("030001", "订单不存在");
        JSONObject owner = s.users.get(o.getString("_owner"));
        return obj("user_id", owner.getString("user_id"), "user_name", o.getString("user_name"), "gender", o.getString("user_gender"),
                "age", o.getString("user_age"), "address", o.getString("address"), "ill_log", o.getString("ill_log"),
                "ser_type", o.getString("service_type"), "ser_times", o.getIntValue("service_times"), "ser_price", o.getString("offer_price"),
                "ser_date", o.getString("service_date"), "time_float", o.getIntValue("time_float"),
                "stimes_good", owner.getIntValue("_user_good"), "total_stimes", owner.getIntValue("_user_times"), "user_exist_albc", 0,
                "g_impress", impressions(owner.getJSONObject("_good_impress")), "b_impress", impressions(owner.getJSONObject("_bad_impress")));
    }

    private Object addReport(Call c) {
        JSONObject u = me(c);
        JSONObject o = s.orders.get(c.p("service_id"));
        if (o == null || !u.getString("user_id").equals(o.getString("server_user_id"))) throw new Fail("030001", "订单不存在");
        need(c, "result");
        o.put("jcjd", obj("result", c.p("result"), "advice", c.p("advice"), "voice_res", c.p("voice_res"), "voice", c.p("voice"),
                "img", c.p("img"), "type", c.p("type")));
        o.put("is_res", "2".equals(c.p("type")) ? 2 : 1);   // 1 saved (the doctor may still edit it), 2 submitted
        if (o.getIntValue("is_res") == 2) s.addMessage(o.getString("_owner"), "您的检测解读报告已完成");
        return new JSONArray();
    }

    // ---------------------------------------------------------------- money

    private Object accountList(Call c) {
        JSONObject u = me(c);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = s.ledger.size() - 1; i >= 0; i--) {
            if (s.ledger.get(i).getString("_user").equals(u.getString("user_id"))) rows.add(s.ledger.get(i));
        }
        JSONObject r = page(rows, c, "data", 20);
        r.put("account_free", u.getDoubleValue("_balance"));
        return r;
    }

    private static final double MAX_DRAW = 800;

    private Object accountInfo(Call c) {
        JSONObject u = me(c);
        JSONObject card = u.getJSONObject("_card" + c.p("type"));
        return obj("card_name", card == null ? "" : card.getString("card_name"), "card_num", card == null ? "" : card.getString("card_num"),
                "user_phone", u.getString("user_phone"), "account_free", u.getDoubleValue("_balance"), "max_draw_cash", MAX_DRAW);
    }

    private Object accountCode(Call c) {
        JSONObject u = me(c);
        if (!c.p("telno").equals(u.getString("user_phone"))) throw new Fail("040002", "请使用注册手机号接收验证码");
        c.session.accountPhone = u.getString("user_phone");
        c.session.accountCode = String.format("%06d", s.random.nextInt(1000000));
        c.session.accountTime = System.currentTimeMillis();
        c.session.accountVerified = false;
        return text(c.session.accountPhone, c.session.accountCode);
    }

    private Object accountCheck(Call c) {
        me(c);
        if (c.session.accountCode == null || !c.p("telno").equals(c.session.accountPhone)) throw new Fail("010204", "请先获取验证码");
        if (System.currentTimeMillis() - c.session.accountTime > 10 * 60 * 1000L) throw new Fail("010205", "验证码已过期，请重新获取");
        if (!c.p("check_code").equals(c.session.accountCode)) throw new Fail("010206", "验证码错误");
        c.session.accountVerified = true;
        c.session.accountCode = null;
        return new JSONArray();
    }

    private Object withdraw(Call c) {
        JSONObject u = me(c);
        if (!c.session.accountVerified) throw new Fail("040003", "请先验证手机号");
        need(c, "price", "card_num");
        double price = num(c.p("price"), "提现金额");
        if (price <= 0) throw new Fail("000002", "提现金额必须大于0");
        if (price > MAX_DRAW) throw new Fail("040004", "单次提现不能超过" + Store.money(MAX_DRAW) + "元");
        if (price > u.getDoubleValue("_balance") + 1e-9) throw new Fail("040001", "账户余额不足");
        u.put("_balance", u.getDoubleValue("_balance") - price);
        u.put("_card" + c.p("type"), obj("card_name", c.p("card_name"), "card_num", c.p("card_num")));
        String way = "0".equals(c.p("type")) ? "微信" : "1".equals(c.p("type")) ? "支付宝" : "银行卡";
        s.addLedger(u.getString("user_id"), -price, "提现到" + way, 3);
        s.withdrawals.add(obj("_user", u.getString("user_id"), "price", Store.money(price), "type", c.p("type"),
                "card_num", c.p("card_num"), "card_name", c.p("card_name"), "add_time", Store.dateTime()));
        c.session.accountVerified = false;
        return new JSONArray();
    }

    // ---------------------------------------------------------------- Sujie housekeeping

    private Object skills(Call c) {
        JSONArray r = new JSONArray();
        for (Object o : s.skills) {
            JSONObject k = (JSONObject) ((JSONObject) o).clone();
            k.put("icon", c.url(k.getString("_icon")));
            r.add(k);
        }
        return r;
    }

    private Object skillInfo(Call c) {
        JSONObject d = s.skillInfo.get(c.p("sid") + "/" + c.p("type"));
        if (d == null) throw new Fail("060001", "该服务尚未开通");
        JSONObject r = (JSONObject) JSON.parse(d.toJSONString());
        r.getJSONObject("top").put("img", c.url(r.getJSONObject("top").getString("_img")));
        return r;
    }

    private Object ddsjAdd(Call c) {
        JSONObject u = me(c);
        need(c, "secondId", "amount", "num");
        JSONObject second = s.skillSecond(c.p("secondId"));
        if (second == null) throw new Fail("060001", "该服务尚未开通");
        double amount = num(c.p("amount"), "金额");
        int count = integer(c.p("num"), 0);
        double expected = second.getJSONObject("pay_info").getDoubleValue("price") * count;
        if (count < second.getJSONObject("pay_info").getIntValue("num") || Math.abs(amount - expected) > 0.01 * count) {
            throw new Fail("060002", "订单金额不正确");
        }
        String id = s.newId();
        JSONObject o = obj("id", id, "orderNo", "DD" + s.newNumber(), "name", second.getString("_skill"), "category", second.getString("name"),
                "phone", u.getString("user_phone"), "amount", Store.money(amount), "num", count,
                "unit", c.p("unit").isEmpty() ? second.getJSONObject("pay_info").getString("unit") : c.p("unit"),
                "status", 0, "add_time", Store.now(), "_owner", u.getString("user_id"));
        s.ddsjOrders.put(id, o);
        return obj("orderNo", o.getString("orderNo"));
    }

    private Object ddsjList(Call c) {
        JSONObject u = me(c);
        List<JSONObject> list = new ArrayList<>();
        List<JSONObject> all = new ArrayList<>(s.ddsjOrders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getString("_owner").equals(u.getString("user_id"))) list.add(all.get(i));
        }
        return page(list, c, "list", 20);
    }

    private JSONObject ownDdsj(Call c, JSONObject u) {
        need(c, "orderId");
        JSONObject o = s.ddsjOrders.get(c.p("orderId"));
        if (o == null) {
            for (JSONObject x : s.ddsjOrders.values()) {
                if (x.getString("orderNo").equals(c.p("orderId"))) o = x;
            }
        }
        if (o == null || !o.getString("_owner").equals(u.getString("user_id"))) throw new Fail("060003", "订单不存在");
        return o;
    }

    private Object ddsjChange(Call c, int from, int to) {
        JSONObject o = ownDdsj(c, me(c));
        if (o.getIntValue("status") != from) throw new Fail("060004", "当前订单状态不能进行该操作");
        o.put("status", to);
        s.payments.remove(o.getString("orderNo"));
        return new JSONArray();
    }

    private Object ddsjDelete(Call c) {
        JSONObject o = ownDdsj(c, me(c));
        int st = o.getIntValue("status");
        if (st != 3 && st != 4) throw new Fail("060004", "当前订单状态不能删除");
        s.ddsjOrders.remove(o.getString("id"));
        return new JSONArray();
    }

    private Object ddsjPay(Call c, boolean alipay) {
        JSONObject u = me(c);
        JSONObject o = ownDdsj(c, u);
        if (o.getIntValue("status") != 0) throw new Fail("060004", "该订单已支付或已取消");
        double amount = num(o.getString("amount"), "金额");
        JSONObject p = obj("kind", "ddsj", "id", o.getString("id"), "amount", amount, "_user", u.getString("user_id"));
        return payRequest(c, o.getString("orderNo"), p, amount, o.getString("name"), alipay, false);
    }
}
