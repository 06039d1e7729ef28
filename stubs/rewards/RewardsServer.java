/*
 * Replacement for the rewards server that the SDK (package unnamed) talks to, which can't be had here.
 * A small local HTTP server on 127.0.0.1 that does the work from the requests. Every request is a POST of
 * {"meta":{...},"<code>":{...params...}} to the base URL; the reply is {"<code>":{...,"_e":0},"meta":{}},
 * with "_e" non-zero (and "_t" a text) on failure. GET serves the URLs that replies hand out: generated
 * solid-colour PNGs (/img/<rrggbb>/<w>x<h>.png), stored avatars (/avatar/<user>.jpg), locale packs zipped
 * from stubs/rewards/locale/<id>/ (/locale/<id>.zip) and plain pages for links (/link/...).
 * Users, sessions, points, coupons and stock live in memory, seeded from stubs/rewards/data.json
 * (paths relative to the project root).
 * Start: RewardsServer.start(port) (0 picks a free port), or main with an optional port, which prints the URL.
 * The SDK is pointed at getUrl() by the system property telbevio.baseUrl (read in TelbeVio.initialize).
 */
package rewards;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class RewardsServer implements HttpHandler {

    static final String DATA_DIR = "stubs/rewards/";

    /** The SDK's own codes (ErrorMessages). */
    static final int WRONG_PASSWORD = -261;
    static final int WRONG_AUTH = -268435477;
    /** This server's codes; their replies carry a "_t" text. */
    static final int NOT_ENOUGH_POINTS = 1;
    static final int NOT_FOUND = 2;
    static final int EMAIL_TAKEN = 3;
    static final int OUT_OF_STOCK = 4;
    static final int UNKNOWN_REQUEST = 5;

    private static final class User {
        int id;
        String email;
        String password;
        String token;
        int points;
        byte[] avatar;
        int avatarVersion;
        JsonObject profile = new JsonObject();
    }

    private static final class Coupon {
        int id;
        User user;
        JsonObject offer;
        String promoCode;
    }

    private static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String text) {
            super(text);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final JsonObject data;
    private final List<User> users = new ArrayList<User>();
    private final Map<String, User> sessions = new HashMap<String, User>();
    private final List<Coupon> coupons = new ArrayList<Coupon>();
    private final SecureRandom random = new SecureRandom();

    private RewardsServer(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get(DATA_DIR + "data.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static RewardsServer start(int port) throws IOException {
        return new RewardsServer(port);
    }

    public static void main(String[] args) throws IOException {
        RewardsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Rewards server at " + server.getUrl());
    }

    /** Base URL to give to ApiConfig.forceBaseUrl / -Dtelbevio.baseUrl. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = host != null ? "http://" + host + "/" : getUrl();
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                send(exchange, 200, "application/json; charset=utf-8", answer(body, base).getBytes(StandardCharsets.UTF_8));
            } else {
                serveFile(exchange, exchange.getRequestURI().getPath());
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    String answer(String body, String base) {
        JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
        String code = null;
        for (String key : envelope.keySet()) {
            if (!key.equals("meta")) {
                code = key;
            }
        }
        if (code == null) {
            throw new IllegalArgumentException("no request code in the envelope");
        }
        JsonObject params = envelope.get(code).isJsonObject() ? envelope.getAsJsonObject(code) : new JsonObject();
        JsonObject reply;
        try {
            reply = dispatch(code, params, base);
            reply.addProperty("_e", 0);
        } catch (Failure f) {
            reply = obj("_e", f.code, "_t", f.getMessage());
        }
        JsonObject root = new JsonObject();
        root.add(code, reply);
        root.add("meta", new JsonObject());
        return root.toString();
    }

    private JsonObject dispatch(String code, JsonObject p, String base) {
        switch (code) {
            case "reg": {
                String email = str(p, "e");
                if (email == null || str(p, "p") == null) {
                    throw new Failure(WRONG_AUTH, null);
                }
                if (findUser(email) != null) {
                    throw new Failure(EMAIL_TAKEN, "This e-mail is already registered");
                }
                User user = register(email, str(p, "p"), str(p, "a"));
                if (p.has("_l")) {
                    user.profile.add("_l", p.get("_l"));
                }
                return obj("_k", newSession(user));
            }
            case "lgn":
                return obj("_k", newSession(checkPassword(findUser(str(p, "e")), str(p, "p"))));
            case "gup": {
                User user = session(p);
                JsonObject reply = user.profile.deepCopy();
                reply.addProperty("e", user.email);
                reply.addProperty("p", user.points);
                String nick = str(user.profile, "i");
                reply.addProperty("uan", nick != null && !nick.isEmpty() ? nick : user.email);
                return reply;
            }
            case "uup": {
                User user = session(p);
                for (String key : new String[] { "i", "n", "s", "o", "c", "g", "b", "f", "_l" }) {
                    if (p.has(key)) {
                        user.profile.add(key, p.get(key));
                    }
                }
                return new JsonObject();
            }
            case "gsp":
                return obj("p", session(p).points);
            case "igp": {
                User user = session(p);
                user.points += p.get("p").getAsInt();
                return new JsonObject();
            }
            case "ams": {
                User user = p.has("_k") ? sessions.get(str(p, "_k")) : null;
                System.out.println("rewards: ams " + (user != null ? user.email : "-") + " " + p.get("m") + " " + str(p, "c"));
                return new JsonObject();
            }
            case "uua": {
                User user = session(p);
                user.avatar = Base64.getMimeDecoder().decode(str(p, "fb"));
                user.avatarVersion++;
                return obj("u", avatarUrl(user, base));
            }
            case "gua":
                return obj("u", avatarUrl(session(p), base));
            case "gfpu":
                return obj("u", base + "link/password");
            case "gob": {
                JsonArray items = new JsonArray();
                for (JsonObject offer : page(offers(o -> o.has("bnr")), 0, p)) {
                    items.add(obj("i", offer.get("i"), "u", image(offer, p, base)));
                }
                return obj("b", items);
            }
            case "gfo":
                return obj("o", offerList(page(offers(o -> o.has("fe")), intOf(p, "s", 0), p), p, base));
            case "gmpo": {
                List<JsonObject> list = offers(o -> true);
                list.sort(Comparator.comparingInt((JsonObject o) -> bought(o)).reversed());
                return obj("o", offerList(page(list, intOf(p, "s", 0), p), p, base));
            }
            case "gos":
                return obj("o", offerList(page(searchOffers(p), intOf(p, "o", 0), p), p, base));
            case "gor": {
                JsonObject offer = offer(p.get("i").getAsInt());
                return obj("t", offer.get("t"), "ds", offer.get("ds"), "c", offer.get("cn"), "f", offer.get("f"),
                        "ed", offer.get("ed"), "bc", bought(offer), "sc", offer.get("sc"), "cp", offer.get("cp"),
                        "cc", offer.get("dmn"), "ti", images(offer, base), "dpc", offer.get("dpc"), "dp", offer.get("dp"),
                        "sp", offer.get("sp"), "ou", base + "link/offer/" + offer.get("i"), "oun", brand(offer).get("n"));
            }
            case "bof":
                return obj("i", buy(session(p), offer(p.get("o").getAsInt())).id);
            case "bfl": {
                User user = p.has("_k") ? sessions.get(str(p, "_k")) : null;
                if (user == null) {
                    String email = str(p, "e");
                    if (email == null || str(p, "p") == null) {
                        throw new Failure(WRONG_AUTH, null);
                    }
                    user = findUser(email) != null ? checkPassword(findUser(email), str(p, "p")) : register(email, str(p, "p"), str(p, "g"));
                }
                return obj("i", buy(user, offer(p.get("f").getAsInt())).id);
            }
            case "gcn": {
                User user = session(p);
                Coupon coupon = null;
                for (Coupon c : coupons) {
                    if (c.id == p.get("ci").getAsInt() && c.user == user) {
                        coupon = c;
                    }
                }
                if (coupon == null) {
                    throw new Failure(NOT_FOUND, "No such coupon");
                }
                JsonObject offer = coupon.offer;
                return obj("i", coupon.id, "bi", offer.get("b"), "oi", offer.get("i"), "ed", offer.get("ed"),
                        "ot", offer.get("t"), "od", offer.get("ds"), "cp", offer.get("cp"), "pc", coupon.promoCode,
                        "pi", base + "img/000000/128x128.png", "cpi", image(offer, null, base), "dpc", offer.get("dpc"),
                        "sp", offer.get("sp"), "dp", offer.get("dp"), "dmn", offer.get("dmn"), "csb", offer.get("csb"),
                        "ti", images(offer, base));
            }
            case "gur": {
                User user = session(p);
                List<Coupon> own = new ArrayList<Coupon>();
                for (Coupon c : coupons) {
                    if (c.user == user) {
                        own.add(0, c);
                    }
                }
                JsonArray rewards = new JsonArray();
                for (Coupon c : page(own, intOf(p, "s", 0), p)) {
                    rewards.add(obj("i", c.id, "bi", c.offer.get("b"), "bn", brand(c.offer).get("n"), "t", c.offer.get("t"),
                            "cp", c.offer.get("cp"), "ti", image(c.offer, p, base)));
                }
                return obj("r", rewards);
            }
            case "ggl": {
                List<User> ranked = new ArrayList<User>(users);
                ranked.sort(Comparator.comparingInt((User u) -> u.points).reversed());
                JsonArray entries = new JsonArray();
                for (User user : page(ranked, 0, p)) {
                    String nick = str(user.profile, "i");
                    String url = user.avatar != null ? avatarUrl(user, base) : base + "img/c0c0c0/" + size(p) + ".png";
                    entries.add(obj("n", nick != null && !nick.isEmpty() ? nick : user.email, "ti", url, "p", user.points));
                }
                return obj("l", entries);
            }
            case "gdg": {
                JsonArray games = new JsonArray();
                for (JsonElement game : page(list(data.get("games")), intOf(p, "s", 0), p)) {
                    JsonObject g = game.getAsJsonObject();
                    games.add(obj("i", g.get("i"), "t", g.get("t"), "ti", image(g, p, base)));
                }
                return obj("g", games);
            }
            case "ggm": {
                JsonObject game = byId(data.getAsJsonArray("games"), "i", p.get("gi").getAsInt());
                JsonArray platforms = new JsonArray();
                for (JsonElement e : game.getAsJsonArray("p")) {
                    JsonObject platform = e.getAsJsonObject();
                    platforms.add(obj("pp", base + "img/" + str(platform, "col") + "/120x40.png",
                            "gu", base + "link/game/" + game.get("i") + "/" + str(platform, "n")));
                }
                JsonArray shots = new JsonArray();
                for (JsonElement colour : game.getAsJsonArray("sc")) {
                    shots.add(base + "img/" + colour.getAsString() + "/160x240.png");
                }
                return obj("i", game.get("i"), "t", game.get("t"), "ti", image(game, null, base), "vr", game.get("vr"),
                        "ds", game.get("ds"), "di", game.get("di"), "dn", game.get("dn"), "p", platforms, "sc", shots);
            }
            case "gfl": {
                JsonObject offer = offer(data.get("flyer").getAsInt());
                return obj("i", offer.get("i"), "bi", offer.get("b"), "t", offer.get("t"), "ti", image(offer, p, base),
                        "dpc", offer.get("dpc"), "sp", offer.get("sp"), "dp", offer.get("dp"), "csb", offer.get("csb"));
            }
            case "gof":
                return obj("b", data.get("brands"), "o", data.get("types"), "l", data.get("locations"));
            case "goc":
                return obj("c", data.get("categories"));
            case "gccl":
                return obj("c", data.get("countries"));
            case "glt": {
                JsonArray languages = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("languages")) {
                    languages.add(obj("i", e.getAsJsonObject().get("i"), "n", e.getAsJsonObject().get("n")));
                }
                return obj("l", languages);
            }
            case "gln": {
                // 1 is the SDK's "no locale"; it is also the first language, the one the SDK holds itself.
                int id = 1;
                for (JsonElement e : data.getAsJsonArray("languages")) {
                    if (e.getAsJsonObject().get("c").getAsString().equals(str(p, "n"))) {
                        id = e.getAsJsonObject().get("i").getAsInt();
                    }
                }
                return obj("_l", id);
            }
            case "gpl":
                // the fallback is the first language in the data
                return obj("_l", data.getAsJsonArray("languages").get(0).getAsJsonObject().get("i"));
            case "gsl": {
                int id = p.get("_l").getAsInt();
                if (!Files.isDirectory(Paths.get(DATA_DIR + "locale/" + id))) {
                    throw new Failure(NOT_FOUND, "No language pack " + id);
                }
                return obj("u", base + "locale/" + id + ".zip");
            }
            default:
                throw new Failure(UNKNOWN_REQUEST, "Unknown request " + code);
        }
    }

    private User register(String email, String password, String token) {
        User user = new User();
        user.id = users.size() + 1;
        user.email = email;
        user.password = password;
        user.token = token;
        users.add(user);
        return user;
    }

    private User findUser(String email) {
        for (User user : users) {
            if (user.email.equalsIgnoreCase(String.valueOf(email))) {
                return user;
            }
        }
        return null;
    }

    private static User checkPassword(User user, String password) {
        if (user == null) {
            throw new Failure(WRONG_AUTH, null);
        }
        if (!user.password.equals(password)) {
            throw new Failure(WRONG_PASSWORD, null);
        }
        return user;
    }

    private String newSession(User user) {
        String key = UUID.randomUUID().toString();
        sessions.put(key, user);
        return key;
    }

    private User session(JsonObject p) {
        User user = sessions.get(str(p, "_k"));
        if (user == null) {
            throw new Failure(WRONG_AUTH, null);
        }
        return user;
    }

    private Coupon buy(User user, JsonObject offer) {
        int cost = offer.get("cp").getAsInt();
        int stock = offer.get("sc").getAsInt();
        if (stock == 0) {
            throw new Failure(OUT_OF_STOCK, "Out of stock");
        }
        if (user.points < cost) {
            throw new Failure(NOT_ENOUGH_POINTS, "Not enough points");
        }
        user.points -= cost;
        if (stock > 0) {
            offer.addProperty("sc", stock - 1);
        }
        Coupon coupon = new Coupon();
        coupon.id = coupons.size() + 1;
        coupon.user = user;
        coupon.offer = offer;
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        }
        coupon.promoCode = code.toString();
        coupons.add(coupon);
        return coupon;
    }

    private List<JsonObject> offers(Predicate<JsonObject> filter) {
        return list(data.get("offers")).stream().map(JsonElement::getAsJsonObject).filter(filter)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    private JsonObject offer(int id) {
        return byId(data.getAsJsonArray("offers"), "i", id);
    }

    private JsonObject brand(JsonObject offer) {
        return byId(data.getAsJsonArray("brands"), "i", offer.get("b").getAsInt());
    }

    private int bought(JsonObject offer) {
        int count = 0;
        for (Coupon c : coupons) {
            if (c.offer == offer) {
                count++;
            }
        }
        return count;
    }

    /** gos: category c, brands b, types tp, location lc {t, i}; sorts s (one object or several, in order). */
    private List<JsonObject> searchOffers(JsonObject p) {
        List<JsonElement> brands = list(p.get("b"));
        List<JsonElement> types = list(p.get("tp"));
        JsonObject location = p.has("lc") ? p.getAsJsonObject("lc") : null;
        List<JsonObject> found = offers(o -> (!p.has("c") || o.get("c").equals(p.get("c")))
                && (brands.isEmpty() || brands.contains(o.get("b")))
                && (types.isEmpty() || types.contains(o.get("tp")))
                && (location == null || list(o.get("lc")).contains(location)));
        Comparator<JsonObject> order = null;
        for (JsonElement e : list(p.get("s"))) {
            String field = str(e.getAsJsonObject(), "f");
            Comparator<JsonObject> next;
            if ("new".equals(field)) {
                next = Comparator.comparing((JsonObject o) -> o.get("d").getAsString());
            } else if ("popular".equals(field)) {
                next = Comparator.comparingInt((JsonObject o) -> bought(o));
            } else if ("discount".equals(field)) {
                next = Comparator.comparingInt((JsonObject o) -> o.get("dpc").getAsInt());
            } else if ("price".equals(field)) {
                next = Comparator.comparingDouble((JsonObject o) -> o.get("dp").getAsDouble());
            } else {
                continue;
            }
            if ("desc".equals(str(e.getAsJsonObject(), "d"))) {
                next = next.reversed();
            }
            order = order == null ? next : order.thenComparing(next);
        }
        if (order != null) {
            found.sort(order);
        }
        return found;
    }

    private static JsonArray offerList(List<JsonObject> offers, JsonObject p, String base) {
        JsonArray list = new JsonArray();
        for (JsonObject o : offers) {
            list.add(obj("i", o.get("i"), "cp", o.get("cp"), "t", o.get("t"), "sd", o.get("sd"), "ti", image(o, p, base),
                    "sp", o.get("sp"), "dp", o.get("dp"), "dpc", o.get("dpc"), "dmn", o.get("dmn"), "csb", o.get("csb")));
        }
        return list;
    }

    /** The l items from offset. */
    private static <T> List<T> page(List<T> list, int offset, JsonObject p) {
        int from = Math.min(Math.max(offset, 0), list.size());
        return list.subList(from, Math.min(list.size(), from + intOf(p, "l", list.size())));
    }

    private static String size(JsonObject p) {
        JsonObject is = p != null && p.has("is") ? p.getAsJsonObject("is") : null;
        return is != null ? is.get("w").getAsInt() + "x" + is.get("h").getAsInt() : "300x200";
    }

    private static String image(JsonObject item, JsonObject p, String base) {
        return base + "img/" + str(item, "col") + "/" + size(p) + ".png";
    }

    private static JsonArray images(JsonObject offer, String base) {
        JsonArray list = new JsonArray();
        list.add(image(offer, null, base));
        return list;
    }

    private static String avatarUrl(User user, String base) {
        return user.avatar != null ? base + "avatar/" + user.id + ".jpg?v=" + user.avatarVersion : null;
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.substring(1).split("/");
        if (parts[0].equals("img") && parts.length == 3) {
            String[] wh = parts[2].replace(".png", "").split("x");
            BufferedImage image = new BufferedImage(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), BufferedImage.TYPE_INT_RGB);
            int rgb = new Color(Integer.parseInt(parts[1], 16)).getRGB();
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
        } else if (parts[0].equals("avatar") && parts.length == 2) {
            int id = Integer.parseInt(parts[1].replace(".jpg", ""));
            if (id < 1 || id > users.size() || users.get(id - 1).avatar == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "image/jpeg", users.get(id - 1).avatar);
            }
        } else if (parts[0].equals("locale") && parts.length == 2) {
            Path dir = Paths.get(DATA_DIR + "locale/" + Integer.parseInt(parts[1].replace(".zip", "")));
            if (!Files.isDirectory(dir)) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip); Stream<Path> files = Files.walk(dir)) {
                for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    out.putNextEntry(new ZipEntry(dir.relativize(file).toString().replace('\\', '/')));
                    out.write(Files.readAllBytes(file));
                    out.closeEntry();
                }
            }
            send(exchange, 200, "application/zip", zip.toByteArray());
        } else if (parts[0].equals("link")) {
            send(exchange, 200, "text/html; charset=utf-8",
                    ("<html><body><p>" + path.substring(6) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** Builds an object from key, value pairs; null values are left out. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) pairs[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.add((String) pairs[i], new JsonPrimitive((Number) v));
            } else if (v != null) {
                o.add((String) pairs[i], new JsonPrimitive(v.toString()));
            }
        }
        return o;
    }

    private static JsonObject byId(JsonArray array, String key, int id) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new Failure(NOT_FOUND, "Not found: " + id);
    }

    /** An array's elements, a single value as a list of one, nothing as an empty list. */
    private static List<JsonElement> list(JsonElement e) {
        List<JsonElement> result = new ArrayList<JsonElement>();
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(result::add);
        } else if (e != null && !e.isJsonNull()) {
            result.add(e);
        }
        return result;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int intOf(JsonObject o, String key, int fallback) {
        return o.has(key) ? o.get(key).getAsInt() : fallback;
    }
}
