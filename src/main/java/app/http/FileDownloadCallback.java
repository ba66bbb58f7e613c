package app.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

// Saves the response body as destDir/destName (the URL's last segment when no name is given), reporting progress
// on the main thread; onSuccess gets the File.
public abstract class FileDownloadCallback extends BaseCallback {

    public final String destDir;
    public final String destName;

    public FileDownloadCallback(String destDir, String destName) {
        this.destDir = destDir;
        this.destName = destName;
    }

    public abstract void onProgress(long currentSize, long totalSize, float progress, long speed);

    @Override
    public Object convertResponse(Response response) throws Exception {
        String name = destName;
        if (name == null || name.isEmpty()) {
            name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        }
        File dir = new File(destDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new java.io.IOException("cannot create " + destDir);
        }
        File file = new File(dir, name);
        long total = response.body().contentLength();
        long done = 0;
        long start = System.currentTimeMillis();
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                long current = done;
                long speed = current * 1000 / Math.max(1, System.currentTimeMillis() - start);
                HttpManager.INSTANCE.handler.post(() -> onProgress(current, total, total > 0 ? current * 1f / total : 0f, speed));
            }
        } finally {
            response.close();
        }
        return file;
    }
}
