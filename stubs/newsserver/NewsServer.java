package newsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Replacement for the servers the app reaches and that can't be had here: the news API
 * (ApiService.Constants.BASE_SERVER_URI), ip-api's /json, OpenWeatherMap's daily forecast and
 * every image. It runs on this machine on free ports and becomes the JVM's http proxy, so the
 * app's requests arrive in absolute form with their own hosts and paths, and its https proxy,
 * which ends each tunnel's TLS with a certificate of its own that the JVM is told to trust and
 * hands the request on to the same handler. Its data comes from stubs/newsserver/data.json; users, tokens,
 * comments, reactions, favourites, views and chosen feeds are kept while it runs.
 */
public class NewsServer {

    public static final String DATA_FILE = "stubs/newsserver/data.json";
    private static final String INVALID_TOKEN = "Invalid_Access_Token";
    private static final String NO_ERROR = "No_Error";
    private static final int PAGE = 5;
    private static final int COMMENTS_PAGE = 10;
    private static final int POPULAR_VIEWS = 10;

    private static final String KEY_PASSWORD = "newsserver";
    private static Path keyStore;

    private final HttpServer http;
    private final SSLContext tls;
    private final ServerSocket tunnel;
    private final Map<String, String> errors = new HashMap<>();
    private final Map<String, Integer> statuses = new HashMap<>();
    private final JsonObject data;
    private final List<JsonObject> news = new ArrayList<>();
    private final Map<String, JsonObject> feeds = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> usersByAccount = new HashMap<>();
    private final Map<String, JsonObject> registrations = new HashMap<>();
    private final long startSeconds = System.currentTimeMillis() / 1000;

    private static class User {
        String id, username, email, link, type, account;
        final List<String> feeds = new ArrayList<>();
        final Set<Integer> favourites = new LinkedHashSet<>();
        final Map<Integer, String> reacts = new HashMap<>();
    }

