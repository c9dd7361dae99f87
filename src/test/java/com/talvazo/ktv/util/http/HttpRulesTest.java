/*
 * Tests HttpUtil's requests and JsonCallBack's handling of the response envelope against a small
 * JDK HttpServer that the test runs itself. useOwnServer starts that server once per class and
 * points HttpUtil.baseUrl at it. The handler stores each request's Content-Type and body in static
 * fields and replies with whatever answer holds. get() sets answer, sends the request and waits
 * for the callback to fill a Got. The tests then check ok, msg, data and count for each envelope
 * shape, as well as signing, URL building and multipart upload.
 */
package com.talvazo.ktv.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talvazo.ktv.KtvTestBase;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;

import org.junit.AfterClass;
import org.junit.Test;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * HttpUtil 的请求与 JsonCallBack 的信封：对着测试自己的小服务器，原样回测试给的文字。
 */
public class HttpRulesTest extends KtvTestBase {

    /**
     * Shared by all tests in the class: created on first use and stopped by stopOwnServer.
     */
    private static HttpServer http;
    /** 小服务器下一次回的文字 */
    private static volatile String answer;
    /** 小服务器最后收到的请求：Content-Type 与正文 */
    private static volatile String contentType;
    private static volatile byte[] body;

    /** 回调收到的结果 */
    private static class Got {
        Boolean ok;
        String msg;
        Object data;
        int count;
        Map raw;

        /**
         * ok is assigned after the other fields, because ok becoming non-null is the signal the
         * waiting code treats as done.
         */
        void set(boolean ok, String msg, Object data, int count) {
            this.msg = msg;
            this.data = data;
            this.count = count;
            this.ok = ok;
        }
    }

