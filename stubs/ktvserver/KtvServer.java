// Stand-in for the app's backend server (not reachable here): the JDK's HTTP server on 127.0.0.1 serving every
// path the app requests in the {code,msg,data,totalCount} envelope, plus the captcha and share QR images,
// uploaded files and the web pages. Started by the README command and by the tests (start(0)).
package ktvserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KtvServer {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    /** 这些接口由 App 带 access_token 调用，须是 auth/token 发出的 */
    static final Set<String> WITH_ACCESS_TOKEN = Set.of(Api.SERVICES + "sms/send", Api.SERVICES + "user/sms/login", Api.SERVICES + "user/sjhm/set",
            Api.SERVICES + "user/password/forget");

    private final HttpServer http;
    final Api api = new Api();

    private KtvServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** port 为 0 时用任一空闲端口 */
    public static KtvServer start(int port) {
        try {
            return new KtvServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        KtvServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    // ---------------------------------------------------------------- test hooks

    /** 最近发给该手机号、尚未用掉的短信验证码 */
    public String lastSmsCode(String phone) {
        synchronized (api) {
            String[] e = api.sms.get(phone);
            return e == null ? null : e[0];
        }
    }

    /** 最近一次在线支付下的订单号（ddh） */
    public String lastOrderId() {
        synchronized (api) {
            return api.lastOrder;
        }
    }

    /** 只有测试能把订单标为已付款：会员开通、充值到账或照片购得 */
    public void markPaid(String orderId) {
        synchronized (api) {
            Api.JsonMap o = api.orders.get(orderId);
            if (o == null) throw new IllegalArgumentException("no order " + orderId);
            api.paid(o);
        }
    }

    /** 发布新版本（App 的检查更新读到它） */
    public void release(String bbh, String gxsm) {
        synchronized (api) {
            ((Api.JsonMap) api.data.get("version")).with("bbh", bbh, "gxsm", gxsm);
        }
    }

    /** 给用户余额加钱（元） */
    public void credit(String phone, double yuan) {
        synchronized (api) {
            Api.JsonMap u = api.byPhone(phone);
            u.put("ye", u.d("ye") + yuan);
        }
    }

    /** 建一个资料齐全的用户（可用密码登录）；roles 可含 vip、dy、xs、mt；返回 ktv_uid */
    public String addUser(String phone, String password, String alias, String... roles) {
        synchronized (api) {
            Api.JsonMap u = api.byPhone(phone) != null ? api.byPhone(phone) : api.newUser(phone);
            u.with("password", password, "alias", alias, "yhzt", "1");
            for (String role : roles)
                if ("vip".equals(role)) u.put("vip_end", (double) (Api.now() + 365 * Api.DAY));
                else if (!api.hasRole(u, role)) ((List) u.get("roles")).add(role);
            return u.s("uid");
        }
    }

    /** KTV 给用户记一笔酒水消费单（App 只读不写），并发消息通知 */
    public String addJsd(String phone, String ktvId, String xfje, String bz) {
        synchronized (api) {
            Api.JsonMap u = api.byPhone(phone), k = api.ktvs.get(ktvId);
            String logid = api.id();
            api.jsds.add(Api.m("logid", logid, "uid", u.s("uid"), "ktv_id", ktvId, "xfje", xfje, "bz", bz, "time", Api.now(), "tp", new ArrayList<>()));
            api.msg(u.s("uid"), null, "msglb", "jsd", "msglbmc", "消费提醒", "ywlx", "ktv_user_jsd",
                    "msg", "您在" + k.s("mc") + "消费" + xfje + "元：" + bz);
            return logid;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            Api.Req r = new Api.Req();
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            parseBody(ex.getRequestBody().readAllBytes(), r);
            synchronized (api) {
                if (path.startsWith(Api.SERVICES + "image/yzm")) {
                    send(ex, 200, "image/png", png(captcha(r.get("access_token") + "|" + r.get("ywlx"))));
                } else if (path.startsWith(Api.SERVICES + "image/rwm/")) {
                    String[] part = path.substring((Api.SERVICES + "image/rwm/").length()).split("/");
                    if (api.user(part[0]) == null) send(ex, 404, "text/plain", "no user".getBytes());
                    else send(ex, 200, "image/png", png(qr(baseUrl() + "/app/ys/tj.jsp?i=" + part[0] + "&l=" + (part.length > 1 ? part[1] : "weixin"))));
                } else if (path.startsWith("image/static/")) {
                    send(ex, 200, "image/png", png(placeholder(path.substring(13).replace(".png", ""))));
                } else if (api.uploads.containsKey(path)) {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", api.uploads.get(path));
                } else if (path.startsWith("app/")) {
                    String html = Pages.page(this, path, r, ex.getRequestHeaders().getFirst("ktv_uid"));
                    if (html == null) send(ex, 404, "text/html; charset=utf-8", "<h1>404</h1>".getBytes(StandardCharsets.UTF_8));
                    else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json;charset=utf-8", api.gson.toJson(call(path, r)).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** 一次接口调用：验签、执行、装进信封 */
    Api.JsonMap call(String path, Api.Req r) {
        System.out.println("[ktvserver] " + path + " " + r.p.keySet());
        Api.JsonMap out = new Api.JsonMap();
        try {
            Api.Handler h = api.routes.get(path);
            if (h == null) throw new Api.Fail("404", "接口不存在：" + path);
            if (!path.equals("newapi/v1/auth/timestamp") && !sign(r.p).equals(r.p.get("sign"))) throw Api.fail("签名错误");
            if (WITH_ACCESS_TOKEN.contains(path) && !api.accessTokens.contains(r.get("access_token"))) throw Api.fail("access_token无效，请重试");
            Object data = h.run(r);
            out.with("code", "00", "msg", r.msg, "data", data);
            out.putAll(r.extra);
        } catch (Api.Fail f) {
            out.with("code", f.code, "msg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.with("code", "9000", "msg", "服务器内部错误：" + e);
        }
        return out;
    }

    /** App 的签名规则：非空参数按名排序拼接，加 key，MD5 大写 */
    static String sign(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (e.getKey().equals("sign") || e.getValue() == null || e.getValue().isEmpty()) continue;
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb.append("&key=YOUR_SIGN_KEY").toString()).toUpperCase();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(Api.decode(kv.substring(0, i)), Api.decode(kv.substring(i + 1)));
        }
    }

    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

    /** 表单正文：multipart（带文件）、url 编码或 JSON 对象 */
    static void parseBody(byte[] body, Api.Req r) {
        String head = new String(body, 0, Math.min(body.length, 300), StandardCharsets.ISO_8859_1);
        if (head.startsWith("--")) {
            byte[] boundary = ("\r\n" + head.substring(0, head.indexOf("\r\n"))).getBytes(StandardCharsets.ISO_8859_1);
            int pos = head.indexOf("\r\n") + 2;
            while (pos < body.length) {
                int hEnd = indexOf(body, "\r\n\r\n".getBytes(), pos), next = indexOf(body, boundary, hEnd);
                if (hEnd < 0 || next < 0) break;
                String headers = new String(body, pos, hEnd - pos, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, hEnd + 4, next);
                Matcher n = NAME.matcher(headers), f = FILE.matcher(headers);
                if (n.find()) {
                    if (f.find()) {
                        r.files.put(n.group(1), content);
                        r.fileNames.put(n.group(1), f.group(1));
                    } else r.p.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                }
                pos = next + boundary.length;
                if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') break;
                pos += 2;
            }
        } else if (head.trim().startsWith("{")) {
            Map<String, Object> m = new com.google.gson.Gson().fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
            m.forEach((k, v) -> r.p.put(k, Api.str(v)));
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), r.p);
        }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    // ---------------------------------------------------------------- images

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** 图形验证码：随机 4 位数字，记入日志 */
    BufferedImage captcha(String key) {
        String code = String.format("%04d", api.rnd.nextInt(10000));
        System.out.println("[ktvserver] 图形验证码 " + key + ": " + code);
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2F4F8));
        g.fillRect(0, 0, 120, 44);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(api.rnd.nextInt(0xFFFFFF)));
            g.drawLine(api.rnd.nextInt(120), api.rnd.nextInt(44), api.rnd.nextInt(120), api.rnd.nextInt(44));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(api.rnd.nextInt(0x808080)));
            g.drawString(code.substring(i, i + 1), 12 + i * 26, 32 + api.rnd.nextInt(6) - 3);
        }
        g.dispose();
        return img;
    }

    /** 分享二维码：内容为推荐落地页地址 */
    static BufferedImage qr(String text) throws Exception {
        BitMatrix bm = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360, Map.of(EncodeHintType.MARGIN, 1, EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage img = new BufferedImage(bm.getWidth(), bm.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < bm.getWidth(); x++)
            for (int y = 0; y < bm.getHeight(); y++) img.setRGB(x, y, bm.get(x, y) ? 0x000000 : 0xFFFFFF);
        return img;
    }

    /** 配置与种子数据里的图片：按名字着色、写上名字的占位图 */
    static BufferedImage placeholder(String name) {
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xFFFF) / 65535f, 0.45f, 0.85f));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
        g.drawString(name, 16, 128);
        g.dispose();
        return img;
    }
}
