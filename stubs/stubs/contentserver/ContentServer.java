package stubs.contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's content server: a loopback HTTP server that answers the app's requests from
 * content.json (on the class path, next to this class). It routes only on the query parameters that the
 * app's own code adds, never on the path. The app reaches it through the default-SharedPreferences string
 * "server_origin" (see BaseValues). Images are served under /img/ of its own origin.
 */
public class ContentServer {
    private static final Pattern NUMBER = Pattern.compile("(\\d+) (\\d+)/(\\d+)|(\\d+)/(\\d+)|\\d+(\\.\\d+)?");
    private final HttpServer server;
    private final JsonObject content;
    private final Map<String, List<Map<String, String>>> records = new HashMap<>();
    private int nextId = 1;

    private ContentServer(HttpServer server) {
        this.server = server;
        content = JsonParser.parseReader(new InputStreamReader(ContentServer.class.getResourceAsStream("content.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static ContentServer start() throws java.io.IOException {
        ContentServer s = new ContentServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** What the app sent with one kind of request (setFavourite, collections, followCat, newApp, signup ...). */
    public synchronized List<Map<String, String>> recorded(String kind) {
        return records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start().origin());
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        byte[] body;
        String type = "application/json";
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (ex.getRequestURI().getPath().startsWith("/img/") || q.containsKey("onboarding")) {
                body = image(ex.getRequestURI().getPath() + q.get("onboarding"));
                type = "image/png";
            } else {
                String answer = answer(q);
                if (answer == null) {
                    System.out.println("ContentServer: no route for " + ex.getRequestURI());
                    answer = "";
                }
                body = answer.replace("{origin}", origin()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            body = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    private synchronized String answer(Map<String, String> q) {
        String t = q.getOrDefault("type", "");
        String page = q.getOrDefault("page", "");
        if (q.containsKey("adjust")) return servings(recipe(q.get("code")), q.get("adjust"));
        if (q.containsKey("mealplanner")) return record("mealplanner", q);
        if (q.containsKey("added_time")) return record("collections", q);
        if (q.containsKey("followCat")) return record("followCat", q);
        if (q.containsKey("ingredient")) return record("shoppinglist", q);
        if (q.containsKey("generate")) return "{\"refKey\":\"ref-" + q.get("devid") + "\"}";
        if (q.containsKey("check")) return "{\"installs\":\"" + installs(q.get("check")) + "\",\"installMax\":"
                + content.get("installMax") + "}";
        if (q.containsKey("bannerlocation")) return "{\"articles\":" + content.get("banners") + "}";
        if (t.equals("home") && page.equals("storyhome")) return content.get("stories").toString();
        // The explore list (MainActivity.LoadDataTask) names type before page; the home page request names page first.
        if (t.equals("home") && page.equals("home") && q.keySet().iterator().next().equals("type"))
            return content.get("categories").toString();
        if (t.equals("home")) return home(q.get("hversion"));
        if (t.equals("onboard")) return "{\"home\":{\"topChips\":" + content.getAsJsonObject("home").get("topChips") + "}}";
        if (t.equals("recipes")) return "{\"recipes\":" + recipes(Arrays.asList(page.split("[,\\s]+")), null) + "}";
        if (t.equals("category")) return category(page);
        if (t.equals("attr")) return "{\"attr\":" + recipe(page).get("attr") + "}";
        if (t.equals("json")) return comments(recipe(q.get("code")));
        if (t.equals("setFavourite")) return record("setFavourite", q);
        if (t.equals("newApp")) {
            record("newApp", q);
            return "{\"_id\":\"cb" + (nextId++) + "\"}";
        }
        if (t.matches("updated|changeLanguage|signup|premium")) return record(t, q);
        if (t.equals("isLang")) return content.get("settings").toString();
        if (q.containsKey("hversion")) return keywords(q.get("hversion"));
        // The features request is the only one whose type is not written in plain code and comes without page;
        // the splash request carries nothing but the app's own parameters.
        if (!t.isEmpty() && page.isEmpty()) return content.get("features").toString();
        if (t.isEmpty() && page.isEmpty()) return "{\"splashes\":" + content.get("splashes") + "}";
        return null;
    }

    private String record(String kind, Map<String, String> q) {
        recorded(kind).add(q);
        return "true";
    }

    private String home(String hversion) {
        String version = content.get("version").getAsString();
        if (version.equals(hversion)) return "{\"version\":\"" + version + "\"}";
        JsonObject o = new JsonObject();
        o.addProperty("version", version);
        o.add("home", content.get("home"));
        JsonArray cats = new JsonArray();
        List<String> all = new ArrayList<>();
        for (JsonElement c : content.getAsJsonArray("categories")) {
            String db = c.getAsJsonObject().get("category").getAsString();
            JsonObject cat = new JsonObject();
            cat.addProperty("category", db);
            cat.add("name", c.getAsJsonObject().get("name"));
            cat.addProperty("recipes", String.join(",", codes(db)));
            cats.add(cat);
            all.addAll(codes(db));
        }
        o.add("category", cats);
        JsonArray list = new JsonArray();
        for (String code : all) list.add(code);
        o.add("recipelist", list);
        return o.toString();
    }

    private String category(String db) {
        JsonObject o = new JsonObject();
        o.add("recipes", recipes(null, db));
        JsonArray codes = new JsonArray();
        for (String code : codes(db)) codes.add(code);
        o.add("recipeCodes", codes);
        for (JsonElement c : content.getAsJsonArray("categories"))
            if (c.getAsJsonObject().get("category").getAsString().equals(db)) o.add("topChips", c.getAsJsonObject().get("chips"));
        return o.toString();
    }

    /** The recipes named by code, or those of one category. */
    private JsonArray recipes(List<String> codes, String category) {
        JsonArray a = new JsonArray();
        for (JsonElement r : content.getAsJsonArray("recipes")) {
            JsonObject o = r.getAsJsonObject();
            if (codes != null ? codes.contains(o.get("id").getAsString()) : o.get("category").getAsString().equals(category))
                a.add(o);
        }
        return a;
    }

    private List<String> codes(String category) {
        List<String> l = new ArrayList<>();
        for (JsonElement r : recipes(null, category)) l.add(r.getAsJsonObject().get("id").getAsString());
        return l;
    }

    private JsonObject recipe(String code) {
        JsonArray a = recipes(Arrays.asList(code), null);
        return a.size() == 0 ? new JsonObject() : a.get(0).getAsJsonObject();
    }

    private String comments(JsonObject recipe) {
        JsonArray c = recipe.has("comments") ? recipe.getAsJsonArray("comments") : new JsonArray();
        return "{\"count\":\"" + c.size() + "\",\"comments\":" + c + "}";
    }

    /** The recipe's ingredients with every number in them multiplied by adjust / serves (its first number). */
    private String servings(JsonObject recipe, String adjust) {
        if (!recipe.has("ingredients")) return "{}";
        String serves = recipe.get("serves").getAsString().replaceAll("(?s)\\D*(\\d*).*", "$1"); // "4-6 servings": 4
        double f = Double.parseDouble(adjust) / (serves.isEmpty() ? 1 : Double.parseDouble(serves));
        JsonElement in = recipe.get("ingredients");
        String text = in.isJsonPrimitive() ? in.getAsString() : in.toString();
        Matcher m = NUMBER.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            double v = m.group(1) != null ? Double.parseDouble(m.group(1)) + Double.parseDouble(m.group(2)) / Double.parseDouble(m.group(3))
                    : m.group(4) != null ? Double.parseDouble(m.group(4)) / Double.parseDouble(m.group(5)) : Double.parseDouble(m.group());
            String s = String.format(java.util.Locale.US, "%.2f", v * f).replaceAll("\\.?0+$", "");
            m.appendReplacement(sb, s);
        }
        m.appendTail(sb);
        JsonObject o = new JsonObject();
        o.addProperty("ingredients", sb.toString());
        return o.toString();
    }

    /** Installs are the newApp registrations that carried this referral key. */
    private int installs(String key) {
        int n = 0;
        for (Map<String, String> r : recorded("newApp")) if (r.containsValue(key)) n++;
        return n;
    }

    private String keywords(String hversion) {
        JsonObject k = content.getAsJsonObject("keywords");
        return k.get("hversion").getAsString().equals(hversion) ? "{\"hversion\":" + hversion + ",\"keys\":[]}" : k.toString();
    }

    private static byte[] image(String name) throws java.io.IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 255) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws java.io.UnsupportedEncodingException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String p : raw.split("[&?]")) {
            if (p.isEmpty()) continue;
            int i = p.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
        return q;
    }
}
