package paopao.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend server, which can't be had: an HTTP server on 127.0.0.1 that keeps
 * its state in memory and answers the app's endpoints from the request and that state.
 * <p>
 * The app posts a form field "param" that holds its parameters ("a=1&amp;b=2") encoded with
 * DESUtrl's key; the server decodes them with the same key (given to the constructor) and hands them
 * to the endpoint registered for the request's path.
 */
public class BackendServer {

    /** One endpoint: computes the JSON answer from the decoded parameters and the server's state. */
    public interface Endpoint {
        Object answer(Map<String, String> params, State state);
    }

    private final Gson gson = new Gson();
    private final ParamCodec codec;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final State state = new State();
    private HttpServer server;

    public BackendServer(String desKey) {
        codec = new ParamCodec(desKey);
        Endpoints.registerAll(this);
    }

    public State getState() {
        return state;
    }

    /** Registers the endpoint for a path such as "api/startindex.ashx" (no leading slash). */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path.toLowerCase(), endpoint);
    }

    /** Starts on a free loopback port and returns the base URL, ending in "/". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        state.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return state.baseUrl;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "").toLowerCase();
        Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
        byte[] requestBody = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] upload;
        synchronized (state) {
            upload = state.uploads.get(path);
        }
        if (upload != null) {
            exchange.sendResponseHeaders(200, upload.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(upload);
            }
            return;
        }
        form.putAll(Multipart.isMultipart(contentType) ? Multipart.fields(contentType, requestBody, state)
                : parseForm(new String(requestBody, StandardCharsets.UTF_8)));
        Map<String, String> params = new LinkedHashMap<>(form);
        String param = form.remove("param");
        if (param != null && !param.isEmpty()) {
            try {
                params.putAll(parseForm(codec.decode(param)));
            } catch (IllegalArgumentException e) {
                params.put("param", param);
            }
        }
        Endpoint endpoint = endpoints.get(path);
        Object answer;
        int status = 200;
        if (endpoint == null) {
            status = 404;
            answer = error("404", "no such endpoint: " + path);
        } else {
            try {
                synchronized (state) {
                    answer = endpoint.answer(params, state);
                }
            } catch (RuntimeException e) {
                answer = error("500", String.valueOf(e.getMessage()));
            }
        }
        byte[] body = (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    /** The answer every endpoint gives on failure: {"code": code, "msg": msg}. */
    public static JsonObject error(String code, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        return json;
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!name.isEmpty()) {
                map.put(urlDecode(name), urlDecode(value));
            }
        }
        return map;
    }

    /** Values inside "param" may come URL-encoded or raw: a raw one that doesn't decode stays as it is. */
    private static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
