/*
 * Stand-in for the app's two remote API servers: the legacy form API (POST m.php?do=...) and the JSON API
 * (POST taskhub/v1/app_api/?do=<encoded area/action>). A small HTTP server on this machine's loopback that
 * answers the requests the app makes from its own state (the area classes beside this one). Tests start it
 * in-process; the start runner starts it too. Starting it sets the system property "api.server", which
 * EnvironmentConfig reads to point both API roots here.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class ApiServer {
    /** The system property that points both API roots of the app at a server: "http://host:port". */
    public static final String SETTING = "api.server";
    public static final String JSON_PATH = "/taskhub/v1/app_api/";

    /** One request's answer: the data part of the reply. Throw ApiError to refuse. */
    public interface Endpoint {
        Object answer(ApiRequest request) throws ApiError;
    }

    private static ApiServer running;

    private final HttpServer http;
    private final Map<String, Endpoint> legacy = new HashMap<>();
    private final Map<String, Endpoint> json = new HashMap<>();
    private final List<Object> areas = new ArrayList<>();
    /** Files the server hands out by path (uploads the areas keep), fetched with GET. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** Every request served, as "legacy:do?view=x" or "json:area/action", newest last. */
    public final List<String> served = new ArrayList<>();
    public Accounts accounts;

    /** Starts the server once per class loader (and sets the setting); later calls return it. */
    public static synchronized ApiServer start() {
        if (running == null) {
            try {
                running = new ApiServer();
            } catch (IOException e) {
                throw new IllegalStateException("API server did not start", e);
            }
            System.setProperty(SETTING, running.root());
        }
        return running;
    }

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "api-server");
            thread.setDaemon(true);
            return thread;
        }));
        reset();
        http.start();
    }

    public String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Forgets all state: every area starts again from its first data. */
    public synchronized void reset() {
        legacy.clear();
        json.clear();
        files.clear();
        areas.clear();
        served.clear();
        accounts = new Accounts(this);
        areas.add(accounts);
        areas.add(new StartArea(this));
        areas.add(new HomeArea(this));
        areas.add(new TalentArea(this));
        areas.add(new MessageArea(this));
        areas.add(new UserArea(this));
        areas.add(new VoiceArea(this));
        areas.add(new TaskArea(this));
        areas.add(new FinanceArea(this));
        areas.add(new WebArea(this));
        areas.add(new AccountArea(this));
        areas.add(new BrowseArea(this));
        areas.add(new CouponArea(this));
        areas.add(new PublishArea(this));
        areas.add(new ShopArea(this));
        areas.add(new WalletArea(this));
        areas.add(new BankArea(this));
        areas.add(new OrderArea(this));
        areas.add(new ProfileArea(this));
        areas.add(new InviteArea(this));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T area(Class<T> type) {
        for (Object area : areas) {
            if (type.isInstance(area)) {
                return (T) area;
            }
        }
        throw new IllegalArgumentException(type.getName());
    }

    /**
     * A legacy endpoint: "user" answers every m.php?do=user; "user?view=info" only those whose view (or op,
     * action, ac) is info.
     */
    public synchronized void legacy(String name, Endpoint endpoint) {
        legacy.put(name, endpoint);
    }

    /** Keeps a file that GET path then answers. */
    public synchronized void keepFile(String path, byte[] content) {
        files.put(path, content);
    }

    /** A JSON endpoint: "home/index". */
    public synchronized void json(String name, Endpoint endpoint) {
        json.put(name, endpoint);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        int code = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> uploads = new HashMap<>();
            byte[] body = read(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] file;
            synchronized (this) {
                file = files.get(path);
            }
            if (file != null) {
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file);
                }
                return;
            }
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type, params, uploads);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            if (path.startsWith(JSON_PATH)) {
                String action = decodeAction(query);
                int amp = action.indexOf('&');
                if (amp >= 0) {
                    parseForm(action.substring(amp + 1), params);
                    action = action.substring(0, amp);
                }
                ApiRequest request = new ApiRequest(this, action, params, uploads,
                        exchange.getRequestHeaders().getFirst("Access-Token"));
                reply = answerJson(action, request).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/m.php")) {
                parseForm(query == null ? "" : query, params);
                String name = params.get("do");
                ApiRequest request = new ApiRequest(this, name, params, uploads, params.get("access_token"));
                reply = answerLegacy(name, request).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                code = 404;
                reply = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", code == 200 ? "application/json; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(code, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JSONObject answerJson(String action, ApiRequest request) {
        try {
            Object data = call(json, action, "json:" + action, request);
            return data instanceof Whole ? ((Whole) data).answer : json("status", true, "code", 200, "msg", "", "data", data == null ? JSONObject.NULL : data);
        } catch (ApiError e) {
            return json("status", false, "code", e.code, "msg", e.getMessage(), "data", JSONObject.NULL);
        }
    }

    private JSONObject answerLegacy(String name, ApiRequest request) {
        String key = name;
        synchronized (this) {
            for (String selector : new String[]{"view", "op", "action", "ac"}) {
                String value = request.params.get(selector);
                if (value != null && legacy.containsKey(name + "?" + selector + "=" + value)) {
                    key = name + "?" + selector + "=" + value;
                    break;
                }
            }
        }
        try {
            Object data = call(legacy, key, "legacy:" + key, request);
            return data instanceof Whole ? ((Whole) data).answer : json("status", 1, "msg", "", "data", data == null ? "" : data);
        } catch (ApiError e) {
            return json("status", e.code, "msg", e.getMessage(), "data", "");
        }
    }

    /** Records the request and answers it through its endpoint, one request at a time. */
    private synchronized Object call(Map<String, Endpoint> endpoints, String key, String record, ApiRequest request)
            throws ApiError {
        served.add(record);
        Endpoint endpoint = endpoints.get(key);
        if (endpoint == null) {
            throw new ApiError(404, "unknown request " + key);
        }
        return endpoint.answer(request);
    }

    /** An answer whose top level the endpoint writes itself (a message, or fields beside status, msg and data). */
    public static final class Whole {
        final JSONObject answer;

        public Whole(JSONObject answer) {
            this.answer = answer;
        }
    }

    /** Sets a field of an answer object and returns it. */
    public static JSONObject put(JSONObject object, String name, Object value) {
        try {
            return object.put(name, value);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An image the server drew (a captcha, a picture of a work) as PNG bytes. */
    static byte[] png(java.awt.image.BufferedImage image) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    /** A picture of a work: a plain 400x300 image of this colour, kept at this path; answers its address. */
    String keepPicture(String path, java.awt.Color colour) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, 400, 300);
        g.dispose();
        keepFile(path, png(image));
        return root() + path;
    }

    /** An answer object from name, value pairs. */
    public static JSONObject json(Object... pairs) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            put(object, (String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    /**
     * The app's request signature encodes the part after "?do=" as Base64 of a 10-digit expiry, the first 16 hex
     * digits of its MD5 and the text, then URL-encodes it.
     */
    static String decodeAction(String rawQuery) {
        String value = rawQuery == null ? "" : rawQuery;
        if (value.startsWith("do=")) {
            value = value.substring(3);
        }
        String text = new String(Base64.getDecoder().decode(urlDecode(value)), StandardCharsets.UTF_8);
        return text.length() >= 26 ? text.substring(26) : text;
    }

    private static void parseForm(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = urlDecode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : urlDecode(pair.substring(eq + 1));
            // A list field ("ids[]") sent once per item holds all its items, joined by commas.
            params.put(name, name.endsWith("[]") && params.containsKey(name) ? params.get(name) + "," + value : value);
        }
    }

    /** Text parts become parameters; a file part's parameter holds its file name, and its content is in uploads. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> uploads) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String key = name.group(1);
            String previous = params.get(key);
            boolean isFile = file.find();
            if (isFile) {
                uploads.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
            }
            String now = isFile ? file.group(1)
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            params.put(key, previous == null ? now : previous + "," + now);
        }
    }

    private static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The lowercase hex MD5 of the text, as the app sends passwords. */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text inside the app's encoding (UCenter: Base64 of a 10-digit expiry, 16 check digits and the text), or "". */
    public static String decode(String encoded) {
        try {
            String text = new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
            return text.length() > 26 ? text.substring(26) : "";
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
