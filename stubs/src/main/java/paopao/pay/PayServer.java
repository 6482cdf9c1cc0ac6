/**
 * Stand-in for the payment service the app's DmePay SDK talks to (POST /dmepay/xPayService): it
 * can't be had, and billing is not rebuilt. It checks each request's ADSC signature with the
 * merchant's key, hands out session tokens (getToken), and answers every payment (toPayment) as
 * not paid, so no recharge adds coins. Unknown or unsigned requests are refused.
 */
package paopao.pay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import com.google.gson.Gson;

public class PayServer {

    private final String key;
    private final Set<String> tokens = new HashSet<>();
    private HttpServer server;

    /** key: the merchant's secret key, which signs requests and answers. */
    public PayServer(String key) {
        this.key = key;
    }

    /** Starts on a free loopback port; returns the base URL (no trailing "/") for paopao.pay.url. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/dmepay/xPayService", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        SortedMap<String, String> request = new TreeMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // the SDK sends and signs the fields unencoded, split at each "&"
                request.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        SortedMap<String, String> answer = answer(request);
        answer.put("ADSC", sign(answer));
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized SortedMap<String, String> answer(SortedMap<String, String> request) {
        SortedMap<String, String> answer = new TreeMap<>();
        if (!sign(request).equals(request.get("ADSC"))) {
            return failure(answer, "98", "签名错误");
        }
        String action = String.valueOf(request.get("ACTION_NAME"));
        if ("getToken".equals(action)) {
            if (!md5(key).equals(request.get("SJJKMM"))) {
                return failure(answer, "98", "商户密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            answer.put("RETURN_CODE", "00");
            answer.put("TOKEN", token);
            return answer;
        }
        if (!tokens.contains(request.get("TOKEN"))) {
            // the SDK gets a new token and asks again
            return failure(answer, "99", "TOKEN失效");
        }
        if ("toPayment".equals(action)) {
            return failure(answer, "01", "未支付");
        }
        return failure(answer, "98", "不支持的请求");
    }

    private static SortedMap<String, String> failure(SortedMap<String, String> answer, String code, String message) {
        answer.put("RETURN_CODE", code);
        answer.put("MESSAGE_INFO", message);
        return answer;
    }

    /** Upper-case MD5 of the sorted non-empty fields but ADSC, "k=v&...&key=KEY". */
    private String sign(SortedMap<String, String> fields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() != null && !field.getValue().isEmpty() && !"ADSC".equals(field.getKey())) {
                text.append(field.getKey()).append('=').append(field.getValue()).append('&');
            }
        }
        return md5(text.append("key=").append(key).toString()).toUpperCase();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
