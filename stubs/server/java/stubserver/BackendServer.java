/* Stand-in for the app's backend server (not available): an in-memory replacement written from the app's calls. HTTP, dispatch on `s`, the answer envelope, WeChat's two OAuth calls, served media and pages, test hooks. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** A placeholder video file: an ftyp box, then an mdat box of 32 KB of zeros (no decodable frames). */
    private static final byte[] MP4 = new byte[24 + 8 + 32 * 1024];

    static {
        ByteBuffer.wrap(MP4).putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(512)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII)).putInt(MP4.length - 24)
                .put("mdat".getBytes(StandardCharsets.US_ASCII));
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final Map<String, Api.Op> ops = new HashMap<>();
    private final KeyPair keys;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, String[]> wxTokens = new HashMap<>();
    private final PayOps pay;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-replacement");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        keys = sharedKeys();
        store.load(baseUrlFor(http.getAddress().getPort()));
        pay = new PayOps(this);
        Api[] areas = {new UserOps(this), new NewsOps(this), new VideoOps(this), new BookOps(this), new TkOps(this),
                new PtOps(this), pay, new GiftOps(this)};
        Map<String, Api.Op> all = new HashMap<>();
        for (Api a : areas) {
            a.register(all);
        }
        for (Map.Entry<String, Api.Op> e : all.entrySet()) {
            ops.put(e.getKey().toLowerCase(), e.getValue());
        }
    }

    /** Binds 127.0.0.1 (port 0 = any free port), loads the seed and starts answering. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * One key pair per JVM, kept in the system properties, so that every server started in the
     * process (tests may run in several class loaders) checks signs made with the same public key.
     */
    private static synchronized KeyPair sharedKeys() {
        try {
            java.security.KeyFactory f = java.security.KeyFactory.getInstance("RSA");
            String pub = System.getProperty("stubserver.rsa.public");
            String priv = System.getProperty("stubserver.rsa.private");
            if (pub != null && priv != null) {
                return new KeyPair(
                        f.generatePublic(new java.security.spec.X509EncodedKeySpec(java.util.Base64.getDecoder().decode(pub))),
                        f.generatePrivate(new java.security.spec.PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(priv))));
            }
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            KeyPair k = g.generateKeyPair();
            System.setProperty("stubserver.rsa.public", java.util.Base64.getEncoder().encodeToString(k.getPublic().getEncoded()));
            System.setProperty("stubserver.rsa.private", java.util.Base64.getEncoder().encodeToString(k.getPrivate().getEncoded()));
            return k;
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return store.base;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The RSA public key (X.509 DER, Base64 without line breaks) that the app encrypts WxLogin's `sign` with. */
    public String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** Test hook: marks a payment order (Pt order or recharge order, by `orderid`) paid and applies its effects. */
    public synchronized boolean markOrderPaid(String orderId) {
        return pay.markPaid(orderId);
    }

    /** Test hook: the last SMS code issued for this phone, or null. */
    public synchronized String smsCode(String phone) {
        String[] c = store.smsCodes.get(phone);
        return c == null ? null : c[0];
    }

    /** Test hook: moves the server's clock (for "once a day" rules). */
    public synchronized void shiftClock(long seconds) {
        store.shiftClock(seconds);
    }

    /** Test hook: the state, for assertions. Read it while no request is running. */
    public Store store() {
        return store;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendServer s = start(port);
        System.out.println("backend replacement listening on " + s.baseUrl());
        System.out.println("public key: " + s.publicKeyBase64());
        System.out.flush();
        Thread.currentThread().join();
    }

    private static String baseUrlFor(int port) {
        return "http://127.0.0.1:" + port + "/";
    }

    // ---- RSA

    /** Decrypts a `sign` made with the public key (Base64, wrapped or not; one or more PKCS#1 v1.5 blocks); null if it does not decrypt. */
    String decryptSign(String sign) {
        byte[] raw = null;
        String s = sign.trim().replace(' ', '+').replace('-', '+').replace('_', '/');
        try {
            raw = Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            raw = null;
        }
        int block = 128;
        if (raw == null || raw.length == 0 || raw.length % block != 0) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < raw.length; i += block) {
                out.write(c.doFinal(raw, i, block));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null || path.isEmpty() || "/".equals(path)) {
                api(ex);
            } else if ("/sns/oauth2/access_token".equals(path) || "/sns/userinfo".equals(path)) {
                wechat(ex, path);
            } else if (path.startsWith("/media/") && "GET".equals(ex.getRequestMethod())) {
                media(ex, path);
            } else if (path.startsWith("/page/")) {
                page(ex, path);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "error".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        Map<String, Api.Upload> files = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct;
        if (ct.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, ct, p, files);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        Map<String, Object> env = dispatch(p, files, ex.getRequestHeaders().getFirst("token"));
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private synchronized Map<String, Object> dispatch(Map<String, String> p, Map<String, Api.Upload> files, String headerToken) {
        String s = p.get("s") == null ? "" : p.get("s").trim();
        String token = p.get("token") == null ? "" : p.get("token").trim();
        if (token.isEmpty() && headerToken != null) {
            token = headerToken.trim();
        }
        Map<String, Object> env = new LinkedHashMap<>();
        Api.Op op = ops.get(s.toLowerCase());
        if (op == null) {
            String msg = s.isEmpty() ? "缺少接口参数s" : "接口 " + s + " 不存在";
            env.put("ret", 400);
            env.put("msg", msg);
            env.put("data", Api.o("code", 1, "msg", msg));
            return env;
        }
        store.expireGroups();
        try {
            Object out = op.run(new Api.Req(s, p, files, token, store.userByToken(token)));
            env.put("ret", 200);
            if (out instanceof Api.Answer) {
                env.put("msg", ((Api.Answer) out).msg);
                env.put("data", ((Api.Answer) out).data);
            } else {
                env.put("msg", "");
                env.put("data", out);
            }
        } catch (Api.Fail f) {
            env.put("ret", f.ret);
            env.put("msg", f.getMessage());
            env.put("data", f.data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.put("ret", 500);
            env.put("msg", "服务器开小差了");
            env.put("data", Api.o("code", 1, "msg", "服务器开小差了"));
        }
        return env;
    }

    private synchronized void wechat(HttpExchange ex, String path) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        Map<String, Object> out = new LinkedHashMap<>();
        if (path.endsWith("access_token")) {
            String code = p.getOrDefault("code", "").trim();
            if (code.isEmpty()) {
                out.put("errcode", 40029);
                out.put("errmsg", "invalid code");
            } else {
                String id = sha1(code).substring(0, 20);
                String access = store.randomHex(40);
                wxTokens.put(access, new String[] {"oWx" + id, "uWx" + id, code});
                out.put("access_token", access);
                out.put("expires_in", 7200);
                out.put("refresh_token", store.randomHex(40));
                out.put("openid", "oWx" + id);
                out.put("scope", "snsapi_userinfo");
                out.put("unionid", "uWx" + id);
            }
        } else {
            String[] who = wxTokens.get(p.getOrDefault("access_token", ""));
            if (who == null || !who[0].equals(p.getOrDefault("openid", ""))) {
                out.put("errcode", 40001);
                out.put("errmsg", "invalid credential, access_token is invalid or not latest");
            } else {
                out.put("openid", who[0]);
                out.put("nickname", "微信用户" + who[0].substring(who[0].length() - 4));
                out.put("sex", 1);
                out.put("language", "zh_CN");
                out.put("city", "杭州");
                out.put("province", "浙江");
                out.put("country", "中国");
                out.put("headimgurl", baseUrl() + "media/avatar/wx-" + who[0] + ".png");
                out.put("privilege", new Object[0]);
                out.put("unionid", who[1]);
            }
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private void media(HttpExchange ex, String path) throws IOException {
        Api.Upload u;
        synchronized (this) {
            u = store.media.get(path);
        }
        String lower = path.toLowerCase();
        if (u == null && (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif"))) {
            u = new Api.Upload("placeholder.png", "image/png", PNG);
        } else if (u == null && lower.endsWith(".mp4")) {
            u = new Api.Upload("placeholder.mp4", "video/mp4", MP4);
        }
        if (u == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        byte[] b = u.bytes;
        if (range != null && range.trim().toLowerCase().startsWith("bytes=") && b.length > 0) {
            String[] r = range.trim().substring(6).split("-", 2);
            int from = r[0].isEmpty() ? 0 : (int) Math.min(Long.parseLong(r[0].trim()), b.length - 1);
            int to = r.length < 2 || r[1].trim().isEmpty() ? b.length - 1 : (int) Math.min(Long.parseLong(r[1].trim()), b.length - 1);
            byte[] part = new byte[Math.max(0, to - from + 1)];
            System.arraycopy(b, from, part, 0, part.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            send(ex, 206, u.contentType, part);
            return;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(ex, 200, u.contentType, b);
    }

    private void page(HttpExchange ex, String path) throws IOException {
        String html;
        synchronized (this) {
            html = Pages.render(store, path);
        }
        if (html == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    // ---- parameters

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseMultipart(byte[] body, String ct, Map<String, String> p, Map<String, Api.Upload> files) {
        int bi = ct.toLowerCase().indexOf("boundary=");
        if (bi < 0) {
            return;
        }
        String boundary = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) {
                break;
            }
            start = all.indexOf("\r\n", start) + 2;
            int next = all.indexOf("\r\n" + delim, start);
            if (start < 2 || next < 0) {
                break;
            }
            int headEnd = all.indexOf("\r\n\r\n", start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String headers = all.substring(start, headEnd);
            byte[] content = new byte[next - headEnd - 4];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            if (name != null) {
                if (filename != null) {
                    String type = "application/octet-stream";
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            type = line.substring(13).trim();
                        }
                    }
                    files.put(name, new Api.Upload(new String(filename.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), type, content));
                } else {
                    p.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String part : line.split(";")) {
                String t = part.trim();
                if (t.startsWith(key + "=")) {
                    return t.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    static String sha1(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
