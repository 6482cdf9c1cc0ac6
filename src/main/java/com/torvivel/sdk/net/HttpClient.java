package com.torvivel.sdk.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import com.torvivel.sdk.callback.ResponseCallback;

/**
 * Synchronous HTTP POST client backed by {@link HttpURLConnection}.
 */
public final class HttpClient {

    /** Connect and read timeout (milliseconds). */
    private static final int IO_TIMEOUT_MS = 20000;

    /**
     * Performs a blocking HTTP POST.
     *
     * @param url       target endpoint
     * @param formBody  URL-encoded request body
     * @return the response read so far, empty if nothing was read
     */
    public static String post(String url, String formBody) {
        String result = "";
        PrintWriter writer = null;
        BufferedReader reader = null;

        try {
            URL endpoint = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) endpoint.openConnection();
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setReadTimeout(IO_TIMEOUT_MS);
            conn.setConnectTimeout(IO_TIMEOUT_MS);

            if (formBody != null && !formBody.trim().equals("")) {
                writer = new PrintWriter(conn.getOutputStream());
                writer.print(formBody);
                writer.flush();
            }

            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                result += line;
            }
        } catch (Exception rootEx) {
            rootEx.getMessage();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Fires a POST request on a background thread, delivering the result
     * through {@code listener}.
     */
    public static void postAsync(String url, String formBody, ResponseCallback listener) {
        new HttpThread(url, formBody, listener).start();
    }
}
