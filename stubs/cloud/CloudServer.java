// Stand-in for the app market's cloud service that the whitelist sync (POST {base}query) and the
// signature check (POST {base}checksign) call. It serves on 127.0.0.1 and computes every answer from
// a registry file in the format of assets/signature/signaturesList.json, each entry with an optional
// area list: {"PACKAGE_SIGNATURES_LIST":[{"name":pkg,"signature":["<sha256 hex>"],"area":["CN"]}]}.
// The app reaches it when the property debug.fenranex.cloud_url holds baseUrl().
package cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes each request through handle. Paths other than /query and /checksign get a 404, and
 * methods other than POST get a 405. After that, the ten headers and a JSON-object body are
 * checked, and a header or body failure is reported as errorCode 1 with its message inside an HTTP
 * 200 reply. The registry file is read again on each request, dropping entries without a name.
 * /query returns the names whose area list is empty or holds the areaId header, ignoring case.
 * /checksign splits appInfoList into success, failed and unknown by matching apkSign, ignoring
 * case. An IOException or runtime error while handling gives a 500 with no body.
 */
public final class CloudServer implements Closeable {
    /**
     * The ten headers every call carries (HeaderParamsUtil); "source" must be "3_3".
     */
    private static final String[] HEADERS = {"x-uuid", "traceId", "thirdApkVer", "apkVer", "sysVersion", "model",
        "androidVersion", "areaId", "language", "source"};

    private static final Gson GSON = new Gson();

    private final File registry;

    private final HttpServer server;

    private CloudServer(File registry, HttpServer server) {
        this.registry = registry;
        this.server = server;
    }

    /**
     * Starts on a free port. The registry is read on every request, so a test may rewrite it.
     */
    public static CloudServer start(File registry) throws IOException {
        return start(registry, 0);
    }

    public static CloudServer start(File registry, int port) throws IOException {
        // Fails fast on a missing or malformed file.
        readRegistry(registry);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        CloudServer cloud = new CloudServer(registry, server);
        server.createContext("/", cloud::handle);
        server.start();
        return cloud;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /**
     * Arguments: registry path, optional port. Prints the base URL and serves until killed.
     */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: CloudServer <registry.json> [port]");
            System.exit(2);
        }
        CloudServer cloud = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(cloud.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            boolean query = "/query".equals(path);
            if (!query && !"/checksign".equals(path)) {
                send(exchange, HttpURLConnection.HTTP_NOT_FOUND, null);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, HttpURLConnection.HTTP_BAD_METHOD, null);
                return;
            }
            JsonObject reply = new JsonObject();
            String error = checkHeaders(exchange);
            JsonObject body = null;
            if (error == null) {
                try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                    JsonElement element = GSON.fromJson(reader, JsonElement.class);
                    body = element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
                } catch (JsonParseException e) {
                    body = null;
                }
                error = body == null ? "body is not a JSON object" : null;
            }
            List<Entry> entries = readRegistry(registry);
            reply.addProperty("errorCode", error == null ? 0 : 1);
            reply.addProperty("errorMessage", error == null ? "" : error);
            if (error == null) {
                reply.add("data", query ? listApps(entries, exchange.getRequestHeaders().getFirst("areaId"))
                    : sortApps(entries, body.getAsJsonArray("appInfoList")));
            }
            send(exchange, HttpURLConnection.HTTP_OK, GSON.toJson(reply));
        } catch (IOException | RuntimeException e) {
            send(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, null);
        }
    }

    private static String checkHeaders(HttpExchange exchange) {
        for (String name : HEADERS) {
            if (exchange.getRequestHeaders().getFirst(name) == null) {
                return "missing header " + name;
            }
        }
        String source = exchange.getRequestHeaders().getFirst("source");
        return "3_3".equals(source) ? null : "unknown source " + source;
    }

    /**
     * Packages with no area, or with the caller's area among theirs.
     */
    private static JsonArray listApps(List<Entry> entries, String areaId) {
        JsonArray names = new JsonArray();
        for (Entry entry : entries) {
            if (entry.area == null || entry.area.isEmpty()
                    || entry.area.stream().anyMatch(area -> area.equalsIgnoreCase(areaId))) {
                names.add(entry.name);
            }
        }
        return names;
    }

    /**
     * Known package with a listed signature: success; known with another: failed; else unknown.
     */
    private static JsonObject sortApps(List<Entry> entries, JsonArray appInfoList) {
        JsonArray success = new JsonArray();
        JsonArray failed = new JsonArray();
        JsonArray unknown = new JsonArray();
        for (JsonElement element : appInfoList == null ? new JsonArray() : appInfoList) {
            JsonObject app = element.getAsJsonObject();
            String name = app.has("packageName") ? app.get("packageName").getAsString() : null;
            String sign = app.has("apkSign") && !app.get("apkSign").isJsonNull() ? app.get("apkSign").getAsString() : "";
            Entry entry = entries.stream().filter(e -> e.name.equals(name)).findFirst().orElse(null);
            if (entry == null) {
                unknown.add(name);
            } else if (entry.signature != null
                    && entry.signature.stream().anyMatch(known -> known.equalsIgnoreCase(sign))) {
                success.add(name);
            } else {
                failed.add(name);
            }
        }
        JsonObject data = new JsonObject();
        data.add("successPkgList", success);
        data.add("failedPkgList", failed);
        data.add("unKnowPkgList", unknown);
        return data;
    }

    private static List<Entry> readRegistry(File registry) throws IOException {
        String text = new String(Files.readAllBytes(registry.toPath()), StandardCharsets.UTF_8);
        Registry parsed;
        try {
            parsed = GSON.fromJson(text, Registry.class);
        } catch (JsonParseException e) {
            throw new IOException("malformed registry " + registry, e);
        }
        List<Entry> entries = new ArrayList<>();
        if (parsed != null && parsed.list != null) {
            for (Entry entry : parsed.list) {
                if (entry != null && entry.name != null) {
                    entries.add(entry);
                }
            }
        }
        return entries;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    private static final class Registry {
        @SerializedName("PACKAGE_SIGNATURES_LIST")
        List<Entry> list;
    }

    private static final class Entry {
        String name;

        List<String> signature;

        List<String> area;
    }
}
