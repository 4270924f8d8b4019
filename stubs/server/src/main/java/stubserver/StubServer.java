// Stand-in for the app's backend, which cannot be had. It answers the app's wire protocol
// (GET mobileApi[;jsessionid=SID]?accessSecretData=<URL-safe Base64 of the request map's JSON>,
// multipart uploads under file/) from the data set in stubs/server/data.json. Only JDK + Gson.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The HTTP side of the stand-in backend: binding, request decoding, sessions, SMS codes,
 * uploads and file serving. The operations themselves are in {@link Functions}.
 */
public final class StubServer {
    static final String LOG = "[stub-server] ";
    static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path filesDir;
    private final String baseUrl;
    private final JsonObject data;
    private final Functions functions;
    /** session id -> userId of the logged-in teacher, or "" for a session without a teacher. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** phone + "/" + type -> the last code sent. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> lastSms = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        String dataPath = System.getProperty("stub.data", "stubs/server/data.json");
        String text = new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        filesDir = Files.createTempDirectory("stub-server-files");
        data = (JsonObject) fillBase(JsonParser.parseString(text));
        functions = new Functions(this, data);
        writeSeedImages();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** {@code http://127.0.0.1:PORT/} */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (var files = Files.walk(filesDir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // temp files only
        }
    }

    /** The last SMS code made for this phone (any type), or null. */
    public String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    /** The live data set; saves change it in memory. */
    public JsonObject data() {
        return data;
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(LOG + "listening on " + server.baseUrl() + " (data " + System.getProperty("stub.data", "stubs/server/data.json") + ")");
    }

    // ------------------------------------------------------------------ sessions and codes

    String newSession(String userId) {
        String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(sid, userId == null ? "" : userId);
        return sid;
    }

    /** The userId bound to the session, "" for a session without a teacher, null if unknown. */
    String sessionUser(String sid) {
        return sid == null ? null : sessions.get(sid);
    }

    void endSession(String sid) {
        if (sid != null) {
            sessions.remove(sid);
        }
    }

    String sendSms(String phone, String type) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        smsCodes.put(phone + "/" + type, code);
        lastSms.put(phone, code);
        System.out.println(LOG + "SMS code for " + phone + " type " + type + ": " + code);
        return code;
    }

    /** null if the code matches, else the user-facing error message. */
    String checkSms(String phone, String type, String code) {
        String sent = smsCodes.get(phone + "/" + type);
        if (sent == null) {
            return "请先获取验证码";
        }
        return sent.equals(code) ? null : "验证码错误";
    }

    void useSms(String phone, String type) {
        smsCodes.remove(phone + "/" + type);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath().replace("+", "%2B"), StandardCharsets.UTF_8);
            if (path.contains("file/uploadImage") || path.contains("file/uploadAudio")) {
                upload(ex);
            } else if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (path.contains("mobileApi")) {
                api(ex, path);
            } else {
                send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                sendJson(ex, Functions.envelope("9999", "服务器错误: " + e, null));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        String sid = null;
        int at = path.indexOf(";jsessionid=");
        if (at >= 0) {
            sid = path.substring(at + ";jsessionid=".length());
            if (sid.isEmpty() || sid.startsWith("{")) {
                sid = null;
            }
        }
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        String secret = query.get("accessSecretData");
        if (secret == null || secret.isEmpty()) {
            sendJson(ex, Functions.envelope("9998", "缺少参数 accessSecretData", null));
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        JsonObject request;
        try {
            String b64 = secret.trim().replace(' ', '-').replace('+', '-').replace('/', '_');
            request = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(b64), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            sendJson(ex, Functions.envelope("9998", "accessSecretData 无法解析", null));
            return;
        }
        for (Entry<String, JsonElement> e : request.entrySet()) {
            JsonElement v = e.getValue();
            params.put(e.getKey(), v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        JsonObject reply;
        synchronized (this) {
            reply = functions.call(params, sid);
        }
        System.out.println(LOG + params.get("function") + " session=" + sid + " -> " + reply.get("code").getAsString()
                + ("0000".equals(reply.get("code").getAsString()) ? "" : " " + reply.get("message").getAsString()));
        sendJson(ex, reply);
    }

    private void upload(HttpExchange ex) throws IOException {
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
            sendJson(ex, Functions.envelope("9998", "请使用POST上传", null));
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            sendJson(ex, Functions.envelope("9998", "不是multipart请求", null));
            return;
        }
        String boundary = type.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        byte[] file = null;
        String fileName = null;
        // Parts are split at "--boundary"; the first part that carries a filename is the file.
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && file == null) {
            int start = pos + delim.length;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int fn = headers.indexOf("filename=\"");
                if (fn >= 0) {
                    fileName = headers.substring(fn + 10, headers.indexOf('"', fn + 10));
                    int contentStart = headerEnd + 4;
                    int contentEnd = next - 2; // the CRLF before the delimiter
                    file = java.util.Arrays.copyOfRange(body, contentStart, Math.max(contentStart, contentEnd));
                }
            }
            pos = next;
        }
        if (file == null) {
            sendJson(ex, Functions.envelope("9998", "没有收到文件", null));
            return;
        }
        String ext = "";
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0 && fileName.length() - dot <= 6) {
            ext = fileName.substring(dot).replaceAll("[^.A-Za-z0-9]", "");
        }
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        Files.write(filesDir.resolve(name), file);
        System.out.println(LOG + "upload " + ex.getRequestURI().getPath() + " " + fileName + " (" + file.length + " bytes) -> " + name);
        JsonObject reply = Functions.envelope("0000", "ok", new JsonPrimitive(baseUrl + "files/" + name));
        sendJson(ex, reply);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path p = filesDir.resolve(name).normalize();
        if (!p.startsWith(filesDir) || !Files.isRegularFile(p)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(p);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(p));
    }

    private static void sendJson(HttpExchange ex, JsonObject reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", Functions.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ data set

    /** Replaces "{base}" in every string of the data set with the base URL. */
    private JsonElement fillBase(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Entry<String, JsonElement> en : o.entrySet()) {
                en.setValue(fillBase(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, fillBase(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("{base}")) {
            return new JsonPrimitive(e.getAsString().replace("{base}", baseUrl));
        }
        return e;
    }

    /** A 48x48 light grey PNG, written under each name in "seedFiles" so the data set's picture URLs answer. */
    private static final String SEED_PNG = "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAAO0lEQVR42u3OQQ0AAAgEoOufzAhGMIYtnA82ApDqeSVCQkJCQkJCQkJCQkJCQkJCQkJCQkJCQkJCQncW4WHJS5oQCPkAAAAASUVORK5CYII=";

    private void writeSeedImages() throws IOException {
        if (data.has("seedFiles")) {
            for (JsonElement e : data.getAsJsonArray("seedFiles")) {
                Files.write(filesDir.resolve(e.getAsString()), Base64.getDecoder().decode(SEED_PNG));
            }
        }
    }
}
