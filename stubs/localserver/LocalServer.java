// Stand-in for the servers the app calls: wallpaper API, news API, weather, IP location lookup, install ping and the assistant's model API.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * One small HTTP server on this machine that answers the requests the app sends, from the JSON
 * files in the data folder (stubs/localserver/data, or the launcher.server.data property).
 * Images are solid-colour PNGs made on request; files/ holds the live wallpaper videos.
 * Run: java stubs/localserver/LocalServer.java [port]  (port 8080 by default).
 */
public final class LocalServer {
    static final Path DATA = Paths.get(System.getProperty("launcher.server.data", "stubs/localserver/data"));

    private LocalServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Serving " + DATA.toAbsolutePath() + " on http://127.0.0.1:" + port + "/");
    }

    /** Starts the server on the loopback address; port 0 picks a free port (see getAddress()). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", LocalServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        boolean post = exchange.getRequestMethod().equals("POST");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            Object request = post && !body.isBlank() ? Json.parse(body) : null;
            Map<?, ?> fields = request instanceof Map ? (Map<?, ?>) request : Map.of();
            if (path.startsWith("img/")) {
                send(exchange, 200, "image/png", png(path));
                return;
            }
            if (path.startsWith("files/")) {
                Path file = DATA.resolve(path).normalize();
                if (file.startsWith(DATA.resolve("files")) && Files.isRegularFile(file)) {
                    send(exchange, 200, path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", Files.readAllBytes(file));
                } else {
                    json(exchange, 404, Map.of("error", "no such file"));
                }
                return;
            }
            if (path.startsWith("articles/")) {
                send(exchange, 200, "text/html; charset=utf-8", article(path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (post && (path.equals("api/get") || path.equals("api/get/livewall") || path.equals("api/get/parallax"))) {
                // The wallpaper lists answer a POST whose JSON body carries the app's key "myval".
                if (!fields.containsKey("myval")) {
                    json(exchange, 400, Map.of("success", false, "msg", "myval missing"));
                    return;
                }
                boolean parallax = path.endsWith("parallax");
                Object list = load(parallax ? "parallax.json" : path.endsWith("livewall") ? "livewall.json" : "wallpapers.json");
                json(exchange, 200, Map.of("success", true, parallax ? "data" : "msg", list));
            } else if (path.equals("api/news")) {
                json(exchange, 200, Map.of("success", true, "data", news(query, base)));
            } else if (path.matches("[\\w.-]+/json/?")) {
                json(exchange, 200, load("location.json"));
            } else if (post && path.equals("api/webhooks/paid-install")) {
                boolean known = fields.get("packageName") != null;
                json(exchange, known ? 200 : 400, Map.of("success", known));
            } else if (path.startsWith("data/2.5/")) {
                Object answer = weather(path.substring(9), query);
                json(exchange, answer == null ? 404 : 200, answer == null ? Map.of("cod", "404", "message", "city not found") : answer);
            } else if (path.equals("v1beta/models")) {
                json(exchange, 200, Map.of("models", List.of(Map.of("name", "models/gemini-2.5-pro", "displayName", "Local command stand-in", "version", "1"))));
            } else if (post && path.startsWith("v1beta/models/") && path.endsWith(":generateContent")) {
                Map<String, Object> content = Map.of("role", "model", "parts", List.of(Map.of("text", Json.write(assistant(fields)))));
                json(exchange, 200, Map.of("candidates", List.of(Map.of("content", content, "finishReason", "STOP", "index", 0))));
            } else {
                json(exchange, 404, Map.of("error", "not found: " + exchange.getRequestMethod() + " /" + path));
            }
        } catch (RuntimeException e) {
            json(exchange, 400, Map.of("error", String.valueOf(e)));
        }
    }

    /** The articles that match every filter given; image and link paths become URLs of this server. */
    static List<Object> news(Map<String, String> query, String base) throws IOException {
        List<Object> articles = new ArrayList<>();
        for (Object entry : (List<?>) load("news.json")) {
            Map<String, Object> article = new LinkedHashMap<>(cast(entry));
            boolean match = true;
            for (String key : new String[]{"country", "category", "language"}) {
                String wanted = query.get(key);
                match &= wanted == null || wanted.equalsIgnoreCase(String.valueOf(article.get(key)));
            }
            if (match) {
                article.put("image_url", base + article.get("image_url"));
                article.put("link", base + "articles/" + article.get("id") + ".html");
                articles.add(article);
            }
        }
        return articles;
    }

    static String article(String path) throws IOException {
        for (Object entry : (List<?>) load("news.json")) {
            Map<String, Object> article = cast(entry);
            if (path.equals("articles/" + article.get("id") + ".html")) {
                return "<html><body><h1>" + article.get("title") + "</h1><p>" + article.get("description") + "</p></body></html>";
            }
        }
        return "<html><body><p>No such article.</p></body></html>";
    }

    /** OpenWeatherMap's weather, forecast and air_pollution answers for a city of weather.json. */
    static Object weather(String endpoint, Map<String, String> query) throws IOException {
        List<?> cities = (List<?>) load("weather.json");
        long now = System.currentTimeMillis() / 1000;
        long midnight = now - now % 86400;
        if (endpoint.equals("air_pollution")) {
            double lat = Double.parseDouble(query.getOrDefault("lat", "0"));
            double lon = Double.parseDouble(query.getOrDefault("lon", "0"));
            Map<String, Object> nearest = null;
            for (Object entry : cities) {
                Map<String, Object> city = cast(entry);
                if (nearest == null || distance(city, lat, lon) < distance(nearest, lat, lon)) {
                    nearest = city;
                }
            }
            return Map.of("coord", Map.of("lat", lat, "lon", lon), "list", List.of(Map.of("dt", now, "main", Map.of("aqi", nearest.get("aqi")), "components", Map.of())));
        }
        String name = query.getOrDefault("q", "").split(",")[0].trim();
        String units = query.getOrDefault("units", "standard");
        for (Object entry : cities) {
            Map<String, Object> city = cast(entry);
            if (!name.equalsIgnoreCase((String) city.get("name"))) {
                continue;
            }
            List<Object> conditions = List.of(Map.of("id", city.get("id"), "main", city.get("main"), "description", city.get("description"), "icon", city.get("icon")));
            if (endpoint.equals("forecast")) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                List<Object> list = new ArrayList<>();
                List<?> temps = (List<?>) city.get("forecast");
                for (int day = 0; day < temps.size(); day++) {
                    long dt = midnight + day * 86400L + 12 * 3600;
                    list.add(Map.of("dt", dt, "dt_txt", format.format(new Date(dt * 1000)), "main", Map.of("temp", temp((Double) temps.get(day), units)), "weather", conditions));
                }
                return Map.of("cod", "200", "cnt", list.size(), "list", list, "city", Map.of("name", city.get("name"), "country", city.get("country")));
            }
            if (!endpoint.equals("weather")) {
                return null;
            }
            double offset = (Double) city.get("timezone");
            double wind = (Double) city.get("wind") * (units.equals("imperial") ? 2.237 : 1);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("coord", Map.of("lat", city.get("lat"), "lon", city.get("lon")));
            answer.put("weather", conditions);
            answer.put("main", Map.of("temp", temp((Double) city.get("temp"), units), "pressure", city.get("pressure"), "humidity", city.get("humidity")));
            answer.put("visibility", city.get("visibility"));
            answer.put("wind", Map.of("speed", Math.round(wind * 10) / 10.0));
            answer.put("dt", now);
            answer.put("sys", Map.of("country", city.get("country"), "sunrise", midnight + seconds((String) city.get("sunrise")) - (long) offset, "sunset", midnight + seconds((String) city.get("sunset")) - (long) offset));
            answer.put("timezone", offset);
            answer.put("name", city.get("name"));
            answer.put("cod", 200);
            return answer;
        }
        return null;
    }

    static double temp(double celsius, String units) {
        double value = units.equals("metric") ? celsius : units.equals("imperial") ? celsius * 9 / 5 + 32 : celsius + 273.15;
        return Math.round(value * 100) / 100.0;
    }

    static long seconds(String time) {
        return Long.parseLong(time.substring(0, 2)) * 3600 + Long.parseLong(time.substring(3, 5)) * 60;
    }

    static double distance(Map<String, Object> city, double lat, double lon) {
        return Math.pow((Double) city.get("lat") - lat, 2) + Math.pow((Double) city.get("lon") - lon, 2);
    }

    /**
     * The reply the assistant parses: {"type": "action", "command": ..., "speech": ...} for a few
     * command phrases, else {"type": "chat", "speech": ...}. The user's words follow "User: ".
     */
    static Map<String, Object> assistant(Map<?, ?> request) {
        List<?> contents = (List<?>) request.get("contents");
        List<?> parts = (List<?>) cast(contents.get(contents.size() - 1)).get("parts");
        String text = (String) cast(parts.get(parts.size() - 1)).get("text");
        int user = text.lastIndexOf("User: ");
        String said = (user < 0 ? text : text.substring(user + 6)).trim().replaceAll("[.!?]+$", "");
        String lower = said.toLowerCase(Locale.ROOT);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("type", "action");
        Matcher match;
        if (lower.contains("flashlight") || lower.contains("torch")) {
            reply.put("command", "FLASHLIGHT");
            reply.put("speech", "Turning on flashlight");
        } else if (lower.contains("settings")) {
            reply.put("command", "SETTINGS");
            reply.put("speech", "Opening settings");
        } else if (lower.contains("wallpaper")) {
            reply.put("command", "WALLPAPER");
            reply.put("speech", "Changing wallpaper");
        } else if (lower.contains("weather")) {
            match = Pattern.compile("weather (?:in|for|at) (.+)", Pattern.CASE_INSENSITIVE).matcher(said);
            String location = match.find() ? match.group(1) : "current";
            reply.put("command", "GET_WEATHER");
            reply.put("location", location);
            reply.put("speech", "Checking weather for " + (location.equals("current") ? "your location" : location));
        } else if ((match = Pattern.compile("^play (.+?)(?: on (spotify|youtube music|youtube))?$", Pattern.CASE_INSENSITIVE).matcher(said)).find()) {
            String platform = match.group(2) == null ? "youtube" : match.group(2).toLowerCase(Locale.ROOT).replace(' ', '_');
            reply.put("command", "PLAY_MUSIC");
            reply.put("platform", platform);
            reply.put("query", match.group(1));
            reply.put("speech", "Playing " + match.group(1) + " on " + platform.replace('_', ' '));
        } else if ((match = Pattern.compile("^(?:open|launch|start) (.+)", Pattern.CASE_INSENSITIVE).matcher(said)).find()) {
            reply.put("command", "OPEN_APP");
            reply.put("package", match.group(1));
            reply.put("speech", "Opening " + match.group(1));
        } else {
            reply.put("type", "chat");
            reply.put("speech", "I can open apps, turn on the flashlight, open settings, change the wallpaper, play music and check the weather.");
        }
        return reply;
    }

    /** A solid PNG: the colour is the hex after the last '_' of the name ("sea_0277bd.png"), else one made from the name. */
    static byte[] png(String path) throws IOException {
        Matcher hex = Pattern.compile("_([0-9a-fA-F]{6})\\.png$").matcher(path);
        int rgb = hex.find() ? Integer.parseInt(hex.group(1), 16) : path.hashCode() & 0xFFFFFF;
        int width = 180;
        int height = 320;
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                deflater.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static Object load(String name) throws IOException {
        return Json.parse(Files.readString(DATA.resolve(name)));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object value) {
        return (Map<String, Object>) value;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static void json(HttpExchange exchange, int code, Object value) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads JSON into maps, lists, strings, doubles, booleans and null, and writes them back. */
    static final class Json {
        private final String text;
        private int at;

        private Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            return new Json(text).value();
        }

        private Object value() {
            skip();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                if (close('}')) {
                    return map;
                }
                do {
                    skip();
                    String key = string();
                    skip();
                    at++;
                    map.put(key, value());
                    skip();
                } while (text.charAt(at++) == ',');
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                if (close(']')) {
                    return list;
                }
                do {
                    list.add(value());
                    skip();
                } while (text.charAt(at++) == ',');
                return list;
            }
            if (c == '"') {
                return string();
            }
            for (String word : new String[]{"true", "false", "null"}) {
                if (text.startsWith(word, at)) {
                    at += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = at;
            while (at < text.length() && "+-.eE0123456789".indexOf(text.charAt(at)) >= 0) {
                at++;
            }
            return Double.parseDouble(text.substring(start, at));
        }

        private boolean close(char end) {
            at++;
            skip();
            if (text.charAt(at) == end) {
                at++;
                return true;
            }
            return false;
        }

        private String string() {
            StringBuilder out = new StringBuilder();
            at++;
            for (char c; (c = text.charAt(at++)) != '"'; ) {
                if (c == '\\') {
                    c = text.charAt(at++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(text.substring(at, at + 4), 16);
                        at += 4;
                    } else {
                        c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
                    }
                }
                out.append(c);
            }
            return out.toString();
        }

        private void skip() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }

        static String write(Object value) {
            if (value instanceof Map) {
                StringBuilder out = new StringBuilder("{");
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    out.append(out.length() > 1 ? "," : "").append(write(String.valueOf(entry.getKey()))).append(':').append(write(entry.getValue()));
                }
                return out.append('}').toString();
            }
            if (value instanceof List) {
                StringBuilder out = new StringBuilder("[");
                for (Object item : (List<?>) value) {
                    out.append(out.length() > 1 ? "," : "").append(write(item));
                }
                return out.append(']').toString();
            }
            if (value instanceof String) {
                StringBuilder out = new StringBuilder("\"");
                for (char c : ((String) value).toCharArray()) {
                    out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                }
                return out.append('"').toString();
            }
            if (value instanceof Double && (Double) value == Math.rint((Double) value) && !Double.isInfinite((Double) value)) {
                return String.valueOf(((Double) value).longValue());
            }
            return String.valueOf(value);
        }
    }
}
