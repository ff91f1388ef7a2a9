/* Stand-in for the FileDownloader library (not served by any registry): downloads a URL to a file
 * through OkHttp 3 and reports the result to the registered listeners on the main thread, written
 * from the app's calls. Files go to <dir>/filedownloader, where dir is the directory given to
 * init (default: java.io.tmpdir, which Android sets to the app's cache dir). A URL already
 * downloaded in this process is reported completed again without a new request. */
package org.wlf.filedownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FileDownloader {

    private static final String TAG = "FileDownloader";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<OnSimpleFileDownloadStatusListener> LISTENERS = new CopyOnWriteArrayList<>();
    /**
     * Finished downloads are remembered only in memory and are lost when the process ends, unlike
     * the library, which keeps its download records in a database.
     */
    private static final Map<String, String> COMPLETED = new ConcurrentHashMap<>();
    private static final Set<String> RUNNING = new HashSet<>();
    private static volatile OkHttpClient client;
    private static volatile File baseDir;

    private FileDownloader() {
    }

    /** Optional: the directory to save under (the app's cache dir) and the client to use; either may be null. */
    public static void init(Context context, OkHttpClient okHttpClient) {
        if (context != null) {
            baseDir = context.getCacheDir();
        }
        if (okHttpClient != null) {
            client = okHttpClient;
        }
    }

    public static void registerDownloadStatusListener(OnSimpleFileDownloadStatusListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregisterDownloadStatusListener(OnSimpleFileDownloadStatusListener listener) {
        LISTENERS.remove(listener);
    }

    /** Starts downloading url in the background; the result reaches the listeners later. */
    public static void start(final String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        String done = COMPLETED.get(url);
        if (done != null && new File(done).isFile()) {
            completed(new DownloadFileInfo(url, done));
            return;
        }
        synchronized (RUNNING) {
            if (!RUNNING.add(url)) {
                return;
            }
        }
        final File target = new File(dir(), Integer.toHexString(url.hashCode()) + "_" + fileName(url));
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            finish(url);
            failed(url, target, e);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(url);
                failed(url, target, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File part = new File(target.getPath() + ".part");
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    if (target.exists() && !target.delete() || !part.renameTo(target)) {
                        throw new IOException("cannot write " + target);
                    }
                    COMPLETED.put(url, target.getPath());
                    finish(url);
                    completed(new DownloadFileInfo(url, target.getPath()));
                } catch (IOException e) {
                    finish(url);
                    failed(url, target, e);
                }
            }
        });
    }

    private static OkHttpClient client() {
        if (client == null) {
            synchronized (FileDownloader.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
            }
        }
        return client;
    }

    private static File dir() {
        File base = baseDir != null ? baseDir : new File(System.getProperty("java.io.tmpdir", "."));
        File dir = new File(base, "filedownloader");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
        }
        return dir;
    }

    private static String fileName(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        return name.isEmpty() ? "download" : name;
    }

    private static void finish(String url) {
        synchronized (RUNNING) {
            RUNNING.remove(url);
        }
    }

    /**
     * This stub reports only completed and failed downloads, unlike the library, whose status
     * listener also receives waiting, preparing, downloading and paused updates.
     */
    private static void completed(final DownloadFileInfo info) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (OnSimpleFileDownloadStatusListener listener : LISTENERS) {
                    listener.onFileDownloadStatusCompleted(info);
                }
            }
        });
    }

    private static void failed(final String url, final File target, final Exception e) {
        Log.w(TAG, "download failed: " + url + " " + e);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                DownloadFileInfo info = new DownloadFileInfo(url, target.getPath());
                for (OnSimpleFileDownloadStatusListener listener : LISTENERS) {
                    listener.onFileDownloadStatusFailed(url, info, e);
                }
            }
        });
    }
}
