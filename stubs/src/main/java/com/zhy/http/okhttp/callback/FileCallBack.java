/** Stand-in for okhttputils' FileCallBack: saves the response body as destFileDir/destFileName, reporting progress. */
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws IOException {
        ResponseBody body = response.body();
        if (body == null) throw new IOException("empty response body");
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create directory " + dir);
        }
        File file = new File(dir, destFileName);
        final long total = body.contentLength();
        long sum = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                sum += n;
                // Progress is reported when the whole percent changes, and only when the length is known.
                int percent = total > 0 ? (int) (sum * 100 / total) : -1;
                // okhttputils reports progress after every buffer read, while this stub reports
                // only on whole-percent steps.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    final float progress = sum * 1.0f / total;
                    OkHttpUtils.getInstance().runOnMain(() -> inProgress(progress, total, id));
                }
            }
            out.flush();
        } catch (IOException e) {
            // The partly written file is deleted before the error is rethrown, while okhttputils
            // leaves it on disk.
            file.delete();
            throw e;
        }
        return file;
    }
}
