/*
 * Stand-in for the app's recipe server, which cannot be reached: a small HTTP server on the JDK's
 * com.sun.net.httpserver, listening on this machine only, at the port of the app's api_base_url
 * setting. It computes each answer from the data file beside it, recipes.json.
 */
package recipeserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RecipeServer {
    private static HttpServer server;

    private final JsonObject data;

    private RecipeServer(JsonObject data) {
        this.data = data;
    }

    /** The data file beside this one. */
    public static final Path DATA = Paths.get("stubs/server/recipeserver/recipes.json");

    /** Starts the server on the data file beside this one, unless it runs already. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            start(DATA);
        }
    }

    /** Starts the server at the port that the app's setting names, answering from dataFile. */
    public static synchronized void start(Path dataFile) throws IOException {
        stop();
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        RecipeServer recipes = new RecipeServer(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 0);
        server.createContext("/", recipes::handle);
        server.start();
    }

    /** Stops the server, so that the app finds no connection. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The port of api_base_url in the app's strings. */
    static int port() throws IOException {
        String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
        Matcher matcher = Pattern.compile("name=\"api_base_url\"[^>]*>([^<]*)<").matcher(strings);
        if (!matcher.find()) {
            throw new IOException("No api_base_url in the app's strings");
        }
        return URI.create(matcher.group(1).trim()).getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        JsonElement answer;
        switch (path) {
            case "/get_list_cate_menu":
                answer = menu();
                break;
            case "/get_home":
                answer = home();
                break;
            case "/get_food_detail":
                answer = detail(query.getOrDefault("id", ""));
                break;
            case "/search":
                String words = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
                answer = page(recipe -> name(recipe).toLowerCase(Locale.ROOT).contains(words), query);
                break;
            case "/get_list_food":
                String category = query.getOrDefault("cate_id", "");
                answer = page(recipe -> recipe.get("category").getAsString().equals(category), query);
                break;
            case "/get_config":
                answer = data.get("config");
                break;
            default:
                answer = null;
        }
        byte[] body = answer == null ? "Not found".getBytes(StandardCharsets.UTF_8)
                : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Each group's categories, with how many recipes each holds. */
    private JsonObject menu() {
        JsonObject menu = new JsonObject();
        for (Map.Entry<String, JsonElement> group : data.getAsJsonObject("groups").entrySet()) {
            JsonArray topics = new JsonArray();
            for (JsonElement element : group.getValue().getAsJsonArray()) {
                JsonObject topic = element.getAsJsonObject().deepCopy();
                String id = topic.get("id").getAsString();
                int count = 0;
                for (JsonElement recipe : recipes()) {
                    if (recipe.getAsJsonObject().get("category").getAsString().equals(id)) {
                        count++;
                    }
                }
                topic.addProperty("count", count);
                topics.add(topic);
            }
            menu.add(group.getKey(), topics);
        }
        return menu;
    }

    /** Each group's recipes. */
    private JsonObject home() {
        JsonObject home = new JsonObject();
        for (Map.Entry<String, JsonElement> group : data.getAsJsonObject("groups").entrySet()) {
            JsonArray foods = new JsonArray();
            for (JsonElement category : group.getValue().getAsJsonArray()) {
                String id = category.getAsJsonObject().get("id").getAsString();
                for (JsonElement recipe : recipes()) {
                    if (recipe.getAsJsonObject().get("category").getAsString().equals(id)) {
                        foods.add(summary(recipe.getAsJsonObject()));
                    }
                }
            }
            home.add(group.getKey(), foods);
        }
        return home;
    }

    /** An array holding the recipe, empty for an unknown id. */
    private JsonArray detail(String id) {
        JsonArray answer = new JsonArray();
        for (JsonElement recipe : recipes()) {
            if (recipe.getAsJsonObject().get("id").getAsString().equals(id)) {
                answer.add(recipe);
            }
        }
        return answer;
    }

    /** The page that limit and offset give of the recipes that match, and how many match. */
    private JsonObject page(Predicate<JsonObject> matches, Map<String, String> query) {
        int limit = number(query.get("limit"), 20);
        int offset = number(query.get("offset"), 0);
        JsonArray list = new JsonArray();
        int total = 0;
        for (JsonElement element : recipes()) {
            JsonObject recipe = element.getAsJsonObject();
            if (matches.test(recipe)) {
                if (total >= offset && total < offset + limit) {
                    list.add(summary(recipe));
                }
                total++;
            }
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("toTal", total);
        return page;
    }

    private JsonArray recipes() {
        return data.getAsJsonArray("recipes");
    }

    private static String name(JsonObject recipe) {
        return recipe.get("name").getAsString();
    }

    private static JsonObject summary(JsonObject recipe) {
        JsonObject summary = new JsonObject();
        summary.add("id", recipe.get("id"));
        summary.add("name", recipe.get("name"));
        summary.add("image", recipe.get("image"));
        return summary;
    }

    private static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Math.max(0, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
