// Stand-in for the servers the app talks to and that cannot be had here: the app's own (registration, song
// lists, categories, albums, concerts, other apps), YouTube's data API search and the news RSS search.
// One small HTTP server on 127.0.0.1; every answer is computed from the request and from data.json beside this file.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {
    // the fields of the registration answer (the app's FCMResult)
    private static final String[] SETTINGS = {"msg", "web_msg", "view", "web", "ad_banner_key", "ad_native_key",
            "ad_full_key", "showad", "menu_music", "menu_app", "menu_concert", "menu_news", "menu_hot", "menu_like",
            "menu_keyword", "menu_song", "keyword", "screen", "simple", "privacy", "banner", "banner_img",
            "banner_view", "end_ad", "end_popup_image", "end_popup_title", "end_popup_link", "type", "key"};

    private final HttpServer server;
    private final JsonObject data;
    // each registration (gcm_insert.php) as it came
    public final List<Map<String, String>> phones = new CopyOnWriteArrayList<>();

    public StandInServer(int port) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                Files.newInputStream(Paths.get("stubs/standin/data.json")), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // the data the answers are computed from; a test may change it
    public JsonObject data() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String type = "application/json; charset=utf-8";
        Object answer;
        synchronized (data) {
            switch (exchange.getRequestURI().getPath()) {
                case "/youtube/api/gcm_insert.php": answer = register(params); break;
                case "/youtube/api/youtube_nlist.php": answer = songs(params, host); break;
                case "/youtube/api/youtube_group_list2.php": answer = categories(params); break;
                case "/api/music/music_list.php": answer = page("albums", params, host); break;
                case "/api/music/concert_list.php": answer = page("concerts", params, host); break;
                case "/youtube/api/rank_list.php": answer = apps(params, host); break;
                case "/youtube/v3/search": answer = search(params, host); break;
                case "/search.naver":
                    answer = rss(params);
                    type = "application/rss+xml; charset=utf-8";
                    break;
                default: answer = null;
            }
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject register(Map<String, String> params) {
        phones.add(params);
        JsonObject app = app(params.get("package"));
        if (app == null) {
            return status("FAIL", "unknown package");
        }
        JsonObject settings = app.getAsJsonObject("settings");
        JsonObject answer = status("SUCESS", "");
        for (String name : SETTINGS) {
            answer.addProperty(name, settings.has(name) ? settings.get(name).getAsString() : "");
        }
        return answer;
    }

    // songs of Pcat whose category or title holds Psubcat (all when it is empty), most viewed first; a song with no
    // Pimage has no thumbnails
    private JsonObject songs(Map<String, String> params, String host) {
        String category = params.getOrDefault("Psubcat", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject song : songsOf(params.get("Pcat"))) {
            if (song.get("Psubcat").getAsString().contains(category) || song.get("Ptitle").getAsString().contains(category)) {
                JsonObject row = song.deepCopy();
                JsonObject thumb = new JsonObject();
                thumb.addProperty("path", host + song.get("Pimage").getAsString());
                thumb.addProperty("width", "320");
                thumb.addProperty("height", "180");
                JsonArray thumbs = new JsonArray();
                if (!song.get("Pimage").getAsString().isEmpty()) {
                    thumbs.add(thumb);
                }
                row.addProperty("Pimage", thumbs.toString());
                found.add(row);
            }
        }
        found.sort((a, b) -> b.get("Pview").getAsInt() - a.get("Pview").getAsInt());
        return list("list", found);
    }

    private JsonObject categories(Map<String, String> params) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject song : songsOf(params.get("Pcat"))) {
            names.add(song.get("Psubcat").getAsString());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String name : names) {
            JsonObject row = new JsonObject();
            row.addProperty("Psubcat", name);
            rows.add(row);
        }
        return list("list", rows);
    }

    // one page (from 1) of the albums or concerts whose title holds every word of the keyword
    private JsonObject page(String kind, Map<String, String> params, String host) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : data.getAsJsonArray(kind)) {
            if (holdsWords(item.getAsJsonObject().get("title").getAsString(), params.get("keyword"))) {
                found.add(withImage(item.getAsJsonObject(), "image", host));
            }
        }
        int size = data.get("pageSize").getAsInt();
        int from = (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * size;
        if (from < 0 || from >= found.size()) {
            return status("FAIL", "no more");
        }
        return list("list", found.subList(from, Math.min(from + size, found.size())));
    }

    private JsonObject apps(Map<String, String> params, String host) {
        List<JsonObject> others = new ArrayList<>();
        for (JsonElement item : data.getAsJsonArray("apps")) {
            JsonObject app = item.getAsJsonObject();
            if (!app.get("package").getAsString().equals(params.get("package"))) {
                JsonObject row = new JsonObject();
                row.addProperty("title", app.get("title").getAsString());
                row.addProperty("img", host + app.get("img").getAsString());
                row.addProperty("pkg", app.get("package").getAsString());
                others.add(row);
            }
        }
        return list("data", others);
    }

    // YouTube's search: the videos whose title holds every word of q, maxResults at a time
    private JsonObject search(Map<String, String> params, String host) {
        // Only q, maxResults and pageToken are read; the key is ignored, whereas YouTube's Data
        // API rejects a search without a valid key. Each item carries just id.videoId,
        // snippet.title and snippet.thumbnails.medium.url, while the real answer also holds fields
        // such as kind, etag, pageInfo and the snippet's description and channel.
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : data.getAsJsonArray("videos")) {
            JsonObject video = item.getAsJsonObject();
            if (holdsWords(video.get("title").getAsString(), params.get("q"))) {
                JsonObject id = new JsonObject();
                id.addProperty("videoId", video.get("videoId").getAsString());
                JsonObject medium = new JsonObject();
                medium.addProperty("url", host + video.get("thumbnail").getAsString());
                JsonObject thumbnails = new JsonObject();
                thumbnails.add("medium", medium);
                JsonObject snippet = new JsonObject();
                snippet.addProperty("title", video.get("title").getAsString());
                snippet.add("thumbnails", thumbnails);
                JsonObject row = new JsonObject();
                row.add("id", id);
                row.add("snippet", snippet);
                found.add(row);
            }
        }
        // The page token is a plain offset into the matches: with maxResults 5 and seven matches,
        // the first answer gives rows 0 to 4 and nextPageToken "5", the second rows 5 and 6 and no
        // token. YouTube's real tokens are opaque strings.
        String token = params.getOrDefault("pageToken", "");
        int from = token.isEmpty() ? 0 : Integer.parseInt(token);
        // No upper bound is put on maxResults here, while the Data API accepts only 0 to 50.
        int to = Math.min(from + Integer.parseInt(params.getOrDefault("maxResults", "5")), found.size());
        JsonObject answer = new JsonObject();
        if (to < found.size()) {
            answer.addProperty("nextPageToken", String.valueOf(to));
        }
        answer.add("items", new Gson().toJsonTree(found.subList(Math.min(from, to), to)));
        return answer;
    }

    // an RSS 2.0 feed of the articles whose title or text holds every word of the query
    private String rss(Map<String, String> params) {
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        rfc822.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        StringBuilder feed = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>")
                .append("<title>").append(xml(params.get("query"))).append("</title>");
        for (JsonElement item : data.getAsJsonArray("articles")) {
            JsonObject article = item.getAsJsonObject();
            String title = article.get("title").getAsString();
            String text = article.get("description").getAsString();
            if (holdsWords(title + " " + text, params.get("query"))) {
                long age = article.get("minutesAgo").getAsLong() * 60000L;
                feed.append("<item><title>").append(xml(title)).append("</title>")
                        .append("<link>").append(xml(article.get("link").getAsString())).append("</link>")
                        .append("<description>").append(xml(text)).append("</description>")
                        .append("<author>").append(xml(article.get("author").getAsString())).append("</author>")
                        .append("<pubDate>").append(rfc822.format(new Date(System.currentTimeMillis() - age)))
                        .append("</pubDate></item>");
            }
        }
        return feed.append("</channel></rss>").toString();
    }

    private JsonObject app(String packageName) {
        for (JsonElement item : data.getAsJsonArray("apps")) {
            if (item.getAsJsonObject().get("package").getAsString().equals(packageName)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> songsOf(String cat) {
        List<JsonObject> songs = new ArrayList<>();
        for (JsonElement item : data.getAsJsonArray("songs")) {
            if (item.getAsJsonObject().get("Pcat").getAsString().equals(cat)) {
                songs.add(item.getAsJsonObject());
            }
        }
        return songs;
    }

    private static JsonObject withImage(JsonObject item, String field, String host) {
        JsonObject row = item.deepCopy();
        row.addProperty(field, host + item.get(field).getAsString());
        return row;
    }

    private static boolean holdsWords(String text, String words) {
        for (String word : (words == null ? "" : words).trim().split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject status(String status, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static JsonObject list(String name, List<JsonObject> rows) {
        JsonObject answer = status("SUCESS", "");
        answer.add(name, new Gson().toJsonTree(rows));
        return answer;
    }

    private static String xml(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
