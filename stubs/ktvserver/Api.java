// Stand-in for the app's backend (not reachable here): the data and one handler per path the app calls,
// kept in memory; dictionaries, price lists, page texts and seed data come from data.json.
package ktvserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

@SuppressWarnings({"unchecked", "rawtypes"})
class Api {
    static final String SERVICES = "newapi/v1/ktv/services/";
    static final String ERR = "1001";
    static final long DAY = 86400000L;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());

    interface Handler {
        Object run(Req r);
    }

    /** 失败：code 非 "00"，msg 为中文提示 */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Fail fail(String msg) {
        return new Fail(ERR, msg);
    }

    /** 一次请求：表单参数、上传的文件，以及信封里 data 之外的字段 */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final JsonMap extra = new JsonMap();
        String msg = "成功";

        String get(String k) {
            String v = p.get(k);
            return v == null || v.trim().isEmpty() || "null".equals(v.trim()) ? null : v.trim();
        }

        String need(String k) {
            String v = get(k);
            if (v == null) throw fail("缺少参数：" + k);
            return v;
        }
    }

    static class JsonMap extends LinkedHashMap<String, Object> {
        JsonMap with(Object... kv) {
            for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) put((String) kv[i], kv[i + 1]);
            return this;
        }

        String s(String k) {
            return str(get(k));
        }

        double d(String k) {
            return num(get(k));
        }

        List<JsonMap> l(String k) {
            return (List<JsonMap>) computeIfAbsent(k, x -> new ArrayList<>());
        }
    }

    static JsonMap m(Object... kv) {
        return new JsonMap().with(kv);
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Map<String, Handler> routes = new HashMap<>();
    final JsonMap data;
    final SecureRandom rnd = new SecureRandom();
    long seq = 1000;
    String lastOrder;

    final Map<String, JsonMap> users = new LinkedHashMap<>(), ktvs = new LinkedHashMap<>(), moments = new LinkedHashMap<>(),
            orders = new LinkedHashMap<>(), calls = new LinkedHashMap<>();
    final List<JsonMap> comments = new ArrayList<>(), dyComments = new ArrayList<>(), messages = new ArrayList<>(),
            withdrawals = new ArrayList<>(), jsds = new ArrayList<>(), feedbacks = new ArrayList<>();
    /** "uid>目标uid" 关注用户，"uid>k目标ktv_id" 收藏KTV */
    final Set<String> follows = new HashSet<>();
    /** "uid>img_gid" -> 付费查看的时间 */
    final Map<String, Long> bought = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>(), invites = new HashMap<>(), tmpOrders = new HashMap<>();
    final Map<String, Long> inviteTimes = new HashMap<>();
    final Set<String> revoked = new HashSet<>(), accessTokens = new HashSet<>();
    /** 手机号 -> {验证码, 业务类型, 发送时间} */
    final Map<String, String[]> sms = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();

    Api() {
        data = of(new Gson().fromJson(new InputStreamReader(Api.class.getResourceAsStream("/ktvserver/data.json"),
                StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {
        }.getType()));
        routes();
        seed();
    }

    // ---------------------------------------------------------------- helpers

    static JsonMap of(Object o) {
        JsonMap r = new JsonMap();
        ((Map<String, Object>) o).forEach((k, v) -> r.put(k, v instanceof Map ? of(v) : v instanceof List ? ofList((List) v) : v));
        return r;
    }

    static List ofList(List src) {
        List r = new ArrayList();
        for (Object o : src) r.add(o instanceof Map ? of(o) : o);
        return r;
    }

    static String str(Object o) {
        if (o == null) return null;
        if (o instanceof Double || o instanceof Float) return fmt(((Number) o).doubleValue());
        return o.toString();
    }

    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.2f", d);
    }

    static String money(double d) {
        return String.format("%.2f", d);
    }

    static double num(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return o == null ? 0 : Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean empty(Object o) {
        return o == null || o.toString().trim().isEmpty();
    }

    String id() {
        return String.valueOf(++seq);
    }

    static String time(long ms) {
        return TIME.format(Instant.ofEpochMilli(ms));
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static double dist(double lng1, double lat1, double lng2, double lat2) {
        double a = Math.toRadians(lat2 - lat1), b = Math.toRadians(lng2 - lng1);
        double h = Math.sin(a / 2) * Math.sin(a / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(b / 2) * Math.sin(b / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** 营业时间 "HH:mm" 起止（可跨零点）是否包含当前时刻 */
    static boolean open(String ks, String js) {
        try {
            LocalTime a = LocalTime.parse(ks), b = LocalTime.parse(js), t = LocalTime.now();
            return a.isBefore(b) ? !t.isBefore(a) && t.isBefore(b) : !t.isBefore(a) || t.isBefore(b);
        } catch (Exception e) {
            return false;
        }
    }

    /** 分页：pageIndex/page 从 1 起，pageSize/rows 每页条数；totalCount 放入信封 */
    static List page(Req r, List all) {
        r.extra.put("totalCount", all.size());
        String pi = r.get("pageIndex") != null ? r.get("pageIndex") : r.get("page");
        if (pi == null) return all;
        String ps = r.get("pageSize") != null ? r.get("pageSize") : r.get("rows");
        int size = ps == null ? 10 : Math.max(1, (int) num(ps)), from = (Math.max(1, (int) num(pi)) - 1) * size;
        return from >= all.size() ? new ArrayList() : new ArrayList(all.subList(from, Math.min(all.size(), from + size)));
    }

    void route(String path, Handler h) {
        routes.put(path.startsWith("newapi/") ? path : SERVICES + path, h);
    }

    String upload(Req r, String field) {
        String name = r.fileNames.getOrDefault(field, "");
        String ext = name.toLowerCase().endsWith(".png") ? "png" : "jpg";
        String path = "upload/" + id() + "." + ext;
        uploads.put(path, r.files.get(field));
        return path;
    }

    /** 以 prefix 开头的上传文件按字段名排序 */
    List<String> uploadsOf(Req r, String prefix) {
        List<String> r2 = new ArrayList<>();
        r.files.keySet().stream().filter(k -> k.startsWith(prefix)).sorted().forEach(k -> r2.add(upload(r, k)));
        return r2;
    }

    // ---------------------------------------------------------------- users

    JsonMap user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    JsonMap byPhone(String phone) {
        for (JsonMap u : users.values()) if (phone.equals(u.s("sjhm"))) return u;
        return null;
    }

    JsonMap meOpt(Req r) {
        String t = r.get("last_token");
        return t == null ? null : user(tokens.get(t));
    }

    JsonMap me(Req r) {
        String t = r.get("last_token");
        if (t != null && revoked.contains(t)) throw new Fail("9997", "您的帐号已在其他设备登录，请重新登录");
        JsonMap u = meOpt(r);
        if (u == null) throw new Fail("9998", "登录已失效，请重新登录");
        return u;
    }

    JsonMap newUser(String phone) {
        String uid = id();
        JsonMap u = m("uid", uid, "sjhm", phone, "yhzt", "3", "xb", "m", "cjsj", now(), "ye", 0.0, "fc", 0.0, "zpsr", 0.0,
                "roles", new ArrayList<String>(), "weixin_bind", "0", "djsl", 0);
        users.put(uid, u);
        return u;
    }

    boolean hasRole(JsonMap u, String code) {
        if ("vip".equals(code)) return u.d("vip_end") > now();
        return ((List) u.get("roles")).contains(code);
    }

    String roleName(String code) {
        for (JsonMap x : (List<JsonMap>) data.get("roles")) if (code.equals(x.s("code"))) return x.s("title");
        return code;
    }

    List<JsonMap> roles(JsonMap u) {
        List<JsonMap> r = new ArrayList<>();
        for (JsonMap x : (List<JsonMap>) data.get("roles"))
            if (hasRole(u, x.s("code"))) r.add(m("code", x.s("code"), "name", x.s("title"), "image", x.s("image")));
        return r;
    }

    String yhm(JsonMap u) {
        if (!empty(u.get("alias"))) return u.s("alias");
        String p = u.s("sjhm");
        return p != null && p.length() == 11 ? p.substring(0, 3) + "****" + p.substring(7) : "用户" + u.s("uid");
    }

    String hpl(JsonMap u) {
        List<JsonMap> l = dyComments.stream().filter(c -> u.s("uid").equals(c.s("dy_uid"))).collect(Collectors.toList());
        return l.isEmpty() ? "暂无" : Math.round(100.0 * l.stream().filter(c -> c.d("xj") >= 4).count() / l.size()) + "%";
    }

    /** 用户资料；self 时附带令牌、余额等私有字段 */
    JsonMap userView(JsonMap u, JsonMap viewer) {
        boolean self = viewer != null && viewer == u;
        List<JsonMap> roles = roles(u);
        JsonMap ktv = ktvs.get(u.s("ktv_id"));
        JsonMap v = m("ktv_uid", u.s("uid"), "yhm", yhm(u), "alias", u.get("alias"), "xb", u.get("xb"),
                "tximg", empty(u.get("tximg")) ? "image/static/avatar_" + u.s("xb") + ".png" : u.get("tximg"),
                "sjhm", u.get("sjhm"), "roles", roles,
                "rolenames", roles.isEmpty() ? null : roles.stream().map(x -> x.s("name")).collect(Collectors.joining("、")),
                "yhlx", hasRole(u, "mt") ? "mt" : hasRole(u, "xs") ? "xs" : hasRole(u, "dy") ? "dy" : "pt",
                "mt", hasRole(u, "mt") ? "1" : "0", "ktv_id", u.get("ktv_id"), "ktv_mc", ktv == null ? null : ktv.get("mc"),
                "wx_mc", u.get("wx_mc"), "djsl", String.valueOf((int) u.d("djsl")), "faceimg", u.get("faceimg"),
                "gzsl", String.valueOf(follows.stream().filter(f -> f.endsWith(">" + u.s("uid"))).count()),
                "yhztmc", empty(u.get("sjhm")) ? "待注册" : "正式用户", "cjsj", time((long) u.d("cjsj")));
        if (hasRole(u, "dy")) {
            boolean open = open(u.s("yysj_ks"), u.s("yysj_js"));
            v.with("yysj_ks", u.get("yysj_ks"), "yyjs_ks", u.get("yysj_ks"), "yysj_js", u.get("yysj_js"),
                    "feeinfo", u.get("feeinfo"), "yyzt", open ? "1" : "0", "yyztmc", open ? "营业中" : "休息中", "hpl", hpl(u));
        }
        if (viewer != null && !self) v.put("mylove", follows.contains(viewer.s("uid") + ">" + u.s("uid")) ? "1" : "0");
        if (self) {
            v.with("last_token", u.get("token"), "yhzt", u.get("yhzt"), "xm", u.get("xm"), "weixin_bind", u.get("weixin_bind"),
                    "zje_ye", money(u.d("ye")), "zje_fc", money(u.d("fc")), "zje_zpsr", money(u.d("zpsr")),
                    "gly_flag", hasRole(u, "dy") || hasRole(u, "xs") ? "1" : "0",
                    "msgnum", String.valueOf(messages.stream().filter(x -> u.s("uid").equals(x.s("recv_uid")) && "0".equals(x.get("read_flag"))).count()),
                    "vip_end", hasRole(u, "vip") ? time((long) u.d("vip_end")) : null);
        } else {
            v.put("zje_zpsr", money(u.d("zpsr")));
        }
        return v;
    }

    /** 登录：发新令牌，旧令牌作废（旧设备再请求得 9997） */
    List<JsonMap> login(JsonMap u) {
        if (u.get("token") != null) {
            tokens.remove(u.s("token"));
            revoked.add(u.s("token"));
        }
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.s("uid"));
        u.put("token", t);
        return List.of(userView(u, u));
    }

    void checkSms(String phone, String code, String ywlx) {
        String[] e = sms.get(phone);
        if (e == null || !e[0].equals(code) || now() - Long.parseLong(e[2]) > 10 * 60000L || (ywlx != null && !ywlx.equals(e[1])))
            throw fail("验证码错误或已过期");
        sms.remove(phone);
    }

    void bindWx(JsonMap u, String code) {
        for (JsonMap o : users.values()) if (code.equals(o.get("wx_openid")) && o != u) o.with("wx_openid", "", "weixin_bind", "0");
        // The code sent by the app is stored as the openid itself; WeChat's OAuth flow would first
        // exchange such a code for an openid through its API, and this stub never calls that API.
        u.with("wx_openid", code, "weixin_bind", "1");
    }

    JsonMap msg(String recv, JsonMap sender, Object... kv) {
        JsonMap x = m("msgid", id(), "recv_uid", recv, "send_uid", sender == null ? null : sender.s("uid"), "cjsj", now(), "read_flag", "0").with(kv);
        messages.add(x);
        return x;
    }

    // ---------------------------------------------------------------- KTVs

    static final String[] KTV_KEYS = {"mc", "dz", "dqmc", "ccm", "sfhz", "yhxx", "pjjg_min", "pjjg_max", "sxf_sfbz", "sxf_fl",
            "sxf_lx", "sxf_sm", "fp_sfbz", "fp_fl", "fp_sm", "fqbz", "fq1mc", "fq2mc", "yysj_ks", "yysj_js"};
    static final String[] FEE_KEYS = {"sflx", "sflxmc", "fj_fjlx", "fj_fjlxmc", "fj_fjmc", "fj_tcf", "fj_fjrs_min", "fj_fjrs_minmc",
            "fj_fjrs_max", "fj_fjrs_maxmc", "fl", "sfxs", "xssj", "fl_xf", "fl_xf_sfxs", "fl_xf_xssj", "yhsm"};

    JsonMap ktv(Req r) {
        JsonMap k = ktvs.get(r.need("ktv_id"));
        if (k == null) throw fail("未找到指定的KTV");
        return k;
    }

    List<JsonMap> dict(String type) {
        List<JsonMap> l = (List<JsonMap>) ((JsonMap) data.get("dicts")).get(type);
        return l == null ? new ArrayList<>() : l;
    }

    String dictValue(String type, String code, String key) {
        for (JsonMap x : dict(type)) if (x.s("code").equals(code)) return x.s(key);
        return null;
    }

    JsonMap feeView(JsonMap f) {
        JsonMap v = new JsonMap();
        v.putAll(f);
        boolean room = !empty(f.get("fj_fjlx"));
        v.with("fylxmc", !empty(f.get("fj_fjmc")) ? f.get("fj_fjmc") : room ? f.get("fj_fjlxmc") : f.get("sflxmc"),
                "zdb_bz", room ? "包厢费" : Objects.toString(dictValue("KTV_SFLX", f.s("sflx"), "bz"), f.s("sflxmc")), "bz", f.get("yhsm"));
        return v;
    }

    static final Comparator<JsonMap> NEWEST = Comparator.comparingDouble(x -> -x.d("time"));

    List<JsonMap> commentsOf(String ktvId) {
        return comments.stream().filter(c -> ktvId.equals(c.s("ktv_id"))).sorted(NEWEST).collect(Collectors.toList());
    }

    JsonMap commentView(JsonMap c) {
        JsonMap u = user(c.s("uid"));
        JsonMap v = m("plid", c.get("plid"), "cjsj", time((long) c.d("time")), "plnr", c.get("plnr"), "xj", c.get("xj"),
                "xj2", c.get("xj2"), "xj3", c.get("xj3"), "labs", c.get("labs"));
        if (u != null) v.with("ktv_uid", u.s("uid"), "yhm", yhm(u), "xb", u.get("xb"), "tximg", userView(u, null).get("tximg"));
        List<String> tp = (List<String>) c.get("tp");
        for (int i = 0; tp != null && i < tp.size(); i++) v.put("tp" + (i + 1), tp.get(i));
        return v;
    }

    List<JsonMap> labs(String ktvId) {
        Map<String, Integer> n = new LinkedHashMap<>();
        for (JsonMap c : commentsOf(ktvId))
            for (String lab : Objects.toString(c.get("labs"), "").split(",")) if (!lab.trim().isEmpty()) n.merge(lab.trim(), 1, Integer::sum);
        return n.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                .map(e -> m("lab", e.getKey(), "count", String.valueOf(e.getValue()))).collect(Collectors.toList());
    }

    String pjf(String ktvId) {
        double sum = 0;
        int n = 0;
        for (JsonMap c : commentsOf(ktvId)) {
            double s = 0;
            int k = 0;
            for (String f : new String[]{"xj", "xj2", "xj3"}) if (c.d(f) > 0) {
                s += c.d(f);
                k++;
            }
            if (k > 0) {
                sum += s / k;
                n++;
            }
        }
        return n == 0 ? null : String.format("%.1f", sum / n);
    }

    List<JsonMap> staff(String ktvId, String role) {
        return users.values().stream().filter(u -> ktvId.equals(u.s("ktv_id")) && hasRole(u, role)).collect(Collectors.toList());
    }

    JsonMap ktvView(JsonMap k, JsonMap viewer, boolean full) {
        JsonMap v = m("ktv_id", k.s("ktv_id"));
        for (String key : KTV_KEYS) v.with(key, k.get(key));
        if (k.get("yysj_ks") != null && k.get("yysj_js") != null) {
            v.put("yysj", k.s("yysj_ks") + "-" + k.s("yysj_js"));
            v.put("yyztmc", open(k.s("yysj_ks"), k.s("yysj_js")) ? "营业中" : "休息中");
        }
        double lng = k.d("lng"), lat = k.d("lat");
        double x = lng - 0.0065, y = lat - 0.006, xp = Math.PI * 3000 / 180;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xp), t = Math.atan2(y, x) - 0.000003 * Math.cos(x * xp);
        v.with("baidu_lng", lng, "baidu_lat", lat, "gaode_lng", z * Math.cos(t), "gaode_lat", z * Math.sin(t));
        List<JsonMap> images = k.l("images");
        v.with("zp", images.isEmpty() ? null : images.get(0).get("tp"), "pjf", pjf(k.s("ktv_id")));
        List<Double> room = new ArrayList<>(), gg = new ArrayList<>(), avg = new ArrayList<>();
        for (JsonMap f : k.l("fees")) {
            JsonMap fv = feeView(f);
            if ("包厢费".equals(fv.get("zdb_bz"))) {
                room.add(f.d("fl"));
                double cap = f.d("fj_fjrs_max") > 0 ? f.d("fj_fjrs_max") : f.d("fj_fjrs_min");
                avg.add(f.d("fl") / Math.max(1, cap));
            } else if ("酒水促销".equals(fv.get("zdb_bz"))) gg.add(f.d("fl"));
        }
        if (!room.isEmpty()) v.with("min_bxj", fmt(Collections.min(room)), "max_bxj", fmt(Collections.max(room)), "min_avg", fmt(Math.ceil(Collections.min(avg))));
        if (!gg.isEmpty()) v.with("min_ggf", fmt(Collections.min(gg)), "max_ggf", fmt(Collections.max(gg)));
        if (!full) return v;
        String kid = k.s("ktv_id");
        List<JsonMap> pl = commentsOf(kid), mt = staff(kid, "mt");
        v.with("fy_list", k.l("fees").stream().map(this::feeView).collect(Collectors.toList()),
                "fy_list2", k.l("fees2").stream().map(this::feeView).collect(Collectors.toList()),
                "tp_list", images,
                "mylove", viewer != null && follows.contains(viewer.s("uid") + ">k" + kid) ? "1" : "0",
                "page_pl", m("list", pl.stream().limit(3).map(c -> commentView(c)).collect(Collectors.toList()), "totalCount", String.valueOf(pl.size())),
                "labs", labs(kid),
                "page_xs", m("list", staff(kid, "xs").stream().map(u -> m("ktv_uid", u.s("uid"), "yhm", yhm(u),
                        "tximg", userView(u, null).get("tximg"), "sjhm", u.get("sjhm"), "wx_mc", u.get("wx_mc"))).collect(Collectors.toList())),
                "page_mt", m("list", mt.stream().limit(3).map(u -> userView(u, viewer)).collect(Collectors.toList()), "totalCount", String.valueOf(mt.size())));
        return v;
    }

    /** 位置最近的城市：新KTV的 ccm 与 dqmc */
    void locate(JsonMap k) {
        JsonMap best = null;
        double bd = Double.MAX_VALUE;
        for (JsonMap c : (List<JsonMap>) data.get("cities")) {
            double d = dist(k.d("lng"), k.d("lat"), c.d("lng"), c.d("lat"));
            if (d < bd) {
                bd = d;
                best = c;
            }
        }
        if (best != null) k.with("ccm", best.s("ccm"), "dqmc", best.s("province") + "/" + best.s("dqmc"));
    }

    boolean inCity(JsonMap k, String ccm) {
        return ccm.equals(k.s("ccm")) || Objects.toString(k.get("dqmc"), "").contains(ccm);
    }

    void applyBase(JsonMap k, Req r) {
        k.with("mc", r.get("mc"), "dz", r.get("dz"), "yysj_ks", r.get("yysj_ks"), "yysj_js", r.get("yysj_js"));
        if (r.get("lng") != null && r.get("lat") != null) {
            k.with("lng", num(r.get("lng")), "lat", num(r.get("lat")));
            locate(k);
        }
    }

    void applyFees(JsonMap k, Req r) {
        if (r.get("ktv_fy") != null) {
            List<JsonMap> fees = new ArrayList<>();
            for (Map f : (List<Map>) gson.fromJson(r.get("ktv_fy"), List.class)) {
                JsonMap x = new JsonMap();
                for (String key : FEE_KEYS) if (!empty(f.get(key))) x.put(key, str(f.get(key)));
                if (!empty(x.get("fl"))) fees.add(x);
            }
            if (fees.isEmpty()) throw fail("请输入房间费用！");
            k.put("fees", fees);
        }
        for (String key : new String[]{"pjjg_min", "pjjg_max", "yhxx", "sxf_sfbz", "sxf_fl", "sxf_lx", "sxf_sm", "fp_sfbz", "fp_fl", "fp_sm"})
            if (r.p.containsKey(key)) k.put(key, r.get(key));
    }

    void addKtvImages(JsonMap k, Req r) {
        for (String field : new TreeSet<>(r.files.keySet())) {
            if (!field.startsWith("file_")) continue;
            String[] part = field.split("_");
            String tplx = part.length > 2 ? part[1] : "";
            k.l("images").add(m("tpid", id(), "tp", upload(r, field), "tplx", tplx, "tplxmc", dictValue("KTV_TPLX", tplx, "name")));
        }
    }

    JsonMap editable(Req r) {
        JsonMap u = me(r), k = ktv(r);
        if (!u.s("uid").equals(k.s("creator")) && !hasRole(u, "dy") && !hasRole(u, "xs"))
            throw fail("您没有修改该KTV信息的权限");
        return k;
    }

    void changed(JsonMap k, JsonMap editor) {
        Set<String> to = new LinkedHashSet<>();
        if (k.get("creator") != null) to.add(k.s("creator"));
        for (String f : follows) if (f.endsWith(">k" + k.s("ktv_id"))) to.add(f.substring(0, f.indexOf('>')));
        to.remove(editor.s("uid"));
        for (String uid : to)
            msg(uid, editor, "msglb", "ktvchg", "msglbmc", "KTV信息变更", "msgtitle", "KTV信息变更",
                    "msg", k.s("mc") + "的信息已由" + yhm(editor) + "更新", "send_ktvid", k.s("ktv_id"));
    }

    // ---------------------------------------------------------------- moments (动态) and photos

    JsonMap moment(String gid) {
        JsonMap x = moments.get(gid);
        if (x == null) throw fail("动态不存在或已删除");
        return x;
    }

    boolean canSee(JsonMap mo, JsonMap viewer) {
        return mo.d("zje") <= 0 || viewer != null && (viewer.s("uid").equals(mo.s("uid")) || bought.containsKey(viewer.s("uid") + ">" + mo.s("img_gid")));
    }

    JsonMap momentView(JsonMap mo, JsonMap viewer) {
        JsonMap owner = user(mo.s("uid"));
        JsonMap ktv = ktvs.get(mo.s("ktv_id"));
        Long paid = viewer == null ? null : bought.get(viewer.s("uid") + ">" + mo.s("img_gid"));
        boolean see = canSee(mo, viewer);
        long age = (now() - (long) mo.d("time")) / 60000;
        // 大图页（PreviewFragment）设封面、加说明用动态的 imgid、zpsm：即第一张照片的
        JsonMap first = mo.l("images").isEmpty() ? new JsonMap() : mo.l("images").get(0);
        return m("img_gid", mo.s("img_gid"), "imgid", first.get("imgid"), "zpsm", first.get("zpsm"),
                "user", userView(owner, viewer), "xb", owner.get("xb"), "cjsj", time((long) mo.d("time")),
                "times", age < 1 ? "刚刚" : age < 60 ? age + "分钟前" : age < 1440 ? age / 60 + "小时前" : age / 1440 + "天前",
                "ktv_id", ktv == null ? null : ktv.s("ktv_id"), "ktv_mc", ktv == null ? null : ktv.get("mc"),
                "zje", (int) mo.d("zje"), "pay_date", paid == null ? null : time(paid), "bqmc", mo.get("bqmc"), "sm", mo.get("sm"),
                "images", mo.l("images").stream().map(i -> m("imgid", i.get("imgid"), "zpsm", i.get("zpsm"), "faceflag", i.get("faceflag"),
                        "tp_max", see ? i.get("tp") : "image/static/locked.png")).collect(Collectors.toList()));
    }

    List<JsonMap> momentsWhere(Predicate<JsonMap> p, Comparator<JsonMap> order) {
        return moments.values().stream().filter(p).sorted(order == null ? NEWEST : order).collect(Collectors.toList());
    }

    void buy(JsonMap buyer, JsonMap mo, String ddh) {
        bought.put(buyer.s("uid") + ">" + mo.s("img_gid"), now());
        JsonMap seller = user(mo.s("uid"));
        seller.put("ye", seller.d("ye") + mo.d("zje"));
        seller.put("zpsr", seller.d("zpsr") + mo.d("zje"));
        JsonMap o = ddh == null ? null : orders.get(ddh);
        if (o == null) {
            o = m("ddh", ddh == null ? "D" + id() : ddh, "ddlx", "ktv_img", "ywid", mo.s("img_gid"), "uid", buyer.s("uid"),
                    "ddzje", mo.d("zje"), "cjsj", now());
            orders.put(o.s("ddh"), o);
        }
        o.with("zt", "1", "target_uid", seller.s("uid"), "ddmc", "购买照片", "ddsm", "购买" + yhm(seller) + "的照片");
        msg(seller.s("uid"), buyer, "msglb", "img", "msglbmc", "照片收益", "msg", yhm(buyer) + "购买了您的照片，收益" + money(mo.d("zje")) + "元");
    }

    // ---------------------------------------------------------------- payments (billing)

    JsonMap item(String list, String pzid) {
        for (JsonMap x : (List<JsonMap>) data.get(list)) if (x.s("pzid").equals(pzid)) return x;
        throw fail("商品不存在");
    }

    /** 订单付款后的效果：会员、充值或照片 */
    void paid(JsonMap o) {
        if ("1".equals(o.get("zt"))) return;
        o.with("zt", "1", "paytime", now());
        JsonMap u = user(o.s("uid"));
        double fee = o.d("ddzje");
        if ("ktv_vipxf".equals(o.get("ddlx"))) {
            JsonMap it = item("member_items", o.s("ywid"));
            u.put("vip_end", (double) (Math.max(now(), (long) u.d("vip_end")) + (long) it.d("days") * DAY));
            msg(u.s("uid"), null, "msglb", "vip", "msglbmc", "系统消息", "msgtitle", "VIP开通成功",
                    "msg", "您的" + it.s("mc") + "已开通，有效期至" + time((long) u.d("vip_end")));
            JsonMap tjr = user(u.s("tjr"));
            if (tjr != null) {
                double fc = fee * data.d("fc_rate");
                tjr.put("fc", tjr.d("fc") + fc);
                tjr.put("ye", tjr.d("ye") + fc);
            }
        } else if ("ktv_cz".equals(o.get("ddlx"))) {
            u.put("ye", u.d("ye") + fee);
        } else if ("ktv_img".equals(o.get("ddlx"))) {
            buy(u, moment(o.s("ywid")), o.s("ddh"));
        }
    }

    JsonMap orderView(JsonMap o, JsonMap viewer) {
        boolean buyer = viewer.s("uid").equals(o.s("uid"));
        JsonMap other = user(buyer ? o.s("target_uid") : o.s("uid"));
        return m("ddh", o.get("ddh"), "ddlx", o.get("ddlx"), "ktv_uid", o.s("uid"), "ddzje", money(o.d("ddzje")),
                "ddmc", o.get("ddmc"), "ddsm", o.get("ddsm"), "cjsj", time((long) o.d("cjsj")),
                "target_user", o.get("target_uid") == null ? null : userView(other, viewer));
    }

    // ---------------------------------------------------------------- routes

    void routes() {
        route("newapi/v1/auth/timestamp", r -> String.valueOf(now()));
        route("auth/token", r -> {
            String t = UUID.randomUUID().toString().replace("-", "");
            accessTokens.add(t);
            return m("access_token", t, "expires_in", "7200");
        });
        route("dict/list", r -> {
            List<JsonMap> l = new ArrayList<>();
            for (String type : r.need("visiontype").split(","))
                for (JsonMap x : dict(type.trim())) l.add(m("visiontype", type.trim(), "code", x.get("code"), "name", x.get("name"), "bz", x.get("bz")));
            return l;
        });
        route("user/other/config", r -> List.of(data.get("config")));
        route("app/version", r -> List.of(data.get("version")));
        route("city/list", r -> ((List<JsonMap>) data.get("cities")).stream()
                .map(c -> m("ccm", c.get("ccm"), "dqmc", c.get("dqmc"), "dqmc_all", c.s("province") + "/" + c.s("dqmc")))
                .collect(Collectors.toList()));

        // 短信与登录
        route("sms/send", r -> {
            String phone = r.need("sjhm"), ywlx = r.get("ywlx");
            if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号码");
            if ("xgsj".equals(ywlx) && byPhone(phone) != null) throw fail("该手机号已被使用");
            if ("wjmm".equals(ywlx) && byPhone(phone) == null) throw fail("该手机号尚未注册");
            String code = String.format("%06d", rnd.nextInt(1000000));
            sms.put(phone, new String[]{code, ywlx, String.valueOf(now())});
            // The verification code is only printed to the console; no text message is sent to the
            // phone.
            System.out.println("[ktvserver] 短信验证码 " + phone + " (" + ywlx + "): " + code);
            r.msg = "验证码已发送";
            return null;
        });
        route("user/sms/login", r -> {
            String phone = r.need("sjhm");
            checkSms(phone, r.need("yzm"), "dl");
            JsonMap u = byPhone(phone);
            if (u == null) {
                u = newUser(phone);
                u.put("tjr", invites.remove(phone));
                String role = r.get("role");
                if (role != null && List.of("dy", "xs", "mt").contains(role)) ((List) u.get("roles")).add(role);
            }
            if (r.get("code") != null) bindWx(u, r.get("code"));
            return login(u);
        });
        route("user/login", r -> {
            JsonMap u = byPhone(r.need("sjhm"));
            if (u != null && empty(u.get("password"))) throw fail("该帐号未设置密码，请使用验证码登录");
            if (u == null || !u.s("password").equals(r.get("password"))) throw fail("手机号或密码错误");
            return login(u);
        });
        route("user/login/weixin", r -> {
            String code = r.need("code");
            // The login code is matched directly against stored openids, with no exchange through
            // WeChat's API, so it finds only an account that was bound with exactly the same code
            // string.
            for (JsonMap u : users.values()) if (code.equals(u.get("wx_openid"))) return login(u);
            return new ArrayList<>();
        });
        route("user/weixing/bind", r -> {
            JsonMap u = me(r);
            bindWx(u, r.need("code"));
            u.with("xm", r.get("xm"));
            return userView(u, u);
        });
        route("user/info", r -> List.of(userView(me(r), me(r))));
        route("user/lnglat/set", r -> {
            JsonMap u = meOpt(r);
            if (u != null) u.with("lng", num(r.need("lng")), "lat", num(r.need("lat")));
            return new ArrayList<>();
        });
        route("user/alias/random", r -> {
            List<String> a = (List<String>) ((JsonMap) data.get("alias_words")).get("a"), b = (List<String>) ((JsonMap) data.get("alias_words")).get("b");
            return a.get(rnd.nextInt(a.size())) + b.get(rnd.nextInt(b.size())) + (100 + rnd.nextInt(900));
        });
        route("user/alias/set", r -> userView(me(r).with("alias", r.need("alias")), me(r)));
        route("user/wxmc/set", r -> userView(me(r).with("wx_mc", r.need("wxmc")), me(r)));
        route("user/sjhm/set", r -> {
            JsonMap u = me(r);
            String phone = r.need("sjhm");
            if (byPhone(phone) != null) throw fail("该手机号已被使用");
            checkSms(phone, r.need("yzm"), "xgsj");
            u.put("sjhm", phone);
            return userView(u, u);
        });
        route("user/password/set", r -> {
            JsonMap u = me(r);
            String pwd = r.need("new_pwd");
            if (pwd.length() < 6) throw fail("密码不能少于6位");
            checkSms(u.s("sjhm"), r.need("yzm"), null);
            u.put("password", pwd);
            return userView(u, u);
        });
        route("user/password/forget", r -> {
            JsonMap u = byPhone(r.need("sjhm"));
            if (u == null) throw fail("该手机号尚未注册");
            String pwd = r.need("new_pwd");
            if (pwd.length() < 6) throw fail("密码不能少于6位");
            checkSms(u.s("sjhm"), r.need("yzm"), "wjmm");
            u.put("password", pwd);
            return new JsonMap();
        });
        route("user/tx/upfile", r -> {
            JsonMap u = me(r);
            if (!r.files.containsKey("tx")) throw fail("请选择头像图片");
            u.put("tximg", upload(r, "tx"));
            return m("tximg", u.get("tximg"));
        });
        route("user/save/baseinfo", r -> {
            JsonMap u = me(r);
            if (r.get("alias") == null) throw fail("请输入昵称");
            u.with("alias", r.get("alias"), "xb", r.get("xb"), "wx_mc", r.get("wxh"));
            if (r.get("ktv_id") != null && ktvs.containsKey(r.get("ktv_id"))) u.put("ktv_id", r.get("ktv_id"));
            if (r.files.containsKey("tx")) u.put("tximg", upload(r, "tx"));
            if ("3".equals(u.get("yhzt"))) u.put("yhzt", "1");
            return List.of(userView(u, u));
        });
        route("user/role/list", r -> {
            JsonMap u = me(r);
            return ((List<JsonMap>) data.get("roles")).stream().map(x -> m("code", x.get("code"), "title", x.get("title"), "remark", x.get("remark"),
                    "image", x.get("image"), "checked", hasRole(u, x.s("code")) ? "1" : "0",
                    "readonly", "vip".equals(x.get("code")) || hasRole(u, x.s("code")) ? "1" : "0")).collect(Collectors.toList());
        });
        route("user/role/set", r -> {
            JsonMap u = me(r);
            List<String> add = Arrays.stream(r.need("roles").split(",")).map(String::trim).filter(c -> List.of("dy", "xs", "mt").contains(c))
                    .collect(Collectors.toList());
            if (add.isEmpty()) throw fail("请选择身份");
            String kid = r.get("ktv_id");
            if ((add.contains("xs") || add.contains("mt")) && kid == null && u.get("ktv_id") == null) throw fail("请选择所在KTV");
            if (kid != null) {
                if (!ktvs.containsKey(kid)) throw fail("未找到指定的KTV");
                u.put("ktv_id", kid);
            }
            u.with("wx_mc", r.get("wx_mc"), "lng", r.get("lng") == null ? null : num(r.get("lng")), "lat", r.get("lat") == null ? null : num(r.get("lat")));
            for (String c : add) {
                if (hasRole(u, c)) continue;
                ((List) u.get("roles")).add(c);
                JsonMap k = ktvs.get(u.s("ktv_id"));
                if (!"dy".equals(c) && k != null && k.get("creator") != null && !k.s("creator").equals(u.s("uid")))
                    msg(k.s("creator"), u, "msglb", "sh", "msglbmc", "身份审核", "shlb", c, "sh_jg", "", "apply_uid", u.s("uid"),
                            "msg", yhm(u) + "申请成为" + k.s("mc") + "的" + roleName(c) + "，请审核");
            }
            return List.of(userView(u, u));
        });
        route("user/myktv/set", r -> {
            JsonMap u = me(r), k = ktv(r);
            u.put("ktv_id", k.s("ktv_id"));
            return List.of(userView(u, u));
        });

        // KTV
        route("ktv/list", r -> {
            JsonMap u = meOpt(r);
            String lng = r.get("lng"), lat = r.get("lat"), kw = r.get("keyword"), ccm = r.get("ccm"), op = r.get("optype");
            Predicate<JsonMap> p;
            if ("search".equals(op)) p = k -> kw == null || (k.s("mc") + k.s("dz") + k.s("dqmc")).contains(kw);
            else if ("follow".equals(op)) p = k -> u != null && follows.contains(u.s("uid") + ">k" + k.s("ktv_id"));
            else if (ccm != null) p = k -> inCity(k, ccm);
            else p = k -> lng == null || lat == null || dist(num(lng), num(lat), k.d("lng"), k.d("lat")) < 50000;
            double min = num(r.get("filter_minfee")), max = r.get("filter_maxfee") == null ? Double.MAX_VALUE : num(r.get("filter_maxfee"));
            int rs = (int) num(r.get("filter_rscount"));
            String sflx = r.get("filter_sflx");
            List<JsonMap> l = new ArrayList<>();
            for (JsonMap k : ktvs.values()) {
                if (!p.test(k)) continue;
                List<JsonMap> rooms = k.l("fees").stream().filter(f -> !empty(f.get("fj_fjlx"))).collect(Collectors.toList());
                if (!rooms.isEmpty() && rooms.stream().noneMatch(f -> f.d("fl") >= min && f.d("fl") <= max)) continue;
                if (rs > 0 && rooms.stream().anyMatch(f -> f.d("fj_fjrs_min") > 0) && rooms.stream().noneMatch(f -> f.d("fj_fjrs_min") <= rs
                        && (f.d("fj_fjrs_max") == 0 || rs <= f.d("fj_fjrs_max")))) continue;
                if (sflx != null && k.l("fees").stream().noneMatch(f -> sflx.equals(f.get("fj_fjlx")) || sflx.equals(f.get("sflx")))) continue;
                JsonMap v = ktvView(k, u, false);
                if (lng != null && lat != null) v.put("distance", dist(num(lng), num(lat), k.d("lng"), k.d("lat")));
                l.add(v);
            }
            l.sort(Comparator.comparingDouble(v -> num(v.get("distance"))));
            return page(r, l.size() > 100 ? l.subList(0, 100) : l);
        });
        route("ktv/detailed", r -> {
            JsonMap k = ktvs.get(r.need("ktv_id"));
            return k == null ? new ArrayList<>() : List.of(ktvView(k, meOpt(r), true));
        });
        route("ktv/baseinfo", routes.get(SERVICES + "ktv/detailed"));
        route("ktv/new", r -> {
            JsonMap u = me(r);
            if (r.get("mc") == null || r.get("dz") == null) throw fail("请输入名称和地址！");
            JsonMap k = m("ktv_id", id(), "creator", u.s("uid"), "cjsj", now(), "lng", u.d("lng"), "lat", u.d("lat"));
            locate(k);
            applyBase(k, r);
            applyFees(k, r);
            addKtvImages(k, r);
            ktvs.put(k.s("ktv_id"), k);
            return List.of(ktvView(k, u, true));
        });
        route("ktv/save/baseinfo", r -> {
            JsonMap k = editable(r);
            applyBase(k, r);
            changed(k, me(r));
            return List.of(ktvView(k, me(r), true));
        });
        route("ktv/save/feelist", r -> {
            JsonMap k = editable(r);
            applyFees(k, r);
            changed(k, me(r));
            return List.of(ktvView(k, me(r), true));
        });
        route("ktv/save/images", r -> {
            JsonMap k = editable(r);
            Set<String> keep = new HashSet<>(Arrays.asList(Objects.toString(r.get("oldids"), "").split(",")));
            k.l("images").removeIf(i -> !keep.contains(i.s("tpid")));
            addKtvImages(k, r);
            changed(k, me(r));
            return List.of(ktvView(k, me(r), true));
        });
        route("ktv/follow", r -> {
            String key = me(r).s("uid") + ">k" + ktv(r).s("ktv_id");
            if ("1".equals(r.need("optype"))) follows.add(key);
            else follows.remove(key);
            return null;
        });
        route("ktv/comment/save", r -> {
            JsonMap u = me(r), k = ktv(r);
            String plnr = r.need("plnr");
            if (plnr.length() < 4) throw fail("必须输入评论内容且不少于4个字！");
            comments.add(m("plid", id(), "ktv_id", k.s("ktv_id"), "uid", u.s("uid"), "time", now(), "plnr", plnr,
                    "xj", Objects.toString(r.get("xj"), "0"), "xj2", Objects.toString(r.get("xj2"), "0"),
                    "xj3", Objects.toString(r.get("xj3"), "0"), "labs", r.get("labs"), "tp", uploadsOf(r, "image")));
            return null;
        });
        route("ktv/comment/list", r -> {
            JsonMap k = ktv(r);
            r.extra.put("labs", labs(k.s("ktv_id")));
            return page(r, commentsOf(k.s("ktv_id")).stream().map(c -> commentView(c)).collect(Collectors.toList()));
        });
        route("ktv/user/list", r -> {
            JsonMap u = meOpt(r), k = ktv(r);
            List<JsonMap> l = staff(k.s("ktv_id"), Objects.toString(r.get("role"), "mt"));
            // optype=rank：按照片收入从高到低排行
            if ("rank".equals(r.get("optype"))) l.sort(Comparator.comparingDouble(x -> -x.d("zpsr")));
            return page(r, l.stream().map(x -> userView(x, u)).collect(Collectors.toList()));
        });

        // 关注与联系
        route("user/follow", r -> {
            JsonMap u = me(r), t = user(r.need("ktv_uid"));
            if (t == null) throw fail("用户不存在");
            if (t == u) throw fail("不能关注自己");
            String key = u.s("uid") + ">" + t.s("uid");
            if ("1".equals(r.need("optype"))) follows.add(key);
            else follows.remove(key);
            return null;
        });
        route("user/xs/call", r -> {
            JsonMap u = me(r), xs = user(r.need("ktv_uid"));
            if (xs == null || !hasRole(xs, "xs")) throw fail("销售不存在");
            if (!hasRole(u, "vip")) throw new Fail("9999", "联系销售需要开通VIP会员");
            JsonMap k = ktvs.get(r.get("ktv_id"));
            msg(xs.s("uid"), u, "msglb", "call", "msglbmc", "来电提醒", "msg", yhm(u) + "正在联系您" + (k == null ? "" : "（" + k.s("mc") + "）"));
            return new ArrayList<>();
        });

        // 动态与照片
        route("user/myimage/save", r -> {
            JsonMap u = me(r);
            List<String> files = uploadsOf(r, "file");
            if (files.isEmpty()) throw fail("请至少上传一张图片");
            String fee = r.get("fee");
            if (fee != null && !((List) data.get("feeset_items")).contains(fee)) throw fail("金额设置不正确");
            JsonMap mo = m("img_gid", id(), "uid", u.s("uid"), "time", now(), "sm", r.get("sm"), "bqmc", r.get("bqmc"),
                    "zje", fee == null ? 0 : num(fee), "lng", r.get("lng") == null ? u.d("lng") : num(r.get("lng")),
                    "lat", r.get("lat") == null ? u.d("lat") : num(r.get("lat")), "ktv_id", ktvs.containsKey(r.get("ktv_id")) ? r.get("ktv_id") : null);
            for (String f : files) mo.l("images").add(m("imgid", id(), "tp", f, "faceflag", "0"));
            moments.put(mo.s("img_gid"), mo);
            return List.of(momentView(mo, u));
        });
        route("user/myimage/delete", r -> {
            JsonMap u = me(r);
            if (r.get("img_gid") != null) {
                JsonMap mo = moment(r.get("img_gid"));
                if (!u.s("uid").equals(mo.s("uid"))) throw fail("只能删除自己的动态");
                moments.remove(mo.s("img_gid"));
            } else {
                Set<String> ids = new HashSet<>(Arrays.asList(r.need("ids").split(",")));
                for (JsonMap mo : moments.values()) if (u.s("uid").equals(mo.s("uid"))) mo.l("images").removeIf(i -> ids.contains(i.s("imgid")));
                moments.values().removeIf(mo -> mo.l("images").isEmpty());
            }
            return null;
        });
        route("user/myimage/faceset", r -> {
            JsonMap u = me(r);
            String imgid = r.need("imgid");
            JsonMap hit = null;
            for (JsonMap mo : moments.values()) if (u.s("uid").equals(mo.s("uid")))
                for (JsonMap i : mo.l("images")) {
                    i.put("faceflag", imgid.equals(i.s("imgid")) ? "1" : "0");
                    if (imgid.equals(i.s("imgid"))) hit = i;
                }
            if (hit == null) throw fail("照片不存在");
            u.put("faceimg", hit.get("tp"));
            return new ArrayList<>();
        });
        route("user/myimage/set/sm", r -> {
            JsonMap u = me(r);
            Set<String> ids = new HashSet<>(Arrays.asList(r.need("ids").split(",")));
            for (JsonMap mo : moments.values()) if (u.s("uid").equals(mo.s("uid")))
                for (JsonMap i : mo.l("images")) if (ids.contains(i.s("imgid"))) i.put("zpsm", r.get("zpsm"));
            return null;
        });
        route("user/images/page", r -> {
            JsonMap u = meOpt(r);
            String kid = r.get("ktv_id"), uid = r.get("ktv_uid");
            return page(r, momentsWhere(mo -> uid != null ? uid.equals(mo.s("uid"))
                    : kid != null && (kid.equals(mo.s("ktv_id")) || kid.equals(user(mo.s("uid")).s("ktv_id"))), null)
                    .stream().map(mo -> momentView(mo, u)).collect(Collectors.toList()));
        });
        route("user/images/around", r -> {
            JsonMap u = meOpt(r);
            double lng = num(r.need("lng")), lat = num(r.need("lat"));
            return page(r, momentsWhere(mo -> mo.d("lng") != 0 && dist(lng, lat, mo.d("lng"), mo.d("lat")) < 100000,
                    Comparator.comparingDouble(mo -> dist(lng, lat, mo.d("lng"), mo.d("lat"))))
                    .stream().map(mo -> momentView(mo, u)).collect(Collectors.toList()));
        });
        route("user/images/sc", r -> {
            JsonMap u = me(r);
            return page(r, momentsWhere(mo -> follows.contains(u.s("uid") + ">" + mo.s("uid")), null)
                    .stream().map(mo -> momentView(mo, u)).collect(Collectors.toList()));
        });
        route("user/image/list", r -> {
            JsonMap u = meOpt(r), owner = user(r.need("ktv_uid"));
            if (owner == null) throw fail("用户不存在");
            if (u != owner) owner.put("djsl", owner.d("djsl") + 1);
            List<JsonMap> l = new ArrayList<>();
            for (JsonMap mo : momentsWhere(mo -> owner.s("uid").equals(mo.s("uid")), null)) {
                JsonMap v = momentView(mo, u);
                for (JsonMap i : (List<JsonMap>) v.get("images"))
                    l.add(m("imgid", i.get("imgid"), "img_gid", mo.s("img_gid"), "tp_max", i.get("tp_max"), "zpsm", i.get("zpsm"),
                            "faceflag", i.get("faceflag"), "sfje", fmt(mo.d("zje")), "zje", v.get("zje"), "pay_date", v.get("pay_date"), "user", v.get("user")));
            }
            return l;
        });

        // 达人
        route("user/dy/list", r -> {
            JsonMap u = meOpt(r);
            double lng = num(r.need("lng")), lat = num(r.need("lat"));
            JsonMap cfg = (JsonMap) data.get("config");
            List<JsonMap> l = new ArrayList<>(List.of(m("img", cfg.get("dy_banner_img"), "src", cfg.get("dy_banner_src"))));
            users.values().stream().filter(x -> hasRole(x, "dy") && x.d("lng") != 0)
                    .sorted(Comparator.comparingDouble(x -> dist(lng, lat, x.d("lng"), x.d("lat")))).forEach(x -> {
                        JsonMap v = userView(x, u);
                        v.put("distance", String.format("%.2f", dist(lng, lat, x.d("lng"), x.d("lat")) / 1000));
                        List<String> callers = new ArrayList<>();
                        for (JsonMap c : calls.values()) if (x.s("uid").equals(c.s("dy_uid")))
                            callers.add(0, (String) userView(user(c.s("uid")), null).get("tximg"));
                        v.put("calls", callers.stream().limit(4).collect(Collectors.toList()));
                        l.add(v);
                    });
            return l;
        });
        route("user/dy/set", r -> {
            JsonMap u = me(r);
            if (!hasRole(u, "dy")) throw fail("您还不是玩乐达人");
            u.with("yysj_ks", r.get("yysj_ks"), "yysj_js", r.get("yysj_js"), "feeinfo", r.need("feeinfo"));
            return null;
        });
        route("user/dy/detailed", r -> {
            JsonMap u = meOpt(r), dy = user(r.need("ktv_uid"));
            if (dy == null || !hasRole(dy, "dy")) return new ArrayList<>();
            if (u != dy) dy.put("djsl", dy.d("djsl") + 1);
            JsonMap v = userView(dy, u);
            String uid = dy.s("uid");
            v.put("dd_zsl", String.valueOf(calls.values().stream().filter(c -> uid.equals(c.s("dy_uid")) && "1".equals(c.get("zt"))).count()));
            if (u != null) calls.values().stream().filter(c -> uid.equals(c.s("dy_uid")) && u.s("uid").equals(c.s("uid"))
                    && "1".equals(c.get("zt")) && c.get("pl") == null).findFirst().ifPresent(c -> v.put("plcall", callView(c, u)));
            List<JsonMap> pl = dyComments.stream().filter(c -> uid.equals(c.s("dy_uid"))).sorted(NEWEST).collect(Collectors.toList());
            v.put("pl_list", pl.stream().limit(3).map(c -> commentView(c)).collect(Collectors.toList()));
            v.put("ktv_list", ktvs.values().stream().filter(k -> uid.equals(k.s("creator")) || k.s("ktv_id").equals(dy.s("ktv_id")))
                    .map(k -> ktvView(k, u, false)).collect(Collectors.toList()));
            v.put("dt_list", momentsWhere(mo -> uid.equals(mo.s("uid")), null).stream().limit(3).map(mo -> momentView(mo, u)).collect(Collectors.toList()));
            return List.of(v);
        });
        route("user/dy/call", r -> {
            JsonMap u = me(r), dy = user(r.need("ktv_uid"));
            if (dy == null || !hasRole(dy, "dy")) throw fail("达人不存在");
            if (dy == u) throw fail("不能呼叫自己");
            if (!hasRole(u, "vip")) throw new Fail("9999", "呼叫达人需要开通VIP会员");
            JsonMap c = m("callid", id(), "uid", u.s("uid"), "dy_uid", dy.s("uid"), "time", now(), "zt", "0");
            calls.put(c.s("callid"), c);
            msg(dy.s("uid"), u, "msglb", "call", "msglbmc", "呼叫订单", "msg", yhm(u) + "呼叫了您，请在接单确认中确认订单");
            return List.of(callView(c, u));
        });
        route("user/dy/call/list", r -> {
            JsonMap u = me(r);
            return calls.values().stream().filter(c -> u.s("uid").equals(c.s("dy_uid")) && "0".equals(c.get("zt")))
                    .map(c -> callView(c, u)).collect(Collectors.toList());
        });
        route("user/call/set", r -> {
            JsonMap u = me(r), c = calls.get(r.need("callid"));
            if (c == null || !u.s("uid").equals(c.s("dy_uid"))) throw fail("订单不存在");
            c.put("zt", r.need("zt"));
            if ("1".equals(c.get("zt")))
                msg(c.s("uid"), u, "msglb", "call", "msglbmc", "订单确认", "msg", yhm(u) + "已确认您的订单，服务结束后请给达人评价");
            return null;
        });
        route("user/dy/mypl/list", r -> {
            JsonMap u = me(r);
            return calls.values().stream().filter(c -> u.s("uid").equals(c.s("uid")) && "1".equals(c.get("zt")) && c.get("pl") == null)
                    .map(c -> callView(c, u)).collect(Collectors.toList());
        });
        route("user/dy/call/pl", r -> {
            JsonMap u = me(r), c = calls.get(r.need("callid"));
            if (c == null || !u.s("uid").equals(c.s("uid")) || !"1".equals(c.get("zt"))) throw fail("订单不存在或尚未确认");
            if (c.get("pl") != null) throw fail("该订单已评价");
            String plnr = r.need("plnr");
            dyComments.add(m("plid", id(), "dy_uid", c.s("dy_uid"), "uid", u.s("uid"), "callid", c.s("callid"), "time", now(),
                    "plnr", plnr, "xj", Objects.toString(r.get("xj"), "0"), "tp", uploadsOf(r, "image")));
            c.put("pl", "1");
            return null;
        });
        route("user/dy/pl/list", r -> {
            String dy = r.need("dy_uid");
            List<JsonMap> l = dyComments.stream().filter(c -> dy.equals(c.s("dy_uid"))).map(c -> commentView(c)).collect(Collectors.toList());
            Collections.reverse(l);
            return page(r, l);
        });

        // 消息
        route("user/msg/list", r -> {
            JsonMap u = me(r);
            List<JsonMap> l = new ArrayList<>();
            for (JsonMap x : messages) if (u.s("uid").equals(x.s("recv_uid"))) {
                JsonMap s = user(x.s("send_uid"));
                JsonMap v = m("send_user", s == null ? null : userView(s, u), "send_yhm", s == null ? null : yhm(s));
                x.forEach((k, val) -> {
                    if (!k.equals("recv_uid") && !k.equals("send_uid")) v.put(k, val);
                });
                v.put("cjsj", time((long) x.d("cjsj")));
                l.add(0, v);
                x.put("read_flag", "1");
            }
            return l;
        });
        route("user/msg/delete", r -> {
            JsonMap u = me(r);
            messages.removeIf(x -> u.s("uid").equals(x.s("recv_uid")));
            return new ArrayList<>();
        });
        route("user/msg/examine", r -> {
            JsonMap u = me(r);
            if (r.get("msgid") == null) {
                JsonMap to = user(r.need("recv_uid"));
                if (to == null) throw fail("用户不存在");
                msg(to.s("uid"), u, "msglb", Objects.toString(r.get("msgtype"), "pt"), "msglbmc", "cz".equals(r.get("msgtype")) ? "注册提醒" : "用户消息",
                        "msg", r.need("msg"));
                return null;
            }
            JsonMap x = messages.stream().filter(y -> r.get("msgid").equals(y.s("msgid")) && u.s("uid").equals(y.s("recv_uid"))).findFirst()
                    .orElseThrow(() -> fail("消息不存在"));
            if (!"sh".equals(x.get("msglb")) || !empty(x.get("sh_jg"))) throw fail("该消息无需审核");
            String jg = r.need("shjg");
            x.put("sh_jg", jg);
            JsonMap a = user(x.s("apply_uid"));
            if (a != null) {
                if ("2".equals(jg)) ((List) a.get("roles")).remove(x.s("shlb"));
                msg(a.s("uid"), u, "msglb", "shjg", "msglbmc", "审核结果",
                        "msg", "您的" + roleName(x.s("shlb")) + "申请" + ("1".equals(jg) ? "已通过" : "未通过"));
            }
            return null;
        });

        // 推荐与邀请
        route("user/recommend/list", r -> {
            JsonMap u = me(r);
            List<JsonMap> all = users.values().stream().filter(x -> u.s("uid").equals(x.s("tjr"))).map(x -> userView(x, u)).collect(Collectors.toList());
            for (Map.Entry<String, String> e : invites.entrySet())
                if (u.s("uid").equals(e.getValue()))
                    all.add(m("yhm", e.getKey().substring(0, 3) + "****" + e.getKey().substring(7), "yhztmc", "待注册", "sjhm", "", "cjsj", time(inviteTimes.get(e.getKey()))));
            long formal = all.stream().filter(x -> !empty(x.get("sjhm"))).count();
            r.extra.put("other", formal + "," + (all.size() - formal));
            String bdsj = r.get("bdsj");
            return page(r, all.stream().filter(x -> bdsj == null || bdsj.equals(empty(x.get("sjhm")) ? "0" : "1")).collect(Collectors.toList()));
        });
        route("user/yq/list", r -> {
            JsonMap u = me(r);
            return page(r, users.values().stream().filter(x -> u.s("uid").equals(x.s("tjr")) && hasRole(x, "mt"))
                    .map(x -> userView(x, u)).collect(Collectors.toList()));
        });

        // 账户：价目、支付（只记账，不收款）、订单、提现、消费单
        route("account/member/items", r -> data.get("member_items"));
        route("account/storage/items", r -> data.get("storage_items"));
        route("account/feeset/items", r -> data.get("feeset_items"));
        route("account/tixian/items", r -> {
            JsonMap u = me(r);
            String tmp = "T" + id();
            tmpOrders.put(u.s("uid"), tmp);
            r.extra.with("zje_ye", money(u.d("ye")), "tmp", m("tmpddh", tmp));
            return data.get("tixian_items");
        });
        route("user/account/online/pay", r -> {
            JsonMap u = me(r);
            String ywlx = r.need("ywlx"), ywid = r.need("ywid");
            double fee = num(r.need("fee"));
            String mc;
            if ("ktv_vipxf".equals(ywlx) || "ktv_cz".equals(ywlx)) {
                JsonMap it = item("ktv_vipxf".equals(ywlx) ? "member_items" : "storage_items", ywid);
                if (it.d("fy") != fee) throw fail("支付金额不正确");
                mc = it.s("mc");
            } else if ("ktv_img".equals(ywlx)) {
                JsonMap mo = moment(ywid);
                if (mo.d("zje") != fee) throw fail("支付金额不正确");
                if (canSee(mo, u)) throw fail("您已可以查看该动态，无需支付");
                mc = "购买照片";
            } else throw fail("不支持的支付业务");
            JsonMap o = m("ddh", "D" + id(), "ddlx", ywlx, "ywid", ywid, "uid", u.s("uid"), "ddzje", fee, "ddmc", mc, "ddsm", mc,
                    "cjsj", now(), "zt", "0", "prepayId", "wx" + UUID.randomUUID().toString().replace("-", ""));
            orders.put(o.s("ddh"), o);
            lastOrder = o.s("ddh");
            String nonce = Long.toHexString(rnd.nextLong()), ts = String.valueOf(now() / 1000);
            System.out.println("[ktvserver] 待支付订单 " + o.s("ddh") + " " + ywlx + " " + money(fee) + "元");
            // partnerId is a fixed value, prepayId is a random local id, and sign is an upper-case
            // MD5 of prepayId, nonce and timestamp. No order is placed with WeChat Pay, which
            // issues prepay ids itself and signs with the merchant key, and this route leaves the
            // order at zt "0".
            return List.of(m("ddh", o.get("ddh"), "partnerId", "1900000000", "prepayId", o.get("prepayId"), "noncestr", nonce,
                    "timestamp", ts, "package", "Sign=WXPay", "sign", KtvServer.md5(o.s("prepayId") + nonce + ts).toUpperCase(), "zt", "0"));
        });
        route("user/account/balance/pay", r -> {
            JsonMap u = me(r);
            if (!"ktv_img".equals(r.need("ywlx"))) throw fail("不支持的支付业务");
            JsonMap mo = moment(r.need("ywid"));
            if (mo.d("zje") != num(r.need("fee"))) throw fail("支付金额不正确");
            if (canSee(mo, u)) throw fail("您已可以查看该动态，无需支付");
            if (u.d("ye") < mo.d("zje")) throw fail("余额不足，请先充值");
            u.put("ye", u.d("ye") - mo.d("zje"));
            buy(u, mo, null);
            return List.of(userView(u, u));
        });
        route("user/account/order/list", r -> {
            JsonMap u = me(r);
            List<JsonMap> l = orders.values().stream().filter(o -> "1".equals(o.get("zt")) && o.get("hidden_" + u.s("uid")) == null
                    && (u.s("uid").equals(o.s("uid")) || u.s("uid").equals(o.s("target_uid")))).map(o -> orderView(o, u)).collect(Collectors.toList());
            Collections.reverse(l);
            return page(r, l);
        });
        route("user/account/order/delete", r -> {
            JsonMap u = me(r);
            String ddh = r.get("ddh");
            for (JsonMap o : orders.values())
                if ((ddh == null || ddh.equals(o.s("ddh"))) && (u.s("uid").equals(o.s("uid")) || u.s("uid").equals(o.s("target_uid"))))
                    o.put("hidden_" + u.s("uid"), "1");
            return new ArrayList<>();
        });
        route("user/account/tixian", r -> {
            JsonMap u = me(r);
            if (!"1".equals(u.get("weixin_bind")) || empty(u.get("xm"))) throw fail("您还未绑定微信或实名认证，不能提现");
            String tmp = r.get("tmpddh");
            if (tmp != null && !tmp.equals(tmpOrders.get(u.s("uid")))) throw fail("提现单已失效，请刷新后重试");
            double fee = num(r.need("fee"));
            if (fee <= 0) throw fail("请选择提现金额！");
            if (u.d("ye") < fee) throw fail("可提现余额不足");
            // Only the stored balance drops and a withdrawal record is kept; no money is
            // transferred to WeChat.
            u.put("ye", u.d("ye") - fee);
            tmpOrders.remove(u.s("uid"));
            withdrawals.add(m("ddh", tmp == null ? "T" + id() : tmp, "uid", u.s("uid"), "ddzje", money(fee), "ddsm", "提现到微信（" + u.s("xm") + "）",
                    "cjsj", now()));
            return new ArrayList<>();
        });
        route("user/account/tixian/list", r -> {
            JsonMap u = me(r);
            List<JsonMap> l = withdrawals.stream().filter(w -> u.s("uid").equals(w.s("uid")))
                    .map(w -> m("ddh", w.get("ddh"), "ddzje", w.get("ddzje"), "ddsm", w.get("ddsm"), "cjsj", time((long) w.d("cjsj"))))
                    .collect(Collectors.toList());
            Collections.reverse(l);
            return page(r, l);
        });
        route("user/jsd/list", r -> {
            JsonMap u = me(r);
            List<JsonMap> l = new ArrayList<>();
            for (JsonMap j : jsds) if (u.s("uid").equals(j.s("uid"))) {
                JsonMap k = ktvs.get(j.s("ktv_id"));
                JsonMap v = m("logid", j.get("logid"), "ktv_id", j.get("ktv_id"), "ktv_mc", k == null ? null : k.get("mc"),
                        "ktv_zp", k == null ? null : ktvView(k, u, false).get("zp"), "xfje", j.get("xfje"), "bz", j.get("bz"),
                        "cjsj", time((long) j.d("time")));
                List<String> tp = (List<String>) j.get("tp");
                for (int i = 0; tp != null && i < tp.size(); i++) v.put("zp" + (i + 1), tp.get(i));
                l.add(0, v);
            }
            return page(r, l);
        });
        route("user/jsd/delete", r -> {
            JsonMap u = me(r);
            String ids = r.need("ids");
            Set<String> set = new HashSet<>(Arrays.asList(ids.split(",")));
            jsds.removeIf(j -> u.s("uid").equals(j.s("uid")) && ("all".equals(ids) || set.contains(j.s("logid"))));
            return new ArrayList<>();
        });
        route("user/jy/save", r -> {
            JsonMap u = me(r);
            feedbacks.add(m("uid", u.s("uid"), "jylx", r.get("jylx"), "nr", r.need("nr"), "tp", uploadsOf(r, "image"), "time", now()));
            return null;
        });
    }

    JsonMap callView(JsonMap c, JsonMap viewer) {
        return m("callid", c.get("callid"), "cjsj", time((long) c.d("time")), "zt", c.get("zt"),
                "vip_user", userView(user(c.s("uid")), viewer), "dy_user", userView(user(c.s("dy_uid")), viewer));
    }

    // ---------------------------------------------------------------- seed data

    void seed() {
        JsonMap s = (JsonMap) data.get("seed");
        Map<String, JsonMap> byRef = new HashMap<>();
        for (JsonMap k : (List<JsonMap>) s.get("ktvs")) {
            JsonMap x = m("ktv_id", k.s("ktv_id"), "lng", k.d("lng"), "lat", k.d("lat"), "cjsj", now());
            for (String key : KTV_KEYS) x.with(key, k.s(key));
            for (String list : new String[]{"fees", "fees2"})
                for (JsonMap f : (List<JsonMap>) k.getOrDefault(list, new ArrayList<>())) {
                    JsonMap fee = new JsonMap();
                    f.forEach((key, v) -> fee.put(key, str(v)));
                    if (fee.get("fj_fjlx") != null) fee.with("sflx", fee.get("fj_fjlx"), "fj_fjlxmc", dictValue("KTV_FJLX", fee.s("fj_fjlx"), "name"));
                    fee.with("sflxmc", fee.get("fj_fjlx") != null ? fee.get("fj_fjlxmc") : dictValue("KTV_SFLX", fee.s("sflx"), "name"));
                    x.l(list).add(fee);
                }
            for (JsonMap i : (List<JsonMap>) k.get("images"))
                x.l("images").add(m("tpid", id(), "tp", i.s("tp"), "tplx", i.s("tplx"), "tplxmc", dictValue("KTV_TPLX", i.s("tplx"), "name")));
            ktvs.put(x.s("ktv_id"), x);
        }
        for (JsonMap u : (List<JsonMap>) s.get("users")) {
            JsonMap x = newUser(u.s("sjhm")).with("password", u.s("password"), "alias", u.s("alias"), "xb", u.s("xb"), "yhzt", "1",
                    "tximg", u.s("tximg"), "ktv_id", u.s("ktv_id"), "wx_mc", u.s("wx_mc"), "lng", u.d("lng"), "lat", u.d("lat"),
                    "yysj_ks", u.s("yysj_ks"), "yysj_js", u.s("yysj_js"), "feeinfo", u.s("feeinfo"));
            ((List) x.get("roles")).addAll((List) u.get("roles"));
            byRef.put(u.s("sjhm"), x);
        }
        for (JsonMap k : (List<JsonMap>) s.get("ktvs")) {
            JsonMap x = ktvs.get(k.s("ktv_id"));
            if (k.get("creator") != null) x.put("creator", byRef.get(k.s("creator")).s("uid"));
            for (JsonMap c : (List<JsonMap>) k.getOrDefault("comments", new ArrayList<>()))
                comments.add(m("plid", id(), "ktv_id", x.s("ktv_id"), "uid", byRef.get(c.s("by")).s("uid"), "time", now() - (long) c.d("days_ago") * DAY,
                        "plnr", c.s("plnr"), "xj", c.s("xj"), "xj2", c.s("xj2"), "xj3", c.s("xj3"), "labs", c.s("labs"), "tp", new ArrayList<>()));
        }
        for (JsonMap mo : (List<JsonMap>) s.get("moments")) {
            JsonMap owner = byRef.get(mo.s("by"));
            JsonMap x = m("img_gid", id(), "uid", owner.s("uid"), "time", now() - (long) (mo.d("hours_ago") * 3600000), "sm", mo.s("sm"),
                    "bqmc", mo.s("bqmc"), "zje", mo.d("zje"), "lng", owner.d("lng"), "lat", owner.d("lat"), "ktv_id", owner.s("ktv_id"));
            for (Object tp : (List) mo.get("images")) x.l("images").add(m("imgid", id(), "tp", tp, "faceflag", "0"));
            moments.put(x.s("img_gid"), x);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
