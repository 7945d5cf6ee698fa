/*
 * Stand-in for the VTEX store's checkout and catalog APIs, not the store itself: it serves the four
 * routes that VtexService calls, keeps order forms in memory by id and reads its catalog from
 * stubs/products.json. Point the client at it with -Dvtex.endpoint=http://localhost:8900/.
 */
package vtex;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VtexStub {

    private static final Pattern SESSION = Pattern.compile("__ofid=([^;\\s]+)");
    private static final Pattern RANGE = Pattern.compile("(\\d+)-(\\d+)");
    private static final Pattern CLIENT_PROFILE_DATA = Pattern.compile("/api/checkout/pub/orderForm/([^/]+)/attachments/clientProfileData");

    // The JDK's Headers capitalise every name they are given, while the store sends set-cookie in
    // lower case and clients read it so: that one goes into the map behind them. This needs the JVM
    // option --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED (.mvn/jvm.config, pom.xml).
    private static final Field HEADERS_MAP = headersMap();

    private final Gson gson = new Gson();
    private final JsonArray catalog;
    private final Map<String, JsonObject> orderForms = new HashMap<>();

    private VtexStub(JsonArray catalog) {
        this.catalog = catalog;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8900);
        System.out.println("VTEX stand-in store on http://localhost:" + server.getAddress().getPort() + "/");
    }

    /**
     * Serve the stand-in store on a port of this machine (0: a free one)
     * @param port
     * @return the running server
     */
    public static HttpServer start(int port) throws IOException {
        byte[] products = Files.readAllBytes(Paths.get("stubs", "products.json"));
        VtexStub store = new VtexStub(JsonParser.parseString(new String(products, StandardCharsets.UTF_8)).getAsJsonArray());
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", store::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Matcher clientProfileData = CLIENT_PROFILE_DATA.matcher(path);
        try {
            if ("POST".equals(method) && "/api/checkout/pub/orderForm".equals(path)) {
                answer(exchange, session(exchange));
            } else if ("POST".equals(method) && "/checkout/cart/add".equals(path)) {
                addToCart(exchange);
            } else if ("GET".equals(method) && "/api/catalog_system/pub/products/search".equals(path)) {
                listProducts(exchange);
            } else if ("POST".equals(method) && clientProfileData.matches()) {
                sendClientProfileData(exchange, clientProfileData.group(1));
            } else {
                error(exchange, 404, "No route " + method + " " + path);
            }
        } catch (NumberFormatException | JsonParseException | IllegalStateException e) {
            error(exchange, 400, "Bad request: " + e.getMessage());
        }
    }

    private void addToCart(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String sku = query.get("sku");
        int qty = Integer.parseInt(query.get("qty"));
        String sc = query.get("sc");
        Integer salesChannel = sc == null ? null : Integer.valueOf(sc);

        JsonObject item = null;
        for (JsonElement product : catalog) {
            item = find(product.getAsJsonObject().getAsJsonArray("items"), "itemId", sku);
            if (item != null) {
                break;
            }
        }
        if (item == null || find(item.getAsJsonArray("sellers"), "sellerId", query.get("seller")) == null || qty < 1) {
            error(exchange, 400, "Item " + sku + " can't be added by seller " + query.get("seller") + " with quantity " + qty);
            return;
        }

        JsonObject orderForm = session(exchange);
        JsonArray items = orderForm.getAsJsonArray("items");
        JsonObject inCart = find(items, "itemId", sku);
        if (inCart == null) {
            inCart = item.deepCopy();
            inCart.addProperty("quantity", 0);
            items.add(inCart);
        }
        inCart.addProperty("quantity", inCart.get("quantity").getAsInt() + qty);
        if (salesChannel != null) {
            orderForm.addProperty("salesChannel", salesChannel);
        }
        answer(exchange, orderForm);
    }

    private void listProducts(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("resources");
        JsonArray products = catalog;
        if (range != null) {
            Matcher bounds = RANGE.matcher(range);
            if (!bounds.matches()) {
                error(exchange, 400, "Can't read the range " + range);
                return;
            }
            products = new JsonArray();
            for (int i = Integer.parseInt(bounds.group(1)), end = Integer.parseInt(bounds.group(2)); i <= end && i < catalog.size(); i++) {
                products.add(catalog.get(i));
            }
        }
        send(exchange, 200, products);
    }

    private void sendClientProfileData(HttpExchange exchange, String orderFormId) throws IOException {
        JsonObject orderForm = orderForms.get(orderFormId);
        if (orderForm == null) {
            error(exchange, 404, "No order form " + orderFormId);
            return;
        }
        JsonObject clientProfileData = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        if (clientProfileData.get("email") == null || clientProfileData.get("email").isJsonNull()) {
            error(exchange, 400, "The client profile has no email");
            return;
        }
        orderForm.add("clientProfileData", clientProfileData);
        answer(exchange, orderForm);
    }

    /**
     * The order form that the Cookie header names, else a new one
     */
    private JsonObject session(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        Matcher orderFormId = SESSION.matcher(cookie == null ? "" : cookie);
        if (orderFormId.find() && orderForms.containsKey(orderFormId.group(1))) {
            return orderForms.get(orderFormId.group(1));
        }
        // A new order form here holds only orderFormId, salesChannel, canEditData and items. The
        // VTEX checkout API returns a much larger order form, with sections such as totalizers,
        // shippingData and paymentData.
        JsonObject orderForm = new JsonObject();
        orderForm.addProperty("orderFormId", UUID.randomUUID().toString().replace("-", ""));
        orderForm.addProperty("salesChannel", 1);
        orderForm.addProperty("canEditData", true);
        orderForm.add("items", new JsonArray());
        orderForms.put(orderForm.get("orderFormId").getAsString(), orderForm);
        return orderForm;
    }

    @SuppressWarnings("unchecked")
    private void answer(HttpExchange exchange, JsonObject orderForm) throws IOException {
        String cookie = "checkout.vtex.com=__ofid=" + orderForm.get("orderFormId").getAsString() + "; Path=/";
        try {
            ((Map<String, List<String>>) HEADERS_MAP.get(exchange.getResponseHeaders())).put("set-cookie", Collections.singletonList(cookie));
        } catch (IllegalAccessException e) {
            throw new IOException(e);
        }
        send(exchange, 200, orderForm);
    }

    private void error(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        send(exchange, status, error);
    }

    private void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            JsonElement field = element.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        return query;
    }

    private static Field headersMap() {
        try {
            Field map = Headers.class.getDeclaredField("map");
            map.setAccessible(true);
            return map;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }
}
