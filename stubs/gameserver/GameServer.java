// Stand-in for the game's server (fruitsslots/api/ver2): players in memory keyed by device id.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameServer {

    public static class Player {
        public String name;
        public int coins;
        public String urlImage;

        Player(String name, int coins, String urlImage) {
            this.name = name;
            this.coins = coins;
            this.urlImage = urlImage;
        }
    }

    private static final String API = "/fruitsslots/api/ver2/";
    private static final String IMAGES = "/fruitsslots/images/";

    private final HttpServer server;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    private GameServer(HttpServer server) {
        this.server = server;
    }

    public static GameServer start() {
        GameServer game;
        try {
            game = new GameServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        game.server.createContext(API, game::api);
        game.server.createContext(IMAGES, game::image);
        game.server.start();
        return game;
    }

    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addPlayer(String androidId, String name, int coins) {
        players.put(androidId, new Player(name, coins, ""));
    }

    public synchronized Player player(String androidId) {
        return players.get(androidId);
    }

    private synchronized void api(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> parts = new HashMap<>();
        if (type.startsWith("multipart/form-data")) {
            parts = multipart(body, type.substring(type.indexOf("boundary=") + 9));
            for (Map.Entry<String, byte[]> part : parts.entrySet())
                fields.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String id = fields.get("androidId");
        Player player = players.get(id);
        JSONObject reply = new JSONObject();
        try {
            switch (exchange.getRequestURI().getPath().substring(API.length())) {
                case "firstOpen.php":
                    if (player != null) {
                        reply.put("success", 1).put("coins", player.coins);
                    } else {
                        players.put(id, new Player("Player", 0, ""));
                        reply.put("success", 0);
                    }
                    break;
                case "setCoins.php":
                    if (player == null) players.put(id, player = new Player("Player", 0, ""));
                    player.coins = Integer.parseInt(fields.get("coins"));
                    reply.put("success", 1).put("rank", ranked().indexOf(id) + 1);
                    break;
                case "top.php":
                    JSONArray list = new JSONArray();
                    for (String key : ranked()) {
                        Player p = players.get(key);
                        list.put(new JSONObject().put("namePlayer", p.name).put("coins", p.coins)
                                .put("urlImage", p.urlImage).put("isViewer", key.equals(id)));
                    }
                    reply.put("success", 1).put("message", "").put("rank", ranked().indexOf(id) + 1)
                            .put("namePlayer", player.name).put("coins", player.coins)
                            .put("urlImage", player.urlImage).put("players", list);
                    break;
                case "changeName.php":
                    String name = fields.get("name");
                    if (name.isEmpty()) {
                        reply.put("success", 0);
                    } else {
                        player.name = name;
                        reply.put("success", 1).put("namePlayer", name);
                    }
                    break;
                case "uploadImage.php":
                    String file = id + "-" + images.size() + ".jpg";
                    images.put(file, parts.get("image"));
                    player.urlImage = origin() + IMAGES + file;
                    reply.put("success", 1).put("urlImage", player.urlImage);
                    break;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void image(HttpExchange exchange) throws IOException {
        send(exchange, images.get(exchange.getRequestURI().getPath().substring(IMAGES.length())));
    }

    /** Device ids, best coins first. */
    private List<String> ranked() {
        List<String> ids = new ArrayList<>(players.keySet());
        ids.sort((a, b) -> players.get(b).coins - players.get(a).coins);
        return ids;
    }

    /** The parts of a multipart body by field name. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            int nameAt = part.indexOf("name=\"");
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headerEnd + 4, part.length() - 2);
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
