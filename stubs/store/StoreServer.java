/*
 * Stand-in for the store's backend (the web service behind this app), replaced for this app's tests and start:
 * the HTTP side. Binds 127.0.0.1 only, merges query, form, multipart and JSON input into one parameter map and
 * dispatches on the last path segment (without .php and any _<n>_<n> version suffix), or on the field `module`
 * when posting to the bare base. The payment pages it serves (PayPal approval page, CCAvenue transaction and
 * result pages, GetRSA.php) are a billing stand-in that answers unpaid unless a test calls setPaymentsPaid(true);
 * there is no real gateway. Written from this project's callers.
 */
package store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StoreServer {

    /** Every store started in this JVM; each server has its own state. The static hooks below are shared by all. */
    private static final List<Store> STORES = new CopyOnWriteArrayList<>();
    static volatile boolean paymentsPaid;
    static volatile String versionStatus = "1", deviceVersion = "1.0", updateStatus = "3";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final byte[] PNG = png(8, 8);

    private StoreServer() {
    }

    /** Starts a store on 127.0.0.1 (port 0 = a free port) with daemon threads; returns the bound port. */
    public static int start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            int bound = server.getAddress().getPort();
            Store store = new Store("http://localhost:" + bound, Path.of(System.getProperty("norvono.seed", "stubs/store/seed.json")));
            server.createContext("/", ex -> handle(store, ex));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "store-" + bound);
                t.setDaemon(true);
                return t;
            }));
            // the dispatcher thread takes its daemon flag from the thread that starts the server
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            STORES.add(store);
            return bound;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Store replacement at http://localhost:" + port + "/api/");
        Thread.currentThread().join();
    }

    /** Test hook: the verification or reset code last issued for the email (newest server first), or null. */
    public static String lastCode(String email) {
        for (int i = STORES.size() - 1; i >= 0; i--) {
            String code = STORES.get(i).code(email);
            if (code != null) return code;
        }
        return null;
    }

    /** Test hook: whether the payment pages report payments as made (default false: unpaid). */
    public static void setPaymentsPaid(boolean paid) {
        paymentsPaid = paid;
    }

    /** Test hook: the version answer's status, device_version and update_status (default "1", "1.0", "3"). */
    public static void setVersionAnswer(String status, String version, String update) {
        versionStatus = status;
        deviceVersion = version;
        updateStatus = update;
    }

    private static void handle(Store store, HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            List<String> segments = new ArrayList<>();
            for (String s : path.split("/")) if (!s.isEmpty()) segments.add(s);
            String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", PNG);
                return;
            }
            Store.Req r = new Store.Req(params(ex));
            if (segments.contains("ccavenuepaid")) {
                html(ex, 200, store.ccavenueResult(r));
                return;
            }
            if (path.startsWith("/pay/paypal/")) {
                // The outcome comes from the shared paymentsPaid flag that tests set, not from
                // anything the payer does; on PayPal's real approval page the buyer logs in and
                // then approves or cancels.
                String page = store.paypalPage(last, paymentsPaid);
                html(ex, page == null ? 404 : 200, page == null ? "<html><body>Unknown payment</body></html>" : page);
                return;
            }
            if (path.startsWith("/pay/ccavenue")) {
                String to = store.ccavenuePay(r, paymentsPaid);
                if (to == null) {
                    html(ex, 200, store.ccavenueResult(r));
                } else {
                    ex.getResponseHeaders().set("Location", to);
                    ex.sendResponseHeaders(302, -1);
                }
                return;
            }
            String name = service(last);
            if (name.equalsIgnoreCase("GetRSA")) {
                send(ex, 200, "text/plain; charset=utf-8", store.rsaKey().getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer = store.call(name, r);
            if (answer == null && !r.s("module").isEmpty()) answer = store.call(service(r.s("module")), r);
            if (answer == null) {
                json(ex, 404, error("Unknown service " + name));
            } else {
                json(ex, 200, answer);
            }
        } catch (Exception e) {
            try {
                json(ex, 500, error("Server error: " + e));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    /** "place_order_1_0.php" -> "place_order". */
    private static String service(String segment) {
        return segment.replaceAll("(?i)\\.php$", "").replaceAll("_\\d+_\\d+$", "");
    }

    private static JsonObject error(String msg) {
        JsonObject d = new JsonObject();
        d.addProperty("status", "0");
        d.addProperty("msg", msg);
        JsonObject root = new JsonObject();
        root.add("data", d);
        return root;
    }

    /** Query, url-encoded form, multipart text parts and JSON (body.data object, data[0], or the body) in one map. */
    private static JsonObject params(HttpExchange ex) throws IOException {
        JsonObject p = new JsonObject();
        form(p, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        String lower = type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            multipart(p, body, type);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) merge(p, text);
            else form(p, text);
        }
        // a JSON envelope sent as one form field (data=<json>) is unwrapped the same way
        JsonElement data = p.get("data");
        if (data != null && data.isJsonPrimitive() && data.getAsString().trim().matches("(?s)[\\[{].*")) {
            p.remove("data");
            merge(p, "{\"data\":" + data.getAsString() + "}");
        }
        return p;
    }

    /** Adds a JSON body: body.data when it is an object, body.data[0] when it is an array, else the body itself. */
    private static void merge(JsonObject p, String json) {
        JsonElement e;
        try {
            e = JsonParser.parseString(json);
        } catch (RuntimeException notJson) {
            return;
        }
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        JsonElement d = o.get("data");
        if (d != null && d.isJsonObject()) o = d.getAsJsonObject();
        else if (d != null && d.isJsonArray() && !d.getAsJsonArray().isEmpty() && d.getAsJsonArray().get(0).isJsonObject()) o = d.getAsJsonArray().get(0).getAsJsonObject();
        for (Map.Entry<String, JsonElement> x : o.entrySet()) p.add(x.getKey(), x.getValue());
    }

    private static void form(JsonObject p, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            p.addProperty(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(JsonObject p, byte[] body, String type) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + m.group(1)))) {
            int i = part.indexOf("\r\n\r\n");
            if (i < 0) continue;
            String head = part.substring(0, i), value = part.substring(i + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher name = PART_NAME.matcher(head);
            if (!name.find() || head.contains("filename=")) continue; // file parts are ignored
            p.addProperty(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static void json(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, int code, String page) throws IOException {
        send(ex, code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    /** A plain light-grey RGB PNG, the placeholder for every product image. */
    private static byte[] png(int w, int h) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), zipped = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w * 3; x++) raw.write(0xE0);
        }
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            z.write(raw.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
