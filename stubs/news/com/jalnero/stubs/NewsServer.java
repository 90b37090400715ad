/*
 * Serves a small HTTPS API from stubs/news/news-data.json. start parses the file once, gives each
 * post a comment list seeded from it, loads the PKCS12 key store named by the test.server.keystore
 * property and routes every path to handle. handle merges query and POST-body parameters,
 * dispatches on the path, and always closes the exchange. Tests read comments and registrations
 * directly. stop only drops the server; a later start rereads the file and resets every post's
 * comments, while registrations keep their entries.
 */
package com.jalnero.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the news site's API (newsdesk.example, news.example, news-portal.example), which
 * can't be reached here: one HTTPS server on 127.0.0.1:443 that answers all three names from
 * stubs/news/news-data.json. Category feeds, posts, site pages and images come from that file;
 * comments and FCM registrations sent to it are kept in memory.
 */
public class NewsServer {

    static final String DIR = "stubs/news/";
    /**
     * The file's text, kept so the image route can check that a path is named in it.
     */
    static String raw;
    static JSONObject data;
    /** The comments of each post id, the file's and those received. */
    public static final Map<String, List<JSONObject>> comments = new HashMap<>();
    /** Each FCM registration received, as {Email, Fcm_Id}. */
    public static final List<String[]> registrations = new CopyOnWriteArrayList<>();
    /**
     * null means stopped; start and stop are synchronized on the class so they cannot interleave.
     */
    static HttpsServer server;

