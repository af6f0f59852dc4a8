// Stand-in for the app's web service (webservices/index.php), which can't be had here: a JDK
// HttpServer on 127.0.0.1 that answers every action from its own data file (data.json beside it),
// in Arabic (lang 1) or English (lang 2), computing each answer from the request. Orders,
// complaints, tokens and profile updates are kept in `kept` so that a check can read them.
// start() also routes the app's two hosts, backend.example and app-server.example, to it; every
// other address is left to the JDK.
package example.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class WebService {
    private static WebService running;

    /**
     * Every request the service changed something for, in order: the action's fields.
     */
    public final List<Map<String, String>> kept = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final JsonObject data;
    private final HttpServer server;

    private WebService() throws IOException {
        InputStream in = WebService.class.getResourceAsStream("data.json");
        data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                answer(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    /**
     * Starts the service once, routes the app's two hosts to it and returns it.
     */
    public static synchronized WebService start() throws IOException {
        if (running == null) {
            running = new WebService();
            System.setProperty("example.backend.port", String.valueOf(running.port()));
            route();
        }
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * http and https for backend.example and app-server.example go to the service's port (read at
     * each connection, so a service started later takes over); other hosts keep the JDK's handlers.
     */
    private static void route() throws IOException {
        if (System.getProperty("example.backend.routed") != null) {
            return;
        }
        System.setProperty("example.backend.routed", "1");
        final URL http = new URL("http://localhost/"), https = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> {
            if (!protocol.equals("http") && !protocol.equals("https")) {
                return null;
            }
            return new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    if (u.getHost().equals("backend.example") || u.getHost().equals("app-server.example")) {
                        return new URL(http, "http://127.0.0.1:" + System.getProperty("example.backend.port") + u.getFile()).openConnection();
                    }
                    return new URL(protocol.equals("http") ? http : https, u.toString()).openConnection();
                }
            };
        });
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            send(exchange, 200, "image/png", picture(path));
            return;
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> form = type.startsWith("multipart/form-data")
                ? multipart(body, type.substring(type.indexOf("boundary=") + 9)) : form(new String(body, StandardCharsets.UTF_8));
        if (!path.equals("/webservices/index.php") || !exchange.getRequestMethod().equals("POST")) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "text/html; charset=utf-8", action(form).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The answer to one action.
     */
    String action(Map<String, String> form) {
        String lang = "1".equals(form.get("lang")) ? "ar" : "en";
        String action = String.valueOf(form.get("action"));
        switch (action) {
            case "1": {
                String id = form.get("product_id");
                JsonArray products = children(id, lang);
                if (products.size() == 0 && product(id) != null) {
                    products.add(productOut(product(id), lang));
                }
                return wrap("products", products);
            }
            case "3": {
                JsonObject page = new JsonObject();
                page.add("slider", data.get("slider"));
                page.add("products", children("0", lang));
                page.add("general_info", list(data.get("general_info")));
                return wrap("home_page", list(page));
            }
            case "4":
            case "5": {
                List<JsonObject> news = select("news", "news_id", action.equals("5") ? form.get("news_id") : null, lang);
                news.sort(Comparator.comparing((JsonObject n) -> n.get("news_date").getAsString()).reversed());
                return wrap("news", array(news));
            }
            case "7":
                return wrap("recipes", array(select("recipes", "recipe_id", null, lang)));
            case "8": {
                List<JsonObject> recipes = select("recipes", "recipe_id", form.get("recipe_id"), lang);
                for (JsonObject recipe : recipes) {
                    JsonArray included = new JsonArray();
                    for (JsonElement id : recipe.getAsJsonArray("products")) {
                        included.add(productOut(product(id.getAsString()), lang));
                    }
                    recipe.add("products_included", included);
                }
                return wrap("recipes", array(recipes));
            }
            case "9": {
                JsonObject user = user(form.get("email"), null);
                JsonObject answer = new JsonObject();
                answer.addProperty("is_succ", user == null ? "-1" : "1");
                if (user != null) {
                    user.addProperty("user_name", form.get("name"));
                    user.addProperty("user_mobile", form.get("mobile"));
                    user.addProperty("user_address", form.get("address"));
                    kept.add(form);
                }
                return wrap("user", list(answer));
            }
            case "10": {
                JsonObject user = user(form.get("email"), form.get("password"));
                JsonObject answer = user == null ? new JsonObject() : localized(user, lang);
                answer.remove("password");
                answer.addProperty("is_succ", user == null ? "-1" : "1");
                return wrap("user", list(answer));
            }
            case "11":
            case "16":
                return wrap("stores", array(stores(form, lang)));
            case "12": {
                boolean known = false;
                for (JsonElement user : data.getAsJsonArray("users")) {
                    known |= user.getAsJsonObject().get("user_id").getAsString().equals(form.get("user_id"));
                }
                String[] rows = String.valueOf(form.get("prod_quan")).split("@");
                for (String row : rows) {
                    String[] idQuantity = row.split(",");
                    known &= idQuantity.length == 2 && product(idQuantity[0]) != null && idQuantity[1].matches("[1-9][0-9]*");
                }
                if (known) {
                    kept.add(form);
                }
                return known ? "y" : "n";
            }
            case "13":
                kept.add(form);
                return "y";
            case "14": {
                JsonObject showroom = localized(data.getAsJsonObject("showroom"), lang);
                JsonObject info = new JsonObject();
                for (String field : new String[]{"contact_us", "location", "content"}) {
                    info.add(field, showroom.get(field));
                }
                JsonObject answer = new JsonObject();
                answer.add("showroom_info", list(info));
                answer.add("slider", showroom.get("slider"));
                return wrap("showroom", list(answer));
            }
            case "15": {
                boolean complete = true;
                for (String field : new String[]{"comp_name", "comp_email", "comp_mobile", "comp_desc"}) {
                    complete &= form.get(field) != null && !form.get(field).trim().isEmpty();
                }
                if (complete) {
                    kept.add(form);
                }
                return complete ? "y" : "n";
            }
            case "19": {
                JsonArray dates = new JsonArray();
                for (Map.Entry<String, JsonElement> date : data.getAsJsonObject("caching").entrySet()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("action_type", date.getKey());
                    row.add("last_updated", date.getValue());
                    dates.add(row);
                }
                return wrap("caching", dates);
            }
            case "20":
                return wrap("gallery", data.get("gallery"));
            default:
                return "n";
        }
    }

    private JsonObject product(String id) {
        for (JsonElement product : data.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("product_id").getAsString().equals(id)) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray children(String parent, String lang) {
        JsonArray products = new JsonArray();
        for (JsonElement product : data.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("product_parent_id").getAsString().equals(parent)) {
                products.add(productOut(product.getAsJsonObject(), lang));
            }
        }
        return products;
    }

    /**
     * A product as the app reads it: every field (a category has no price or preparation), its
     * language, its number of children and its stores.
     */
    private JsonObject productOut(JsonObject product, String lang) {
        JsonObject out = localized(product, lang);
        String[][] blank = {{"product_desc", ""}, {"product_price", "0"}, {"prepare_method", ""}, {"prepare_method1", "0"},
                {"prepare_method2", "0"}, {"prepare_method3", "0"}, {"nutrition_info", ""}, {"available_pkgs", ""}};
        for (String[] field : blank) {
            if (!out.has(field[0])) {
                out.addProperty(field[0], field[1]);
            }
        }
        out.addProperty("num_child", String.valueOf(children(product.get("product_id").getAsString(), "en").size()));
        JsonArray stores = new JsonArray();
        if (product.has("stores")) {
            for (JsonElement id : product.getAsJsonArray("stores")) {
                for (JsonObject store : select("stores", "store_id", id.getAsString(), lang)) {
                    stores.add(store);
                }
            }
        }
        out.remove("stores");
        out.add("product_available", stores);
        return out;
    }

    /**
     * Stores nearest first, with their distance in km from lat/lng; without a location, in the
     * file's order with no distance.
     */
    private List<JsonObject> stores(Map<String, String> form, String lang) {
        List<JsonObject> stores = select("stores", "store_id", form.get("store_id"), lang);
        try {
            double lat = Double.parseDouble(form.get("lat")), lng = Double.parseDouble(form.get("lng"));
            for (JsonObject store : stores) {
                String[] at = store.get("store_location").getAsString().split(",");
                double km = distance(lat, lng, Double.parseDouble(at[0].trim()), Double.parseDouble(at[1].trim()));
                store.addProperty("distance", String.format(java.util.Locale.ENGLISH, "%.1f", km));
            }
            stores.sort(Comparator.comparing((JsonObject s) -> Double.parseDouble(s.get("distance").getAsString())));
        } catch (NullPointerException | NumberFormatException noLocation) {
            for (JsonObject store : stores) {
                store.addProperty("distance", "");
            }
        }
        return stores;
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject user(String email, String password) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            if (u.get("user_email").getAsString().equalsIgnoreCase(String.valueOf(email))
                    && (password == null || u.get("password").getAsString().equals(password))) {
                return u;
            }
        }
        return null;
    }

    /**
     * The entries of a list in one language, all of them or the one whose key field is `id`.
     */
    private List<JsonObject> select(String list, String key, String id, String lang) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement entry : data.getAsJsonArray(list)) {
            if (id == null || entry.getAsJsonObject().get(key).getAsString().equals(id)) {
                entries.add(localized(entry.getAsJsonObject(), lang));
            }
        }
        return entries;
    }

    /**
     * A copy in which every {"ar": .., "en": ..} pair is that language's text.
     */
    private static JsonObject localized(JsonObject object, String lang) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> field : object.entrySet()) {
            JsonElement value = field.getValue();
            if (value.isJsonObject() && value.getAsJsonObject().has(lang)) {
                value = value.getAsJsonObject().get(lang);
            } else if (value.isJsonObject()) {
                value = localized(value.getAsJsonObject(), lang);
            } else if (value.isJsonArray()) {
                JsonArray items = new JsonArray();
                for (JsonElement item : value.getAsJsonArray()) {
                    items.add(item.isJsonObject() ? localized(item.getAsJsonObject(), lang) : item);
                }
                value = items;
            }
            out.add(field.getKey(), value);
        }
        return out;
    }

    private static JsonArray list(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static JsonArray array(List<JsonObject> objects) {
        JsonArray array = new JsonArray();
        for (JsonObject object : objects) {
            array.add(object);
        }
        return array;
    }

    private static String wrap(String name, JsonElement list) {
        JsonObject answer = new JsonObject();
        answer.add(name, list);
        return new Gson().toJson(answer);
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /**
     * The fields of a multipart body; a file field gives its name and size as "name (N bytes)".
     */
    private static Map<String, String> multipart(byte[] body, String boundary) {
        Map<String, String> form = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String head = part.substring(0, split);
            String field = head.substring(name + 6, head.indexOf('"', name + 6));
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            int file = head.indexOf("filename=\"");
            form.put(field, file >= 0
                    ? head.substring(file + 10, head.indexOf('"', file + 10)) + " (" + value.length() + " bytes)"
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return form;
    }

    /**
     * A plain placeholder picture, one solid colour made from its name.
     */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
