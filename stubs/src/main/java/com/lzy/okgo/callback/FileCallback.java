/** Stand-in for OkGo's FileCallback: saves the response body as destFileDir/destFileName, reporting download progress. */
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import okhttp3.ResponseBody;

public abstract class FileCallback extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** Progress is reported when the whole percent changes, and only when the length is known. */
    @Override
    public File convertResponse(okhttp3.Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) throw new IOException("empty response body");
        // destFileDir and destFileName are used as given, while OkGo replaces an empty folder with
        // its default download folder and an empty name with one taken from the response headers
        // or URL.
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create directory " + dir);
        }
        File file = new File(dir, destFileName);
        long total = body.contentLength();
        long sum = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                sum += n;
                int percent = total > 0 ? (int) (sum * 100 / total) : -1;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    Progress progress = new Progress();
                    progress.currentSize = sum;
                    progress.totalSize = total;
                    progress.fraction = sum * 1.0f / total;
                    OkGo.getInstance().getDelivery().post(() -> downloadProgress(progress));
                }
            }
            out.flush();
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        return file;
    }
}