    /** Starts the server once; the key store is the one the build makes (test.server.keystore). */
    public static synchronized void start() throws Exception {
        // A second start while running does nothing, so tests may call it freely.
        if (server != null) {
            return;
        }
        raw = new String(Files.readAllBytes(Paths.get(DIR + "news-data.json")), "UTF-8");
        data = new JSONObject(raw);
        JSONArray posts = data.getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            JSONArray given = posts.getJSONObject(i).getJSONArray("comments");
            // A copy-on-write list, since the server's thread adds comments while the test thread
            // reads them.
            List<JSONObject> list = new CopyOnWriteArrayList<>();
            for (int j = 0; j < given.length(); j++) {
                list.add(given.getJSONObject(j));
            }
            // Keyed by the post's id string; this replaces any list from an earlier start.
            comments.put(posts.getJSONObject(i).getString("id"), list);
        }
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.server.keystore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only the server key is supplied; null trust managers and random source take the
        // defaults.
        ssl.init(kmf.getKeyManagers(), null, null);
        // A backlog of 0 takes the system default.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // One context catches every path; handle does its own dispatch.
        server.createContext("/", NewsServer::handle);
        server.start();
    }

    /** Stops answering, so requests fail until the next start. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static void handle(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            Map<String, String> q = params(uri.getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                ex.getRequestBody().transferTo(body);
                // Body parameters are added after the query ones, so a key given in both takes the
                // body's value.
                q.putAll(params(body.toString("UTF-8")));
            }
            if (path.equals("/android-category/")) {
                // For example, GET /android-category/?id=110 answers {"Data":[...]} with category
                // 110's posts and ads, skipping none.
                send(ex, 200, "application/json", new JSONObject().put("Data", items(q.get("id"), null)).toString());
            } else if (path.equals("/android-news/")) {
                send(ex, 200, "application/json", post(q.get("id"), q.get("category")).toString());
            } else if (path.equals("/android_add_comments.php")) {
                send(ex, 200, "application/json", addComment(q).toString());
            } else if (path.equals("/android_login_fcm.php")) {
                String token = q.get("Fcm_Id");
                // A registration is recorded only with a non-empty Fcm_Id; Email may be null.
                boolean ok = token != null && !token.isEmpty();
                if (ok) {
                    registrations.add(new String[]{q.get("Email"), token});
                }
                send(ex, 200, "application/json", result(ok).toString());
            } else if (path.equals("/") && q.containsKey("page_id") && data.getJSONObject("pages").has(q.get("page_id"))) {
                send(ex, 200, "text/html; charset=utf-8", data.getJSONObject("pages").getString(q.get("page_id")));
            } else if (path.startsWith("/images/") && raw.contains(path)) {
                send(ex, 200, "image/png", Files.readAllBytes(Paths.get(DIR + path.substring("/images/".length()))));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            try {
                // Any exception gives a 500 with its text. If headers were already sent, this send
                // fails too and is ignored.
                send(ex, 500, "text/plain", String.valueOf(e));
            } catch (Exception ignored) {
            }
        } finally {
            // In finally, so the exchange is released on every path.
            ex.close();
        }
    }

    /** The feed rows of one category, posts then ads, leaving out the post with id skip. */
    static JSONArray items(String category, String skip) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray posts = data.getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            JSONObject p = posts.getJSONObject(i);
            if (String.valueOf(p.getInt("category")).equals(category) && !p.getString("id").equals(skip)) {
                out.put(new JSONObject().put("isAds", "No").put("id", p.getString("id"))
                        .put("desc", p.getString("desc")).put("image", p.getString("image"))
                        .put("title", p.getString("title")));
            }
        }
        JSONArray ads = data.getJSONArray("ads");
        for (int i = 0; i < ads.length(); i++) {
            JSONObject a = ads.getJSONObject(i);
            if (String.valueOf(a.getInt("category")).equals(category)) {
                out.put(new JSONObject().put("isAds", "Yes").put("link", a.getString("link")).put("web", a.getString("web")));
            }
        }
        return out;
    }

    /**
     * Answers the post with status OK, its fields, the count and list of all its comments (file
     * and received), and its category's other items. An unknown id gives status NOT_FOUND.
     */
    static JSONObject post(String id, String category) throws Exception {
        JSONArray posts = data.getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            JSONObject p = posts.getJSONObject(i);
            if (p.getString("id").equals(id)) {
                List<JSONObject> list = comments.get(id);
                return new JSONObject().put("status", "OK").put("title", p.getString("title"))
                        .put("content", p.getString("content")).put("date", p.getString("date"))
                        .put("url", p.getString("image")).put("post_link", p.getString("post_link"))
                        .put("total_comm", String.valueOf(list.size()))
                        .put("posts", items(category, id)).put("comments", new JSONArray(list));
            }
        }
        return new JSONObject().put("status", "NOT_FOUND");
    }

    static JSONObject addComment(Map<String, String> q) throws Exception {
        // The three fields are checked before the post's existence; a value of only whitespace
        // counts as missing. The stored date is the server's local date in ISO form.
        List<JSONObject> list = comments.get(q.get("post_id"));
        for (String key : new String[]{"name", "email", "message"}) {
            if (q.get(key) == null || q.get(key).trim().isEmpty()) {
                return result(false);
            }
        }
        if (list == null) {
            return result(false);
        }
        list.add(new JSONObject().put("name", q.get("name")).put("email", q.get("email"))
                .put("message", q.get("message")).put("date", java.time.LocalDate.now().toString()));
        return result(true);
    }

    static JSONObject result(boolean ok) throws Exception {
        return new JSONObject().put("result", ok ? "OK" : "FAIL");
    }

    /**
     * Splits on & and then the first =. A pair without = maps to "", and a later duplicate key
     * overwrites an earlier one. For example, "a=1&b&c=x%26y" gives {a=1, b=, c=x&y}; decoding
     * also turns + into a space.
     */
    static Map<String, String> params(String raw) throws Exception {
        Map<String, String> out = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                out.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return out;
    }

    static void send(HttpExchange ex, int status, String type, String body) throws Exception {
        send(ex, status, type, body.getBytes("UTF-8"));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        // The length is the byte count, so multi-byte UTF-8 text is framed correctly. An empty
        // body gives 0, which the server takes as chunked; that is harmless because nothing is
        // written.
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