    private NewsServer() throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement feed : data.getAsJsonArray("feeds")) {
            feeds.put(feed.getAsJsonObject().get("feedid").getAsString(), feed.getAsJsonObject());
        }
        for (JsonElement element : data.getAsJsonArray("news")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject feed = feeds.get(item.get("feedid").getAsString());
            long time = startSeconds - item.remove("age").getAsLong() * 60;
            item.addProperty("datetimestamp", time);
            item.addProperty("datetime", serverTime(time));
            item.addProperty("feedtitle", feed.get("feedtitle").getAsString());
            item.addProperty("feedsubtitle", feed.get("feedsubtitle").getAsString());
            item.addProperty("groupid", feed.get("groupid").getAsString());
            item.addProperty("comments", 0);
            news.add(item);
        }
        news.sort(Comparator.comparingLong((JsonObject item) -> item.get("datetimestamp").getAsLong()).reversed());
        for (JsonElement element : data.getAsJsonArray("comments")) {
            JsonObject comment = element.getAsJsonObject();
            addComment(comment.get("newsid").getAsInt(), "0", comment.get("username").getAsString(),
                    comment.get("country").getAsString(), comment.get("content").getAsString(),
                    startSeconds - comment.get("age").getAsLong() * 60);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        tls = sslContext();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    /**
     * Starts the server on free ports of this machine and makes it the JVM's http and https proxy,
     * with its certificate as the JVM's trust store.
     */
    public static NewsServer start() throws IOException {
        NewsServer server = new NewsServer();
        server.http.start();
        Thread relay = new Thread(server::tunnel, "newsserver-tunnel");
        relay.setDaemon(true);
        relay.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.http.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tunnel.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", keyStore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", KEY_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return server;
    }

    public void stop() {
        http.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** From now on the API endpoint answers with this error code and no data. */
    public synchronized void answerError(String endpoint, String error) {
        errors.put(endpoint, error);
    }

    /** The feed is no longer served, as when a source closes. */
    public synchronized void removeFeed(String feedId) {
        data.getAsJsonArray("feeds").remove(feeds.remove(feedId));
    }

    /** A group with no feeds yet is listed after the others. */
    public synchronized void addGroup(String groupId) {
        data.getAsJsonArray("groups").add(groupId);
    }

    /** The likes a story has on the server. */
    public synchronized int likes(int newsId) {
        return newsById(newsId).get("like").getAsInt();
    }

    /** From now on the API endpoint answers with this http status and no body. */
    public synchronized void answerStatus(String endpoint, int status) {
        statuses.put(endpoint, status);
    }

    /** Every access token given so far stops being accepted, as when tokens expire. */
    public synchronized void expireTokens() {
        usersByToken.clear();
    }

    /** The push registration last sent for a device id, or null. */
    public synchronized JsonObject registration(String phoneId) {
        return registrations.get(phoneId);
    }

    /** The feed ids a user last saved, or null for an unknown user id. */
    public synchronized List<String> chosenFeeds(String userId) {
        for (User user : usersByAccount.values()) {
            if (user.id.equals(userId)) {
                return new ArrayList<>(user.feeds);
            }
        }
        return null;
    }

    /** Adds a news item published now to a feed, as a source does. */
    public synchronized void publish(String feedId, String title) {
        JsonObject item = news.get(news.size() - 1).deepCopy();
        JsonObject feed = feeds.get(feedId);
        long time = Math.max(System.currentTimeMillis() / 1000, news.get(0).get("datetimestamp").getAsLong() + 1);
        item.addProperty("id", news.stream().mapToInt(n -> n.get("id").getAsInt()).max().getAsInt() + 1);
        item.addProperty("feedid", feedId);
        item.addProperty("title", title);
        item.addProperty("feedtitle", feed.get("feedtitle").getAsString());
        item.addProperty("groupid", feed.get("groupid").getAsString());
        item.addProperty("datetimestamp", time);
        item.addProperty("datetime", serverTime(time));
        news.add(0, item);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            String path = uri.getPath();
            Integer status = path.startsWith("/v3/api/") ? status(path.substring("/v3/api/".length()).split("/")[0]) : null;
            // A request that came through the proxy in the clear names its scheme; the API and the
            // forecast are served over https alone.
            if (uri.getScheme() != null && (path.startsWith("/v3/api/") || path.startsWith("/data/2.5/"))) {
                status = 403;
            }
            if (status != null) {
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
                return;
            }
            byte[] body;
            String type = "application/json; charset=utf-8";
            synchronized (this) {
                if (host.equals("ip-api.com") && path.startsWith("/json")) {
                    body = ipLocation().toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/data/2.5/forecast/daily")) {
                    body = forecast(query(uri)).toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/v3/api/")) {
                    String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
                    JsonObject request = text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
                    body = api(path.substring("/v3/api/".length()).split("/"), request).toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    // Any other path on any host answers 200 with a generated PNG, even where the
                    // real server would send a page, JSON or a 404.
                    body = png(path.hashCode());
                    type = "image/png";
                }
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            byte[] message = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, message.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(message);
            }
        }
    }

    private synchronized Integer status(String endpoint) {
        return statuses.get(endpoint);
    }

    private JsonElement api(String[] path, JsonObject request) {
        String endpoint = path[0];
        if (errors.containsKey(endpoint)) {
            return envelope(errors.get(endpoint), new Gson().toJsonTree(false));
        }
        switch (endpoint) {
            case "getcountries":
                JsonArray codes = new JsonArray();
                data.getAsJsonArray("countries").forEach(c -> codes.add(c.getAsJsonObject().get("code")));
                return envelope(null, codes);
            case "login":
                return login(request);
            case "firebase":
                registrations.put(string(request, "phoneid"), request);
                return envelope(NO_ERROR, new Gson().toJsonTree(true));
            case "getcurrenciesexchange":
                return envelope(NO_ERROR, currency(path.length > 1 ? path[1] : ""));
        }
        User user = usersByToken.get(string(request, "accesstoken"));
        if (user == null) {
            return envelope(INVALID_TOKEN, new Gson().toJsonTree(false));
        }
        switch (endpoint) {
            case "popular": {
                String option = string(request, "option");
                Predicate<JsonObject> filter = item -> item.get("views").getAsInt() >= POPULAR_VIEWS;
                if (option.equals("myfeeds")) {
                    filter = filter.and(inFeeds(user.feeds));
                } else if (option.equals("groups")) {
                    filter = filter.and(inGroups(strings(request, "groups")));
                } else if (option.equals("feed")) {
                    filter = filter.and(inFeeds(strings(request, "feedid")));
                }
                if (string(request, "type").equals("video")) {
                    filter = filter.and(NewsServer::hasVideo);
                }
                int limit = request.has("limit") ? request.get("limit").getAsInt() : PAGE;
                return newsPage(user, filter, request.has("more") ? "more" : request.has("recent") ? "recent" : null,
                        request.has("more") ? request.get("more").getAsLong() : request.has("recent") ? request.get("recent").getAsLong() : 0, limit);
            }
            case "popularfeeds": {
                List<JsonObject> popular = new ArrayList<>(feeds.values());
                popular.sort(Comparator.comparingInt((JsonObject f) -> f.get("followers").getAsInt()).reversed());
                int limit = request.has("limit") ? request.get("limit").getAsInt() : popular.size();
                return envelope(NO_ERROR, feedsEnvelope(popular.subList(0, Math.min(limit, popular.size()))));
            }
            case "related": {
                JsonObject post = newsById(request.get("postid").getAsInt());
                String group = post == null ? "" : post.get("groupid").getAsString();
                return newsPage(user, item -> item.get("groupid").getAsString().equals(group) && item != post, null, 0,
                        request.get("limit").getAsInt());
            }
            case "news":
                return newsList(user, path, request);
            case "recent": {
                long date = request.get("date").getAsLong();
                String kind = string(request, "type");
                Predicate<JsonObject> filter = kind.equals("popular") ? item -> item.get("views").getAsInt() >= POPULAR_VIEWS : inFeeds(user.feeds);
                if (kind.equals("video")) {
                    filter = filter.and(NewsServer::hasVideo);
                }
                Predicate<JsonObject> wanted = filter;
                return envelope(NO_ERROR, new Gson().toJsonTree(news.stream().filter(wanted)
                        .filter(item -> item.get("datetimestamp").getAsLong() > date).count()));
            }
            case "getcomments": {
                int newsId = request.get("newsid").getAsInt();
                int more = request.has("more") ? request.get("more").getAsInt() : 0;
                JsonArray page = new JsonArray();
                comments.stream().filter(c -> c.get("newsid").getAsInt() == newsId && (more == 0 || c.get("id").getAsInt() < more))
                        .sorted(Comparator.comparingInt((JsonObject c) -> c.get("id").getAsInt()).reversed())
                        .limit(COMMENTS_PAGE).forEach(page::add);
                return envelope(NO_ERROR, page);
            }
            case "addcomment":
                return envelope(NO_ERROR, addComment(request.get("newsid").getAsInt(), user.id, user.username, "",
                        string(request, "content"), System.currentTimeMillis() / 1000));
            case "addreact":
                return react(user, request);
            case "favourite": {
                long more = request.has("more") ? request.get("more").getAsLong() : 0;
                return newsPage(user, item -> user.favourites.contains(item.get("id").getAsInt()), more > 0 ? "more" : null, more, PAGE);
            }
            case "addfavourite": {
                int newsId = request.get("newsid").getAsInt();
                if (!user.favourites.remove(newsId)) {
                    user.favourites.add(newsId);
                }
                return newsPage(user, item -> item.get("id").getAsInt() == newsId, null, 0, 1);
            }
            case "feedsgroups": {
                JsonArray groups = new JsonArray();
                for (JsonElement group : data.getAsJsonArray("groups")) {
                    JsonObject entry = new JsonObject();
                    entry.add("groupid", group);
                    entry.addProperty("counter", String.valueOf(feeds.values().stream()
                            .filter(f -> f.get("groupid").equals(group)).count()));
                    groups.add(entry);
                }
                return envelope(NO_ERROR, groups);
            }
            case "feeds": {
                String category = path.length > 2 ? path[2] : "all";
                String keywords = string(request, "keywords").toLowerCase(Locale.ROOT);
                boolean live = string(request, "option").equals("live");
                List<JsonObject> chosen = sortedFeeds().stream()
                        .filter(f -> category.equals("all") || (category.equals("myfeeds") ? user.feeds.contains(f.get("feedid").getAsString())
                                : f.get("groupid").getAsString().equals(category)))
                        .filter(f -> (f.get("feedtitle").getAsString() + " " + f.get("feedsubtitle").getAsString()).toLowerCase(Locale.ROOT).contains(keywords))
                        .filter(f -> !live || !f.get("feedlivechannel").getAsString().isEmpty())
                        .collect(Collectors.toList());
                return envelope(NO_ERROR, feedsEnvelope(chosen));
            }
            case "addview": {
                JsonObject item = newsById(request.get("newsid").getAsInt());
                if (item != null) {
                    item.addProperty("views", item.get("views").getAsInt() + 1);
                }
                return envelope(NO_ERROR, new Gson().toJsonTree(item != null));
            }
            case "magazine":
                return envelope(NO_ERROR, feedsEnvelope(sortedFeeds()));
            case "saveuserpreference":
                user.feeds.clear();
                user.feeds.addAll(strings(request, "feedsids"));
                return envelope(NO_ERROR, new Gson().toJsonTree(true));
            default:
                return envelope("Unknown_Request", new Gson().toJsonTree(false));
        }
    }

    private JsonElement login(JsonObject request) {
        String account = string(request, "type") + ":" + string(request, "id");
        User user = usersByAccount.get(account);
        if (user == null) {
            user = new User();
            user.id = String.valueOf(usersByAccount.size() + 1);
            user.account = string(request, "id");
            user.type = string(request, "type");
            usersByAccount.put(account, user);
        }
        user.username = string(request, "username");
        user.email = string(request, "email");
        user.link = string(request, "link");
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        JsonObject profile = new JsonObject();
        profile.addProperty("id", user.id);
        profile.addProperty("username", user.username);
        profile.addProperty("email", user.email);
        profile.addProperty("facebookid", user.type.equals("facebook") ? user.account : "");
        profile.addProperty("googleid", user.type.equals("google") ? user.account : "");
        profile.addProperty("profilelink", user.link);
        profile.addProperty("accesstoken", token);
        profile.addProperty("expiretoken", serverTime(System.currentTimeMillis() / 1000 + 30 * 24 * 3600));
        profile.addProperty("active", "1");
        profile.addProperty("status", !user.feeds.isEmpty());
        return envelope(NO_ERROR, profile);
    }

    /** news, news/more/{date} or news/recent/{date} under news/all, news/myfeeds or news/feed. */
    private JsonElement newsList(User user, String[] path, JsonObject request) {
        String list = path.length > 1 ? path[1] : "";
        String direction = path.length > 3 ? path[2] : null;
        long date = path.length > 3 ? Long.parseLong(path[3]) : 0;
        String keywords = string(request, "keywords").toLowerCase(Locale.ROOT);
        Predicate<JsonObject> filter = item -> (item.get("title").getAsString() + " " + item.get("description").getAsString())
                .toLowerCase(Locale.ROOT).contains(keywords);
        String option = string(request, "optiontype");
        switch (list) {
            case "multiple":
                List<String> ids = strings(request, "newsids");
                return newsPage(user, item -> ids.contains(item.get("id").getAsString()), null, 0, ids.size());
            case "myfeeds":
                filter = filter.and(inFeeds(user.feeds));
                break;
            case "feed":
                filter = filter.and(inFeeds(java.util.Collections.singletonList(string(request, "feedid"))));
                break;
            default:
                List<String> groups = strings(request, "feedgroup");
                List<String> feedIds = strings(request, "feedid");
                if (!groups.isEmpty() || !feedIds.isEmpty()) {
                    filter = filter.and(inGroups(groups).or(inFeeds(feedIds)));
                }
                long from = request.has("from") ? request.get("from").getAsLong() : 0;
                long to = request.has("to") ? request.get("to").getAsLong() : Long.MAX_VALUE;
                filter = filter.and(item -> item.get("datetimestamp").getAsLong() >= from && item.get("datetimestamp").getAsLong() <= to);
                if (!option.isEmpty() && !option.equals("video")) {
                    filter = filter.and(item -> item.get("groupid").getAsString().equals("sport")
                            && feeds.get(item.get("feedid").getAsString()).get("country").getAsString().equalsIgnoreCase(option));
                }
        }
        if (option.equals("video")) {
            filter = filter.and(NewsServer::hasVideo);
        }
        return newsPage(user, filter, direction, date, PAGE);
    }

    /** Newest first: the first page, older than date ("more") or all newer than date ("recent"). */
    private JsonElement newsPage(User user, Predicate<JsonObject> filter, String direction, long date, int size) {
        JsonArray page = new JsonArray();
        news.stream().filter(filter)
                .filter(item -> direction == null || (direction.equals("more") ? item.get("datetimestamp").getAsLong() < date
                        : item.get("datetimestamp").getAsLong() > date))
                .limit("recent".equals(direction) ? Long.MAX_VALUE : size)
                .forEach(item -> page.add(forUser(user, item)));
        return envelope(NO_ERROR, page);
    }

    private JsonObject forUser(User user, JsonObject item) {
        JsonObject copy = item.deepCopy();
        int id = item.get("id").getAsInt();
        copy.addProperty("comments", comments.stream().filter(c -> c.get("newsid").getAsInt() == id).count());
        if (user.favourites.contains(id)) {
            copy.addProperty("fav", "1");
        }
        if (user.reacts.containsKey(id)) {
            copy.addProperty("react", user.reacts.get(id));
        }
        return copy;
    }

    private JsonElement react(User user, JsonObject request) {
        JsonObject item = newsById(request.get("newsid").getAsInt());
        int id = item.get("id").getAsInt();
        String type = string(request, "type");
        String before = user.reacts.remove(id);
        if (before != null) {
            item.addProperty(before, item.get(before).getAsInt() - 1);
        }
        if (request.get("value").getAsInt() == 1) {
            user.reacts.put(id, type);
            item.addProperty(type, item.get(type).getAsInt() + 1);
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("likecount", item.get("like").getAsInt());
        counts.addProperty("unlikecount", item.get("dislike").getAsInt());
        return envelope(NO_ERROR, counts);
    }

    private JsonObject addComment(int newsId, String userId, String username, String country, String content, long time) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", comments.size() + 1);
        comment.addProperty("userid", userId);
        comment.addProperty("newsid", newsId);
        comment.addProperty("active", 1);
        comment.addProperty("content", content);
        comment.addProperty("username", username);
        comment.addProperty("profilelink", "http://api.newsapp.example/v3/images/users/" + username + ".png");
        comment.addProperty("addedtime", serverTime(time));
        comment.addProperty("country", country);
        comments.add(comment);
        return comment;
    }

    private JsonObject currency(String code) {
        JsonObject country = country(code);
        JsonObject result = new JsonObject();
        if (country == null) {
            return result;
        }
        result.add("currency", country.get("currency"));
        result.addProperty("updatedtime", serverTime(startSeconds));
        result.add("prices", country.get("prices"));
        JsonObject rates = new JsonObject();
        for (Map.Entry<String, JsonElement> diff : country.getAsJsonObject("diff").entrySet()) {
            JsonObject rate = new JsonObject();
            double price = country.getAsJsonObject("prices").get(diff.getKey()).getAsDouble();
            rate.add("diff", diff.getValue());
            rate.addProperty("percentage", Math.round(diff.getValue().getAsDouble() / price * 10000) / 100.0);
            rates.add(diff.getKey(), rate);
        }
        result.add("rate", rates);
        return result;
    }

    /**
     * ip-api's /json reports the caller's own place and carries more fields, such as region,
     * timezone, isp and the query address. Here every request gets the same place, the country
     * that ipLocation names in the data file, with only status, country, countryCode, city, lat
     * and lon.
     */
    private JsonObject ipLocation() {
        JsonObject country = country(data.get("ipLocation").getAsString());
        JsonObject location = new JsonObject();
        location.addProperty("status", "success");
        location.add("country", country.get("name"));
        location.addProperty("countryCode", country.get("code").getAsString().toUpperCase(Locale.ROOT));
        location.add("city", country.get("city"));
        location.add("lat", country.get("lat"));
        location.add("lon", country.get("lon"));
        return location;
    }

    /** Four days from today, worked out from the place: warmer nearer the equator. */
    private JsonObject forecast(Map<String, String> query) {
        // OpenWeatherMap rejects a request without a valid appid and answers in kelvin unless
        // units asks otherwise. Here appid and units are never read. The answer holds only
        // city.name and, per day, dt, temp, humidity, speed and one weather entry, fewer fields
        // than the real service sends.
        double lat = Double.parseDouble(query.getOrDefault("lat", "0"));
        double lon = Double.parseDouble(query.getOrDefault("lon", "0"));
        JsonObject nearest = null;
        for (JsonElement element : data.getAsJsonArray("countries")) {
            JsonObject country = element.getAsJsonObject();
            if (nearest == null || distance(country, lat, lon) < distance(nearest, lat, lon)) {
                nearest = country;
            }
        }
        JsonObject forecast = new JsonObject();
        JsonObject city = new JsonObject();
        city.add("name", nearest.get("city"));
        forecast.add("city", city);
        JsonArray days = new JsonArray();
        long today = System.currentTimeMillis() / 1000 / 86400 * 86400 + 12 * 3600;
        int count = Integer.parseInt(query.getOrDefault("cnt", "4"));
        for (int i = 0; i < count; i++) {
            long dt = today + i * 86400L;
            double base = Math.round(36 - 0.5 * Math.abs(lat) + ((dt / 86400) % 5) - 2);
            JsonObject day = new JsonObject();
            day.addProperty("dt", dt);
            JsonObject temp = new JsonObject();
            temp.addProperty("day", base);
            temp.addProperty("min", base - 7);
            temp.addProperty("max", base + 3);
            temp.addProperty("night", base - 6);
            temp.addProperty("eve", base - 2);
            temp.addProperty("morn", base - 4);
            day.add("temp", temp);
            day.addProperty("humidity", 30 + (int) Math.abs(lon + i) % 50);
            day.addProperty("speed", Math.round((2 + Math.abs(lat + lon + i) % 6) * 10) / 10.0);
            JsonObject weather = new JsonObject();
            weather.addProperty("description", base >= 28 ? "clear sky" : base >= 20 ? "few clouds" : "light rain");
            weather.addProperty("icon", base >= 28 ? "01d" : base >= 20 ? "02d" : "10d");
            JsonArray weathers = new JsonArray();
            weathers.add(weather);
            day.add("weather", weathers);
            days.add(day);
        }
        forecast.add("list", days);
        return forecast;
    }

    private JsonObject feedsEnvelope(List<JsonObject> chosen) {
        JsonObject envelope = new JsonObject();
        JsonArray titles = new JsonArray();
        envelope.add("0", titles);
        for (JsonObject feed : chosen) {
            String group = feed.get("groupid").getAsString();
            if (!envelope.has(group)) {
                titles.add(group);
                envelope.add(group, new JsonArray());
            }
            envelope.getAsJsonArray(group).add(feed);
        }
        return envelope;
    }

    private List<JsonObject> sortedFeeds() {
        List<String> groups = new ArrayList<>();
        data.getAsJsonArray("groups").forEach(g -> groups.add(g.getAsString()));
        List<JsonObject> sorted = new ArrayList<>();
        data.getAsJsonArray("feeds").forEach(f -> sorted.add(f.getAsJsonObject()));
        sorted.sort(Comparator.comparingInt(f -> groups.indexOf(f.get("groupid").getAsString())));
        return sorted;
    }

    private JsonObject newsById(int id) {
        return news.stream().filter(item -> item.get("id").getAsInt() == id).findFirst().orElse(null);
    }

    private JsonObject country(String code) {
        for (JsonElement country : data.getAsJsonArray("countries")) {
            if (country.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                return country.getAsJsonObject();
            }
        }
        return null;
    }

    private static double distance(JsonObject country, double lat, double lon) {
        return Math.hypot(country.get("lat").getAsDouble() - lat, country.get("lon").getAsDouble() - lon);
    }

    private static Predicate<JsonObject> inFeeds(List<String> ids) {
        return item -> ids.contains(item.get("feedid").getAsString());
    }

    private static Predicate<JsonObject> inGroups(List<String> groups) {
        return item -> groups.contains(item.get("groupid").getAsString());
    }

    private static boolean hasVideo(JsonObject item) {
        return item.has("video") && !item.get("video").getAsString().isEmpty();
    }

    private static JsonObject envelope(String error, JsonElement result) {
        JsonObject envelope = new JsonObject();
        if (error != null) {
            envelope.addProperty("error", error);
        }
        envelope.add("data", result);
        return envelope;
    }

    private static String string(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }

    /** A list of ids or names, sent as a JSON array. */
    private static List<String> strings(JsonObject request, String key) {
        List<String> values = new ArrayList<>();
        if (request.has(key) && request.get(key).isJsonArray()) {
            request.getAsJsonArray(key).forEach(v -> values.add(v.getAsString()));
        }
        return values;
    }

    private static String serverTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(seconds * 1000));
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> values = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(parts[0], parts.length > 1 ? parts[1] : "");
            }
        }
        return values;
    }

    /** Answers each CONNECT that an https client sends its proxy and serves the tunnel. */
    private void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                new Thread(() -> relay(client), "newsserver-relay").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        // The host and port named in the CONNECT line are skipped and never dialled. Each tunnel
        // is joined to this server's own http port, unlike a real proxy, which connects to the
        // host the client names.
        try (Socket from = client; Socket to = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            InputStream in = from.getInputStream();
            // The request's head ends with an empty line; the TLS bytes only follow the answer.
            for (int ended = 0; ended < 4; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                ended = b == "\r\n\r\n".charAt(ended) ? ended + 1 : b == '\r' ? 1 : 0;
            }
            from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(from, null, from.getPort(), false);
            secure.setUseClientMode(false);
            InputStream plain = secure.getInputStream();
            new Thread(() -> copy(plain, to), "newsserver-relay-up").start();
            copy(to.getInputStream(), secure);
        } catch (IOException ignored) {
        }
    }

    private static void copy(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    /** The tunnels' key, made once per run by the JDK's keytool for the hosts the app calls over https. */
    private static synchronized SSLContext sslContext() throws IOException {
        try {
            if (keyStore == null) {
                Path file = Files.createTempDirectory("newsserver").resolve("newsserver.p12");
                // The certificate names only these two hosts. A client that checks host names
                // therefore fails the handshake for an https request to any other host sent
                // through this proxy.
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-alias", "newsserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=newsserver", "-ext", "SAN=dns:api.newsapp.example,dns:api.openweathermap.org",
                        "-storetype", "PKCS12", "-keystore", file.toString(), "-storepass", KEY_PASSWORD)
                        .redirectErrorStream(true).start();
                readAll(keytool.getInputStream());
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                keyStore = file;
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keyStore)) {
                keys.load(in, KEY_PASSWORD.toCharArray());
            }
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, KEY_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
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

    /** A 32x32 PNG of one colour, chosen by the image's path. */
    private static byte[] png(int seed) throws IOException {
        int size = 32;
        byte[] rows = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int at = y * (1 + size * 3) + 1 + x * 3;
                rows[at] = (byte) (seed >> 16);
                rows[at + 1] = (byte) (seed >> 8);
                rows[at + 2] = (byte) seed;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows);
        deflater.finish();
        byte[] compressed = new byte[rows.length + 64];
        int length = deflater.deflate(compressed);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", java.util.Arrays.copyOf(compressed, length));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] content) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(content);
        png.write(ByteBuffer.allocate(4).putInt(content.length).array());
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(content);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
