/*
 * Stand-in for the e-commerce ("Bulevar") server, written for this app's tests and start: no such
 * server can be had. It serves the HTTP endpoints that cu.fenmemex.tm.ecommerce calls (api2/*Impl
 * over net/ApiManager) from in-memory users, businesses, sources (accounts), payments, refunds and
 * grants, and pushes payment results over Socket.IO (PushServer). The SMS with the login code and
 * the bank that pays a QR cannot be had either, so the tests read the code and act as the bank
 * through this class's public methods (sentTo, confirmPayment, abortPayment, confirmRefund).
 * Run: java -cp <classes:gson> server.ecommerce.EcommerceServer [port] [pushPort]
 */
package server.ecommerce;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EcommerceServer {

    /** Ports the app's settings name: url_bulevar = http://127.0.0.1:8765, url_push = http://127.0.0.1:8766. */
    public static final int PORT = 8765, PUSH_PORT = 8766;
    public static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Grant codes (session/Permission) and their names, as /api/roles/childgrants lists them. */
    public static final Map<Integer, String> GRANTS = new LinkedHashMap<>();

    static {
        String[] g = {"1", "Ver inicio", "100", "Ver pagos", "101", "Gestionar pagos", "102", "Exportar pagos PDF",
                "103", "Exportar pagos Excel", "200", "Ver devoluciones", "201", "Gestionar devoluciones",
                "300", "Ver negocios", "301", "Gestionar negocios", "601", "Ver usuarios", "602", "Gestionar usuarios",
                "800", "Ver usuarios hijos", "801", "Gestionar usuarios hijos", "900", "Ver conciliación",
                "1000", "Ver estadísticas"};
        for (int i = 0; i < g.length; i += 2) GRANTS.put(Integer.valueOf(g[i]), g[i + 1]);
    }

    private static EcommerceServer instance;
    /** Set by main: the texts "sent" by SMS or e-mail are printed, as no phone gets them. */
    private static boolean printOutbox;

    public static class User {
        public int id, parentId, banned;
        public String username, email, password, dni, phone, address, province, municipality, rol, proveedor;
        public String created_at, updated_at;
        public byte[] photo;
        public Set<Integer> grants = new TreeSet<>();
    }

    public static class Business {
        public int id;
        public String description, created_at;
        transient int ownerId;
    }

    public static class Source {
        public int id, business_id, active = 1;
        public String source, description, currency, created_at;
        transient int ownerId;
    }

    /** Field names are the JSON keys the app reads (PaymentInfo, TransactionResponse, PaymentService); create_user is an e-mail. */
    public static class Payment {
        public int id, banck;
        public String payment_code, external_code, source, currency, description, status, create_user;
        public String created_at, updated_at, cellphone, banck_code, tm_code, result_msg;
        public double amount;
        transient int ownerId;
    }

    /** Field names are the JSON keys the app reads (RefundInfo, RefundService). */
    public static class Refund {
        public int id, banck;
        public String refund_code, payment_code, external_code, source, currency, description, status, create_user;
        public String created_at, updated_at, cellphone, reference_refund, tm_reference_refund, result_msg;
        public double amount;
        transient int ownerId;
    }

    private static final class Session {
        final int userId;
        Instant expires;

        Session(int userId, Instant expires) {
            this.userId = userId;
            this.expires = expires;
        }
    }

    public final List<User> users = new CopyOnWriteArrayList<>();
    public final List<Business> businesses = new CopyOnWriteArrayList<>();
    public final List<Source> sources = new CopyOnWriteArrayList<>();
    public final List<Payment> payments = new CopyOnWriteArrayList<>();
    public final List<Refund> refunds = new CopyOnWriteArrayList<>();
    /** "POST /path {body}" of every request, for the tests. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final Map<Integer, List<String>> hashtags = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Integer> factorCodes = new HashMap<>();
    /** Last SMS or e-mail text "sent" to each address (login codes, new users' passwords). */
    private final Map<String, String> outbox = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private int seq;
    private HttpServer http;
    public PushServer push;

    /** The one server on PORT and PUSH_PORT, started on first use, with fresh demo data. */
    public static synchronized EcommerceServer start() throws IOException {
        if (instance == null) instance = new EcommerceServer(PORT, PUSH_PORT);
        instance.reset();
        return instance;
    }

    public EcommerceServer(int port, int pushPort) throws IOException {
        reset();
        push = new PushServer(pushPort);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ecommerce-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        printOutbox = true;
        new EcommerceServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT, args.length > 1 ? Integer.parseInt(args[1]) : PUSH_PORT);
        System.out.println("E-commerce stand-in on http://127.0.0.1:" + (args.length > 0 ? args[0] : PORT)
                + "; log in as ana@bulevar.cu / Ana12345 (the SMS code is printed here)");
    }

    /** Demo data: owner Ana (all grants) with seller Luis (views payments only), one business, two accounts. */
    public synchronized void reset() {
        users.clear(); businesses.clear(); sources.clear(); payments.clear(); refunds.clear();
        received.clear(); hashtags.clear(); sessions.clear(); factorCodes.clear(); outbox.clear();
        seq = 100;
        User ana = user(0, "Ana Pérez", "ana@bulevar.cu", "Ana12345", "21");
        ana.grants.addAll(GRANTS.keySet());
        ana.proveedor = "80001";
        User luis = user(ana.id, "Luis Gómez", "luis@bulevar.cu", "Luis1234", "22");
        luis.grants.add(100);
        Business b = new Business();
        b.id = ++seq; b.ownerId = ana.id; b.description = "Cafetería Centro"; b.created_at = now();
        businesses.add(b);
        source(b, "40001", "Caja principal", "CUP");
        source(b, "40002", "Caja divisas", "USD");
        hashtags.put(ana.id, new ArrayList<>(List.of("#cafe", "#almuerzo")));
        Payment p = newPayment(ana, "40001", 250, "Almuerzo #almuerzo", luis.email);
        settle(p, "confirmed", 1, "52000001");
        newPayment(ana, "40001", 80, "Cafe #cafe", ana.email);
    }

    // ---- the bank, the SMS centre and the clock, for the tests -------------------------------

    /** The last text "sent" to email: its SMS login code, or a new user's password. */
    public synchronized String sentTo(String email) {
        return outbox.get(email.toLowerCase());
    }

    /** The bank confirms a QR payment; the result goes to its provider's Socket.IO room. */
    public int confirmPayment(String paymentCode) {
        return settleAndPush(paymentCode, "confirmed");
    }

    public int abortPayment(String paymentCode) {
        return settleAndPush(paymentCode, "aborted");
    }

    public synchronized void confirmRefund(String refundCode) {
        for (Refund r : refunds) {
            if (r.refund_code.equals(refundCode)) {
                r.status = "refounded";
                r.reference_refund = "R" + (++seq);
                r.tm_reference_refund = "TMR" + seq;
                r.updated_at = now();
            }
        }
    }

    /** Ends every session, as when the tokens expire. */
    public synchronized void expireSessions() {
        for (Session s : sessions.values()) s.expires = Instant.now().minusSeconds(1);
    }

    public synchronized User userByEmail(String email) {
        for (User u : users) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    public synchronized Payment payment(String code) {
        for (Payment p : payments) if (p.payment_code.equals(code)) return p;
        return null;
    }

    private int settleAndPush(String paymentCode, String status) {
        Payment p;
        String room;
        synchronized (this) {
            p = payment(paymentCode);
            if (p == null || !p.status.equals("pending")) return 0;
            settle(p, status, 1 + random.nextInt(3), "5" + (1000000 + random.nextInt(9000000)));
            room = owner(p.ownerId).proveedor;
        }
        return push.emitToRoom(room, "msgFromServer", gson.toJsonTree(p));
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(ex.getRequestMethod() + " " + path + " " + text);
        int status = 200;
        byte[] out;
        String type = "application/json";
        synchronized (this) {
            JsonObject body = new JsonObject();
            try {
                JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
                if (e != null && e.isJsonObject()) body = e.getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
            Object reply;
            User me = path.startsWith("/api/") ? auth(ex.getRequestHeaders().getFirst("Authorization")) : null;
            if (path.startsWith("/api/") && me == null) {
                status = 401;
                reply = msg("Unauthenticated.");
            } else if (path.startsWith("/user/photo/")) {
                User u = byId(parseInt(path.substring(12)));
                if (u == null || u.photo == null) {
                    status = 404;
                    reply = msg("Not found");
                } else {
                    reply = u.photo;
                    type = "image/png";
                }
            } else {
                reply = route(path, body, me);
                if (reply == null) {
                    status = 404;
                    reply = msg("Not found");
                }
            }
            out = reply instanceof byte[] ? (byte[]) reply : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject route(String path, JsonObject b, User me) {
        switch (path) {
            case "/loginapk": return login(b, false);
            case "/loginfactorapk": return login(b, true);
            case "/api/user/current": return userReply(me);
            case "/api/profile/update": return updateUser(me, b);
            case "/api/profile/password": return password(me, b);
            case "/api/roles/childgrants": return childGrants(me);
            case "/api/home/getmonto": return totals(me, str(b, "moneda"));
            case "/api/home/pagoDiario": return paymentCounts(me, str(b, "moneda"));
            case "/api/home/Devoluciongetdata": return refundCounts(me, str(b, "moneda"));
            case "/api/payment/sumOfsales": return sales(me, b);
            case "/api/payment/analisis": return analysis(me, b, payments, 100, 101);
            case "/api/refunds/analisis": return analysis(me, b, refunds, 200, 201);
            case "/api/payment/store": return storePayment(me, b);
            case "/api/payment_refunds/list": return trace(me, str(b, "payment_code"));
            case "/api/refunds/store": return storeRefund(me, b);
            case "/api/business/getData": return businessList(me);
            case "/api/business/getBusiness": return businessAccounts(me);
            case "/api/business/storeBusiness":
            case "/api/business/updateBusiness":
            case "/api/business/deleteBusiness": return businessCrud(me, path.substring(14), b);
            case "/api/business/gethashtag": return hashtags(me);
            case "/api/user/sources": return userSources(me);
            case "/api/source/storeSource":
            case "/api/source/updateSource":
            case "/api/source/deleteSource":
            case "/api/source/activarSource":
            case "/api/source/desactivarSource": return sourceCrud(me, path.substring(12), b);
            case "/api/childusers/list": return childList(me);
            case "/api/user/get":
            case "/api/user/store":
            case "/api/user/update":
            case "/api/user/destroy":
            case "/api/user/banned":
            case "/api/childusers/grants":
            case "/api/childusers/update/grants": return childCrud(me, path, b);
            default: return null;
        }
    }

    // ---- login and sessions --------------------------------------------------------------------

    private JsonObject login(JsonObject b, boolean factor) {
        User u = userByEmail(str(b, "email"));
        if (u == null || !u.password.equals(str(b, "password"))) return code("-1");
        if (u.banned != 0) return code("-5");
        if (!factor) {
            int sms = 100000 + random.nextInt(900000);
            factorCodes.put(u.email, sms);
            send(u.email, String.valueOf(sms));
            return code("Ok");
        }
        Integer expected = factorCodes.get(u.email);
        if (expected == null || expected != num(b, "factor")) return code("-4");
        factorCodes.remove(u.email);
        String token = new java.math.BigInteger(130, random).toString(32);
        sessions.put(token, new Session(u.id, Instant.now().plus(2, ChronoUnit.HOURS)));
        JsonObject row = new JsonObject();
        row.addProperty("userid", u.id);
        row.addProperty("username", u.username);
        row.addProperty("token", token);
        row.add("grants", gson.toJsonTree(u.grants));
        JsonArray rol = new JsonArray();
        rol.add(u.rol);
        row.add("rol", rol);
        JsonObject r = code("Ok");
        r.add("row", row);
        return r;
    }

    private User auth(String header) {
        if (header == null || !header.startsWith("Bearer ")) return null;
        Session s = sessions.get(header.substring(7).trim());
        if (s == null || s.expires.isBefore(Instant.now())) return null;
        User u = byId(s.userId);
        return u == null || u.banned != 0 ? null : u;
    }

    // ---- profile and child users ---------------------------------------------------------------

    private JsonObject userReply(User u) {
        JsonObject r = code("Ok");
        r.add("user", userJson(u));
        return r;
    }

    private JsonObject userJson(User u) {
        JsonObject j = new JsonObject();
        j.addProperty("id", u.id);
        j.addProperty("username", u.username);
        j.addProperty("email", u.email);
        j.addProperty("dni", u.dni);
        j.addProperty("phone", u.phone);
        j.addProperty("address", u.address);
        j.addProperty("province", u.province);
        j.addProperty("municipality", u.municipality);
        j.addProperty("photo", u.photo == null ? null : "/user/photo/" + u.id);
        j.addProperty("banned", u.banned);
        j.addProperty("created_at", u.created_at);
        j.addProperty("updated_at", u.updated_at);
        return j;
    }

    /** Profile fields from a UserProfile body; the e-mail must stay unique. */
    private JsonObject updateUser(User u, JsonObject p) {
        String email = str(p, "email");
        if (email != null && !email.isEmpty()) {
            User other = userByEmail(email);
            if (other != null && other != u) return code("2");
            u.email = email.toLowerCase();
        }
        if (!empty(str(p, "username"))) u.username = str(p, "username");
        if (str(p, "dni") != null) u.dni = str(p, "dni");
        if (str(p, "phone") != null) u.phone = str(p, "phone");
        if (str(p, "address") != null) u.address = str(p, "address");
        if (str(p, "province") != null) u.province = str(p, "province");
        if (str(p, "municipality") != null) u.municipality = str(p, "municipality");
        String photo = str(p, "photo");
        if (photo != null && photo.startsWith("data:image")) u.photo = Base64.getDecoder().decode(photo.substring(photo.indexOf(',') + 1));
        u.updated_at = now();
        return code("Ok");
    }

    private JsonObject password(User me, JsonObject b) {
        if (!me.password.equals(str(b, "oldpassword"))) return code("-1");
        String n = str(b, "newpassword");
        if (empty(n) || !n.equals(str(b, "renewpassword"))) return code("-2");
        me.password = n;
        return code("Ok");
    }

    private JsonObject childGrants(User me) {
        JsonArray a = new JsonArray();
        for (int g : me.grants) {
            JsonObject j = new JsonObject();
            j.addProperty("id", String.valueOf(g));
            j.addProperty("grant", GRANTS.get(g));
            a.add(j);
        }
        JsonObject r = code("Ok");
        r.add("grants", a);
        return r;
    }

    private JsonObject childList(User me) {
        if (!has(me, 601, 800)) return code("100");
        JsonArray rows = new JsonArray();
        for (User u : users) if (u.parentId == owner(me).id && u != me) rows.add(userJson(u));
        JsonObject dt = new JsonObject();
        dt.addProperty("recordsTotal", rows.size());
        dt.addProperty("recordsFiltered", rows.size());
        dt.add("rows", rows);
        JsonObject r = code("Ok");
        r.add("dt", dt);
        return r;
    }

    private JsonObject childCrud(User me, String path, JsonObject b) {
        boolean view = path.equals("/api/user/get") || path.equals("/api/childusers/grants");
        if (!has(me, view ? new int[]{601, 800, 602, 801} : new int[]{602, 801})) return code("100");
        if (path.equals("/api/user/store")) {
            JsonObject p = b.has("user") ? b.getAsJsonObject("user") : new JsonObject();
            if (empty(str(p, "email")) || empty(str(p, "username"))) return code("3");
            if (userByEmail(str(p, "email")) != null) return code("2");
            User u = user(owner(me).id, str(p, "username"), str(p, "email"), Long.toString(random.nextLong() & 0xffffffffL, 36), "22");
            updateUser(u, p);
            for (JsonElement g : b.has("roles") ? b.getAsJsonArray("roles") : new JsonArray()) {
                if (me.grants.contains(g.getAsInt())) u.grants.add(g.getAsInt());
            }
            send(u.email, u.password);
            return code("Ok");
        }
        JsonObject p = path.equals("/api/user/update") && b.has("user") ? b.getAsJsonObject("user") : b;
        User u = byId(parseInt(str(p, path.endsWith("update/grants") ? "user_id" : "id")));
        if (u == null || u.parentId != owner(me).id) return code("1");
        switch (path) {
            case "/api/user/get": return userReply(u);
            case "/api/user/update": return updateUser(u, p);
            case "/api/user/destroy": users.remove(u); return code("Ok");
            case "/api/user/banned": u.banned = "1".equals(str(b, "banned")) ? 1 : 0; return code("Ok");
            case "/api/childusers/grants": {
                JsonObject r = code("Ok");
                r.add("grants", gson.toJsonTree(u.grants));
                return r;
            }
            default: {
                Set<Integer> g = new TreeSet<>();
                for (JsonElement e : b.has("grants") ? b.getAsJsonArray("grants") : new JsonArray()) g.add(e.getAsInt());
                if (!me.grants.containsAll(g)) return code("100");
                u.grants = g;
                return code("Ok");
            }
        }
    }

    // ---- statistics ----------------------------------------------------------------------------

    private JsonObject totals(User me, String currency) {
        double[] sum = new double[4];
        for (Payment p : payments) {
            if (p.ownerId != owner(me).id || !p.status.equals("confirmed") || (currency != null && !currency.equals(p.currency))) continue;
            boolean[] in = periods(p.created_at);
            for (int i = 0; i < 4; i++) if (in[i]) sum[i] += p.amount;
        }
        JsonObject stats = new JsonObject();
        String[] keys = {"day", "week", "month", "year"};
        for (int i = 0; i < 4; i++) stats.addProperty(keys[i], String.format(java.util.Locale.US, "%.2f", sum[i]));
        JsonObject r = code("Ok");
        r.add("stats", stats);
        return r;
    }

    private JsonObject paymentCounts(User me, String currency) {
        return counts(me, currency, payments, new String[]{"Diarias", "mes", "year"}, "confirmed", "aborted", "pending");
    }

    private JsonObject refundCounts(User me, String currency) {
        return counts(me, currency, refunds, new String[]{"DiariasDevolucion", "mesDevolucion", "yearDevolucion"}, "refounded", "aborted", "refound_pending");
    }

    /** Counts by status for the day, month and year periods (keys in that order). */
    private JsonObject counts(User me, String currency, List<?> list, String[] periodKeys, String... statuses) {
        JsonObject r = code("Ok");
        for (String k : periodKeys) {
            JsonObject o = new JsonObject();
            for (String s : statuses) o.addProperty(s, 0);
            r.add(k, o);
        }
        for (Object item : list) {
            JsonObject j = gson.toJsonTree(item).getAsJsonObject();
            if (ownerOf(item) != owner(me).id || (currency != null && !currency.equals(str(j, "currency")))) continue;
            boolean[] in = periods(str(j, "created_at"));
            int[] idx = {0, 2, 3};
            for (int k = 0; k < 3; k++) {
                JsonObject o = r.getAsJsonObject(periodKeys[k]);
                if (in[idx[k]] && o.has(str(j, "status"))) o.addProperty(str(j, "status"), o.get(str(j, "status")).getAsInt() + 1);
            }
        }
        return r;
    }

    /** Reconciliation: confirmed sales per account, then per seller and currency. */
    private JsonObject sales(User me, JsonObject b) {
        JsonObject r = new JsonObject();
        if (!has(me, 900)) return code("100");
        JsonObject f = b.has("filters") ? b.getAsJsonObject("filters") : new JsonObject();
        List<String> src = strings(f, "source");
        String start = str(f, "startdate"), end = str(f, "enddate"), user = str(f, "create_user");
        Map<String, Map<String, JsonObject>> bySource = new LinkedHashMap<>();
        for (Payment p : payments) {
            String day = p.created_at.substring(0, 10);
            if (p.ownerId != owner(me).id || !p.status.equals("confirmed") || (!src.isEmpty() && !src.contains(p.source))
                    || (!empty(start) && day.compareTo(start) < 0) || (!empty(end) && day.compareTo(end) > 0)
                    || (!empty(user) && !user.equalsIgnoreCase(p.create_user))) continue;
            JsonObject row = bySource.computeIfAbsent(p.source, k -> new LinkedHashMap<>()).computeIfAbsent(p.create_user + "|" + p.currency, k -> {
                JsonObject o = new JsonObject();
                o.addProperty("create_user", p.create_user);
                o.addProperty("currency", p.currency);
                o.addProperty("count", 0);
                o.addProperty("amount", 0.0);
                return o;
            });
            row.addProperty("count", row.get("count").getAsInt() + 1);
            row.addProperty("amount", row.get("amount").getAsDouble() + p.amount);
        }
        for (Map.Entry<String, Map<String, JsonObject>> e : bySource.entrySet()) r.add(e.getKey(), gson.toJsonTree(e.getValue().values()));
        return r;
    }

    // ---- payments and refunds ------------------------------------------------------------------

    /** DataTableRequest: filters, sort, page and rows per page, as the lists send them. */
    private JsonObject analysis(User me, JsonObject b, List<?> list, int... grants) {
        if (!has(me, grants)) return code("100");
        JsonObject f = b.has("filters") && b.get("filters").isJsonObject() ? b.getAsJsonObject("filters") : new JsonObject();
        List<JsonObject> all = new ArrayList<>(), rows = new ArrayList<>();
        for (Object item : list) if (ownerOf(item) == owner(me).id) all.add(gson.toJsonTree(item).getAsJsonObject());
        Predicate<JsonObject> keep = j -> {
            for (String k : new String[]{"source", "status", "currency"}) {
                List<String> want = strings(f, k);
                if (!want.isEmpty() && !want.contains(str(j, k))) return false;
            }
            for (String k : new String[]{"payment_code", "external_code", "banck_code", "tm_code", "refund_code",
                    "reference_refund", "tm_reference_refund", "create_user"}) {
                String want = str(f, k);
                if (!empty(want) && !want.equalsIgnoreCase(str(j, k))) return false;
            }
            String day = str(j, "created_at").substring(0, 10);
            return (empty(str(f, "startdate")) || day.compareTo(str(f, "startdate").replace('/', '-')) >= 0)
                    && (empty(str(f, "enddate")) || day.compareTo(str(f, "enddate").replace('/', '-')) <= 0);
        };
        for (JsonObject j : all) if (keep.test(j)) rows.add(j);
        String sortBy = empty(str(b, "sortBy")) ? "created_at" : str(b, "sortBy");
        Comparator<JsonObject> cmp = Comparator.comparing(j -> j.has(sortBy) && !j.get(sortBy).isJsonNull() ? j.get(sortBy).getAsString() : "");
        if (sortBy.equals("amount")) cmp = Comparator.comparingDouble(j -> j.get("amount").getAsDouble());
        cmp = cmp.thenComparingInt(j -> j.get("id").getAsInt());
        rows.sort(!b.has("descending") || b.get("descending").getAsBoolean() ? cmp.reversed() : cmp);
        // the lists page by startRow (the rows they already hold), rowsPerPage at a time
        int per = Math.max(1, num(b, "rowsPerPage")), start = Math.min(rows.size(), Math.max(0, num(b, "startRow")));
        JsonObject dt = new JsonObject();
        dt.addProperty("recordsTotal", all.size());
        dt.addProperty("recordsFiltered", rows.size());
        dt.add("rows", gson.toJsonTree(rows.subList(start, Math.min(rows.size(), start + per))));
        JsonObject r = code("Ok");
        r.add("dt", dt);
        return r;
    }

    /** A pending payment to an active account of the merchant; its QR is what the app shows. */
    private JsonObject storePayment(User me, JsonObject b) {
        Source s = sourceBy(owner(me), String.valueOf(num(b, "sources")));
        if (s == null || s.active != 1) return code("1");
        double amount = b.has("amount") ? b.get("amount").getAsDouble() : 0;
        if (amount <= 0) return code("2");
        Payment p = newPayment(owner(me), s.source, amount, str(b, "description"), me.email);
        JsonObject qr = new JsonObject();
        qr.addProperty("id_transaccion", p.payment_code);
        qr.addProperty("importe", p.amount);
        qr.addProperty("moneda", p.currency);
        qr.addProperty("numero_proveedor", owner(me).proveedor);
        JsonObject r = code("Ok");
        r.addProperty("qr", qr.toString());
        return r;
    }

    private JsonObject trace(User me, String code) {
        Payment p = payment(code == null ? "" : code);
        if (p == null || p.ownerId != owner(me).id) return code("1");
        JsonObject r = code("Ok");
        r.add("payment", gson.toJsonTree(List.of(p)));
        List<Refund> rs = new ArrayList<>();
        for (Refund x : refunds) if (x.payment_code.equals(p.payment_code)) rs.add(x);
        r.add("refunds", gson.toJsonTree(rs));
        return r;
    }

    /** A refund of a confirmed payment: one pending at a time, never above what is left of it. */
    private JsonObject storeRefund(User me, JsonObject b) {
        if (!has(me, 201)) return code("100");
        JsonObject pago = b.has("pago") ? b.getAsJsonObject("pago") : new JsonObject();
        Payment p = payment(String.valueOf(str(pago, "payment_code")));
        if (p == null || p.ownerId != owner(me).id || !p.status.equals("confirmed")) return code("1");
        double amount = b.has("amont") ? b.get("amont").getAsDouble() : 0, refunded = 0;
        for (Refund x : refunds) {
            if (!x.payment_code.equals(p.payment_code) || x.status.equals("aborted")) continue;
            if (x.status.equals("refound_pending")) return code("09");
            refunded += x.amount;
        }
        if (amount <= 0 || amount + refunded > p.amount + 1e-9) return code("2");
        Refund r = newRefund(p, amount, str(b, "description"), me.email);
        JsonObject reply = code("Ok");
        reply.addProperty("refund", r.refund_code);
        return reply;
    }

    // ---- businesses, accounts and hashtags -----------------------------------------------------

    private JsonObject businessList(User me) {
        JsonArray a = new JsonArray();
        for (Business b : businesses) if (b.ownerId == owner(me).id) a.add(gson.toJsonTree(b));
        JsonObject r = code("Ok");
        r.add("business", a);
        return r;
    }

    /** Businesses keyed by id, each with its accounts (one entry without source when it has none). */
    private JsonObject businessAccounts(User me) {
        JsonObject all = new JsonObject();
        for (Business b : businesses) {
            if (b.ownerId != owner(me).id) continue;
            JsonArray a = new JsonArray();
            for (Source s : sources) {
                if (s.business_id == b.id) a.add(accountEntry(b, s));
            }
            if (a.size() == 0) a.add(accountEntry(b, null));
            all.add(String.valueOf(b.id), a);
        }
        JsonObject r = code("Ok");
        r.addProperty("total_business", all.size());
        r.add("business", all);
        return r;
    }

    private JsonObject accountEntry(Business b, Source s) {
        JsonObject j = new JsonObject();
        j.addProperty("id", b.id);
        j.addProperty("descriptionbusiness", b.description);
        j.addProperty("source", s == null ? null : s.source);
        if (s != null) {
            j.addProperty("source_id", s.id);
            j.addProperty("descriptionsource", s.description);
            j.addProperty("active", s.active);
            j.addProperty("currency", s.currency);
            j.addProperty("created_at", s.created_at);
        }
        return j;
    }

    private JsonObject businessCrud(User me, String op, JsonObject req) {
        if (!has(me, 301)) return code("100");
        if (op.equals("storeBusiness")) {
            if (empty(str(req, "descriptionBusiness"))) return code("3");
            Business b = new Business();
            b.id = ++seq; b.ownerId = owner(me).id; b.description = str(req, "descriptionBusiness"); b.created_at = now();
            businesses.add(b);
            return code("Ok");
        }
        Business b = null;
        for (Business x : businesses) if (x.ownerId == owner(me).id && String.valueOf(x.id).equals(str(req, "id"))) b = x;
        if (b == null) return code("1");
        if (op.equals("updateBusiness")) {
            if (empty(str(req, "descriptionBusiness"))) return code("3");
            b.description = str(req, "descriptionBusiness");
        } else {
            businesses.remove(b);
            for (Source s : sources) if (s.business_id == b.id) sources.remove(s);
        }
        return code("Ok");
    }

    private JsonObject userSources(User me) {
        JsonArray a = new JsonArray();
        for (Source s : sources) {
            if (s.ownerId != owner(me).id || s.active != 1) continue;
            JsonObject j = new JsonObject();
            j.addProperty("id", s.id);
            j.addProperty("source", s.source);
            j.addProperty("currency", s.currency);
            j.addProperty("user_id", s.ownerId);
            j.addProperty("name", s.description);
            a.add(j);
        }
        JsonObject r = code("Ok");
        r.add("data", a);
        return r;
    }

    private JsonObject sourceCrud(User me, String op, JsonObject req) {
        if (!has(me, 301)) return code("100");
        Source s = null;
        for (Source x : sources) {
            if (x.ownerId != owner(me).id) continue;
            if (op.equals("updateSource") ? String.valueOf(x.id).equals(str(req, "source_id"))
                    : op.equals("deleteSource") ? String.valueOf(x.id).equals(str(req, "id")) : x.source.equals(str(req, "source"))) s = x;
        }
        switch (op) {
            case "storeSource": {
                Business b = null;
                for (Business x : businesses) if (x.ownerId == owner(me).id && String.valueOf(x.id).equals(str(req, "business_id"))) b = x;
                String number = str(req, "source");
                if (b == null) return code("1");
                if (empty(number) || !number.matches("\\d{1,9}") || empty(str(req, "currency"))) return code("3");
                for (Source x : sources) if (x.source.equals(number)) return code("2");
                source(b, number, str(req, "descriptionSource"), str(req, "currency"));
                return code("Ok");
            }
            case "updateSource":
                if (s == null) return code("1");
                if (!empty(str(req, "descriptionSource"))) s.description = str(req, "descriptionSource");
                if (!empty(str(req, "currency"))) s.currency = str(req, "currency");
                return code("Ok");
            case "deleteSource":
                if (s == null) return code("1");
                sources.remove(s);
                return code("Ok");
            default:
                if (s == null) return code("1");
                s.active = op.equals("activarSource") ? 1 : 0;
                return code("Ok");
        }
    }

    /** The merchant's hashtags: its own list plus every #tag used in its payments' descriptions. */
    private JsonObject hashtags(User me) {
        Set<String> tags = new TreeSet<>(hashtags.getOrDefault(owner(me).id, List.of()));
        for (Payment p : payments) {
            if (p.ownerId != owner(me).id || p.description == null) continue;
            Matcher m = Pattern.compile("#\\w+", Pattern.UNICODE_CHARACTER_CLASS).matcher(p.description);
            while (m.find()) tags.add(m.group());
        }
        JsonObject r = code("Ok");
        r.add("hashtag", gson.toJsonTree(tags));
        return r;
    }

    // ---- data helpers --------------------------------------------------------------------------

    private void send(String email, String text) {
        outbox.put(email, text);
        if (printOutbox) System.out.println("to " + email + ": " + text);
    }

    private User user(int parentId, String name, String email, String password, String rol) {
        User u = new User();
        u.id = ++seq; u.parentId = parentId; u.username = name; u.email = email.toLowerCase(); u.password = password;
        u.rol = rol; u.province = "23"; u.municipality = "2301"; u.created_at = u.updated_at = now();
        users.add(u);
        return u;
    }

    private Source source(Business b, String number, String description, String currency) {
        Source s = new Source();
        s.id = ++seq; s.business_id = b.id; s.ownerId = b.ownerId; s.source = number;
        s.description = description; s.currency = currency; s.created_at = now();
        sources.add(s);
        return s;
    }

    /** A pending payment to owner's account source; also fills the tests' lists past one page. */
    public synchronized Payment newPayment(User owner, String source, double amount, String description, String user) {
        Source s = sourceBy(owner, source);
        Payment p = new Payment();
        p.id = ++seq; p.ownerId = owner.id; p.payment_code = "BV" + (100000 + seq); p.external_code = "EX" + seq;
        p.source = source; p.currency = s.currency; p.amount = amount; p.description = description;
        p.status = "pending"; p.create_user = user; p.created_at = p.updated_at = now();
        payments.add(p);
        return p;
    }

    /** A pending refund of p; also fills the tests' lists past one page. */
    public synchronized Refund newRefund(Payment p, double amount, String description, String user) {
        Refund r = new Refund();
        r.id = ++seq; r.ownerId = p.ownerId; r.refund_code = "DV" + seq;
        r.payment_code = p.payment_code; r.external_code = p.external_code; r.source = p.source;
        r.currency = p.currency; r.amount = amount; r.description = description;
        r.status = "refound_pending"; r.create_user = user; r.cellphone = p.cellphone; r.banck = p.banck;
        r.created_at = r.updated_at = now();
        refunds.add(r);
        return r;
    }

    private void settle(Payment p, String status, int bank, String cellphone) {
        p.status = status;
        p.banck = bank;
        p.cellphone = cellphone;
        p.banck_code = "B" + (++seq);
        p.tm_code = "TM" + seq;
        p.result_msg = status.equals("confirmed") ? "Pago realizado" : "Pago cancelado";
        p.updated_at = now();
    }

    private Source sourceBy(User owner, String number) {
        for (Source s : sources) if (s.ownerId == owner.id && s.source.equals(number)) return s;
        return null;
    }

    private User byId(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    private User owner(User u) {
        return u.parentId == 0 ? u : byId(u.parentId);
    }

    private User owner(int id) {
        return owner(byId(id));
    }

    private int ownerOf(Object item) {
        return item instanceof Payment ? ((Payment) item).ownerId : ((Refund) item).ownerId;
    }

    private static boolean has(User u, int... grants) {
        for (int g : grants) if (u.grants.contains(g)) return true;
        return false;
    }

    /** In today, this week, this month, this year. */
    private static boolean[] periods(String createdAt) {
        LocalDateTime t = LocalDateTime.parse(createdAt, FMT), now = LocalDateTime.now();
        boolean year = t.getYear() == now.getYear(), month = year && t.getMonth() == now.getMonth();
        boolean day = t.toLocalDate().equals(now.toLocalDate());
        boolean week = !t.toLocalDate().isBefore(now.toLocalDate().minusDays(now.getDayOfWeek().getValue() - 1)) && !t.isAfter(now);
        return new boolean[]{day, week, month, year};
    }

    private static String now() {
        return LocalDateTime.now().format(FMT);
    }

    private static JsonObject code(String code) {
        JsonObject j = new JsonObject();
        j.addProperty("code", code);
        return j;
    }

    private static JsonObject msg(String message) {
        JsonObject j = new JsonObject();
        j.addProperty("message", message);
        return j;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : null;
    }

    private static int num(JsonObject o, String k) {
        return parseInt(str(o, k));
    }

    private static int parseInt(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static List<String> strings(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        if (o.has(k) && o.get(k).isJsonArray()) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsString());
        return l;
    }
}
