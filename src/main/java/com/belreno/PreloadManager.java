package com.belreno;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brireren.lotuspond.model.VideoModel;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Owns the video preload tasks, one per URL. Each task downloads the whole video into the file the
 * caller set with VideoModel.setmPath; getProxyUrl then hands out that file once it is complete.
 */
public class PreloadManager {
    private static final String TAG = "PreloadManager";

    private static PreloadManager sPreloadManager;

    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private final Map<String, PreloadTask> mPreloadTasks = new ConcurrentHashMap<>();

    public static synchronized PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            sPreloadManager = new PreloadManager();
        }
        return sPreloadManager;
    }

    /**
     * Starts downloading model's URL into model.getmPath(). A URL whose download into the same file
     * is still running is not queued again; any other earlier task of the URL is replaced.
     */
    public void addPreloadTask(VideoModel model, int position) {
        if (model == null || TextUtils.isEmpty(model.getUrl()) || model.getmPath() == null) {
            return;
        }
        PreloadTask running = mPreloadTasks.get(model.getUrl());
        if (running != null && running.mVideoModel.isDowning() && model.getmPath().equals(running.mVideoModel.getmPath())) {
            return;
        }
        PreloadTask task = new PreloadTask();
        task.mPosition = position;
        task.mVideoModel = model;
        mPreloadTasks.put(model.getUrl(), task);
        Log.w(TAG, "addPreloadTask: " + position + "  " + model.getUrl());
        task.executeOn(mExecutorService);
    }

    /**
     * Cancels the task of url, if any, and forgets it.
     */
    public void removePreloadTask(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PreloadTask task = mPreloadTasks.remove(url);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * The path of the cached file when its download has finished, otherwise url itself.
     */
    public String getProxyUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        PreloadTask task = mPreloadTasks.get(url);
        if (task != null) {
            VideoModel model = task.mVideoModel;
            File file = model.getmPath();
            if (model.isFinished() && !model.isDowning() && file != null && file.length() > 0) {
                return file.getAbsolutePath();
            }
        }
        return url;
    }
}
