/** Stand-in for SVGAPlayer's SVGAParser: reads the source off the main thread and completes with an empty entity (no renderer here). */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Like the real parser, work runs on a background thread and the result is delivered on the main
 * thread. A source that cannot be read, or is empty, reports onError; anything else completes with
 * an SVGAVideoEntity that has no frames, since this stand-in decodes no SVGA content.
 */
public class SVGAParser {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SVGAParser");
        t.setDaemon(true);
        return t;
    });

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);
        void onError();
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            boolean ok;
            try (InputStream in = context.getAssets().open(name)) {
                ok = hasContent(in);
            } catch (Exception e) {
                ok = false;
            }
            deliver(ok, callback);
        });
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        EXECUTOR.execute(() -> {
            boolean ok;
            try {
                ok = hasContent(inputStream);
            } catch (Exception e) {
                ok = false;
            } finally {
                if (closeInputStream && inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            deliver(ok, callback);
        });
    }

    private static boolean hasContent(InputStream in) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            total += n;
        }
        return total > 0;
    }

    private void deliver(boolean ok, ParseCompletion callback) {
        if (callback == null) return;
        mainHandler.post(() -> {
            if (ok) {
                callback.onComplete(new SVGAVideoEntity());
            } else {
                callback.onError();
            }
        });
    }
}
