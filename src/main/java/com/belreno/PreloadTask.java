/*
 * Preloads a video by downloading its whole URL into the model's file in the background, and keeps
 * the model's downloading/finished state and the shared HomeActivity3.listPreDowning collection of
 * URLs up to date. executeOn submits the task to an executor once. run then either starts download
 * or, if cancel came first, clears the URL and both flags. download enqueues an OkHttp call whose
 * callback streams the body to the file and checks the cancel flag on each chunk. When the stream
 * ends, it marks the model finished or deletes the file, then resets both flags so the task can be
 * submitted again. The two flags are volatile because the caller thread, the executor thread and
 * the OkHttp callback thread all read and write them.
 */
package com.belreno;

import android.util.Log;
import android.widget.Toast;

import com.brireren.lotuspond.activity.HomeActivity3;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.model.VideoModel;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PreloadTask implements Runnable {
    public static String TAG = "PreloadTask";
    /**
     * Read only in log messages in this class, to tell tasks apart.
     */
    public int mPosition;
    public VideoModel mVideoModel;
    /**
     * 加载2M
     */
    private long mPreLoadTotal = 2 * 1024 * 1024;
    /**
     * True from executeOn until the download ends or a cancel before the start is handled; it
     * blocks double submission and decides whether cancel has any effect.
     */
    private volatile boolean mIsExecuted;
    /**
     * Set only by cancel while the task is executed; checked at the start of run, before
     * enqueueing, and once per chunk read.
     */
    public volatile boolean mIsCanceled = false;


    /**
     * OkHttp call created by the latest download.
     */
    private Call mCall;

    @Override
    public void run() {
        // Runs on the executor thread; a cancel between submission and this check skips the
        // network request entirely.
        if (!mIsCanceled)
            download();
        else {
            // Both flags are cleared when the download ends; a task cancelled before it starts ends here.
            HomeActivity3.listPreDowning.remove(mVideoModel.getUrl());
            mIsExecuted = false;
            mIsCanceled = false;
        }
    }

    private void start() {

        Request request = new Request.Builder()
                .url(mVideoModel.getUrl())
                .header("RANGE", "bytes=0-")
                .build();
        Call call = MyApplication.okHttpClient.newCall(request);
        long finalMAlreadyDownLength = 0L;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: 异常报错=" + e.toString());
                Toast.makeText(MyApplication.getContext(), e.toString(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                ResponseBody body = response.body();
                InputStream is = body.byteStream();

                // 使用随机访问文件流RandomAccessFile来写文件
                RandomAccessFile randomAccessFile = new RandomAccessFile(mVideoModel.getmPath(), "rw");
                // 如果文件总长度为0（第一次下载）
                if (mVideoModel.getmTotalLength() == 0) {
                    mVideoModel.setmTotalLength(body.contentLength());
                    // 设置文件长度
                    randomAccessFile.setLength(mVideoModel.getmTotalLength());
                }

                // 如果已下载的长度不为0，则跳到已下载的后面
                if (finalMAlreadyDownLength != 0) {
                    Log.w(TAG, "已下载的部分:  " + finalMAlreadyDownLength + "  总长度: " + mVideoModel.getmTotalLength()+"   位置: "+mPosition);
                    randomAccessFile.seek(finalMAlreadyDownLength);//以当前大小继续下载
                }

                byte[] bytes = new byte[2048];
                int len;
                long tem = 0;
                try {
                    while ((len = is.read(bytes)) != -1) {
                        randomAccessFile.write(bytes, 0, len);
                        tem += len;
                        // 记录已下载的长度
                        mVideoModel.setmAlreadyDownLength(tem);
                    }
                    mVideoModel.setFinished(true);
                } catch (Exception e) {
                    Log.e(TAG, "Get下载异常  " + e);
                    HomeActivity3.listPreDowning.remove(mVideoModel.getUrl());
                } finally {
                    //记录下载的位置
                    mVideoModel.setmAlreadyDownLength(randomAccessFile.getFilePointer());
                    if (mVideoModel.getmAlreadyDownLength() >= mVideoModel.getmTotalLength()) {
                        mVideoModel.setFinished(true);
                    }
                    randomAccessFile.close();
                    is.close();
                    Log.e(TAG, "流关闭 下载的位置=" + mVideoModel.getmAlreadyDownLength() +" all: "+mVideoModel.getmTotalLength()+"  pos: "+mPosition+"  "+mVideoModel.getUrl());
                }

            }
        });
    }

    /**
     * Requests the resource from byte 0 and writes it with a non-appending FileOutputStream, so
     * any earlier copy of the file is replaced rather than resumed.
     */
    private void download() {
        Log.w(TAG,"task going on "+mVideoModel.getUrl());
        Request request = new Request.Builder()
                .url(mVideoModel.getUrl())
                .header("RANGE", "bytes=" + (0) + "-") //全量
                .build();
        mCall = MyApplication.okHttpClient.newCall(request);
        // Marked as downloading before the request is queued; onFailure and the finally block
        // below are the places that clear it.
        mVideoModel.setDowning(true);
        // Catches a cancel that arrives after run checked the flag; the call is cancelled before
        // enqueue, and OkHttp then reports it through onFailure, which resets the state.
        if (mIsCanceled){
            if (mCall!=null){
                Log.w(TAG,"net translate canceled....");
                mCall.cancel();
            }
        }

        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: 异常报错=" + e.toString());
                CrashReport.postCatchedException(e);
                mVideoModel.setDowning(false);
                HomeActivity3.listPreDowning.remove(mVideoModel.getUrl());
                mIsExecuted = false;
                mIsCanceled = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                ResponseBody body = response.body();
                InputStream is = body.byteStream();
                File file = mVideoModel.getmPath();
                FileOutputStream fos = new FileOutputStream(file);


                byte[] bytes = new byte[1024*2];
                int len;
                boolean completed = false;
                try {
                    // A non-2xx status is thrown as an IOException, so the catch and finally
                    // blocks treat it like a read error and the file is deleted.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    while ((len = is.read(bytes)) != -1) {
                        // Checked once per 2048-byte chunk, so a cancel stops writing at most one
                        // chunk later; completed still becomes true after this break, which is why
                        // the finally block tests mIsCanceled as well.
                        if (mIsCanceled){
                            Log.w(TAG,"task canceled , read cancel");
                            break;
                        }
                        fos.write(bytes, 0, len);
                    }
                    completed = true;
                } catch (Exception e) {
                    Log.e(TAG, "Get2下载异常  " + e);
                    HomeActivity3.listPreDowning.remove(mVideoModel.getUrl());
                } finally {
                    //是否下载完成
                    mVideoModel.setFinished(completed);
                    fos.close();
                    is.close();
                    Log.e(TAG, "流关闭2 下载的位置=" + "pos: "+mPosition);
                    // Finished was set to true just above only when the stream was read to its end.
                    // A cancel sets it back to false, and a partial or error file is deleted after
                    // both streams are closed.
                    if (mIsCanceled || !completed){
                        file.delete();
                        HomeActivity3.listPreDowning.remove(mVideoModel.getUrl());
                        mVideoModel.setFinished(false);
                        Log.w(TAG,"任务取消, 删除对应文件  "+mVideoModel.getmPath().getAbsolutePath());
                    }
                    //是否下载中
                    mVideoModel.setDowning(false);
                    // Resetting both flags last lets a later executeOn submit this same task
                    // again.
                    mIsExecuted = false;
                    mIsCanceled = false;
                }

            }
        });

    }


    /**
     * A second call is ignored while the task is queued or its download is still in progress.
     */
    public void executeOn(ExecutorService executorService) {
        if (mIsExecuted) {
            return;
        }
        mIsExecuted = true;
        executorService.submit(this);
    }

    /**
     * Only sets the flag; on a task that was never submitted, or whose download has ended, this
     * does nothing.
     */
    public void cancel() {
        if (mIsExecuted) {
            mIsCanceled = true;
        }

    }


}
