/*
 * Stand-in for the learning API that Api talks to, which can't be had here: a small HTTP server
 * on this machine that answers every path of ApiService, and the images that Utils.getImageUri
 * names, from the data in stubs/data. Every answer is computed from that data and the request.
 */
package com.ixnelix.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public class StubServer {
    /** The system property that Api reads its base URL from. */
    public static final String API_PROPERTY = "ixnelix.api";

    private static final int PAGE = 10;

    private final JsonObject data;
    private final HttpServer server;

    private StubServer(int port) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                StubServer.class.getResourceAsStream("/stub/learning.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Starts one server for the whole JVM, on a free port, and points Api's setting at it. The
     * setting is the marker, since each Robolectric sandbox loads this class anew.
     */
    public static synchronized String startForApp() throws IOException {
        if (System.getProperty(API_PROPERTY) == null) {
            System.setProperty(API_PROPERTY, start(0).baseUrl());
        }
        return System.getProperty(API_PROPERTY);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub learning API at " + stub.baseUrl() + " (Ctrl-C stops it)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonElement answer = null;
        if (path.startsWith("media/")) {
            InputStream image = StubServer.class.getResourceAsStream("/stub/media/" + path.substring(6));
            if (image != null) {
                try (image) {
                    send(exchange, 200, "image/png", image.readAllBytes());
                }
                return;
            }
        } else if (path.equals("tutorials/v2/Hot")) {
            answer = hot("tutorials", this::tutorialSummary);
        } else if (path.equals("categories/v2/Hot")) {
            answer = hot("categories", this::category);
        } else if (path.equals("tutorials/v2")) {
            answer = page(data.getAsJsonArray("tutorials"), query, this::tutorialSummary);
        } else if (path.equals("categories/v2")) {
            answer = page(data.getAsJsonArray("categories"), query, this::category);
        } else if (path.startsWith("tutorials/slug/")) {
            JsonObject tutorial = find("tutorials", path.substring(15));
            answer = tutorial == null ? null : tutorialDetail(tutorial);
        } else if (path.startsWith("categories/slug/")) {
            JsonObject category = find("categories", path.substring(16));
            answer = category == null ? null : category(category);
        } else if (path.startsWith("videos/note/slug/")) {
            answer = note(path.substring(17));
        } else if (path.equals("search/v2")) {
            answer = search(query);
        }
        if (answer == null) {
            send(exchange, 404, "application/json", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static int number(Map<String, String> query, String key, int otherwise) {
        return query.containsKey(key) ? Integer.parseInt(query.get(key)) : otherwise;
    }

    private JsonArray hot(String kind, Function<JsonObject, JsonObject> view) {
        JsonArray hot = new JsonArray();
        for (JsonElement item : data.getAsJsonArray(kind)) {
            if (item.getAsJsonObject().has("hot") && item.getAsJsonObject().get("hot").getAsBoolean()) {
                hot.add(view.apply(item.getAsJsonObject()));
            }
        }
        return hot;
    }

    /** The slice [offset, offset + size) of items, and how many there are in all. */
    private static JsonObject page(JsonArray items, int offset, int size,
                                   Function<JsonObject, JsonObject> view) {
        JsonArray slice = new JsonArray();
        for (int i = Math.max(offset, 0); i < Math.min(offset + size, items.size()); i++) {
            slice.add(view.apply(items.get(i).getAsJsonObject()));
        }
        JsonObject page = new JsonObject();
        page.add("data", slice);
        page.addProperty("total", items.size());
        return page;
    }

    private static JsonObject page(JsonArray items, Map<String, String> query,
                                   Function<JsonObject, JsonObject> view) {
        return page(items, number(query, "offset", 0), number(query, "size", PAGE), view);
    }

    private JsonObject find(String kind, String slug) {
        for (JsonElement item : data.getAsJsonArray(kind)) {
            if (item.getAsJsonObject().get("slug").getAsString().equals(slug)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                to.add(key, from.get(key));
            }
        }
        return to;
    }

    private JsonObject tutorialSummary(JsonObject tutorial) {
        JsonObject summary = copy(tutorial, "title", "slug", "description", "imageMedia", "duration");
        int videos = 0;
        for (JsonElement section : tutorial.getAsJsonArray("sections")) {
            videos += section.getAsJsonObject().getAsJsonArray("videos").size();
        }
        summary.addProperty("sections_num", tutorial.getAsJsonArray("sections").size());
        summary.addProperty("videos_num", videos);
        return summary;
    }

    private JsonObject tutorialDetail(JsonObject tutorial) {
        JsonObject detail = tutorialSummary(tutorial);
        JsonArray sections = new JsonArray();
        for (JsonElement element : tutorial.getAsJsonArray("sections")) {
            JsonObject section = copy(element.getAsJsonObject(), "name", "duration");
            JsonArray videos = new JsonArray();
            for (JsonElement video : element.getAsJsonObject().getAsJsonArray("videos")) {
                videos.add(copy(video.getAsJsonObject(), "name", "slug"));
            }
            section.addProperty("videos_num", videos.size());
            section.add("videos", videos);
            sections.add(section);
        }
        detail.add("sections", sections);
        return detail;
    }

    private JsonObject category(JsonObject category) {
        JsonObject view = copy(category, "name", "slug", "imageMedia");
        JsonArray tutorials = new JsonArray();
        for (JsonElement slug : category.getAsJsonArray("tutorials")) {
            tutorials.add(tutorialSummary(find("tutorials", slug.getAsString())));
        }
        view.add("tutorials", tutorials);
        return view;
    }

    /** The video's note, each code block's source sent as the Base64 of its URL-encoded text. */
    private JsonObject note(String slug) {
        for (JsonElement tutorial : data.getAsJsonArray("tutorials")) {
            for (JsonElement section : tutorial.getAsJsonObject().getAsJsonArray("sections")) {
                for (JsonElement element : section.getAsJsonObject().getAsJsonArray("videos")) {
                    JsonObject video = element.getAsJsonObject();
                    if (!video.get("slug").getAsString().equals(slug) || !video.has("note")) {
                        continue;
                    }
                    JsonArray blocks = video.getAsJsonArray("note").deepCopy();
                    for (JsonElement block : blocks) {
                        JsonObject blockData = block.getAsJsonObject().getAsJsonObject("data");
                        if (block.getAsJsonObject().get("type").getAsString().equals("code")) {
                            String encoded = URLEncoder.encode(blockData.get("code").getAsString(), StandardCharsets.UTF_8);
                            blockData.addProperty("code", Base64.getEncoder().encodeToString(
                                    encoded.getBytes(StandardCharsets.UTF_8)));
                        }
                    }
                    JsonObject note = new JsonObject();
                    note.add("blocks", blocks);
                    return note;
                }
            }
        }
        return null;
    }

    /** Tutorials whose title and videos whose name hold s, case-insensitive, 10 from offset k. */
    private JsonObject search(Map<String, String> query) {
        String s = query.getOrDefault("s", "").toLowerCase(Locale.ROOT);
        String t = query.getOrDefault("t", "all");
        int offset = number(query, "k", 0);
        JsonArray tutorials = new JsonArray();
        JsonArray videos = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("tutorials")) {
            JsonObject tutorial = element.getAsJsonObject();
            if (tutorial.get("title").getAsString().toLowerCase(Locale.ROOT).contains(s)) {
                tutorials.add(tutorial);
            }
            for (JsonElement section : tutorial.getAsJsonArray("sections")) {
                for (JsonElement video : section.getAsJsonObject().getAsJsonArray("videos")) {
                    if (video.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(s)) {
                        JsonObject found = copy(video.getAsJsonObject(), "name", "slug");
                        found.add("tutorial", copy(tutorial, "title", "slug"));
                        videos.add(found);
                    }
                }
            }
        }
        JsonObject result = new JsonObject();
        if (!t.equals("v")) {
            result.add("tutorials", page(tutorials, offset, PAGE, this::tutorialSummary));
        }
        if (!t.equals("t")) {
            result.add("videos", page(videos, offset, PAGE, video -> video));
        }
        return result;
    }
}
