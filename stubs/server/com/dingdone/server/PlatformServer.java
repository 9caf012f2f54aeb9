// Stand-in for the platform's server: admin, api and push hosts of the three platforms (normal, media, business), reached through the JVM proxy.
package com.dingdone.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * 平台服务端替身：答案全部由数据文件（用户、应用、内容、消息、预览配置）和自身的会话、上传、长连接记录算出。
 * 请求经 http.proxyHost/http.proxyPort 到达，请求行带完整 url，按它的 host、路径和参数分派。
 */
public class PlatformServer {
    /** MockWebServer 每个请求都记一条 INFO；只留警告 */
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());
    private final JSONObject data;
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();   // sessionid -> username
    private final Map<String, String> webLogins = new ConcurrentHashMap<>();  // 网页版登录码 -> username
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();      // 上传文件 url -> 内容
    private final Set<String> namedImages = new HashSet<>();                  // 数据里出现的图片 url
    private final Map<String, List<WebSocket>> sockets = new ConcurrentHashMap<>(); // guid -> 预览长连接
    /** 客户端从长连接发来的帧（如状态回复），按到达顺序 */
    public final List<String> socketFrames = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();

    private PlatformServer(String json) {
        LOG.setLevel(Level.WARNING);
        data = JSON.parseObject(json, Feature.OrderedField);
        collectImages(data);
    }

    /** 载入 stubs/server/platform-data.json，在空闲端口启动并设置代理属性 */
    public static PlatformServer start() throws IOException {
        final PlatformServer s = new PlatformServer(new String(Files.readAllBytes(Paths.get("stubs/server/platform-data.json")), StandardCharsets.UTF_8));
        s.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return s.dispatch(request);
            }
        });
        InetAddress loopback = InetAddress.getLoopbackAddress();
        s.server.start(loopback, 0);
        System.setProperty("http.proxyHost", loopback.getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(s.server.getPort()));
        return s;
    }

    public void shutdown() throws IOException {
        for (List<WebSocket> list : sockets.values()) {
            for (WebSocket ws : list) {
                ws.close(1001, "server shutdown");
            }
        }
        server.shutdown();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** 像网页编辑器一样推送：body 作为 type 1 帧发给该应用的全部长连接，返回送达数 */
    public int push(String guid, String body) {
        Object message;
        try {
            message = JSON.parse(body, Feature.OrderedField);
        } catch (Exception e) {
            message = body;
        }
        return send(guid, frame(1, message));
    }

    /** 询问状态：发 type 2 帧，客户端的回复进入 socketFrames */
    public int askStatus(String guid) {
        JSONObject f = new JSONObject(true);
        f.put("type", 2);
        return send(guid, f.toJSONString());
    }

    /** 上传后保存的文件内容，url 为上传接口答复的地址 */
    public byte[] uploaded(String url) {
        return files.get(key(HttpUrl.parse(url)));
    }

    // ---------------------------------------------------------------- 分派

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class Part {
        String filename;
        byte[] bytes;
    }

    private MockResponse dispatch(RecordedRequest req) {
        String target = req.getRequestLine().split(" ")[1];
        HttpUrl url = HttpUrl.parse(target.startsWith("/") ? "http://" + req.getHeader("Host") + target : target);
        if (url == null) {
            return answer(404, 404, "地址无效", null);
        }
        String host = url.host();
        String plat = host.startsWith("media.") ? "media" : host.startsWith("business.") ? "business" : "normal";
        String pre = plat.equals("normal") ? "" : plat + ".";
        String kind = host.equals(pre + "admin.platform.example") ? "admin"
                : host.equals(pre + (plat.equals("normal") ? "api.v2" : "api") + ".platform.example") ? "api"
                : host.equals(pre + "ms.platform.example") ? "push" : null;
        if (kind == null) {
            return answer(404, 404, "未知主机 " + host, null);
        }
        List<String> seg = new ArrayList<>(url.pathSegments());
        if (!seg.isEmpty() && seg.get(seg.size() - 1).isEmpty()) {
            seg.remove(seg.size() - 1);
        }
        byte[] body = req.getBody().readByteArray();
        Map<String, String> p = new HashMap<>();
        Map<String, Part> parts = new HashMap<>();
        params(url, req, body, p, parts);
        String path = join(seg, 1);
        boolean post = "POST".equals(req.getMethod());
        try {
            if (!post && (files.containsKey(key(url)) || namedImages.contains(key(url)))) {
                return file(key(url));
            }
            if (!seg.isEmpty() && seg.get(seg.size() - 1).equals("userLogin.php")) {
                return ok(webLogin(plat, p));
            }
            if (kind.equals("push")) {
                if (seg.size() == 3 && seg.get(0).equals("connect")) {
                    return connect(seg.get(1));
                }
            } else if (!seg.isEmpty() && seg.get(0).equals("api")) {
                if (kind.equals("admin")) {
                    if (post && path.equals("user/login")) {
                        return login(plat, new String(body, StandardCharsets.UTF_8));
                    }
                    if (post && path.equals("user/avatar")) {
                        JSONObject u = user(plat, p);
                        String avatar = store(url, parts.get("avatar"));
                        u.put("avatar", avatar);
                        return ok(avatar);
                    }
                    if (seg.size() == 5 && seg.get(1).equals("application") && seg.get(3).equals("views2")) {
                        return ok(view(seg.get(2), seg.get(4)));
                    }
                } else {
                    if (path.equals("helper/user")) {
                        return ok(userInfo(user(plat, p)));
                    }
                    if (path.equals("helper/message")) {
                        user(plat, p);
                        return ok(slice(data.getJSONArray("messages"), num(p.get("offset"), 0), num(p.get("count"), 20)));
                    }
                    String guid = seg.size() > 1 ? seg.get(1) : "";
                    String rest = join(seg, 2);
                    if (rest.equals("helper/upgrade")) {
                        return ok(upgrade(p.get("version")));
                    }
                    if (rest.equals("helper/app/android/config")) {
                        return ok(config(guid, p));
                    }
                    if (rest.startsWith("helper/app/") || rest.startsWith("helper/content/")) {
                        return ok(appRequest(guid, rest, user(plat, p), p, parts, url));
                    }
                }
            }
            return answer(404, 404, "接口不存在: " + url, null);
        } catch (Fail f) {
            return answer(200, f.code, f.getMessage(), null);
        }
    }

    /** 查询参数、multipart 表单字段与文件 */
    private static void params(HttpUrl url, RecordedRequest req, byte[] body, Map<String, String> p, Map<String, Part> parts) {
        for (String name : url.queryParameterNames()) {
            p.put(name, url.queryParameter(name));
        }
        String type = req.getHeader("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            return;
        }
        String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int pos = s.indexOf(boundary);
        while (pos >= 0 && !s.startsWith("--", pos + boundary.length())) {
            int start = pos + boundary.length() + 2;
            int next = s.indexOf("\r\n" + boundary, start);
            int headEnd = s.indexOf("\r\n\r\n", start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = s.substring(start, headEnd);
            byte[] content = s.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (filename != null) {
                Part part = new Part();
                part.filename = filename;
                part.bytes = content;
                parts.put(name, part);
            } else if (name != null) {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String name) {
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- 接口

    private MockResponse login(String plat, String body) {
        JSONObject in = JSON.parseObject(body);
        JSONObject u = findUser(in.getString("username"));
        if (u == null || !u.getString("password").equals(in.getString("password"))) {
            throw new Fail(1001, "帐号或密码错误");
        }
        if (!plat.equals(u.getString("platform"))) {
            throw new Fail(1002, "该帐号不属于当前业态，请切换业态后登录");
        }
        String sid = newId();
        sessions.put(sid, u.getString("username"));
        // 像常见的网页框架一样，会话 cookie 前还有一个 csrftoken cookie
        return ok(userInfo(u)).addHeader("Set-Cookie", "csrftoken=" + newId() + "; Path=/")
                .addHeader("Set-Cookie", "sessionid=" + sid + "; Path=/");
    }

    private JSONObject user(String plat, Map<String, String> p) {
        String sid = p.containsKey("sessionid") ? p.get("sessionid") : p.get("access_token");
        String name = sid == null ? null : sessions.get(sid);
        JSONObject u = name == null ? null : findUser(name);
        if (u == null || !plat.equals(u.getString("platform"))) {
            throw new Fail(401, "登录已失效，请重新登录");
        }
        return u;
    }

    private JSONObject findUser(String username) {
        for (Object o : data.getJSONArray("users")) {
            if (((JSONObject) o).getString("username").equals(username)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject userInfo(JSONObject u) {
        return pick(u, "user_id", "user_name", "avatar", "app_ids");
    }

    private JSONObject app(String guid) {
        for (Object o : data.getJSONArray("apps")) {
            if (((JSONObject) o).getString("guid").equals(guid)) {
                return (JSONObject) o;
            }
        }
        throw new Fail(404, "应用不存在");
    }

    private Object appRequest(String guid, String rest, JSONObject u, Map<String, String> p, Map<String, Part> parts, HttpUrl url) {
        JSONObject app = app(guid);
        if (!u.getJSONArray("app_ids").contains(guid)) {
            throw new Fail(403, "无权访问该应用");
        }
        if (rest.equals("helper/app/android/info")) {
            JSONObject info = app.clone();
            info.remove("statistics");
            return info;
        }
        if (rest.equals("helper/app/statistics")) {
            return app.getJSONObject("statistics");
        }
        if (rest.equals("helper/content/upload")) {
            return store(url, parts.get("file"));
        }
        boolean search = rest.equals("helper/content/search");
        if (!search && !rest.equals("helper/content/list")) {
            throw new Fail(404, "接口不存在");
        }
        String q = p.get("q");
        JSONArray found = new JSONArray();
        for (Object o : data.getJSONArray("contents")) {
            JSONObject c = (JSONObject) o;
            if (guid.equals(c.getString("guid")) && (search ? c.getString("title").contains(q.trim())
                    : u.getString("user_id").equals(c.getString("user_id")))) {
                found.add(pick(c, "id", "title", "brief", "indexpic", "create_time"));
            }
        }
        int size = num(p.get("page_size"), 20);
        return slice(found, (Math.max(1, num(p.get("page"), 1)) - 1) * size, size);
    }

    private JSONObject upgrade(String version) {
        JSONObject helper = data.getJSONObject("helper");
        boolean up = compareVersion(version, helper.getString("version")) < 0;
        JSONObject v = new JSONObject(true);
        v.put("upgrade", up);
        v.put("message", up ? helper.getString("message") : "已是最新版本");
        v.put("url", helper.getString("url"));
        return v;
    }

    private JSONObject config(String guid, Map<String, String> p) {
        app(guid);
        JSONObject cfg = data.getJSONObject("configs").getJSONObject(guid);
        if (cfg == null) {
            throw new Fail(404, "该应用还没有预览配置");
        }
        JSONObject out = new JSONObject(true);
        if ("1".equals(p.get("new_preview"))) {
            out.put("system", cfg.get("system"));
            out.put("main_ui", cfg.get("main_ui"));
            out.put("components", cfg.get("components"));
            out.put("resources", cfg.containsKey("resources") ? cfg.get("resources") : new JSONObject());
            return out;
        }
        Set<String> ids = new HashSet<>(Arrays.asList(p.get("module_id").split(",")));
        boolean found = false;
        JSONObject styles = new JSONObject(true);
        for (Object o : cfg.getJSONObject("main_ui").getJSONArray("moduleList")) {
            String id = ((JSONObject) o).getString("id");
            if (ids.contains(id)) {
                found = true;
                if (cfg.getJSONObject("module_style").containsKey(id)) {
                    styles.put(id, cfg.getJSONObject("module_style").get(id));
                }
            }
        }
        if (!found) {
            throw new Fail(404, "模块不存在");
        }
        out.put("main_ui", cfg.get("main_ui"));
        out.put("module_style", styles);
        out.put("components", cfg.get("components"));
        return out;
    }

    private Object view(String guid, String viewId) {
        app(guid);
        JSONObject cfg = data.getJSONObject("configs").getJSONObject(guid);
        Object v = cfg == null ? null : cfg.getJSONObject("views").get(viewId);
        if (v == null) {
            throw new Fail(404, "视图不存在");
        }
        return v;
    }

    private String webLogin(String plat, Map<String, String> p) {
        JSONObject u = user(plat, p);
        String code = p.get("code");
        if (code == null || code.isEmpty()) {
            throw new Fail(400, "二维码无效");
        }
        if ("1".equals(p.get("logout"))) {
            if (webLogins.remove(code) == null) {
                throw new Fail(1003, "网页版尚未登录");
            }
            return "已退出网页版";
        }
        webLogins.put(code, u.getString("username"));
        return "网页版登录成功";
    }

    private MockResponse connect(final String guid) {
        try {
            app(guid);
        } catch (Fail f) {
            return answer(404, f.code, f.getMessage(), null);
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                sockets(guid).add(ws);
                ws.send(frame(0, "ok"));
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                socketFrames.add(text);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                sockets(guid).remove(ws);
                ws.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                sockets(guid).remove(ws);
            }
        });
    }

    private List<WebSocket> sockets(String guid) {
        return sockets.computeIfAbsent(guid, g -> new CopyOnWriteArrayList<>());
    }

    private int send(String guid, String frame) {
        int n = 0;
        for (WebSocket ws : sockets(guid)) {
            if (ws.send(frame)) {
                n++;
            }
        }
        return n;
    }

    private static String frame(int type, Object message) {
        JSONObject f = new JSONObject(true);
        f.put("type", type);
        f.put("message", message);
        return f.toJSONString();
    }

    // ---------------------------------------------------------------- 文件

    private String store(HttpUrl url, Part part) {
        if (part == null || part.bytes.length == 0) {
            throw new Fail(400, "没有收到文件");
        }
        int dot = part.filename.lastIndexOf('.');
        String name = newId().substring(0, 16) + (dot >= 0 ? part.filename.substring(dot) : "");
        String stored = "http://" + url.host() + "/files/upload/" + name;
        files.put(stored, part.bytes);
        return stored;
    }

    private MockResponse file(String key) {
        byte[] bytes = files.get(key);
        String type = key.endsWith(".jpg") || key.endsWith(".jpeg") ? "image/jpeg" : "image/png";
        if (bytes == null) {
            bytes = png(key.hashCode() & 0xffffff);
            type = "image/png";
        }
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(bytes));
    }

    private void collectImages(Object o) {
        if (o instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
                collectImages(e.getKey());
                collectImages(e.getValue());
            }
        } else if (o instanceof JSONArray) {
            for (Object item : (JSONArray) o) {
                collectImages(item);
            }
        } else if (o instanceof String && ((String) o).matches("(?i)http://\\S+\\.(png|jpe?g|gif)")) {
            namedImages.add(key(HttpUrl.parse((String) o)));
        }
    }

    /** 16x16 的纯色 PNG，颜色由 url 决定 */
    private static byte[] png(int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < 16; y++) {
                z.write(0);
                for (int x = 0; x < 16; x++) {
                    z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(content);
        d.writeInt(content.length);
        d.write(t);
        d.write(content);
        d.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- 工具

    private static MockResponse ok(Object data) {
        return answer(200, 0, "", data);
    }

    private static MockResponse answer(int status, int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("error_code", code);
        o.put("error_message", msg);
        o.put("data", data);
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(JSON.toJSONString(o, SerializerFeature.WriteMapNullValue));
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            o.put(k, from.get(k));
        }
        return o;
    }

    private static JSONArray slice(JSONArray all, int from, int count) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, from); i < all.size() && i < from + count; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i].replaceAll("\\D.*", "") : "0", 0)
                    - num(i < y.length ? y[i].replaceAll("\\D.*", "") : "0", 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static String join(List<String> seg, int from) {
        StringBuilder b = new StringBuilder();
        for (int i = from; i < seg.size(); i++) {
            b.append(i > from ? "/" : "").append(seg.get(i));
        }
        return b.toString();
    }

    private static String key(HttpUrl url) {
        return url == null ? "" : url.newBuilder().query(null).fragment(null).build().toString();
    }

    private String newId() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }
}
