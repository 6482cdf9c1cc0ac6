/*
 * Reads the level once per call and, unless it is NONE, builds one log entry for the request and
 * one for the response, each sent to logcat at debug level. The call itself always goes through
 * chain.proceed, and the response returned is the one the chain gave. Bodies are copied into
 * buffers before they are printed, so the request still gets sent and the caller can still read
 * the response.
 */
package com.live.paopao.retrofit;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Logs each HTTP call to logcat (tag "HTTP") at the set level: nothing, the request and response
 * lines, those plus headers, or those plus text bodies. Bodies that are not text are not printed.
 */
public class MyInterceptor implements Interceptor {

    private static final String TAG = "HTTP";

    public enum Level {
        /** No logs. */
        NONE,
        /** Method, URL, response code, time taken and body sizes. */
        BASIC,
        /** BASIC plus request and response headers. */
        HEADERS,
        /** HEADERS plus text request and response bodies. */
        BODY
    }

    /**
     * Volatile so that a setLevel call from another thread is seen by later calls.
     */
    private volatile Level level = Level.NONE;

    public MyInterceptor setLevel(Level level) {
        // Null is rejected here, so intercept never has to deal with a null level.
        if (level == null) {
            throw new NullPointerException("level == null");
        }
        this.level = level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Copied to a local so that a setLevel call made during the request cannot change the
        // level halfway through one log.
        Level current = level;
        Request request = chain.request();
        if (current == Level.NONE) {
            return chain.proceed(request);
        }
        // Levels nest: HEADERS adds headers, and BODY adds headers and bodies.
        boolean headers = current == Level.HEADERS || current == Level.BODY;
        boolean bodies = current == Level.BODY;

        RequestBody requestBody = request.body();
        StringBuilder out = new StringBuilder();
        out.append("--> ").append(request.method()).append(' ').append(request.url());
        if (requestBody != null) {
            // OkHttp reports -1 here when the body length is unknown.
            out.append(" (").append(requestBody.contentLength()).append("-byte body)");
        }
        if (headers) {
            // The body's own content type is printed on its own line because it may not be among
            // the request's headers.
            if (requestBody != null && requestBody.contentType() != null) {
                out.append("\nContent-Type: ").append(requestBody.contentType());
            }
            appendHeaders(out, request.headers());
        }
        if (bodies && requestBody != null) {
            if (isText(requestBody.contentType())) {
                Buffer buffer = new Buffer();
                // writeTo copies the body into an in-memory buffer just for the log; chain.proceed
                // still sends the body itself.
                requestBody.writeTo(buffer);
                out.append('\n').append(buffer.readString(charset(requestBody.contentType())));
            } else {
                out.append("\n(binary body not shown)");
            }
        }
        Log.d(TAG, out.toString());

        // Only the time spent in chain.proceed is measured, not the time spent building the
        // request log.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- HTTP FAILED: " + e);
            // The failure is logged and then rethrown unchanged, so the caller sees the same
            // exception it would see without this interceptor.
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        ResponseBody responseBody = response.body();
        out.setLength(0);
        // Uses the URL of the request that produced this response, which after a redirect differs
        // from the one logged above.
        out.append("<-- ").append(response.code()).append(' ').append(response.message())
                .append(' ').append(response.request().url()).append(" (").append(tookMs).append(" ms");
        if (responseBody != null) {
            out.append(", ").append(responseBody.contentLength()).append("-byte body");
        }
        out.append(')');
        if (headers) {
            appendHeaders(out, response.headers());
        }
        if (bodies && responseBody != null) {
            if (isText(responseBody.contentType())) {
                BufferedSource source = responseBody.source();
                // Buffers the whole body. Reading from a clone leaves the source's buffer
                // untouched, so the caller still gets all the bytes.
                source.request(Long.MAX_VALUE);
                Buffer copy = source.getBuffer().clone();
                out.append('\n').append(copy.readString(charset(responseBody.contentType())));
            } else {
                out.append("\n(binary body not shown)");
            }
        }
        Log.d(TAG, out.toString());
        return response;
    }

    private static void appendHeaders(StringBuilder out, Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            out.append('\n').append(headers.name(i)).append(": ").append(headers.value(i));
        }
    }

    /** Text, JSON, XML and form bodies, and bodies without a type, are printed. */
    private static boolean isText(MediaType type) {
        if (type == null) {
            // Bodies without a type are printed as text.
            return true;
        }
        // For example, "application/json; charset=utf-8" has type "application" and subtype
        // "json", so it counts as text, while "image/png" does not.
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type())
                || subtype.contains("json")
                || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded")
                || subtype.contains("html");
    }

    private static Charset charset(MediaType type) {
        // type.charset returns the declared charset, or UTF-8 when none is given; the second check
        // covers a null type.
        Charset charset = type == null ? null : type.charset(StandardCharsets.UTF_8);
        return charset == null ? StandardCharsets.UTF_8 : charset;
    }
}
