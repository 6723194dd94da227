/*
 * Stub server standing in for the app's servers (the app API, the site's firmware search and the
 * offerwall page). Its data lives in memory, seeded from stubs/stubserver/data.json, and every
 * answer is computed from the request and that state. Run it alone with
 * `java stubserver.StubServer [port]`; tests start it in-process on a free port.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubServer {

    private static final String DATA = "stubs/stubserver/data.json";

    private final HttpServer http;
    final JsonObject data;
    /** Every request, newest last, as "METHOD path?query status". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private StubServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port (0: a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** How many SDK hits the server has accepted. */
    public int sdkHits() {
        synchronized (data) {
            return data.getAsJsonObject("sdk").getAsJsonArray("hits").size();
        }
    }

    /** The SDK hit the server accepted last, as JSON. */
    public String lastSdkHit() {
        synchronized (data) {
            JsonArray hits = data.getAsJsonObject("sdk").getAsJsonArray("hits");
            return hits.size() == 0 ? "" : hits.get(hits.size() - 1).toString();
        }
    }

    /** How many "around me" sightings the server has accepted. */
    public int sdkAroundMe() {
        synchronized (data) {
            return data.getAsJsonObject("sdk").getAsJsonArray("around_me").size();
        }
    }

    /** A copy of the account with the id. */
    public JsonObject user(String id) {
        synchronized (data) {
            return Accounts.user(data, "ID", id).deepCopy();
        }
    }

    /** Gives the user the package; the server takes no charge, so only a test does this. */
    public void givePackage(String id, JsonObject plan) {
        synchronized (data) {
            Accounts.user(data, "ID", id).add("package", plan);
        }
    }

    /** The messages of a post's comments. */
    public String postComments(String postId) {
        synchronized (data) {
            JsonObject post = post(postId);
            return post == null ? "" : post.getAsJsonArray("comments").toString();
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + server.url());
    }

    /** One request: its path, query and form or JSON body fields merged. */
    static class Request {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        byte[] body;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(Locale.US), header.getValue().get(0));
        }
        request.body = readAll(exchange.getRequestBody());
        String type = request.headers.containsKey("content-type") ? request.headers.get("content-type") : "";
        if (request.headers.containsKey("content-encoding")) {
            // A compressed body is read by its handler.
        } else if (type.startsWith("application/json")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                request.params.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(new String(request.body, StandardCharsets.ISO_8859_1), request.params);
        }
        int status = 200;
        String contentType = "application/json";
        byte[] bytes;
        try {
            Object result;
            synchronized (data) {
                result = route(request);
            }
            if (result instanceof Status) {
                status = ((Status) result).code;
                result = ((Status) result).body;
            }
            if (result == null) {
                status = 404;
                bytes = "{\"error\":\"Not found\"}".getBytes(StandardCharsets.UTF_8);
            } else if (result instanceof byte[]) {
                contentType = "application/octet-stream";
                bytes = (byte[]) result;
            } else if (result instanceof String) {
                contentType = "text/html; charset=utf-8";
                bytes = ((String) result).getBytes(StandardCharsets.UTF_8);
            } else {
                bytes = new Gson().toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            bytes = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(request.method + " " + request.path + (query == null ? "" : "?" + query) + " " + status);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    Object route(Request r) {
        String path = r.path.replaceFirst("^/(api/)?", "").replaceFirst("/$", "");
        if (path.equals("admin-ajax.php")) {
            path = r.get("action");
        }
        switch (path) {
            case "get_recent_posts":
                return posts(sorted(allPosts(), "modified"), r);
            case "get_hot_posts":
                return posts(sorted(allPosts(), "views"), r);
            case "get_category_posts":
                return posts(inCategory(r.get("slug")), r);
            case "get_search_results":
                return posts(search(r.get("search")), r);
            case "get_similar_posts":
                return similar(r.get("post_id"));
            case "get_posts_by_id":
                return byIds(r.get("ids"));
            case "submit_comment":
                return comment(r);
            case "json_firmware_search":
                return Firmware.search(this, r);
            case "json_firmware_check":
                return Firmware.check(this, r);
            case "json_get_firmware_record":
                return Firmware.record(this, r);
            case "events":
                return Events.handle(this, r);
            default:
                return Accounts.route(this, path, r);
        }
    }

    /** An answer with another HTTP status than 200. */
    static class Status {
        final int code;
        final JsonElement body;

        Status(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    // ---- posts ----

    List<JsonObject> allPosts() {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement post : data.getAsJsonArray("posts")) {
            posts.add(post.getAsJsonObject());
        }
        return posts;
    }

    private static List<JsonObject> sorted(List<JsonObject> posts, final String field) {
        Collections.sort(posts, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                JsonElement x = a.get(field);
                JsonElement y = b.get(field);
                return x.getAsJsonPrimitive().isNumber() ? Double.compare(y.getAsDouble(), x.getAsDouble())
                        : y.getAsString().compareTo(x.getAsString());
            }
        });
        return posts;
    }

    private List<JsonObject> inCategory(String slug) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : sorted(allPosts(), "modified")) {
            for (JsonElement category : post.getAsJsonArray("categories")) {
                if (category.getAsJsonObject().get("slug").getAsString().equals(slug)) {
                    posts.add(post);
                }
            }
        }
        return posts;
    }

    private List<JsonObject> search(String query) {
        List<JsonObject> posts = new ArrayList<>();
        String q = query.toLowerCase(Locale.US).trim();
        for (JsonObject post : sorted(allPosts(), "modified")) {
            if (!q.isEmpty() && (post.get("title").getAsString().toLowerCase(Locale.US).contains(q)
                    || post.get("content").getAsString().toLowerCase(Locale.US).contains(q))) {
                posts.add(post);
            }
        }
        return posts;
    }

    private JsonObject similar(String postId) {
        JsonObject post = post(postId);
        List<JsonObject> similar = new ArrayList<>();
        if (post != null) {
            String slug = post.getAsJsonArray("categories").get(0).getAsJsonObject().get("slug").getAsString();
            for (JsonObject other : inCategory(slug)) {
                if (other != post) {
                    similar.add(other);
                }
            }
        }
        return postResponse(similar);
    }

    private JsonObject byIds(String ids) {
        List<JsonObject> posts = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject post = post(id.trim());
            if (post != null) {
                posts.add(post);
            }
        }
        return postResponse(posts);
    }

    JsonObject post(String id) {
        for (JsonObject post : allPosts()) {
            if (post.get("id").getAsString().equals(id)) {
                return post;
            }
        }
        return null;
    }

    private Object comment(Request r) {
        JsonObject post = post(r.get("post_id"));
        JsonObject answer = new JsonObject();
        if (post == null || r.get("content").trim().isEmpty() || !r.get("email").contains("@")) {
            answer.addProperty("status", "error");
            answer.addProperty("error", post == null ? "Post not found" : "Name, email and comment are required");
            return new Status(post == null ? 404 : 400, answer);
        }
        JsonObject comment = new JsonObject();
        JsonObject author = new JsonObject();
        author.addProperty("name", r.get("name"));
        comment.add("author", author);
        comment.addProperty("raw_message", r.get("content"));
        comment.addProperty("message", r.get("content"));
        comment.addProperty("createdAt", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date()));
        post.getAsJsonArray("comments").add(comment);
        answer.addProperty("status", "ok");
        return answer;
    }

    private static JsonObject posts(List<JsonObject> posts, Request r) {
        int count = r.getInt("count", 10);
        int page = Math.max(1, r.getInt("page", 1));
        int from = Math.min(posts.size(), (page - 1) * count);
        return postResponse(posts.subList(from, Math.min(posts.size(), from + count)));
    }

    private static JsonObject postResponse(List<JsonObject> posts) {
        JsonObject answer = new JsonObject();
        JsonArray array = new JsonArray();
        for (JsonObject post : posts) {
            array.add(post);
        }
        answer.addProperty("status", "ok");
        answer.addProperty("count", posts.size());
        answer.add("posts", array);
        return answer;
    }

    // ---- request parsing ----

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts become params; a file part is noted as its name, mapped to its file name. */
    private static void parseMultipart(String body, Map<String, String> into) {
        for (String part : body.split("\r\n--")) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            int file = part.indexOf("filename=\"");
            into.put(key, file >= 0 && file < head ? part.substring(file + 10, part.indexOf('"', file + 10))
                    : part.substring(head + 4).replaceFirst("\r\n$", ""));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
