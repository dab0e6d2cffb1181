// A stand-in for the app's server (its API2.0 endpoints and images), for the tests and the start command.
// Plain JDK 17 (com.sun.net.httpserver). The app reaches it as an HTTP proxy, so requests arrive with
// absolute URIs (http://appserver.example/API2.0/...); it routes on the path's last segment, whatever the host.
package com.cynotec.byapps.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class AppServer {

    /** The operator's settings. Expiry is not here: the server always answers expire "Y". */
    public static final class Settings {
        public volatile String version = "2";
        public volatile String newnews = "5";
        public volatile String newcoupon = "3";
        public volatile String loginpoint = "N";
        public volatile String lockscreen = "Y";
        public volatile String updatever = "1.0";
        public volatile String txtencode = "utf-8";
        public volatile String addshortcut = "N";
        public volatile String packagename = "";
        public volatile String msg = "";
        public volatile String msg_pop = "0";
        public volatile String cscall = "";
        public volatile String settings_links = "";
        public volatile String splash = "";
        public volatile String splash_showtime = "1";
        public volatile String tabstyle = "default";
        public volatile String bottom_menu_show = "Y";
        public volatile String bottom_menu_ani = "N";
        public volatile String finish_popup = "N";
        public volatile String homeurl = "http://m.shop.example";
    }

    public static final class Member {
        public volatile String password;
        public volatile int points;
        public Member(String password, int points) { this.password = password; this.points = points; }
    }

    public static final class Banner {
        public volatile String idx;
        public volatile String image;
        public volatile int points;
        public Banner(String idx, String image, int points) { this.idx = idx; this.image = image; this.points = points; }
    }

    /** One request received: method, path, its last segment (name) and the decoded query and form params. */
    public record Request(String method, String path, String name, Map<String, String> params) {}

    public final Settings settings = new Settings();
    public final Map<String, Member> members = new ConcurrentHashMap<>();
    public final List<Banner> banners = new CopyOnWriteArrayList<>();
    public final List<Request> received = new CopyOnWriteArrayList<>();

    private final HttpServer http;
    private final ExecutorService executor;

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        members.put("tester", new Member("secret", 100));
        banners.add(new Banner("11", imageUrl("banner11.png"), 10));
        banners.add(new Banner("12", imageUrl("banner12.png"), 10));
        settings.splash = imageUrl("splash.png");
        executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "AppServer"); t.setDaemon(true); return t; });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on a free port of 127.0.0.1. */
    public static AppServer start() { return start(0); }

    public static AppServer start(int port) {
        try { return new AppServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public int port() { return http.getAddress().getPort(); }

    /** The URL of an image it serves, naming this server itself (the app fetches images without the proxy). */
    public String imageUrl(String name) { return "http://127.0.0.1:" + port() + "/img/" + name; }

    public void stop() { http.stop(0); executor.shutdownNow(); }

    /** The params of every call received to the endpoint with that last path segment, in order. */
    public List<Map<String, String>> requests(String name) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Request r : received) if (r.name().equals(name)) out.add(r.params());
        return out;
    }

    public static void main(String[] args) {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.port());
        System.out.flush();
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath();
            if (path == null || path.isEmpty()) path = "/";
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            received.add(new Request(ex.getRequestMethod(), path, name, Collections.unmodifiableMap(params)));

            if (path.startsWith("/img/") && name.endsWith(".png") && ex.getRequestMethod().equals("GET")) {
                send(ex, 200, "image/png", png(name.substring(0, name.length() - 4)));
                return;
            }
            String answer;
            synchronized (this) { answer = answer(name, params); }
            if (answer == null) send(ex, 404, "text/plain; charset=UTF-8", "not found\n".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
        }
    }

    private String answer(String name, Map<String, String> p) {
        Map<String, String> r = new LinkedHashMap<>();
        Settings s = settings;
        switch (name) {
            case "app_visit_stat.php": {
                Member m = members.get(p.getOrDefault("reward_id", ""));
                r.put("code", "1");
                r.put("expire", "Y");
                r.put("newnews", s.newnews);
                r.put("newcoupon", s.newcoupon);
                r.put("point", m == null ? "0" : String.valueOf(m.points));
                r.put("loginpoint", s.loginpoint);
                r.put("lockscreen", s.lockscreen);
                r.put("updatever", s.updatever);
                r.put("txtencode", s.txtencode);
                r.put("addshortcut", s.addshortcut);
                r.put("packagename", s.packagename);
                r.put("msg", s.msg);
                r.put("msg_pop", s.msg_pop);
                if (s.version.equals(p.get("update"))) {
                    r.put("update", "");
                } else {
                    r.put("update", s.version);
                    r.put("cscall", s.cscall);
                    r.put("settings_links", s.settings_links);
                    r.put("splash", s.splash);
                    r.put("splash_showtime", s.splash_showtime);
                    r.put("tabstyle", s.tabstyle);
                    r.put("bottom_menu_show", s.bottom_menu_show);
                    r.put("bottom_menu_ani", s.bottom_menu_ani);
                    r.put("finish_popup", s.finish_popup);
                    r.put("homeurl", s.homeurl);
                }
                return result(r, null);
            }
            case "login_cert.php": {
                Member m = members.get(p.getOrDefault("member_id", ""));
                boolean ok = m != null && m.password.equals(p.get("member_passwd"));
                r.put("code", ok ? "1" : "0");
                r.put("msg", ok ? "success" : "wrong id or password");
                r.put("app_point", ok ? String.valueOf(m.points) : "0");
                return result(r, null);
            }
            case "check_app_point.php": {
                Member m = members.get(p.getOrDefault("reward_id", ""));
                r.put("code", m != null ? "1" : "0");
                r.put("point", m != null ? String.valueOf(m.points) : "0");
                r.put("msg", m != null ? "You have " + m.points + " points" : "unknown member");
                r.put("msg_pop", m != null ? "1" : "0");
                return result(r, null);
            }
            case "check_lock_banner.php": {
                if (!"Y".equals(s.lockscreen)) {
                    r.put("code", "0");
                    r.put("service", "stop");
                    return result(r, null);
                }
                r.put("code", "1");
                StringBuilder list = new StringBuilder("[");
                for (Banner b : banners) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("idx", b.idx);
                    item.put("banner", b.image);
                    if (list.length() > 1) list.append(',');
                    list.append(object(item));
                }
                return result(r, list.append(']').toString());
            }
            case "check_banner_point.php": {
                Member m = members.get(p.getOrDefault("reward_id", ""));
                Banner b = null;
                for (Banner x : banners) if (x.idx.equals(p.get("rid"))) b = x;
                if (m == null || b == null) {
                    r.put("code", "0");
                    r.put("point", m == null ? "0" : String.valueOf(m.points));
                    r.put("msg", m == null ? "unknown member" : "unknown banner");
                } else {
                    m.points += b.points;
                    r.put("code", "1");
                    r.put("point", String.valueOf(m.points));
                }
                return result(r, null);
            }
            case "check_push.php":
            case "app_common_stat.php":
                r.put("code", "1");
                return result(r, null);
            default:
                return null;
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    // ---- JSON, by hand ----

    private static String result(Map<String, String> r, String bannerArray) {
        return "{\"result\":[" + object(r) + "]" + (bannerArray == null ? "" : ",\"banner\":" + bannerArray) + "}";
    }

    private static String object(Map<String, String> m) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(quote(e.getKey())).append(':').append(quote(e.getValue()));
        }
        return sb.append('}').toString();
    }

    static String quote(String s) {
        if (s == null) s = "";
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    // ---- images ----

    private static final Map<String, byte[]> PNGS = new ConcurrentHashMap<>();

    /** A solid-colour PNG: 64x96 for the splash, 32x32 otherwise; the colour follows the name. */
    static byte[] png(String name) {
        return PNGS.computeIfAbsent(name, n -> {
            boolean splash = n.startsWith("splash");
            BufferedImage img = new BufferedImage(splash ? 64 : 32, splash ? 96 : 32, BufferedImage.TYPE_INT_RGB);
            int rgb = new Color(n.hashCode() & 0xFFFFFF).getRGB();
            for (int y = 0; y < img.getHeight(); y++)
                for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
            return out.toByteArray();
        });
    }
}
