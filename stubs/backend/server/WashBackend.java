/*
 * WashBackend: a local stand-in for the car wash app's REST backend (the real one is not
 * available). It keeps all state in memory, serves the endpoints of the app's ApiService on
 * 127.0.0.1 and "sends" login codes by printing "SMS to <phone>: <code>" to its log.
 * Run on its own:  java stubs/backend/server/WashBackend.java [port]   (default port 8080)
 * Tests start it in-process:  WashBackend b = WashBackend.start(0); ... b.url() ... b.stop();
 * JDK only; kept compilable with javac -source 8 -target 8.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class WashBackend {

    /** A client of the car wash, keyed by phone. Guard access with synchronized (backend). */
    public static class User {
        public String phone;
        public String name = "Новый клиент";
        public long balance; // kopecks
        public String city; // null until chosen
        public String email = "";
        public String pushToken;
        public final Set<String> usedPromoCodes = new LinkedHashSet<String>();
        public final Set<Integer> viewedOffers = new LinkedHashSet<Integer>();
        public final List<Operation> operations = new ArrayList<Operation>();

        public User(String phone) {
            this.phone = phone;
        }
    }

    /** One entry of a user's operation history. */
    public static class Operation {
        public final int id;
        public final String type;
        public final int value; // kopecks
        public final String createdAt; // yyyy-MM-dd HH:mm:ss
        public final String terminalCode; // nullable

        public Operation(int id, String type, int value, String createdAt, String terminalCode) {
            this.id = id;
            this.type = type;
            this.value = value;
            this.createdAt = createdAt;
            this.terminalCode = terminalCode;
        }
    }

    /** Thrown by handlers to reply with a 4xx status and {"msg": ...}. */
    private static class Reply extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Reply(int status, String msg) {
            super(msg, null, false, false);
            this.status = status;
        }
    }

    // ---- public state (guard with synchronized (this)) ----
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    public final Map<String, User> users = new LinkedHashMap<String, User>();
    public int minReplenish = 100; // rubles
    public String androidVersion = "17";
    public int codeRetrySeconds = 60;
    public final Map<String, Integer> promoCodes = new LinkedHashMap<String, Integer>();
    public final Map<String, String[]> terminals = new LinkedHashMap<String, String[]>();
    public final List<String> startedWashes = new ArrayList<String>();
    public final Map<String, double[]> cities = new LinkedHashMap<String, double[]>();
    public final Map<Integer, String> specialOffers = new LinkedHashMap<Integer, String>();
    public final Map<Integer, String> washObjects = new LinkedHashMap<Integer, String>();
    public final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();

    // ---- private state ----
    private final Map<String, String> codes = new HashMap<String, String>(); // phone -> code
    private final Map<String, String> tokens = new HashMap<String, String>(); // token -> phone
    private final Map<Integer, String[]> payments = new LinkedHashMap<Integer, String[]>(); // id -> {phone, money, email, type}
    private final SecureRandom random = new SecureRandom();
    private int operationCounter;
    private int paymentCounter;
    private HttpServer server;
    private ExecutorService executor;

    private WashBackend() {
        promoCodes.put("WASH100", 10000);
        promoCodes.put("WASH50", 5000);
        terminals.put("101", new String[] {"Пост 1", "ул. Ленина, 1"});
        terminals.put("102", new String[] {"Пост 2", "ул. Ленина, 1"});
        cities.put("Москва", new double[] {55.7558, 37.6173});
        cities.put("Санкт-Петербург", new double[] {59.9343, 30.3351});
        cities.put("Казань", new double[] {55.7963, 49.1088});
        specialOffers.put(1, "Скидка 10% на мойку");
        washObjects.put(1, "ул. Ленина, 1");
        washObjects.put(2, "пр. Мира, 5");
    }

    /** Starts a backend on 127.0.0.1:port (0 = any free port). */
    public static WashBackend start(int port) {
        WashBackend backend = new WashBackend();
        try {
            backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        backend.executor = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "wash-backend");
                t.setDaemon(true);
                return t;
            }
        });
        backend.server.setExecutor(backend.executor);
        backend.server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            public void handle(HttpExchange ex) {
                backend.serve(ex);
            }
        });
        backend.server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized int nextOperationId() {
        return ++operationCounter;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        WashBackend backend = start(port);
        backend.log("WashBackend listening on " + backend.url());
        // The server's dispatcher thread keeps the JVM alive until the process is killed.
    }

    private void log(String line) {
        log.add(line);
        System.out.println(line);
    }

    // ---- request dispatch ----

    private void serve(HttpExchange ex) {
        int status = 200;
        String body;
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getRawPath();
            log(method + " " + path);
            Map<String, List<String>> query = new LinkedHashMap<String, List<String>>();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            Map<String, List<String>> form = new LinkedHashMap<String, List<String>>();
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            String raw = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (contentType == null || contentType.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                parseForm(raw, form);
            }
            Map<String, List<String>> params = new LinkedHashMap<String, List<String>>(query);
            params.putAll(form);
            body = route(ex, method, trimSlashes(path).split("/", -1), params, form);
        } catch (Reply r) {
            status = r.status;
            body = msg(r.getMessage());
        } catch (Exception e) {
            status = 400;
            body = msg("Некорректный запрос");
            log("Bad request: " + e);
        }
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.close();
        } catch (IOException ignored) {
            // client went away
        } finally {
            ex.close();
        }
    }

    private String route(HttpExchange ex, String method, String[] segments, Map<String, List<String>> params,
                         Map<String, List<String>> form) {
        String resource = segments[0];
        int count = segments.length;
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        if (post && count == 2 && resource.equals("auth") && segments[1].equals("code")) return requestCode(params);
        if (post && count == 2 && resource.equals("auth") && segments[1].equals("login")) return login(params);
        if (post && count == 2 && resource.equals("auth") && segments[1].equals("logout")) return logout(ex);
        if (get && count == 1 && resource.equals("user")) return userInfo(auth(ex));
        if (get && count == 1 && resource.equals("cities")) return cities();
        if (post && count == 2 && resource.equals("user") && segments[1].equals("city")) return setCity(auth(ex), params);
        if (post && count == 1 && resource.equals("promocode")) return promocode(auth(ex), params);
        if (get && count == 1 && resource.equals("operations")) return operations(auth(ex), params);
        if (post && count == 2 && resource.equals("payment") && segments[1].equals("url")) return paymentUrl(auth(ex), params);
        if (post && count == 2 && resource.equals("wash") && segments[1].equals("start")) return startWash(auth(ex), params);
        if (get && count == 2 && resource.equals("special-offers") && isInt(segments[1])) return offer(auth(ex), Integer.parseInt(segments[1]));
        if (post && count == 3 && resource.equals("special-offers") && isInt(segments[1]) && segments[2].equals("viewed")) {
            return offerViewed(auth(ex), Integer.parseInt(segments[1]));
        }
        if (post && count == 1 && resource.equals("push-token")) return pushToken(auth(ex), params);
        if (get && count == 2 && resource.equals("objects") && isInt(segments[1])) return object(auth(ex), Integer.parseInt(segments[1]));
        if (get && count == 1 && resource.equals("objects")) return objects(auth(ex));
        if (post && count == 1 && resource.equals("reports")) return report(auth(ex), form);
        throw new Reply(404, "Не найдено: " + method + " /" + join(segments, "/"));
    }

    /** Returns the user of the Bearer token, or replies 401. */
    private User auth(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) throw new Reply(401, "Unauthorized");
        String token = h.substring(7).trim();
        synchronized (this) {
            String phone = tokens.get(token);
            User u = phone == null ? null : users.get(phone);
            if (u == null) throw new Reply(401, "Unauthorized");
            return u;
        }
    }

    // ---- endpoints ----

    private String requestCode(Map<String, List<String>> p) {
        String phone = first(p, "phone");
        if (phone == null || !phone.matches("7\\d{10}")) {
            throw new Reply(400, "Неверный номер телефона: нужно 11 цифр, начиная с 7");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        int retry;
        synchronized (this) {
            codes.put(phone, code);
            retry = codeRetrySeconds;
        }
        log("SMS to " + phone + ": " + code);
        return "{\"time\":" + retry + "}";
    }

    private String login(Map<String, List<String>> p) {
        String phone = first(p, "phone");
        String code = first(p, "code");
        synchronized (this) {
            if (phone == null || code == null || !code.trim().equals(codes.get(phone))) {
                throw new Reply(401, "Неверный код");
            }
            codes.remove(phone);
            if (!users.containsKey(phone)) users.put(phone, new User(phone));
            String token = UUID.randomUUID().toString();
            tokens.put(token, phone);
            return "{\"responseData\":{\"token\":" + quote(token) + "}}";
        }
    }

    private String logout(HttpExchange ex) {
        auth(ex);
        String token = ex.getRequestHeaders().getFirst("Authorization").substring(7).trim();
        synchronized (this) {
            tokens.remove(token);
        }
        return "{}";
    }

    private synchronized String userInfo(User u) {
        return "{\"data\":{\"name\":" + quote(u.name) + ",\"phone\":" + quote(u.phone) + ",\"balance\":" + u.balance
                + ",\"city\":" + quote(u.city) + ",\"email\":" + quote(u.email) + ",\"android_version\":" + quote(androidVersion)
                + "},\"minReplenish\":" + minReplenish + "}";
    }

    private synchronized String cities() {
        StringBuilder sb = new StringBuilder("{\"listCities\":[");
        for (Map.Entry<String, double[]> e : cities.entrySet()) {
            if (sb.charAt(sb.length() - 1) != '[') sb.append(',');
            sb.append("{\"city\":").append(quote(e.getKey())).append(",\"coordinates\":[");
            for (int i = 0; i < e.getValue().length; i++) sb.append(i == 0 ? "" : ",").append(e.getValue()[i]);
            sb.append("]}");
        }
        return sb.append("]}").toString();
    }

    private synchronized String setCity(User u, Map<String, List<String>> p) {
        String city = first(p, "city");
        if (city == null || !cities.containsKey(city)) throw new Reply(400, "Неизвестный город: " + city);
        u.city = city;
        return "{}";
    }

    private synchronized String promocode(User u, Map<String, List<String>> p) {
        String code = first(p, "code");
        String key = null;
        if (code != null) {
            for (String k : promoCodes.keySet()) {
                if (k.equalsIgnoreCase(code.trim())) key = k;
            }
        }
        if (key == null) return msg("Промокод не найден");
        if (u.usedPromoCodes.contains(key)) return msg("Промокод уже использован");
        int value = promoCodes.get(key);
        u.usedPromoCodes.add(key);
        u.balance += value;
        u.operations.add(new Operation(nextOperationId(), "cashback", value, now(), null));
        String rubles = value % 100 == 0 ? String.valueOf(value / 100)
                : String.format(Locale.ROOT, "%.2f", value / 100.0);
        return msg("Промокод применен: +" + rubles + " ₽");
    }

    private synchronized String operations(User u, Map<String, List<String>> p) {
        int page = positive(first(p, "page"), "page");
        int qty = positive(first(p, "qty"), "qty");
        String begin = date(first(p, "time_begin"), "time_begin");
        String end = date(first(p, "time_end"), "time_end");
        Set<String> types = new LinkedHashSet<String>();
        List<String> t = p.get("type");
        if (t != null) {
            for (String s : t) if (!s.isEmpty()) types.add(s);
        }
        List<Operation> ops = new ArrayList<Operation>();
        for (Operation o : u.operations) {
            String day = o.createdAt == null ? "" : o.createdAt.substring(0, Math.min(10, o.createdAt.length()));
            if (begin != null && day.compareTo(begin) < 0) continue;
            if (end != null && day.compareTo(end) > 0) continue;
            if (!types.isEmpty() && !types.contains(o.type)) continue;
            ops.add(o);
        }
        Collections.sort(ops, new Comparator<Operation>() {
            public int compare(Operation x, Operation y) {
                String cx = x.createdAt == null ? "" : x.createdAt;
                String cy = y.createdAt == null ? "" : y.createdAt;
                int c = cy.compareTo(cx);
                return c != 0 ? c : Integer.compare(y.id, x.id);
            }
        });
        long from = (long) (page - 1) * qty;
        StringBuilder sb = new StringBuilder("{\"data\":[");
        for (long i = from; i < ops.size() && i < from + qty; i++) {
            Operation o = ops.get((int) i);
            String[] term = o.terminalCode == null ? null : terminals.get(o.terminalCode);
            if (i > from) sb.append(',');
            sb.append("{\"id\":").append(o.id).append(",\"type\":").append(quote(o.type))
                    .append(",\"value\":").append(o.value).append(",\"createdAt\":").append(quote(o.createdAt))
                    .append(",\"wash\":").append(term == null ? "null" : "{\"address\":" + quote(term[1]) + "}")
                    .append(",\"terminal\":").append(term == null ? "null" : "{\"name\":" + quote(term[0]) + "}")
                    .append('}');
        }
        return sb.append("]}").toString();
    }

    private synchronized String paymentUrl(User u, Map<String, List<String>> p) {
        String moneyText = first(p, "money");
        int money;
        try {
            money = Integer.parseInt(moneyText == null ? "" : moneyText.trim());
        } catch (NumberFormatException e) {
            throw new Reply(400, "Некорректная сумма: " + moneyText);
        }
        if (money < minReplenish) throw new Reply(400, "Минимальная сумма пополнения " + minReplenish + " ₽");
        String email = first(p, "email");
        if (email == null || email.indexOf('@') < 0) throw new Reply(400, "Некорректный email");
        String paymentToken = first(p, "payment_token");
        if (paymentToken == null || paymentToken.trim().isEmpty()) throw new Reply(400, "Нет платежного токена");
        String type = first(p, "payment_method_type");
        int id = ++paymentCounter;
        payments.put(id, new String[] {u.phone, String.valueOf(money), email, type});
        u.email = email;
        log("Pending payment " + id + ": " + money + " ₽ from " + u.phone + " (" + type + ")");
        String url = "GOOGLE_PAY".equals(type) ? "" : url() + "3ds/" + id;
        return "{\"data\":{\"url\":" + quote(url) + "}}";
    }

    private synchronized String startWash(User u, Map<String, List<String>> p) {
        String code = first(p, "code");
        if (code == null || code.trim().isEmpty()) throw new Reply(400, "Не указан код терминала");
        if (!terminals.containsKey(code)) throw new Reply(404, "Терминал " + code + " не найден");
        startedWashes.add(code);
        log("Wash started on terminal " + code + " by " + u.phone);
        return msg("Мойка запущена");
    }

    private synchronized String offer(User u, int id) {
        String title = specialOffers.get(id);
        if (title == null) throw new Reply(404, "Акция " + id + " не найдена");
        return "{\"title\":" + quote(title) + "}";
    }

    private synchronized String offerViewed(User u, int id) {
        if (!specialOffers.containsKey(id)) throw new Reply(404, "Акция " + id + " не найдена");
        u.viewedOffers.add(id);
        return msg("Просмотрено");
    }

    private synchronized String pushToken(User u, Map<String, List<String>> p) {
        String token = first(p, "firebase_token");
        if (token == null) throw new Reply(400, "Не указан токен");
        u.pushToken = token;
        return msg("Токен сохранен");
    }

    private synchronized String object(User u, int id) {
        String address = washObjects.get(id);
        if (address == null) throw new Reply(404, "Объект " + id + " не найден");
        return "{\"address\":" + quote(address) + "}";
    }

    private synchronized String objects(User u) {
        StringBuilder sb = new StringBuilder("{\"objects\":[");
        for (String address : washObjects.values()) {
            if (sb.charAt(sb.length() - 1) != '[') sb.append(',');
            sb.append("{\"address\":").append(quote(address)).append('}');
        }
        return sb.append("]}").toString();
    }

    private synchronized String report(User u, Map<String, List<String>> form) {
        Map<String, String> r = new LinkedHashMap<String, String>();
        for (Map.Entry<String, List<String>> e : form.entrySet()) r.put(e.getKey(), e.getValue().get(0));
        r.put("phone", u.phone);
        reports.add(r);
        return msg("Спасибо за отзыв");
    }

    // ---- helpers ----

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static int positive(String v, String name) {
        try {
            int n = Integer.parseInt(v == null ? "" : v.trim());
            if (n > 0) return n;
        } catch (NumberFormatException ignored) {
            // fall through
        }
        throw new Reply(400, "Параметр " + name + " должен быть положительным целым числом");
    }

    private static String date(String v, String name) {
        if (v == null || v.trim().isEmpty()) return null;
        if (!v.trim().matches("\\d{4}-\\d{2}-\\d{2}")) throw new Reply(400, "Параметр " + name + " должен быть в формате ГГГГ-ММ-ДД");
        return v.trim();
    }

    private static boolean isInt(String s) {
        return s.matches("-?\\d{1,9}");
    }

    private static String first(Map<String, List<String>> p, String key) {
        List<String> v = p.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private static void parseForm(String s, Map<String, List<String>> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            List<String> list = into.get(k);
            if (list == null) into.put(k, list = new ArrayList<String>());
            list.add(v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int r; (r = in.read(buf)) > 0; ) out.write(buf, 0, r);
        return out.toByteArray();
    }

    private static String trimSlashes(String path) {
        String s = path == null ? "" : path;
        while (s.startsWith("/")) s = s.substring(1);
        while (s.endsWith("/")) s = s.substring(0, s.length() - 1);
        return s;
    }

    private static String join(String[] parts, String sep) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) sb.append(sb.length() > 0 ? sep : "").append(part);
        return sb.toString();
    }

    private static String msg(String text) {
        return "{\"msg\":" + quote(text) + "}";
    }

    /** A JSON string literal (or null) with the needed escapes. */
    static String quote(String s) {
        if (s == null) return "null";
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c == '\t') sb.append("\\t");
            else if (c < 0x20 || c == 0x2028 || c == 0x2029) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }
}
