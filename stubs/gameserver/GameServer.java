/*
 * Stand-in for the game's own server (accounts, sessions, saved game data and score tables at the URLs of
 * the properties YC_SESS_URL and YC_USERS_URL), which is not rebuilt here. A small HTTP server on 127.0.0.1
 * that answers the calls ServerApi makes from what they send, keeping everything in memory.
 * POST <sess> with login=...: a one-time login nonce as plain text.
 * POST <users>?action=register|auth|submit_scores|get_scores|get_ad|submit_ad|achievements: a 4-byte result
 * code (0 done, 1 unknown action, 2 missing or bad data, 3 wrong login, password or session, 4 login taken),
 * then the answer: "user_id:<id>\nsess:<session>\n" lines, or data written as ServerApi reads it.
 * Start: GameServer.start(port), or main with the port of those URLs in the placeholder properties.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GameServer implements HttpHandler {

    static final int OK = 0, UNKNOWN_ACTION = 1, BAD_DATA = 2, WRONG_LOGIN = 3, LOGIN_TAKEN = 4;

    private static final long WEEK = 7 * 24 * 3600 * 1000L, MONTH = 30 * 24 * 3600 * 1000L;

    private static final class User {
        int id;
        String login, password;
        byte[] appData, achievements;
    }

    private static final class Score {
        int id, game, points;
        String table, name;
        long time;
    }

    private final HttpServer server;
    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, String> nonces = new HashMap<String, String>();
    private final Map<String, User> sessions = new HashMap<String, User>();
    private final List<Score> scores = new ArrayList<Score>();
    private final SecureRandom random = new SecureRandom();

    private GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Game server at http://127.0.0.1:" + args[0] + "/");
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), p);
        byte[] reply;
        if (exchange.getRequestURI().getPath().endsWith("/session")) {
            String nonce = Long.toHexString(random.nextLong());
            nonces.put(nonce, p.get("login"));
            reply = nonce.getBytes(StandardCharsets.UTF_8);
        } else {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            try {
                answer(p, out);
            } catch (IOException | RuntimeException e) {
                bytes.reset();
                out.writeInt(BAD_DATA);
            }
            reply = bytes.toByteArray();
        }
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(reply);
        }
    }

    /** Form fields, as the game sends them: "?a=1&b=2" or "&a=1&b=2". */
    private static void parse(String text, Map<String, String> p) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("[?&]")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private void answer(Map<String, String> p, DataOutputStream out) throws IOException {
        String action = String.valueOf(p.get("action"));
        User user = sessions.get(p.get("session"));
        switch (action) {
        case "register": {
            String login = p.get("login"), password = p.get("password");
            if (login == null || login.isEmpty() || password == null || password.isEmpty()) {
                out.writeInt(BAD_DATA);
            } else if (users.containsKey(login)) {
                out.writeInt(LOGIN_TAKEN);
            } else {
                user = new User();
                user.id = users.size() + 1;
                user.login = login;
                user.password = password;
                users.put(login, user);
                out.writeInt(OK);
                out.write(("user_id:" + user.id + "\nsess:" + newSession(user) + "\n").getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        case "auth": {
            // The game sends md5(nonce + password) with the nonce that /session gave for that login.
            String login = p.get("login"), nonce = p.get("session");
            user = users.get(login);
            if (user == null || nonce == null || !login.equals(nonces.remove(nonce))
                    || !md5(nonce + user.password).equals(p.get("password"))) {
                out.writeInt(WRONG_LOGIN);
            } else {
                out.writeInt(OK);
                out.write(("user_id:" + user.id + "\nsess:" + newSession(user) + "\n").getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        case "submit_scores":
            submitScore(p, user, out);
            return;
        case "get_scores":
            listScores(p, out);
            return;
        }
        if (!action.equals("get_ad") && !action.equals("submit_ad") && !action.equals("achievements")) {
            out.writeInt(UNKNOWN_ACTION);
        } else if (user == null) {
            out.writeInt(WRONG_LOGIN);
        } else if (action.equals("get_ad")) {
            out.writeInt(OK);
            out.writeInt(user.appData == null ? 0 : 1);
            if (user.appData != null) {
                out.write(user.appData);
            }
        } else {
            // base64 that the game sends without url-encoding: its '+' arrives as a space
            byte[] data = Base64.getDecoder().decode(p.get(action.equals("submit_ad") ? "data" : "achievements").replace(' ', '+'));
            if (action.equals("submit_ad")) {
                user.appData = data;
            } else {
                user.achievements = data;
            }
            out.writeInt(OK);
        }
    }

    /** dat: version, game, table, name, score, record id (-1 for a new one), md5 of those. */
    private void submitScore(Map<String, String> p, User user, DataOutputStream out) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(p.get("dat"))));
        in.readInt();
        int game = in.readInt();
        String table = in.readUTF(), name = in.readUTF();
        int points = in.readInt(), id = in.readInt();
        if (!md5(table + game + name + points + id).equals(in.readUTF())) {
            out.writeInt(BAD_DATA);
            return;
        }
        if (p.containsKey("session") && user == null) {
            out.writeInt(WRONG_LOGIN);
            return;
        }
        Score score = id > 0 && id <= scores.size() ? scores.get(id - 1) : null;
        if (score == null || score.game != game || !score.table.equals(table) || !score.name.equals(name)) {
            score = new Score();
            score.id = scores.size() + 1;
            score.game = game;
            score.table = table;
            score.name = name;
            scores.add(score);
        }
        if (points >= score.points) {
            score.points = points;
            score.time = System.currentTimeMillis();
        }
        out.writeInt(OK);
        out.writeUTF(score.id + "|" + rank(score, Long.MAX_VALUE) + "|" + rank(score, MONTH) + "|" + rank(score, WEEK));
    }

    /** Lines "place|name|score", the asked record's line marked with a trailing '*'. */
    private void listScores(Map<String, String> p, DataOutputStream out) throws IOException {
        List<Score> table = new ArrayList<Score>();
        for (Score s : scores) {
            if (s.game == Integer.parseInt(p.get("game_id")) && s.table.equals(p.get("table_id"))) {
                table.add(s);
            }
        }
        table.sort((a, b) -> b.points - a.points);
        int offset = Integer.parseInt(p.get("top_offset")), top = Integer.parseInt(p.get("top_count"));
        int record = Integer.parseInt(p.get("record_id")), at = -1;
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i).id == record) {
                at = i;
            }
        }
        List<String> lines = new ArrayList<String>();
        for (int i = offset; i < table.size(); i++) {
            boolean near = at >= 0 && i >= at - Integer.parseInt(p.get("above_count")) && i <= at + Integer.parseInt(p.get("below_count"));
            if (i < offset + top || near) {
                Score s = table.get(i);
                lines.add((i + 1) + "|" + s.name + "|" + s.points + (i == at ? "*" : ""));
            }
        }
        out.writeInt(OK);
        out.writeInt(lines.size());
        for (String line : lines) {
            out.writeUTF(line);
        }
    }

    /** Place of the score among those of its table set within the period. */
    private int rank(Score score, long period) {
        int place = 1;
        long since = System.currentTimeMillis() - period;
        for (Score s : scores) {
            if (s != score && s.game == score.game && s.table.equals(score.table) && s.time >= since && s.points > score.points) {
                place++;
            }
        }
        return place;
    }

    private String newSession(User user) {
        String session = new BigInteger(64, random).toString(16);
        sessions.put(session, user);
        return session;
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
