// Stand-in for the app's backend (the server behind campus.example, app.example and columns.example): an
// HTTP server on 127.0.0.1 answering the app's /app/... calls in the {"code","message","data"} envelope from
// an in-memory Store, and serving uploads under /files/. This file: lifecycle, requests, envelope, files.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

public final class StubServer {
    static final int PAGE = 10;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Api { Reply call(Req q); }

    static final class Reply {
        final int code; final String message; final Object data;
        Reply(int code, String message, Object data) { this.code = code; this.message = message; this.data = data; }
    }

    static final class Part {
        final String filename; final byte[] bytes;
        Part(String filename, byte[] bytes) { this.filename = filename; this.bytes = bytes; }
    }

    /** A request's parameters (query, form or multipart; absent = ""), and its uploaded files. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, List<Part>> files = new HashMap<>();
        String p(String k) { String v = params.get(k); return v == null ? "" : v; }
        int i(String k) { return num(p(k)); }
        boolean has(String k) { return params.containsKey(k); }
        Part file(String k) { List<Part> l = files.get(k); return l == null ? null : l.get(0); }
        List<Part> all(String k) { List<Part> l = files.get(k); return l == null ? new ArrayList<>() : l; }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Store store;
    private final Map<String, Api> routes = new HashMap<>();
    private String url;
    private final AtomicInteger busy = new AtomicInteger();

    private StubServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        UserApi.register(this);
        ColumnApi.register(this);
        MessageApi.register(this);
        CrowdfundingApi.register(this);
        IoApi.register(this);
    }

    /** Starts a server on a free port with the store seeded from stubs/server/seed.json. */
    public static StubServer start() {
        try {
            StubServer s = new StubServer(Store.load("stubs/server/seed.json"));
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() { return url; }

    /** Whether a request is being answered (a test waits for none before it ends). */
    public boolean busy() { return busy.get() > 0; }

    public Store store() { return store; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    void on(String path, Api api) { routes.put(path, api); }

    static Reply ok(Object data) { return new Reply(200, "成功", data); }

    static Reply fail(int code, String message) { return new Reply(code, message, ""); }

    /** Keeps an upload in the store and returns its absolute URL. */
    String save(Part part) {
        String f = part.filename, ext = f.lastIndexOf('.') < 0 ? "" : f.substring(f.lastIndexOf('.'));
        String name = "f" + (store.files.size() + 1) + ext.replaceAll("[^.A-Za-z0-9]", "");
        store.files.put(name, part.bytes);
        return fileUrl(name);
    }

    String fileUrl(String name) { return url + "files/" + name; }

    /** One page of a newest-first list: init (more=false) gives ids above a cursor > 0, more ids below it. */
    static <T> List<T> page(List<T> rows, ToIntFunction<T> id, String cursor, boolean more) {
        int c = num(cursor);
        return rows.stream()
                .filter(t -> c <= 0 || (more ? id.applyAsInt(t) < c : id.applyAsInt(t) > c))
                .sorted(Comparator.comparingInt(id).reversed())
                .limit(PAGE).collect(Collectors.toList());
    }

    /** An ordered JSON object from key/value pairs; a null value is sent as "". */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    static int num(String s) {
        try {
            return s.isEmpty() ? 0 : (int) Math.round(Double.parseDouble(s.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            answer(ex);
        } finally {
            busy.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().toString().replaceFirst("[?#].*", "").replaceAll("/+", "/");
            if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (store) { file = store.files.get(path.substring(7)); }
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : path.endsWith(".png") ? "image/png" : "image/jpeg", file);
                return;
            }
            if (path.equals("/app/operation/userAgreement") || path.equals("/")) {
                send(ex, 200, "text/html; charset=utf-8", (path.equals("/") ? store.about : store.userAgreement).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Api api = routes.get(path);
            if (api == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req q = parse(ex);
            Reply r;
            synchronized (store) { r = api.call(q); }
            JsonObject env = new JsonObject();
            env.addProperty("code", r.code);
            env.addProperty("message", r.message);
            env.add("data", GSON.toJsonTree(r.data == null ? "" : r.data));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        String raw = ex.getRequestURI().toString();
        if (raw.contains("?")) form(q, raw.substring(raw.indexOf('?') + 1));
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) multipart(q, body, type);
        else if (body.length > 0) form(q, new String(body, StandardCharsets.UTF_8));
        return q;
    }

    private static void form(Req q, String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void multipart(Req q, byte[] body, String type) {
        String b = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delim = ("\r\n--" + b).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            start += 2;
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(data, delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, headEnd + 4, next);
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (filename == null) q.params.put(name, new String(content, StandardCharsets.UTF_8));
            else q.files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Part(filename, content));
            at = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
