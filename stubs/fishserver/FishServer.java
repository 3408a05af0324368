/*
 * Stand-in for the app's server and for the weather service, which can't be had here. It keeps its
 * data in memory, seeded from stubs/seed.json, and answers the actions that the app calls in the
 * {"status":..., "data":...} form the app reads, each answer computed from that data and what was
 * posted. The app reaches it through the JVM's http proxy settings (http.proxyHost 127.0.0.1,
 * http.proxyPort its port), so it receives absolute request URIs and tells them apart by their
 * "a" parameter (or, for the weather service, by the "/weather" path). A path under /uploads/ gets
 * the picture file of that path beside the seed file (stubs/uploads/...).
 */
package fishserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FishServer {
    private static final String SEA = "海钓";
    private static final String FRESH_WATER = "淡水";

    private final HttpServer server;
    private final JSONObject data;
    private final Path folder;

    public FishServer(int port, String seedFile) throws IOException, JSONException {
        folder = Paths.get(seedFile).toAbsolutePath().getParent();
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts the server alone: args are the port (default 8090) and the seed file. */
    public static void main(String[] args) throws Exception {
        FishServer server = new FishServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
                args.length > 1 ? args[1] : "stubs/seed.json");
        System.out.println("FishServer on 127.0.0.1:" + server.port()
                + " (start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/uploads/")) {
            Path file = folder.resolve(path.substring(1));
            send(exchange, URLConnection.guessContentTypeFromName(path),
                    Files.isRegularFile(file) ? Files.readAllBytes(file) : null);
            return;
        }
        Map<String, String> p = params(exchange.getRequestURI().getRawQuery());
        p.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String type = "application/json; charset=utf-8";
        Object reply;
        try {
            if (path.endsWith("/weather")) {
                reply = weather(p.get("city"), p.get("key"));
            } else if ("show".equals(p.get("a"))) {
                type = "text/html; charset=utf-8";
                reply = article(p.get("id"));
            } else {
                reply = action(p.getOrDefault("a", ""), p);
            }
        } catch (JSONException e) {
            reply = null;
        }
        send(exchange, type, reply == null ? null : String.valueOf(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the body with 200, or 404 with none when it is null. */
    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> params(String text) {
        Map<String, String> map = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    private JSONObject action(String a, Map<String, String> p) throws JSONException {
        JSONObject user = find("users", "id", p.get("user_id"));
        switch (a) {
            case "GetMicroblog":
                return ok(posts());
            case "getweather":
                return ok(reports());
            case "GetQuestionList":
                return ok(questions(p.get("label")));
            case "BoatFish":
                return ok(trips(p.getOrDefault("user_id", "")));
            case "getSea":
                return ok(articles(p.get("catid")));
            case "boat_fish_info":
                JSONObject trip = find("trips", "id", p.get("list_id"));
                return trip == null ? fail("船钓信息不存在") : ok(pick(trip, "title", "content", "sting", "money", "maxnum",
                        "nownum", "linkman", "phone", "userid", "begin_time", "end_time"));
            default:
                // every other action changes data and needs a known user
                return user == null ? fail("请先登录") : change(a, p, user);
        }
    }

    private JSONObject change(String a, Map<String, String> p, JSONObject user) throws JSONException {
        String userId = user.getString("id");
        JSONObject post = find("posts", "id", p.get("mid"));
        JSONObject question = find("questions", "id", p.get("question_id"));
        JSONObject trip = find("trips", "id", p.get("list_id"));
        String content = p.getOrDefault("content", "");
        switch (a) {
            case "PublishMicroblog":
                if (content.isEmpty()) return fail("内容不能为空");
                data.getJSONArray("posts").put(new JSONObject().put("id", nextId("posts")).put("userid", userId)
                        .put("photo", userId + ".png").put("content", content).put("pic", new JSONArray())
                        .put("likes", new JSONArray()).put("answers", new JSONArray()));
                return ok("发布成功");
            case "like":
                if (post == null) return fail("动态不存在");
                if (!add(post.getJSONArray("likes"), userId)) return fail("已经赞过了");
                return ok("点赞成功");
            case "dislike":
                if (post == null || !remove(post.getJSONArray("likes"), userId)) return fail("还没有赞过");
                return ok("取消成功");
            case "addComment":
                if (post == null) return fail("动态不存在");
                if (content.isEmpty()) return fail("评论不能为空");
                post.getJSONArray("answers").put(new JSONObject().put("userid", userId).put("content", content));
                return ok("评论成功");
            case "PublishQue":
                JSONArray labels = new JSONArray();
                if ("true".equals(p.get("sea"))) labels.put(SEA);
                if ("true".equals(p.get("freshwater"))) labels.put(FRESH_WATER);
                if (labels.length() == 0) return fail("请选择标签");
                if (content.isEmpty()) return fail("问题不能为空");
                data.getJSONArray("questions").put(new JSONObject().put("id", nextId("questions")).put("userid", userId)
                        .put("content", content).put("labels", labels).put("answers", new JSONArray()));
                return ok("发布成功");
            case "question_answering":
                if (question == null) return fail("问题不存在");
                if (content.isEmpty()) return fail("回答不能为空");
                question.getJSONArray("answers").put(new JSONObject().put("userid", userId).put("content", content));
                return ok("回答成功");
            case "publicBoatFish":
                JSONObject added = new JSONObject().put("id", nextId("trips")).put("userid", userId)
                        .put("pic", "uploads/boat/default.jpg").put("favorites", new JSONArray());
                for (String key : new String[] {"title", "content", "city", "sting", "nownum", "linkman", "phone"}) {
                    added.put(key, p.getOrDefault(key, ""));
                }
                try {
                    for (String key : new String[] {"begin_time", "end_time", "maxnum", "money"}) {
                        added.put(key, Long.parseLong(p.get(key)));
                    }
                } catch (NumberFormatException e) {
                    return fail("时间、人数和费用须为数字");
                }
                if (added.getString("title").isEmpty() || added.getLong("maxnum") <= 0) return fail("信息不完整");
                data.getJSONArray("trips").put(added);
                return ok("发布成功");
            case "boat_fish_changenownum":
                if (trip == null) return fail("船钓信息不存在");
                if (!trip.getString("userid").equals(userId)) return fail("只有船主可以修改");
                trip.put("nownum", p.getOrDefault("nownum", ""));
                return ok("修改成功");
            case "isfavorite":
                if (trip == null) return fail("船钓信息不存在");
                add(trip.getJSONArray("favorites"), userId);
                return ok("收藏成功");
            case "unfavorite":
                if (trip == null) return fail("船钓信息不存在");
                remove(trip.getJSONArray("favorites"), userId);
                return ok("已取消收藏");
            case "PublishWeather":
                if (content.isEmpty()) return fail("内容不能为空");
                JSONObject report = new JSONObject().put("userid", userId)
                        .put("create_time", System.currentTimeMillis() / 1000);
                for (String key : new String[] {"address", "content", "winddirection", "windscale", "maxtemperature",
                        "mintemperature"}) {
                    report.put(key, p.getOrDefault(key, ""));
                }
                data.getJSONArray("reports").put(report);
                return ok("发布成功");
            default:
                return null;
        }
    }

    private JSONArray posts() throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray posts = data.getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            JSONArray pics = new JSONArray();
            for (int j = 0; j < post.getJSONArray("pic").length(); j++) {
                pics.put(new JSONObject().put("pictureurl", post.getJSONArray("pic").getString(j)));
            }
            JSONArray attentions = new JSONArray();
            for (int j = 0; j < post.getJSONArray("likes").length(); j++) {
                JSONObject liker = find("users", "id", post.getJSONArray("likes").getString(j));
                attentions.put(new JSONObject().put("userid", liker.getString("id")).put("name", liker.getString("name")));
            }
            list.put(new JSONObject().put("id", post.getString("id")).put("userid", post.getString("userid"))
                    .put("name", find("users", "id", post.getString("userid")).getString("name"))
                    .put("photo", post.getString("photo")).put("content", post.getString("content")).put("pic", pics)
                    .put("attentions", attentions).put("answers", answers(post.getJSONArray("answers"))));
        }
        return list;
    }

    private JSONArray answers(JSONArray answers) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < answers.length(); i++) {
            JSONObject answer = answers.getJSONObject(i);
            JSONObject author = find("users", "id", answer.getString("userid"));
            list.put(new JSONObject().put("userid", author.getString("id")).put("name", author.getString("name"))
                    .put("avatar", author.getString("avatar")).put("content", answer.getString("content")));
        }
        return list;
    }

    private JSONArray questions(String label) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray questions = data.getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            if (contains(question.getJSONArray("labels"), label)) {
                list.put(new JSONObject().put("id", question.getString("id")).put("content", question.getString("content"))
                        .put("answers", answers(question.getJSONArray("answers"))));
            }
        }
        return list;
    }

    private JSONArray trips(String userId) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray trips = data.getJSONArray("trips");
        for (int i = 0; i < trips.length(); i++) {
            JSONObject trip = trips.getJSONObject(i);
            list.put(pick(trip, "id", "title", "begin_time", "end_time", "maxnum", "pic", "phone")
                    .put("favorite", contains(trip.getJSONArray("favorites"), userId) ? 1 : 0));
        }
        return list;
    }

    /** A new object with just those fields of the row. */
    private static JSONObject pick(JSONObject row, String... keys) throws JSONException {
        JSONObject picked = new JSONObject();
        for (String key : keys) {
            picked.put(key, row.get(key));
        }
        return picked;
    }

    private JSONArray reports() throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray reports = data.getJSONArray("reports");
        for (int i = 0; i < reports.length(); i++) {
            JSONObject report = new JSONObject(reports.getJSONObject(i).toString());
            JSONObject author = find("users", "id", report.getString("userid"));
            list.put(report.put("user_name", author.getString("name")).put("user_mobile", author.getString("mobile")));
        }
        return list;
    }

    private JSONArray articles(String catid) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray articles = data.getJSONArray("articles");
        for (int i = 0; i < articles.length(); i++) {
            JSONObject article = articles.getJSONObject(i);
            if (article.getString("catid").equals(catid)) {
                list.put(new JSONObject().put("object_id", article.getString("object_id"))
                        .put("post_title", article.getString("post_title")).put("thumb", article.getString("thumb")));
            }
        }
        return list;
    }

    private String article(String id) throws JSONException {
        JSONObject article = find("articles", "object_id", id);
        if (article == null) {
            return null;
        }
        String title = article.getString("post_title");
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + article.getString("content") + "</p></body></html>";
    }

    /**
     * The weather service's reply: seven days from today and eight three-hourly entries from now,
     * their figures worked out from the city and the day or hour.
     */
    private static JSONObject weather(String city, String key) throws JSONException {
        JSONObject result = new JSONObject().put("basic", new JSONObject().put("city", city));
        if (city == null || city.isEmpty() || key == null || key.isEmpty()) {
            result.put("status", city == null || city.isEmpty() ? "unknown city" : "invalid key");
        } else {
            int seed = Math.abs(city.hashCode());
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat hour = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Calendar time = Calendar.getInstance();
            JSONArray daily = new JSONArray();
            for (int i = 0; i < 7; i++) {
                daily.put(forecast(day.format(time.getTime()), seed + time.get(Calendar.DAY_OF_YEAR)));
                time.add(Calendar.DAY_OF_MONTH, 1);
            }
            time = Calendar.getInstance();
            time.set(Calendar.MINUTE, 0);
            time.add(Calendar.HOUR_OF_DAY, 3 - time.get(Calendar.HOUR_OF_DAY) % 3);
            JSONArray hourly = new JSONArray();
            for (int i = 0; i < 8; i++) {
                int n = seed + time.get(Calendar.DAY_OF_YEAR) * 8 + time.get(Calendar.HOUR_OF_DAY);
                hourly.put(forecast(hour.format(time.getTime()), n).put("wind", new JSONObject().put("deg", n % 360)
                        .put("dir", new String[] {"北风", "东风", "南风", "西风"}[n % 4]).put("sc", (n % 6 + 1) + "级")
                        .put("spd", n % 30)));
                time.add(Calendar.HOUR_OF_DAY, 3);
            }
            result.put("status", "ok").put("daily_forecast", daily).put("hourly_forecast", hourly);
        }
        return new JSONObject().put("HeWeather data service 3.0", new JSONArray().put(result));
    }

    private static JSONObject forecast(String date, int n) throws JSONException {
        return new JSONObject().put("date", date).put("pop", String.valueOf(n % 100))
                .put("hum", String.valueOf(30 + n % 60)).put("pres", String.valueOf(1000 + n % 30));
    }

    private JSONObject find(String table, String key, String value) throws JSONException {
        JSONArray rows = data.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private String nextId(String table) throws JSONException {
        long max = 0;
        JSONArray rows = data.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) {
            max = Math.max(max, rows.getJSONObject(i).getLong("id"));
        }
        return String.valueOf(max + 1);
    }

    private static boolean contains(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean add(JSONArray array, String value) throws JSONException {
        if (contains(array, value)) {
            return false;
        }
        array.put(value);
        return true;
    }

    private static boolean remove(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    private static JSONObject ok(Object value) throws JSONException {
        return new JSONObject().put("status", "success").put("data", value);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("status", "error").put("data", message);
    }
}
