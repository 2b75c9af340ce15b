// Stand-in for the jiedan app's backend server: serves the /api/ paths the app calls (and the VIP
// payment notices under /index.php/) on 127.0.0.1 (any free port), keeping its state in memory.
// start() points the app at it through the system property jiedan.backend, which the OkGo
// stand-in reads.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    /** Answers one /api/ path; body is the JSON object sent (or empty) with the query merged in. */
    public interface Handler {
        Object handle(Map<String, Object> body) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Rows a page holds in the lists the app pages. */
    static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    final Random random = new Random();
    /** Users by id; each map holds the fields the app reads, all as strings. */
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** Last code sent to each mobile. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** User id of each QQ/WeChat account id. */
    final Map<String, String> platformUsers = new HashMap<>();
    /** Day of each user's last sign-in. */
    private final Map<String, LocalDate> signDays = new HashMap<>();
    /** Coin orders, oldest first. */
    final List<Map<String, Object>> orders = new ArrayList<>();
    /** Invites and their rewards; notices and letters. */
    private final ReferralApi referral;
    private final MessageApi messages;
    /** Bound platform account IDs, oldest first: id, userid (strings), platform (int), ks_id. */
    final List<Map<String, Object>> numbers = new ArrayList<>();
    /** Uploaded files by the path after "/uploads/" (served there as they came). */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Coin records by user id, oldest first (see record). */
    final Map<String, List<Map<String, Object>>> records = new HashMap<>();

    private Backend() throws IOException {
        UserApi.register(this);
        ShopApi.register(this);
        MeApi.register(this);
        referral = ReferralApi.register(this);
        messages = MessageApi.register(this);
        IdApi.register(this);
        ReportApi.register(this);
        TaskApi.register(this);
        WalletApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::serve);
        server.createContext("/index.php/", this::serve);
        server.createContext("/uploads/", this::serveUpload);
    }

    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.server.start();
        System.setProperty("jiedan.backend", "http://127.0.0.1:" + backend.port());
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * path is what follows "/api/", spelled as the app spells it; under "/index.php/" it is module,
     * controller and action, the key/value pairs after them going into the body.
     */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The handler of path, so that a test can put it back after replacing it; null when none. */
    public Handler handler(String path) {
        return routes.get(path);
    }

    /** Runs the handler of path as a request would; null when no such path. */
    public synchronized Object call(String path, Map<String, Object> body) throws Exception {
        Handler handler = routes.get(path);
        return handler == null ? null : handler.handle(body);
    }

    /** The last SMS code sent to mobile (there is no SMS gateway). */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Creates a user with this mobile ("" for none) and returns its fields, live. */
    public synchronized Map<String, Object> addUser(String mobile) {
        String id = String.valueOf(users.size() + 1);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", id);
        user.put("identityid", String.valueOf(100000 + users.size() + 1));
        user.put("nickname", mobile.length() > 4 ? "用户" + mobile.substring(mobile.length() - 4) : "用户" + id);
        user.put("avatar", "");
        user.put("fenbi", "0");
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        user.put("mobile", mobile);
        users.put(id, user);
        return user;
    }

    /** The user's fields, live; null when no such user. */
    public synchronized Map<String, Object> user(String id) {
        return users.get(id);
    }

    /** Test side: inviter's link brought invitee in (no app call creates invites). */
    public synchronized void invite(String inviterId, String inviteeId) {
        referral.invite(inviterId, inviteeId);
    }

    /** Test side: publishes a notice to every user; returns its fields. */
    public synchronized Map<String, Object> addNotice(String title, String url) {
        return messages.addNotice(title, url);
    }

    /** Test side: a letter from one user to another (letters are written in the chat service). */
    public synchronized void sendLetter(String fromId, String toId, String content) {
        messages.sendLetter(fromId, toId, content);
    }

    /**
     * Appends a record of the user's coins: type 1 支出 (spent), 2 收入 (earned), 3 提现 (withdrawn);
     * typeName names what happened, detail is the change as shown ("-100交易币"), amount the signed
     * number ("-100"). Call it once the coins have changed: the record keeps the balance left.
     */
    public synchronized void record(String userid, int type, String typeName, String detail, String amount) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("type", type);
        row.put("type_name", typeName);
        row.put("detail", detail);
        row.put("amount", amount);
        row.put("left_money", users.get(userid).get("fenbi"));
        row.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        records.computeIfAbsent(userid, k -> new ArrayList<>()).add(row);
    }

    /** Signs the user in for today, adding coins and their record; false when already signed in today. */
    boolean signIn(String id, int coins) {
        if (LocalDate.now().equals(signDays.get(id))) {
            return false;
        }
        signDays.put(id, LocalDate.now());
        addCoins(users.get(id), coins);
        record(id, 2, "签到", "+" + coins + "交易币", "+" + coins);
        return true;
    }

    void addCoins(Map<String, Object> user, int coins) {
        user.put("fenbi", String.valueOf(Integer.parseInt(user.get("fenbi").toString()) + coins));
    }

    /** The body value as text; whole numbers that Gson read as doubles lose their ".0". */
    static String str(Map<String, Object> body, String key) {
        Object value = body.get(key);
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? "" : value.toString();
    }

    /** A success reply: "error" "" followed by the given key/value pairs. */
    static Map<String, Object> reply(Object... keysAndValues) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("error", "");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            reply.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return reply;
    }

    static Map<String, Object> error(String message) {
        Map<String, Object> reply = reply();
        reply.put("error", message);
        return reply;
    }

    /** A refusal the screens show through getMsg. */
    static Map<String, Object> failure(String message) {
        Map<String, Object> reply = error(message);
        reply.put("msg", message);
        return reply;
    }

    /** Page number page (from 1; "" means 1) of all, PAGE_SIZE a page. */
    static <T> List<T> pageOf(List<T> all, String page) {
        int from = (Math.max(1, page.isEmpty() ? 1 : Integer.parseInt(page)) - 1) * PAGE_SIZE;
        return all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size()));
    }

    /** The page of all that the body's pageNumber asks for, or all when it names none. */
    static <T> List<T> pageNumber(List<T> all, Map<String, Object> body) {
        return str(body, "pageNumber").matches("\\d+") ? pageOf(all, str(body, "pageNumber")) : all;
    }

    @SuppressWarnings("unchecked")
    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String text;
        try {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String json = new String(raw, StandardCharsets.UTF_8).trim();
            Map<String, Object> body = type.startsWith("multipart/form-data")
                    ? multipart(raw, type.substring(type.indexOf("boundary=") + "boundary=".length()))
                    : json.startsWith("{") ? GSON.fromJson(json, Map.class) : new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                body.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            String context = exchange.getHttpContext().getPath();
            String[] path = exchange.getRequestURI().getPath().substring(context.length()).split("/");
            if (context.equals("/index.php/")) {
                for (int i = 3; i + 1 < path.length; i += 2) {
                    body.put(path[i], path[i + 1]);
                }
                path = Arrays.copyOf(path, Math.min(3, path.length));
            }
            Object reply = call(String.join("/", path), body);
            if (reply == null) {
                status = 404;
            }
            text = reply == null ? "no such path" : GSON.toJson(reply);
        } catch (Exception e) {
            status = 500;
            text = String.valueOf(e);
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (status == 200 ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The parts of a multipart form: text fields as strings, files as their bytes. */
    private static Map<String, Object> multipart(byte[] raw, String boundary) {
        Map<String, Object> body = new HashMap<>();
        String form = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : form.split(Pattern.quote("--" + boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headersEnd < 0 || !name.find() || name.start() > headersEnd) {
                continue;
            }
            byte[] value = part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            body.put(name.group(1), part.substring(0, headersEnd).contains("filename=")
                    ? value : new String(value, StandardCharsets.UTF_8));
        }
        return body;
    }

    private void serveUpload(HttpExchange exchange) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = uploads.get(exchange.getRequestURI().getPath().substring("/uploads/".length()));
        }
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }
}
