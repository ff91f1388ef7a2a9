/*
 * Shares the first ShareBean to a WeChat chat or timeline and later reports that share to the
 * server. share shows a three-button dialog; weixin downloads the thumbnail and sends the request,
 * and a successful hand-off sets the static sSharePending flag. shareSuccessSend reads and clears
 * that flag, posts the report with the user's token, and passes the response's data object to
 * OnShareSendListener.
 */
package com.brireren.lotuspond.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.newbiechen.ireader.model.bean.ShareBean;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.BitmapHandler;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.widget.CustomDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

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

/**
 * WeChat sharing of a book page from the reader, and the report of a finished share. Video shares
 * are reported by the video feed itself (on ShareSuccessEvent), so shareSuccessSend reports only a
 * share this class started.
 */
public class ShareManager {
    private static final String TAG = "ShareManager";

    /**
     * Set when a share started here was handed to WeChat; cleared when its success is reported.
     */
    private static boolean sSharePending = false;

    private final Activity mActivity;

    public ShareManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Shows the chat/timeline choice for the first entry of shareBeans.
     */
    public void share(List<ShareBean> shareBeans) {
        // A null or empty list gets only a failure toast and no dialog.
        if (shareBeans == null || shareBeans.isEmpty()) {
            Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        final ShareBean shareBean = shareBeans.get(0);
        final CustomDialog dialog = new CustomDialog(mActivity, R.style.DialogActivity);
        dialog.setContentView(R.layout.dialog_share);
        dialog.show();
        // wx passes type 0 (chat) and pyq passes type 1 (timeline); each dismisses the dialog
        // first, so it is closed while the thumbnail downloads.
        dialog.findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                weixin(shareBean, 0);
            }
        });
        dialog.findViewById(R.id.pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                weixin(shareBean, 1);
            }
        });
        dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * type 0 shares to a chat, any other value to the timeline. The thumbnail is downloaded first;
     * a failed download cancels the share.
     */
    private void weixin(final ShareBean shareBean, final int type) {
        Toast.makeText(mActivity, "正在处理分享图片,请稍后...", Toast.LENGTH_SHORT).show();
        MainHttp.getBitmap(shareBean.getPic(), new BitmapHandler() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                IWXAPI wxApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
                // Checked only after the download, so without WeChat the image is fetched and then
                // discarded, and the pending flag is left as it was.
                if (!wxApi.isWXAppInstalled()) {
                    Toast.makeText(mActivity, "未安装微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareBean.getUrl();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = shareBean.getTitle();
                msg.description = shareBean.getContent();
                msg.setThumbImage(bitmap);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds labels the request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                // A false return also clears a flag left by an earlier share, so only the latest
                // hand-off counts.
                sSharePending = wxApi.sendReq(req);
            }

            @Override
            public void onFailure(String message) {
                // A failed download leaves sSharePending unchanged and sends nothing to WeChat.
                Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called by WXEntryActivity after WeChat reports a successful share. A share started here is
     * reported with App.Welfare.Share and its reward message shown; callback then gets the
     * response's data object (null when nothing was reported), always on the main thread.
     */
    public static void shareSuccessSend(final Context context, final OnShareSendListener callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // With nothing pending, callback runs at once on the caller's thread and no request is
        // made.
        if (!sSharePending) {
            callback.onSend(null);
            return;
        }
        // Cleared before the request, so a second success report for the same share, or a retry
        // after a failed request, reports nothing.
        sSharePending = false;
        RequestBody requestBody = new FormBody.Builder()
                .add("token", HttpBase.token)
                .build();
        Request request = new Request.Builder().url("https://api.77647.net/?s=App.Welfare.Share").post(requestBody).build();
        // OkHttp calls back on its own thread, so every result is posted to handler before
        // callback sees it.
        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSend(null);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result;
                try {
                    result = response.body().string();
                } catch (IOException e) {
                    // A body that cannot be read is handled like a network failure: callback gets
                    // null.
                    onFailure(call, e);
                    return;
                }
                Log.w(TAG, "分享上报: " + result);
                JSONObject data = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A ret other than 200, a missing data object or JSON that cannot be parsed
                    // all leave data null.
                    if (jsonObject.optInt("ret") == 200) {
                        data = jsonObject.optJSONObject("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final JSONObject finalData = data;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject list = finalData == null ? null : finalData.optJSONObject("list");
                        // optInt gives 0 for a missing code, so data {"list":{"message":"m"}} with
                        // no code still shows the toast m; without list or message nothing is
                        // shown.
                        if (list != null && finalData.optInt("code") == 0 && !TextUtils.isEmpty(list.optString("message"))) {
                            Toast.makeText(context.getApplicationContext(), list.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                        // Runs whether or not a toast was shown.
                        callback.onSend(finalData);
                    }
                });
            }
        });
    }

    public interface OnShareSendListener {
        /**
         * result is the data JSONObject or null.
         */
        void onSend(Object result);
    }
}
