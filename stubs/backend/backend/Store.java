/* Stand-in for the GoodDoctor app's backend: the in-memory state it keeps (users, sessions, files, catalogue, orders, money, messages) and its start-up seed. */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Store {

    /** A client's session (cookie sid): the logged-in user and the phone checks done with SMS codes. */
    static final class Session {
        String userId;
        String smsPhone, smsType, smsCode;
        long smsTime;
        final Map<String, String> verified = new HashMap<>();   // type ("0" register, "1" reset) -> phone
        String accountCode, accountPhone;
        long accountTime;
        boolean accountVerified;
    }

    /** An uploaded (or seeded) file. */
    static final class FileRec {
        final byte[] bytes;
        final String type, name, contentType;
        final String audioTime;

        FileRec(byte[] bytes, String type, String name, String contentType, String audioTime) {
            this.bytes = bytes;
            this.type = type;
            this.name = name;
            this.contentType = contentType;
            this.audioTime = audioTime;
        }
    }

    final SecureRandom random = new SecureRandom();
    private int lastId = 1000;

    final Map<String, JSONObject> users = new LinkedHashMap<>();      // user_id -> user; keys starting with "_" are never sent
    final Map<String, JSONObject> certs = new HashMap<>();            // user_id -> certification record
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();                  // phone -> the last code texted to it
    final Map<String, FileRec> files = new HashMap<>();
    final Map<Integer, String> cities = new LinkedHashMap<>();
    final Map<Integer, Integer> provinceOfCity = new HashMap<>();
    final Map<Integer, JSONArray> serviceTypes = new HashMap<>();     // city_id -> Service list
    final Map<String, JSONArray> adverts = new HashMap<>();           // advert place -> [{img_url (file id), http_url}]
    final JSONArray skills = new JSONArray();                         // Sujie skills
    final Map<String, JSONObject> skillInfo = new HashMap<>();        // sid + "/" + info_type -> SujieDescribe
    final JSONArray peihu = new JSONArray();                          // companion packages {hour, price}
    final JSONArray mbz = new JSONArray();                            // 美白针 packages {times, price}
    final Map<String, JSONArray> hospitals = new HashMap<>();         // area id -> hospitals
    final Map<String, String> departments = new HashMap<>();          // department id -> name, the list the app ships (assets/areas.json)
    final Map<String, JSONObject> patients = new LinkedHashMap<>();   // id -> patient (UserInfo), "_owner"
    final Map<String, JSONObject> orders = new LinkedHashMap<>();     // service order id -> order
    final Map<String, JSONObject> bids = new LinkedHashMap<>();       // intent_id -> bid
    final Map<String, JSONObject> increments = new LinkedHashMap<>(); // order_index of a price increase -> {service_id, price, paid}
    final Map<String, JSONObject> payments = new LinkedHashMap<>();   // payment number (order_index / orderNo) -> pending external payment
    final Map<String, JSONObject> ddsjOrders = new LinkedHashMap<>(); // Sujie order id -> order
    final List<JSONObject> ledger = new ArrayList<>();                // {_user, flow_account, flow_desc, create_time, flow_type}
    final List<JSONObject> messages = new ArrayList<>();              // {_user, _read, add_time, info}
    final List<JSONObject> feedback = new ArrayList<>();
    final List<JSONObject> withdrawals = new ArrayList<>();           // {_user, price, type, card_num, card_name, add_time}

    String newId() {
        return String.valueOf(++lastId);
    }

    String newNumber() {
        return System.currentTimeMillis() / 1000 + String.format("%04d", random.nextInt(10000)) + (++lastId);
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** The time now as the client reads message and ledger times: yyyy-MM-dd HH:mm:ss. */
    static String dateTime() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    static String money(double v) {
        java.math.BigDecimal d = java.math.BigDecimal.valueOf(Math.round(v * 100) / 100.0).stripTrailingZeros();
        return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
    }

    JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (u.getString("user_phone").equals(phone)) return u;
        }
        return null;
    }

    /** The user who registered with this name (the nickname may change since; the name it registered with stays its login). */
    JSONObject userByLoginName(String name) {
        for (JSONObject u : users.values()) {
            if (name.equals(u.getString("_login_name"))) return u;
        }
        return null;
    }

    boolean isStaff(JSONObject u) {
        String t = u.getString("user_type");
        return u.getIntValue("audit_flag") == 1 && ("1".equals(t) || "2".equals(t) || "5".equals(t));
    }

    /** A person the user serves (a UserInfo with one address), as the app's form saves one. */
    private void addPatient(JSONObject owner, String name, String gender, String idnum, String street) {
        JSONObject a = new JSONObject(true);
        a.put("pro_name", "北京市");
        a.put("city_name", "北京市");
        a.put("county_name", "东城区");
        a.put("addr_f", street);
        a.put("addr_s", "3单元501");
        JSONObject p = new JSONObject(true);
        p.put("id", newId());
        p.put("_owner", owner.getString("user_id"));
        p.put("name", name);
        p.put("idnum", idnum);
        p.put("age", ageOf(idnum));
        p.put("gender", gender);
        p.put("tel", owner.getString("user_phone"));
        p.put("addr", "东城区" + street + "3单元501,");
        p.put("used_addr", "东城区" + street + "3单元501");
        p.put("used_addr_info", new JSONArray(java.util.Collections.singletonList(a)));
        p.put("iname", "");
        p.put("ilog", "");
        patients.put(p.getString("id"), p);
    }

    /** The age this year from an 18-digit ID number (born in its digits 7-10), or "" for another number. */
    static String ageOf(String idnum) {
        if (!idnum.matches("\\d{17}[\\dXx]")) return "";
        return String.valueOf(java.time.LocalDate.now().getYear() - Integer.parseInt(idnum.substring(6, 10)));
    }

    JSONObject addUser(String phone, String password, String name, String type) {
        JSONObject u = new JSONObject(true);
        String id = newId();
        u.put("user_id", id);
        u.put("user_name", name);
        u.put("user_phone", phone);
        u.put("user_type", type);
        u.put("audit_flag", 0);
        u.put("service_good_vote", 0);
        u.put("service_times", 0);
        u.put("_password", password);
        u.put("_balance", 0d);
        u.put("_reward", 0d);
        u.put("_income", 0d);
        u.put("_regtime", now());
        u.put("_recom_code", Integer.toString(Integer.parseInt(id) * 7919 + 100000, 36).toUpperCase());
        u.put("_visit_service", new JSONArray());
        u.put("_visit_time", "");
        u.put("_good_impress", new JSONObject(true));
        u.put("_bad_impress", new JSONObject(true));
        u.put("_user_good", 0);
        u.put("_user_times", 0);
        users.put(id, u);
        return u;
    }

    void addLedger(String userId, double amount, String desc, int flowType) {
        JSONObject row = new JSONObject(true);
        row.put("_user", userId);
        row.put("flow_account", (amount > 0 ? "+" : "") + money(amount));
        row.put("flow_desc", desc);
        row.put("create_time", dateTime());
        row.put("flow_type", flowType);
        ledger.add(row);
    }

    void addMessage(String userId, String info) {
        JSONObject m = new JSONObject(true);
        m.put("_user", userId);
        m.put("_read", false);
        m.put("add_time", dateTime());
        m.put("info", info);
        messages.add(m);
    }

    String addFile(byte[] bytes, String type, String name, String contentType, String audioTime) {
        String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + newId();
        files.put(id, new FileRec(bytes, type, name, contentType, audioTime));
        return id;
    }

    /** A 96x96 PNG of one colour with a white disc, written with java.util.zip only (no AWT). */
    private String seedImage(int rgb) {
        try {
            int n = 96;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < n; y++) {
                raw.write(0);
                for (int x = 0; x < n; x++) {
                    boolean disc = (x - 48) * (x - 48) + (y - 48) * (y - 48) < 24 * 24;
                    int c = disc ? 0xFFFFFF : rgb;
                    raw.write(c >> 16 & 255);
                    raw.write(c >> 8 & 255);
                    raw.write(c & 255);
                }
            }
            return addFile(png(n, 2, raw.toByteArray()), "1", "seed.png", "image/png", "");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A black-on-white PNG of the QR code (drawn with zxing) for this text, 4 pixels a module with a quiet zone. */
    String qrImage(String text) {
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 0, 0);
            int scale = 4, quiet = 4, n = (m.getWidth() + 2 * quiet) * scale;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < n; y++) {
                raw.write(0);
                for (int x = 0; x < n; x++) {
                    int mx = x / scale - quiet, my = y / scale - quiet;
                    boolean dark = mx >= 0 && my >= 0 && mx < m.getWidth() && my < m.getHeight() && m.get(mx, my);
                    raw.write(dark ? 0 : 255);
                }
            }
            return addFile(png(n, 0, raw.toByteArray()), "1", "qrcode.png", "image/png", "");
        } catch (com.google.zxing.WriterException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An n x n PNG (8 bits a sample, colour type 2 for RGB, 0 for grey) of these filtered rows. */
    private static byte[] png(int n, int colourType, byte[] rows) throws java.io.IOException {
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(deflated)) {
            deflater.write(rows);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(n).putInt(n).put((byte) 8).put((byte) colourType).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", deflated.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- seed

    Store() {
        cities.put(1, "北京市");
        cities.put(2, "上海市");
        provinceOfCity.put(1, 1);
        provinceOfCity.put(2, 2);

        JSONObject user = addUser("13800000001", "123456", "测试用户", "0");
        addPatient(user, "李大爷", "男", "110101194501011234", "建国路1号");
        addPatient(user, "陈奶奶", "女", "110101194803021222", "朝阳路2号");
        addUser("13800000008", "123456", "新用户", "0");

        String red = seedImage(0xE8474C), blue = seedImage(0x02C1DB), green = seedImage(0x4CAF50), orange = seedImage(0xFF9800);
        Object[][] city1 = {
                {"输液", 80, "护理"}, {"美白针", 200, "护理"}, {"打针", 50, "护理"}, {"换药", 60, "护理"}, {"导尿", 100, "护理"},
                {"褥疮护理", 120, "护理"}, {"康复理疗", 180, "康复"}, {"专家挂号", 150, "挂号"}, {"检测解读", 30, "解读"}};
        Object[][] city2 = {
                {"输液", 70, "护理"}, {"打针", 45, "护理"}, {"换药", 55, "护理"}, {"专家挂号", 120, "挂号"}, {"检测解读", 25, "解读"}};
        String[] icons = {red, blue, green, orange};
        for (int city = 1; city <= 2; city++) {
            JSONArray list = new JSONArray();
            Object[][] rows = city == 1 ? city1 : city2;
            for (int i = 0; i < rows.length; i++) {
                JSONObject s = new JSONObject(true);
                s.put("id", String.valueOf(city * 100 + i + 1));
                s.put("name", rows[i][0]);
                s.put("price", rows[i][1]);
                s.put("type", rows[i][2]);
                s.put("description", rows[i][0] + "：专业医护人员上门服务。");
                s.put("equipment", "服务所需耗材由医护人员携带");
                s.put("extra", "");
                s.put("remark_new", "最低" + rows[i][1] + "元/次");
                s.put("top_img", "");
                s.put("info", "");
                s.put("times", 1);
                s.put("_icon", icons[i % icons.length]);
                list.add(s);
            }
            serviceTypes.put(city, list);
        }

        staff(1, "2", "13900000001", "张护士", "28", "女", "主管护师", "护理部", 96, 120, 12800, 30, red);
        staff(1, "2", "13900000002", "李护士", "32", "女", "护师", "内科", 80, 95, 9900, 20, blue);
        staff(1, "2", "13900000003", "王护士", "25", "女", "护士", "外科", 40, 50, 4200, 5, green);
        staff(1, "1", "13900000004", "赵医生", "45", "男", "主任医师", "心内科", 150, 160, 36000, 60, orange);
        staff(1, "1", "13900000005", "钱医生", "38", "男", "主治医师", "骨科", 70, 85, 15000, 10, red);
        staff(1, "5", "13900000006", "孙康复", "30", "男", "康复治疗师", "康复科", 35, 40, 6000, 2, blue);
        staff(2, "2", "13900000011", "周护士", "29", "女", "护师", "儿科", 60, 66, 7000, 15, green);
        staff(2, "2", "13900000012", "郑护士", "27", "女", "护士", "急诊科", 22, 30, 3100, 3, orange);
        staff(2, "1", "13900000013", "吴医生", "50", "男", "副主任医师", "神经内科", 110, 118, 28000, 40, red);
        // more nurses of city 1, below the ones above in every ranking, so that its lists run to a second page; they set no visit dates
        String[] surnames = {"陈", "林", "黄", "何", "罗", "高", "梁", "宋", "唐", "许", "韩", "冯", "邓", "曹", "彭", "曾", "肖", "田"};
        for (int i = 0; i < surnames.length; i++) {
            staff(1, "2", "13900000" + (101 + i), surnames[i] + "护士", String.valueOf(24 + i % 12), "女", "护士", "护理部",
                    30 - i, 34 - i, 4000 - 100 * i, 70 + i, icons[i % icons.length]);
            userByPhone("13900000" + (101 + i)).put("_visit_time", "");
        }

        JSONArray home = new JSONArray();
        home.add(advert(red, "app://dntype/apply"));
        home.add(advert(blue, "User/getRecomInfo"));
        home.add(advert(green, ""));
        home.add(advert(orange, "/service/Tools/getDealInfo?type=5"));   // an article page of the server's own
        adverts.put("首页v2", home);

        skill("1", "日常保洁", 1, green, JSON.toJSONString(skillPay("日常保洁", "1", "11", "小时", 2, 40, 1)));
        JSONArray two = new JSONArray();
        two.add(skillPay("空调清洗", "1", "21", "台", 1, 120, 1));
        two.add(skillPay("油烟机清洗", "2", "22", "台", 1, 150, 1));
        skill("2", "家电清洗", 2, blue, two.toJSONString());
        skill("3", "速洁管家", 1, orange, JSON.toJSONString(skillPay("速洁管家", "1", "31", "次", 1, 300, 1)));
        skill("4", "月嫂", 3, red, "");
        describe("1", "1", green, "40", "元/小时", "2小时起", "服务内容", "客厅、卧室、厨房、卫生间的日常清洁；");
        describe("2", "1", blue, "120", "元/台", "", "服务内容", "拆洗滤网；清洗蒸发器；消毒杀菌；");
        describe("2", "2", orange, "150", "元/台", "", "服务内容", "拆洗油网；清洗涡轮；外壳去油；");
        describe("3", "1", red, "300", "元/次", "", "服务内容", "全屋深度保洁；");

        JSONObject p1 = new JSONObject(true); p1.put("hour", 2); p1.put("price", 40); peihu.add(p1);
        JSONObject p2 = new JSONObject(true); p2.put("hour", 4); p2.put("price", 70); peihu.add(p2);
        for (int[] t : new int[][]{{1, 200}, {5, 900}, {10, 1700}}) {
            JSONObject m = new JSONObject(true);
            m.put("times", t[0]);
            m.put("price", t[1]);
            mbz.add(m);
        }
        hospital("1", "1", "北京协和医院");
        hospital("1", "2", "北京大学第一医院");
        hospital("2", "3", "复旦大学附属华山医院");
        for (String d : ("1 内科,101 心血管内科,102 呼吸内科,103 消化内科,2 外科,201 普外科,202 骨科,203 神经外科,3 妇产科,301 妇科,302 产科,"
                + "4 儿科,401 小儿内科,5 中医科,501 中医内科,502 针灸推拿科").split(",")) {
            departments.put(d.split(" ")[0], d.split(" ")[1]);
        }
        addUser("13800000002", "123456", "找回密码用户", "0");
    }

    private void staff(int city, String type, String phone, String name, String age, String sex, String title, String depart,
                       int good, int times, double income, int daysAgo, String avatar) {
        JSONObject u = addUser(phone, "123456", name, type);
        u.put("audit_flag", 1);
        u.put("service_good_vote", good);
        u.put("service_times", times);
        u.put("real_name", name);
        u.put("age", age);
        u.put("user_sex", sex);
        u.put("profession_title", title);
        u.put("depart_name", depart);
        u.put("licence_no", "L" + phone.substring(5));
        u.put("contact_phone", phone);
        u.put("_city", city);
        u.put("_income", income);
        u.put("_avatar", avatar);
        u.put("_regtime", String.valueOf(System.currentTimeMillis() / 1000 - daysAgo * 86400L));
        JSONArray vs = new JSONArray();
        for (JSONObject s : serviceList(city, type)) {
            JSONObject v = new JSONObject(true);
            v.put("name", s.getString("name"));
            v.put("price", s.getString("price"));
            vs.add(v);
        }
        u.put("_visit_service", vs);
        // visit dates as Udocinfo/addVisitSer stores them: the next three days, joined by commas
        List<String> dates = new ArrayList<>();
        for (int d = 1; d <= 3; d++) dates.add(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + d * 86400000L)));
        u.put("_visit_time", String.join(",", dates));
        JSONObject cert = new JSONObject(true);
        cert.put("real_name", name);
        cert.put("age", age);
        cert.put("user_sex", sex);
        cert.put("contact_phone", phone);
        cert.put("licence_no", u.getString("licence_no"));
        cert.put("profession_title", title);
        cert.put("province_id", String.valueOf(provinceOfCity.get(city)));
        cert.put("city_id", String.valueOf(city));
        cert.put("county_id", city == 2 ? "5" : "1");
        cert.put("doc_type", type);
        certs.put(u.getString("user_id"), cert);
    }

    /** The catalogue services a staff member of this kind offers in a city: doctors 挂号/解读, rehab 康复, nurses 护理. */
    private List<JSONObject> serviceList(int city, String type) {
        String kind = "1".equals(type) ? "挂号解读" : "5".equals(type) ? "康复" : "护理";
        List<JSONObject> out = new ArrayList<>();
        for (Object o : serviceTypes.get(city)) {
            if (kind.contains(((JSONObject) o).getString("type"))) out.add((JSONObject) o);
        }
        return out;
    }

    private JSONObject advert(String file, String link) {
        JSONObject a = new JSONObject(true);
        a.put("_img", file);
        a.put("http_url", link);
        return a;
    }

    private JSONObject skillPay(String name, String infoType, String secondId, String unit, int num, int price, int payType) {
        JSONObject s = new JSONObject(true);
        s.put("name", name);
        s.put("info_type", infoType);
        s.put("pay_type", payType);
        s.put("pay_name", unit);
        s.put("second_id", secondId);
        JSONObject pay = new JSONObject(true);
        pay.put("hour", num);
        pay.put("num", num);
        pay.put("price", price);
        pay.put("req_skill_num", 1);
        pay.put("unit", unit);
        s.put("pay_info", pay);
        return s;
    }

    private void skill(String id, String name, int type, String icon, String info) {
        JSONObject s = new JSONObject(true);
        s.put("id", id);
        s.put("name", name);
        s.put("type", type);
        s.put("info", info);
        s.put("_icon", icon);
        skills.add(s);
    }

    private void describe(String sid, String infoType, String img, String price, String unit, String jgbz, String title, String content) {
        JSONObject top = new JSONObject(true);
        top.put("_img", img);
        top.put("price", price);
        top.put("unit", unit);
        top.put("jgbz", jgbz);
        JSONObject d = new JSONObject(true);
        d.put("top", top);
        d.put("img", "");
        JSONArray list = new JSONArray();
        JSONObject c = new JSONObject(true);
        c.put("name", title);
        c.put("content", content);
        list.add(c);
        d.put("list", list);
        skillInfo.put(sid + "/" + infoType, d);
    }

    private void hospital(String area, String id, String name) {
        JSONObject h = new JSONObject(true);
        h.put("id", id);
        h.put("hos_name", name);
        h.put("name", name);
        hospitals.computeIfAbsent(area, k -> new JSONArray()).add(h);
    }

    /** The Sujie second-level item (pay info) with the given second_id, with its skill under "_skill". */
    JSONObject skillSecond(String secondId) {
        for (Object o : skills) {
            JSONObject s = (JSONObject) o;
            String info = s.getString("info");
            if (info.isEmpty()) continue;
            Object parsed = JSON.parse(info);
            JSONArray items = parsed instanceof JSONArray ? (JSONArray) parsed : new JSONArray();
            if (parsed instanceof JSONObject) items.add(parsed);
            for (Object i : items) {
                JSONObject item = (JSONObject) i;
                if (item.getString("second_id").equals(secondId)) {
                    JSONObject r = (JSONObject) item.clone();
                    r.put("_skill", s.getString("name"));
                    return r;
                }
            }
        }
        return null;
    }
}
