/*
 * Stand-in for the store's REST server, which can't be had here. It is not the real server: it
 * serves the paths the app calls, on 127.0.0.1, on the configured port and on the fixed ports the
 * app uses (3001 to 3007), and computes every answer from stubs/seed.json and from what the app
 * sends. Every port serves every path.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

public class StoreServer {

    public static final int[] FIXED_PORTS = {3001, 3002, 3003, 3004, 3005, 3006, 3007};

    private final JsonObject data;
    private final List<HttpServer> servers = new ArrayList<>();
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    private int nextId = 100;

    public StoreServer(JsonObject seed) {
        data = seed;
        routes.put("login/validateCredentials", this::validateCredentials);
        routes.put("general/getMasterPass", q -> list(data.get("passwords")));
        routes.put("general/getSucursales", q -> {
            JsonArray out = new JsonArray();
            for (JsonElement s : data.getAsJsonArray("sucursales")) {
                out.add(obj("Sucursal", s.getAsString()));
            }
            return out;
        });
        routes.put("general/getVentasVendedores", this::ventasVendedores);
        routes.put("survey/getSurveyID", this::newSurvey);
        routes.put("survey/setSimpleSurvey", this::surveyAnswer);
        routes.put("survey/getSurveyPerRep", q -> filter("surveyAnswers", a -> str(a, "vendedor").equals(q.get("vendedor"))));
        routes.put("customer/getCustomer", q -> filter("customers", c -> contains(c, q.get("busqueda"), "Empresa", "RUC")));
        routes.put("customer/validateCustomer", q -> filter("customers", c -> str(c, "RUC").equals(q.get("busqueda"))));
        routes.put("customer/getCreditInfo", q -> filter("credit", c -> str(c, "identificacion").equals(q.get("busqueda"))));
        routes.put("customer/createCustomer", this::createCustomer);
        routes.put("product/getProduct", this::products);
        routes.put("combos/getCombos", q -> combos(q, false));
        routes.put("combos/getCombosByProduct", q -> combos(q, true));
        routes.put("combos/getComboProducts", this::comboProducts);
        routes.put("combos/getCombosQuantity", this::comboQuantity);
        routes.put("quote/postQuote", this::postQuote);
        routes.put("quote/putQuote", this::putQuote);
        routes.put("quote/postQuoteDetails", this::postQuoteDetails);
        routes.put("quote/putQuoteDetails", this::putQuoteDetails);
        routes.put("quote/deleteQuoteDetails", this::deleteQuoteDetails);
        routes.put("quote/getQuotePerStore", this::quotesPerStore);
        routes.put("quote/getQuoteDetails", q -> quoteLines(q.get("idQuote")));
        routes.put("quote/getPendingQuotes", q -> quotes(h -> str(h, "Agente").equals(q.get("vendedor"))
                && str(h, "Sucursal").equals(q.get("sucursal")) && str(h, "Status").equals("P")));
        routes.put("quote/getPendingDetails", q -> quoteLines(q.get("idQuote")));
        routes.put("comission/getComission", this::comissions);
        routes.put("invoice/getInvoiceDetails", this::invoices);
    }

    /** Reads the seed file and serves it on 127.0.0.1, on the given port and on the fixed ports. */
    public static StoreServer start(String seedFile, int port) throws IOException {
        JsonObject seed = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8), JsonObject.class);
        StoreServer server = new StoreServer(seed);
        server.listen(port);
        for (int fixed : FIXED_PORTS) {
            server.listen(fixed);
        }
        return server;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    public JsonObject data() {
        return data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3000;
        start(args.length > 1 ? args[1] : "stubs/seed.json", port);
        System.out.println("Stand-in store server on 127.0.0.1:" + port + " and ports 3001-3007");
    }

    private void listen(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        servers.add(server);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Function<Map<String, String>, Object> route = routes.get(path);
        Object answer = route == null ? null : route.apply(query(exchange.getRequestURI().getRawQuery()));
        int status = route == null ? 404 : 200;
        String body = answer == null ? "not found" : answer instanceof String ? (String) answer : answer.toString();
        String type = answer instanceof JsonElement ? "application/json" : "text/plain";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(key, URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                params.put(key, value);
            }
        }
        return params;
    }

    // ---- helpers

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsDouble();
    }

    private static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonArray list(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e.deepCopy());
        return a;
    }

    private static boolean contains(JsonObject o, String text, String... keys) {
        String wanted = text == null ? "" : text.toLowerCase();
        for (String key : keys) {
            if (str(o, key).toLowerCase().contains(wanted)) {
                return true;
            }
        }
        return false;
    }

    private JsonArray array(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    private JsonArray filter(String name, java.util.function.Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(name)) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject().deepCopy());
            }
        }
        return out;
    }

    private JsonObject find(String name, String key, String value) {
        for (JsonElement e : array(name)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String money(double value) {
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    // ---- login and general

    private Object validateCredentials(Map<String, String> q) {
        JsonArray out = new JsonArray();
        JsonObject user = find("users", "username", q.get("username"));
        if (user != null && str(user, "password").equals(q.get("password"))) {
            JsonObject answer = obj("Nombre", str(user, "Nombre"));
            answer.addProperty("Empleado", str(user, "Empleado"));
            out.add(answer);
        }
        return out;
    }

    /** Each seller's sales of the branch today, in the last 7 days, this month and this year. */
    private Object ventasVendedores(Map<String, String> q) {
        LocalDate today = LocalDate.now();
        Map<String, JsonObject> perSeller = new java.util.LinkedHashMap<>();
        for (JsonElement e : array("sales")) {
            JsonObject sale = e.getAsJsonObject();
            if (!str(sale, "Sucursal").equals(q.get("sucursal"))) {
                continue;
            }
            JsonObject row = perSeller.computeIfAbsent(str(sale, "Vendedor"), seller -> {
                JsonObject r = obj("Sucursal", str(sale, "Sucursal"));
                r.addProperty("Vendedor", seller);
                for (String k : new String[]{"VtaHoy", "VtaSem", "VtaMes", "VtaYear"}) {
                    r.addProperty(k, 0.0);
                }
                return r;
            });
            LocalDate date = today.minusDays((long) num(sale, "DiasAtras"));
            double amount = num(sale, "Monto");
            add(row, "VtaHoy", date.equals(today), amount);
            add(row, "VtaSem", !date.isBefore(today.minusDays(6)), amount);
            add(row, "VtaMes", date.getYear() == today.getYear() && date.getMonth() == today.getMonth(), amount);
            add(row, "VtaYear", date.getYear() == today.getYear(), amount);
        }
        JsonArray out = new JsonArray();
        perSeller.values().forEach(out::add);
        return out;
    }

    private static void add(JsonObject row, String key, boolean counts, double amount) {
        if (counts) {
            row.addProperty(key, num(row, key) + amount);
        }
    }

    private Object newSurvey(Map<String, String> q) {
        String id = newId();
        JsonObject survey = obj("id", id);
        survey.addProperty("sucursal", q.get("sucursal"));
        survey.addProperty("vendedor", q.get("vendedor"));
        array("surveys").add(survey);
        return "surveyid:" + id;
    }

    private Object surveyAnswer(Map<String, String> q) {
        if (find("surveys", "id", q.get("surveyid")) == null) {
            return "error: unknown survey";
        }
        JsonObject answer = new JsonObject();
        for (String k : new String[]{"surveyid", "tienda", "vendedor", "preguntaid", "respuesta"}) {
            answer.addProperty(k, q.get(k));
        }
        array("surveyAnswers").add(answer);
        return "inserted:1";
    }

    // ---- customers

    private Object createCustomer(Map<String, String> q) {
        String cedula = q.getOrDefault("cedula", "");
        if (q.getOrDefault("empresa", "").isEmpty() || cedula.isEmpty() || find("customers", "RUC", cedula) != null) {
            return "inserted:0";
        }
        JsonObject customer = obj("Empresa", q.get("empresa"));
        customer.addProperty("RUC", cedula);
        customer.addProperty("Telefono_1", q.get("telefono"));
        customer.addProperty("Direccion", q.get("direccion"));
        customer.addProperty("Email", q.get("email"));
        customer.addProperty("Price_List", "1");
        customer.addProperty("Tipo", q.get("tipo"));
        array("customers").add(customer);
        return "inserted:1";
    }

    // ---- products and combos

    private JsonObject product(JsonObject p, String priceList) {
        JsonObject out = p.deepCopy();
        out.remove("Prices");
        JsonObject prices = p.getAsJsonObject("Prices");
        out.addProperty("Base_Price", prices.has(priceList) ? prices.get(priceList).getAsDouble() : 0.0);
        return out;
    }

    private Object products(Map<String, String> q) {
        JsonArray out = new JsonArray();
        boolean inStockOnly = "1".equals(q.get("existencia"));
        for (JsonElement e : array("products")) {
            JsonObject p = e.getAsJsonObject();
            String warehouse = str(p, "WareHouse");
            if (contains(p, q.get("busqueda"), "ItemLookupCode", "Description", "Alias")
                    && (!inStockOnly || num(p, "InStock") > 0)
                    && (warehouse.equals("NA") || warehouse.equals(q.get("warehouse")))) {
                out.add(product(p, q.get("pricelist")));
            }
        }
        return out;
    }

    /** Items of a combo as products, with how many of each one combo takes. */
    private JsonArray comboItems(JsonObject combo, String priceList) {
        JsonArray out = new JsonArray();
        for (JsonElement e : combo.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = product(find("products", "ItemLookupCode", str(item, "ItemLookupCode")), priceList);
            p.addProperty("Base_Price", money(num(p, "Base_Price")));
            p.addProperty("Cantidad", item.get("Cantidad").getAsInt());
            out.add(p);
        }
        return out;
    }

    /** How many whole combos the items' stock makes. */
    private int comboStock(JsonObject combo) {
        int stock = Integer.MAX_VALUE;
        for (JsonElement e : combo.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = find("products", "ItemLookupCode", str(item, "ItemLookupCode"));
            stock = Math.min(stock, (int) (num(p, "InStock") / item.get("Cantidad").getAsInt()));
        }
        return stock;
    }

    private Object combos(Map<String, String> q, boolean byProduct) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array("combos")) {
            JsonObject combo = e.getAsJsonObject();
            JsonArray items = comboItems(combo, q.get("pricelist"));
            boolean matches = false;
            if (byProduct) {
                for (JsonElement item : items) {
                    matches |= contains(item.getAsJsonObject(), q.get("busqueda"), "ItemLookupCode", "Description", "Alias");
                }
            } else {
                matches = contains(combo, q.get("busqueda"), "ItemLookupCode", "Description", "Alias");
            }
            if (!matches) {
                continue;
            }
            double price = 0;
            for (JsonElement item : items) {
                price += num(item.getAsJsonObject(), "Base_Price") * num(item.getAsJsonObject(), "Cantidad");
            }
            JsonObject row = combo.deepCopy();
            row.remove("items");
            row.addProperty("Base_Price", price);
            row.addProperty("PriceList", q.get("pricelist"));
            row.addProperty("InStock", comboStock(combo));
            out.add(row);
        }
        return out;
    }

    private Object comboProducts(Map<String, String> q) {
        JsonObject combo = find("combos", "ItemLookupCode", q.get("mainitem"));
        return combo == null ? new JsonArray() : comboItems(combo, q.get("pricelist"));
    }

    private Object comboQuantity(Map<String, String> q) {
        JsonObject combo = find("combos", "ItemLookupCode", q.get("busqueda"));
        JsonArray out = new JsonArray();
        if (combo != null) {
            JsonObject row = new JsonObject();
            row.addProperty("Quantity", comboStock(combo));
            out.add(row);
        }
        return out;
    }

    // ---- quotes

    private static final String[] HEADER_KEYS = {"Cliente", "WareHouse", "SubTotal", "Taxes", "Total", "Agente", "Status",
            "Comentario", "Sucursal", "Cuota", "Vendor", "Direccion_Entrega"};
    private static final String[] LINE_KEYS = {"Codigo", "Descripcion", "Unidades", "Precio_Unitario", "Total", "WareHouse",
            "Tipo_Entrega", "ComboID"};

    private Object postQuote(Map<String, String> q) {
        JsonObject quote = obj("id", newId());
        for (String k : HEADER_KEYS) {
            quote.addProperty(k, q.get(k));
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        quote.addProperty("CreatedDate", iso.format(new Date()));
        quote.addProperty("SendQuote", "N");
        quote.add("lines", new JsonArray());
        array("quotes").add(quote);
        return "quoteid:" + str(quote, "id");
    }

    private Object putQuote(Map<String, String> q) {
        JsonObject quote = find("quotes", "id", q.get("documentid"));
        if (quote == null) {
            return "error: unknown quote";
        }
        for (String k : HEADER_KEYS) {
            quote.addProperty(k, q.get(k));
        }
        return "quoteUpdated";
    }

    private Object postQuoteDetails(Map<String, String> q) {
        JsonObject quote = find("quotes", "id", q.get("Bill"));
        if (quote == null) {
            return "error: unknown quote";
        }
        JsonObject line = obj("Mysqlid", newId());
        for (String k : LINE_KEYS) {
            line.addProperty(k, q.get(k));
        }
        quote.getAsJsonArray("lines").add(line);
        return "quotedetailsid:" + str(line, "Mysqlid");
    }

    private JsonObject findLine(String lineId) {
        for (JsonElement e : array("quotes")) {
            for (JsonElement l : e.getAsJsonObject().getAsJsonArray("lines")) {
                if (str(l.getAsJsonObject(), "Mysqlid").equals(lineId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private Object putQuoteDetails(Map<String, String> q) {
        JsonObject quote = findLine(q.get("lineid"));
        if (quote == null) {
            return "error: unknown line";
        }
        for (JsonElement l : quote.getAsJsonArray("lines")) {
            if (str(l.getAsJsonObject(), "Mysqlid").equals(q.get("lineid"))) {
                for (String k : LINE_KEYS) {
                    if (q.containsKey(k)) {
                        l.getAsJsonObject().addProperty(k, q.get(k));
                    }
                }
            }
        }
        return "updatedrows:1";
    }

    /** Deletes the line and, when it belongs to a combo, the combo's other lines of the quote. */
    private Object deleteQuoteDetails(Map<String, String> q) {
        JsonObject quote = findLine(q.get("lineid"));
        if (quote == null) {
            return "error: unknown line";
        }
        JsonArray lines = quote.getAsJsonArray("lines");
        String comboId = "";
        for (JsonElement l : lines) {
            if (str(l.getAsJsonObject(), "Mysqlid").equals(q.get("lineid"))) {
                comboId = str(l.getAsJsonObject(), "ComboID");
            }
        }
        JsonArray kept = new JsonArray();
        for (JsonElement l : lines) {
            JsonObject line = l.getAsJsonObject();
            boolean gone = str(line, "Mysqlid").equals(q.get("lineid")) || (!comboId.isEmpty() && comboId.equals(str(line, "ComboID")));
            if (!gone) {
                kept.add(line);
            }
        }
        int deleted = lines.size() - kept.size();
        quote.add("lines", kept);
        return "deletedrows:" + deleted;
    }

    /** A quote header as the app reads it: the customer's name and price list, the seller. */
    private JsonObject header(JsonObject quote) {
        JsonObject out = quote.deepCopy();
        out.remove("lines");
        JsonObject customer = find("customers", "RUC", str(quote, "Cliente"));
        JsonObject user = find("users", "username", str(quote, "Agente"));
        out.addProperty("RUC", str(quote, "Cliente"));
        out.addProperty("Cliente", customer == null ? str(quote, "Cliente") : str(customer, "Empresa"));
        out.addProperty("Price_List", customer == null ? "1" : str(customer, "Price_List"));
        out.addProperty("Vendedor", user == null ? str(quote, "Agente") : str(user, "Nombre"));
        out.addProperty("Delivery_Direccion", str(quote, "Direccion_Entrega"));
        out.addProperty("Quota", (int) num(quote, "Cuota"));
        if (!quote.has("CreatedDate")) {
            out.addProperty("CreatedDate", "2026-12-01T10:00:00.000Z");
        }
        return out;
    }

    private JsonArray quotes(java.util.function.Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array("quotes")) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(header(e.getAsJsonObject()));
            }
        }
        return out;
    }

    private Object quotesPerStore(Map<String, String> q) {
        boolean branchOnly = "1".equals(q.get("solo"));
        String text = q.getOrDefault("busqueda", "");
        JsonArray out = new JsonArray();
        for (JsonElement e : quotes(h -> !branchOnly || str(h, "Sucursal").equals(q.get("sucursal")))) {
            JsonObject h = e.getAsJsonObject();
            if (text.isEmpty() || str(h, "id").equals(text) || contains(h, text, "RUC", "Cliente")) {
                out.add(h);
            }
        }
        return out;
    }

    private Object quoteLines(String idQuote) {
        JsonObject quote = find("quotes", "id", idQuote);
        JsonArray out = new JsonArray();
        if (quote != null) {
            for (JsonElement l : quote.getAsJsonArray("lines")) {
                JsonObject line = l.getAsJsonObject().deepCopy();
                JsonObject product = find("products", "ItemLookupCode", str(line, "Codigo"));
                line.addProperty("Taxable", product == null ? "1" : str(product, "TaxID"));
                line.addProperty("Status", 2);
                out.add(line);
            }
        }
        return out;
    }

    // ---- commissions and invoices

    /** The seller's commissions of the current (0) or previous (1) month, per branch, department and category. */
    private Object comissions(Map<String, String> q) {
        LocalDate month = LocalDate.now().minusMonths(Long.parseLong(q.getOrDefault("interval", "0")));
        JsonArray out = new JsonArray();
        for (JsonElement e : filter("comissions", c -> str(c, "Empleado").equals(q.get("vendedor")))) {
            JsonObject c = e.getAsJsonObject();
            LocalDate date = LocalDate.now().minusMonths((long) num(c, "MesesAtras"));
            if (date.getYear() != month.getYear() || date.getMonth() != month.getMonth()) {
                continue;
            }
            double venta = num(c, "Venta");
            JsonObject row = new JsonObject();
            row.addProperty("Año", date.getYear());
            row.addProperty("Mes", date.getMonthValue());
            for (String k : new String[]{"Sucursal", "username", "Vendedor", "Depto", "Categ", "Tipo"}) {
                row.addProperty(k, str(c, k));
            }
            row.addProperty("Venta", venta);
            row.addProperty("Comision", venta * num(c, "Tasa"));
            row.addProperty("Margen", (venta - num(c, "Costo")) / venta);
            out.add(row);
        }
        return out;
    }

    /** The seller's invoices, each with its quote, its messages and its last state. */
    private Object invoices(Map<String, String> q) {
        JsonArray list = new JsonArray();
        for (JsonElement e : filter("invoices", i -> str(i, "vendedor").equals(q.get("vendedor")))) {
            JsonObject invoice = e.getAsJsonObject();
            JsonArray mensajes = invoice.getAsJsonArray("mensajes");
            JsonObject first = mensajes.get(0).getAsJsonObject();
            JsonObject last = mensajes.get(mensajes.size() - 1).getAsJsonObject();
            invoice.addProperty("fechaCreacion", str(first, "fecha"));
            invoice.addProperty("fechaActualizacion", str(last, "fecha"));
            invoice.addProperty("ultimoEstado", str(last, "estado"));
            JsonObject quote = header(find("quotes", "id", str(invoice, "cotizacionID")));
            JsonObject cotizacion = obj("cliente", str(quote, "RUC"));
            cotizacion.addProperty("sucursal", str(quote, "Sucursal"));
            cotizacion.addProperty("total", num(quote, "Total"));
            invoice.add("cotizacion", cotizacion);
            list.add(invoice);
        }
        JsonObject result = new JsonObject();
        JsonObject inner = new JsonObject();
        inner.add("facturacion_intermedia_busqueda", list);
        result.add("data", inner);
        return result;
    }
}
