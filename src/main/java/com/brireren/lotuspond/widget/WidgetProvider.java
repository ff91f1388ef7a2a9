/*
 * Drives a home-screen widget that shows one book: the latest reading-history entry if there is
 * one, otherwise a recommendation fetched from a server. update picks the source and fills one
 * RemoteViews with title, subtitle, button text and a click intent. It then loads the cover with
 * Glide and pushes the view to all instances once the bitmap arrives. A background thread, started
 * from onUpdate or onReceive, posts update every 15 seconds until onDisabled interrupts it. Static
 * fields share that thread and its flag across receiver instances, while the view, context and
 * intents belong to the instance that created them.
 */
package com.brireren.lotuspond.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.newbiechen.ireader.model.bean.CollBookBean;
import com.example.newbiechen.ireader.model.bean.HistorySeeModel;
import com.example.newbiechen.ireader.model.local.BookRepository;
import com.example.newbiechen.ireader.ui.activity.BookDetailActivity;
import com.example.newbiechen.ireader.ui.activity.ReadActivity;
import com.example.newbiechen.ireader.utils.SharedPreUtils;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.activity.MainActivity;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.http.ResponseHandler;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetProvider extends AppWidgetProvider {
    private final static String TAG = "WidgetProvider";
    /**
     * Built lazily by onUpdate or update. The same object is edited from several posted runnables
     * and is the one pushed to the widget.
     */
    private RemoteViews view;
    private static AppWidgetManager appWidgetManager;
    private int widgetId;
    /**
     * True while a polling thread is running in this process. It keeps startPolling from being
     * called again while a thread exists.
     */
    private static boolean isReceiver = false;
    private static Thread pollThread;
    /**
     * Set by onUpdate or onReceive. update and getJSON read it, so one of those two must run
     * first.
     */
    private Context mContext;
    private Intent intentLocal;
    private PendingIntent pendingIntentLocal;
    /**
     * Bound to the main looper, so edits posted from the OkHttp and polling threads run one at a
     * time on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        mContext = context;
        this.appWidgetManager = appWidgetManager;
        // Only the first id is read. The view is later pushed by component name, so every instance
        // gets the same content.
        widgetId = appWidgetIds[0];
        Intent intent = new Intent(context, MainActivity.class);
        // This is the default tap target. update replaces it when history exists, and getJSON
        // replaces it when the server answers.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        view = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        view.setOnClickPendingIntent(R.id.layout, pendingIntent);
        update();

        if (!isReceiver) {
            startPolling();
        }

    }


    private void update() {

        //读取最后阅读小说
        List<HistorySeeModel> historySeeModelList = BookRepository.getInstance().getHistorySeeBooks();
        // The first history entry is taken as the book to show.
        if (historySeeModelList != null && historySeeModelList.size() > 0) {

            final HistorySeeModel historySeeModel = historySeeModelList.get(0);

            if (historySeeModel != null) {

                if (view == null) {
                    view = new RemoteViews(mContext.getPackageName(), R.layout.widget_layout);
                }

                //设置点击事件 打开小说阅读页面
                int pos = Integer.valueOf(historySeeModel.getBook_chapter_pos());

                view.setTextViewText(R.id.book_name, historySeeModel.getBook_title());
                // The label shows pos + 1, so a stored position "4" is shown as chapter 5, while
                // the extras below still carry "4".
                view.setTextViewText(R.id.sort_id, "上次阅读到第" + (pos + 1) + "章");
                view.setTextViewText(R.id.btn_title, "继续阅读");

                // Posting makes the cover load start on the main thread after the click intent
                // below has been set on view. The later push therefore carries that intent.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //设置图片
                        view.setImageViewResource(R.id.book_img, R.drawable.widget_default);

                        Glide.with(MyApplication.getContext())
                                .load(historySeeModel.getBook_img())
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // This is the only place update refreshes the
                                                // widget. Text and click changes made above reach
                                                // the screen together with the cover, once it loads.
                                                view.setImageViewBitmap(R.id.book_img, resource);

                                                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
                                                ComponentName componentName = new ComponentName(mContext, WidgetProvider.class);
                                                appWidgetManager.updateAppWidget(componentName, view);
                                            }
                                        });
                                    }
                                });
                    }
                });

                intentLocal = new Intent(mContext, ReadActivity.class);
                intentLocal.putExtra("extra_is_collected", false);
                CollBookBean bookBean = new CollBookBean();
                bookBean.set_id(historySeeModel.getBook_id());
                //打开小说
                int chapterPos = pos;
                // Parses the same string again. If it fails, chapterPos keeps the value of pos.
                try {
                    chapterPos = Integer.parseInt(historySeeModel.getBook_chapter_pos());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                intentLocal.putExtra("extra_coll_book", bookBean);
                intentLocal.putExtra("extra_chapter_pos", "" + chapterPos);
                intentLocal.putExtra("book_chapter_pos", String.valueOf(chapterPos));
                Log.w(TAG, "update: 阅读章数: " + chapterPos);
                // With request code 0 and FLAG_UPDATE_CURRENT, the existing PendingIntent for
                // ReadActivity takes these new extras instead of a second one being made. The
                // MainActivity one stays separate because its target class differs.
                pendingIntentLocal = PendingIntent.getActivity(mContext, 0, intentLocal, PendingIntent.FLAG_UPDATE_CURRENT);
                view.setOnClickPendingIntent(R.id.layout, pendingIntentLocal);

            }

        } else {
            //没有阅读数据  获取后台数据
            getJSON();
        }


    }

    private void getJSON() {
        // Posts an empty form body; the answer decides what the widget shows.
        String url = "https://api.bookdesk.example/?s=App.BookSelf.DeskInfo";
        RequestBody requestBody = new FormBody.Builder()
                .build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This callback runs on an OkHttp worker thread, which is why every RemoteViews
                // edit below is posted to the main handler.
                String result = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    // Content is applied only when ret is 200 and data.code is 0. Any other answer
                    // leaves the widget unchanged.
                    if (jsonObject.optInt("ret") == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null && data.optInt("code") == 0) {
                            final JSONObject list = data.optJSONObject("list");

                            if (view == null) {
                                view = new RemoteViews(mContext.getPackageName(), R.layout.widget_layout);
                            }

                            if (list != null && view != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.setTextViewText(R.id.book_name, list.optString("book_name"));
                                        view.setTextViewText(R.id.sort_id, list.optString("desc"));
                                        view.setTextViewText(R.id.btn_title, list.optString("btn_title"));
                                        view.setImageViewResource(R.id.book_img, R.drawable.widget_default);
                                        // A negative chapte_id opens the book detail screen; zero
                                        // or above opens the reader. For example, -1 leads to
                                        // BookDetailActivity.
                                        if (list.optInt("chapte_id") < 0) {
                                            intentNet = new Intent(mContext, BookDetailActivity.class);
                                        } else {
                                            intentNet = new Intent(mContext, ReadActivity.class);
                                        }

                                        intentNet.putExtra("extra_is_collected", false);
                                        intentNet.putExtra("extra_book_id", list.optString("book_id"));
                                        CollBookBean bookBean = new CollBookBean();
                                        bookBean.set_id(list.optString("book_id"));
                                        int chapterPos = 0;
                                        try {
                                            // Parsing the constant "0" always gives 0, so both
                                            // chapter extras carry "0" whatever chapte_id holds.
                                            chapterPos = Integer.parseInt("0");
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                        intentNet.putExtra("extra_coll_book", bookBean);
                                        intentNet.putExtra("extra_chapter_pos","0");
                                        intentNet.putExtra("book_chapter_pos", String.valueOf(chapterPos));
                                        pendingIntent = PendingIntent.getActivity(mContext, 0, intentNet, PendingIntent.FLAG_UPDATE_CURRENT);
                                        view.setOnClickPendingIntent(R.id.layout, pendingIntent);


                                    }
                                });

                                // Posted after the runnable above, so on the main looper the text
                                // and click intent are set before the cover request starts.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide.with(MyApplication.getContext()).load(list.optString("book_url")).asBitmap().into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        view.setImageViewBitmap(R.id.book_img, resource);
                                                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
                                                        ComponentName componentName = new ComponentName(mContext, WidgetProvider.class);
                                                        // As in update, this is the only push, so everything
                                                        // set above appears once the cover bitmap arrives.
                                                        appWidgetManager.updateAppWidget(componentName, view);
                                                    }
                                                });

                                            }
                                        });
                                    }
                                });


                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        });
    }

    /**
     * These are fields because the runnable in getJSON assigns them.
     */
    Intent intentNet = null;
    PendingIntent pendingIntent = null;

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Cleared only when no instance remains; onEnabled sets it again when the first instance
        // is added after all were removed.
        int[] remainingIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
        if (remainingIds.length == 0) {
            SharedPreUtils.getInstance().putBoolean("ISAppwidgetExist", false);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class first sends standard widget broadcasts on to onUpdate, onDeleted,
        // onEnabled and onDisabled, and only then do the checks below run.
        super.onReceive(context, intent);
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // A custom broadcast can reach a fresh instance that never ran onUpdate, so the context is
        // set here for update to use.
        mContext = MyApplication.getContext();
        // The action match ignores case.
        if ("com.brireren.dubu.widget_updatewidget".equalsIgnoreCase(action)) {
            update();
        }

        // For the disable broadcast, super.onReceive has already run onDisabled, which stopped
        // polling. Leaving that action out keeps the same broadcast from starting a new thread.
        if (!isReceiver && !AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
            startPolling();
        }
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        Log.w(TAG, "onRestored: ");

    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.w(TAG, "onEnabled: ");
        // onDeleted sets this back to false once no instance remains.
        SharedPreUtils.getInstance().putBoolean("ISAppwidgetExist", true);
        // The server reply is only logged, and failures are ignored.
        MainHttp.AddDesk(new ResponseHandler() {
            @Override
            public void onSuccess(String result) {
                Log.w(TAG, "加桌结果: " + result);

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /** Marks this process as polling and starts the thread that refreshes the widget every 15 s. */
    private void startPolling() {
        isReceiver = true;
        // The thread holds a reference to this receiver instance, so each posted update uses this
        // instance's view and mContext.
        pollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop runs until onDisabled interrupts the thread.
                while (true) {
                    try {
                        Thread.sleep(15000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    // update runs on the main thread, not on the polling thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            update();
                        }
                    });
                }
            }
        });
        pollThread.start();
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Log.w(TAG, "onDisabled: ");
        // The running loop does not read this flag; it is stopped by interrupting it, and clearing
        // the flag lets the next onUpdate or onReceive start another thread.
        isReceiver = false;
        if (pollThread != null) {
            // The interrupt wakes the sleep, and its catch block returns, which ends the thread.
            // An interrupt that arrives between sleeps is picked up by the next sleep.
            pollThread.interrupt();
            pollThread = null;
        }

    }
}