    private void useOwnServer() throws Exception {
        // 启动时排好的请求（时间戳、access_token）先发给后端
        shadowOf(Looper.getMainLooper()).idle();
        if (http == null) {
            // Port 0 lets the system choose a free port, bound to loopback only.
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", ex -> {
                contentType = ex.getRequestHeaders().getFirst("Content-Type");
                body = ex.getRequestBody().readAllBytes();
                byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                // An empty answer is sent with length -1, which HttpExchange treats as no body; a
                // length of 0 would mean chunked output instead.
                ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
                ex.getResponseBody().write(out);
                ex.close();
            });
            http.start();
        }
        // baseUrl is reset on every call because buildUrl and the server-down case change it.
        HttpUtil.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @AfterClass
    public static void stopOwnServer() {
        if (http != null) {
            http.stop(0);
        }
    }

    /**
     * answer must be set before sending, because the handler reads it when the request arrives.
     * Every call goes to the same path with no params.
     */
    private static Got get(String text, Got got, JsonCallBack callback) {
        answer = text;
        HttpUtil.get("api/test", new HashMap<>(), callback);
        await(() -> got.ok != null);
        return got;
    }

    @Test
    public void successEnvelopeAndCounts() throws Exception {
        useOwnServer();
        // code "00"，没有 totalCount：数据是列表时为其长度
        Got g1 = new Got();
        get("{\"code\":\"00\",\"msg\":\"好\",\"data\":[{\"a\":1},{\"a\":2},{\"a\":3}]}", g1, new JsonCallBack<List>() {
            @Override
            public void onResultData(boolean ok, String msg, List data, int count) {
                g1.set(ok, msg, data, count);
            }
        });
        assertTrue(g1.ok);
        assertEquals("好", g1.msg);
        assertEquals(3, g1.count);
        assertEquals(1, ((Map) ((List) g1.data).get(0)).get("a"));

        // 没有 code 也算成功；数据是 Map 时为 1，没有 msg 时为 "null"
        Got g2 = new Got();
        get("{\"data\":{\"a\":\"x\"}}", g2, new JsonCallBack<Map>() {
            @Override
            public void onResult(boolean ok, String msg, Map data, int count) {
                g2.set(ok, msg, data, count);
            }
        });
        assertTrue(g2.ok);
        assertEquals("null", g2.msg);
        assertEquals(1, g2.count);
        assertEquals("x", ((Map) g2.data).get("a"));

        // 其余数据为 0
        Got g3 = new Got();
        get("{\"code\":\"00\",\"data\":\"abc\"}", g3, new JsonCallBack<String>() {
            @Override
            public void onResponse(boolean ok, String msg, String data, int count) {
                g3.set(ok, msg, data, count);
            }
        });
        assertEquals("abc", g3.data);
        assertEquals(0, g3.count);

        // 给了 totalCount 就用它
        Got g4 = new Got();
        get("{\"code\":\"00\",\"data\":[1],\"totalCount\":57}", g4, new JsonCallBack<List>() {
            @Override
            public void onSuccess(boolean ok, String msg, List data, int count) {
                g4.set(ok, msg, data, count);
            }
        });
        assertEquals(57, g4.count);
        assertEquals(1, ((List) g4.data).size());

        // 有 totalCount 没有 data：空列表；带 Map 的 onResult 收到整个信封
        Got g5 = new Got();
        get("{\"code\":\"00\",\"totalCount\":5}", g5, new JsonCallBack<List>() {
            @Override
            public void onResult(boolean ok, String msg, List data, int count, Map raw) {
                g5.raw = raw;
                g5.set(ok, msg, data, count);
            }
        });
        assertTrue(g5.ok);
        assertEquals(5, g5.count);
        assertEquals(0, ((List) g5.data).size());
        assertEquals("00", g5.raw.get("code"));
    }

    @Test
    public void failingCodeBadTextAndServerDown() throws Exception {
        useOwnServer();
        // 失败的 code：带上它的 msg，并提示给用户
        Got g1 = new Got();
        get("{\"code\":\"1001\",\"msg\":\"余额不足\",\"data\":[1]}", g1, new JsonCallBack<List>() {
            @Override
            public void onResult(boolean ok, String msg, List data, int count, Map raw) {
                g1.raw = raw;
                g1.set(ok, msg, data, count);
            }
        });
        // A failing code yields ok false, null data and count 0, even though the envelope carried
        // data [1].
        assertEquals(false, g1.ok);
        assertEquals("余额不足", g1.msg);
        assertNull(g1.data);
        assertEquals(0, g1.count);
        assertEquals("1001", g1.raw.get("code"));
        assertEquals("余额不足", lastToast());

        // 不是 JSON 对象，或者是空的：格式错误
        for (String text : Arrays.asList("<html>维护中</html>", "")) {
            Got g = new Got();
            get(text, g, new JsonCallBack() {
                @Override
                public void onResultData(boolean ok, String msg, Object data, int count) {
                    g.set(ok, msg, data, count);
                }
            });
            assertEquals(false, g.ok);
            assertEquals("请求返回格式错误：" + text, g.msg);
            assertNull(g.data);
        }

        // 服务器没开：网络错误
        try (ServerSocket free = new ServerSocket(0)) {
            HttpUtil.baseUrl = "http://127.0.0.1:" + free.getLocalPort();
        }
        Got g = new Got();
        get("", g, new JsonCallBack() {
            @Override
            public void onResultData(boolean ok, String msg, Object data, int count) {
                g.set(ok, msg, data, count);
            }
        });
        assertEquals(false, g.ok);
        assertTrue(g.msg, g.msg.startsWith("网络请求错误，原因："));
        assertEquals(g.msg, lastToast());
    }

    @Test
    public void buildUrl() {
        // Expected cases: null gives the base URL alone, and absolute http and https URLs stay
        // unchanged. Relative paths are trimmed and joined with one slash. .jpg and .png paths get
        // a _dc query parameter, whose value the test does not pin down.
        HttpUtil.baseUrl = "http://h:1";
        assertEquals("http://h:1", HttpUtil.buildUrl(null));
        assertEquals("https://x.example/a.jpg", HttpUtil.buildUrl("https://x.example/a.jpg"));
        assertEquals("http://x.example/b", HttpUtil.buildUrl("http://x.example/b"));
        assertEquals("http://h:1/a/b", HttpUtil.buildUrl(" a/b "));
        assertEquals("http://h:1/a/b", HttpUtil.buildUrl("/a/b"));
        assertTrue(HttpUtil.buildUrl("img/x.jpg").startsWith("http://h:1/img/x.jpg?_dc="));
        assertTrue(HttpUtil.buildUrl("img/x.png").startsWith("http://h:1/img/x.png?_dc="));
    }

    /** 服务器收到的 url 编码表单 */
    private static Map<String, String> form() {
        // The TreeMap keeps names in ascending order, which is the order the signature uses. Each
        // pair is split at the first "=" only, and both sides are URL-decoded as UTF-8.
        Map<String, String> p = new TreeMap<>();
        for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
            String[] part = kv.split("=", 2);
            p.put(URLDecoder.decode(part[0], StandardCharsets.UTF_8), URLDecoder.decode(part[1], StandardCharsets.UTF_8));
        }
        return p;
    }

    @Test
    public void requestIsSigned() throws Exception {
        useOwnServer();
        Map<String, String> params = new HashMap<>();
        params.put("zz", "末尾");
        params.put("aa", "1");
        // The empty value checks that blank parameters are left out of the signed string.
        params.put("empty", "");
        Got g = new Got();
        answer = "{\"code\":\"00\"}";
        HttpUtil.get("api/sign", params, new JsonCallBack() {
            @Override
            public void onResultData(boolean ok, String msg, Object data, int count) {
                g.set(ok, msg, data, count);
            }
        });
        await(() -> g.ok != null);
        Map<String, String> p = form();
        // HttpUtil adds login_type, timestamp, usercode and ver on its own.
        assertEquals("android", p.get("login_type"));
        assertTrue(p.containsKey("timestamp") && p.containsKey("usercode") && p.containsKey("ver"));
        // sign is removed so the rebuilt string covers every other field.
        String sign = p.remove("sign");
        // 非空参数按名排序拼接，加上 key，取 MD5 的大写十六进制
        StringBuilder sb = new StringBuilder();
        // For example, aa=1, the added fields and zz=末尾 join in name order as
        // "aa=1&login_type=android&…&zz=末尾", with the empty parameter skipped.
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getValue().isEmpty()) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        // The key is appended after the sorted pairs. Each byte of the MD5 digest is then written
        // as two uppercase hex digits.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((sb + "&key=YOUR_SIGN_KEY").getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) {
            hex.append(String.format("%02X", b));
        }
        assertEquals(hex.toString(), sign);
    }

    @Test
    public void avatarUploadIsMultipartWithTheFile() throws Exception {
        useOwnServer();
        // The user info starts as a mutable map holding only an alias. The test can then see that
        // the upload adds tximg without dropping the alias.
        TokenUtils.setUserInfo(new HashMap(Map.of("alias", "甲")));
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), "PNG-BYTES-1234".getBytes(StandardCharsets.UTF_8));
        Got g = new Got();
        answer = "{\"code\":\"00\",\"data\":{\"tximg\":\"upload/a.png\"}}";
        HttpUtil.uploadAvatar(file, new JsonCallBack<Map>() {
            @Override
            public void onResultData(boolean ok, String msg, Map data, int count) {
                g.set(ok, msg, data, count);
            }
        });
        await(() -> g.ok != null);
        assertTrue(contentType, contentType.startsWith("multipart/form-data"));
        String sent = new String(body, StandardCharsets.UTF_8);
        // The file part is named "tx", carries the temp file's name and content, and sign is sent
        // as its own form part.
        assertTrue(sent.contains("name=\"tx\"; filename=\"" + file.getName() + "\""));
        assertTrue(sent.contains("PNG-BYTES-1234"));
        assertTrue(sent.contains("name=\"sign\""));
        assertEquals("上传头像成功！", lastToast());
        // The tximg returned in data is written into the stored user info, and the alias is kept.
        assertEquals("upload/a.png", TokenUtils.getUserInfo().get("tximg"));
        assertEquals("甲", TokenUtils.getUserInfo().get("alias"));
    }
}
