/*
 * Adds web-page sharing on top of BaseActivity. Share stores a title, description, page URL and
 * image URL in fields and opens dialog_share, whose two share buttons call Weixin with 1 or 0.
 * Weixin downloads the image asynchronously with MainHttp.getBitmap, then builds a WeChat web-page
 * message with a thumbnail and sends it, choosing timeline or chat from the type. An overload
 * takes all values from a VideoShareModle instead of the stored fields. QQ and QZone build
 * parameter bundles from the same fields and share through mTencent, reporting SDK errors with
 * BaseUiListener.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.example.newbiechen.ireader.utils.ToastUtils;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.BitmapHandler;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.model.VideoShareModle;
import com.brireren.lotuspond.widget.CustomDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public
class BaseShareActivity extends BaseActivity {
    /**
     * The fields below are written only by Share and read later inside the download callback. A
     * second Share call before the image arrives changes the text and link of the pending message.
     */
    private String title;
    private String description;
    private
    Tencent mTencent;
    private String webpageUrl;
    private String imageUrl;
    private static final String TAG = "BaseShareActivity";
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void Share(String title, String description, String webpageUrl, String imageUrl) {
        Log.w(TAG, "Share:   title:    " + title + "   description: " + description + "    webpageUrl: " + webpageUrl + "   imageUrl: " + imageUrl);
        this.title = title;
        this.description = description;
        this.webpageUrl = webpageUrl;
        this.imageUrl = imageUrl;
        // The dialog is captured by its button listeners, which close it before any share starts.
        CustomDialog dialog = new CustomDialog(this, R.style.DialogActivity);
        dialog.setContentView(R.layout.dialog_share);
        dialog.show();
        dialog.findViewById(R.id.pyq)
              .setOnClickListener(new View.OnClickListener() {
                  @Override
                  public
                  void onClick(View v) {
                      dialog.dismiss();
                      Weixin(1);
                  }
              });
        dialog.findViewById(R.id.wx)
              .setOnClickListener(new View.OnClickListener() {
                  @Override
                  public
                  void onClick(View v) {
                      dialog.dismiss();
                      Weixin(0);
                  }
              });
        dialog.findViewById(R.id.back)
              .setOnClickListener(new View.OnClickListener() {
                  @Override
                  public
                  void onClick(View v) {
                      dialog.dismiss();
                  }
              });

    }

    //1朋友圈 0微信
    public void Weixin(final  int type) {
        // Type 0 sends to a chat session, and any other value, including 1, sends to the timeline.
        ToastUtils.show("正在处理下载图片,请稍后...");
        MainHttp.getBitmap(imageUrl, new BitmapHandler() {

            @Override
            public void onSuccess(Bitmap r) {
                Log.w(TAG, "onSuccess: 分享图片下载成功");
                // A new API handle is created in each callback, after the image has downloaded.
                IWXAPI mWxApi = WXAPIFactory.createWXAPI(BaseShareActivity.this, "YOUR_WECHAT_APP_ID");

                if (mWxApi.isWXAppInstalled()) {
                    WXWebpageObject webpage = new WXWebpageObject();

                    webpage.webpageUrl = webpageUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);

                    msg.title = title;
                    msg.description = description;
                    // The full bitmap is first attached as the thumbnail. A 200×200 copy is then
                    // made before r is recycled, and its JPEG bytes at quality 100 replace
                    // thumbData. For example, an 800×600 image becomes 200×200 without keeping its
                    // aspect ratio.
                    msg.setThumbImage(r);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(r, 200, 200, true);
                    r.recycle();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    thumbBmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    msg.thumbData = baos.toByteArray();
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as this request's transaction id.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = type == 0?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
                    mWxApi.sendReq(req);

                } else {
                    showText("未安装微信");
                }

            }

            @Override
            public void onFailure(String message) {
                // Any download failure shows the same generic share-failed toast, whatever the
                // message.
                showText("分享失败");
            }
        });


    }

    /**
     * Uses only the VideoShareModle values, leaving the stored fields untouched. The thumbnail
     * comes from setThumbImage on the full bitmap, with no scaling or recycling.
     */
    public void Weixin(final VideoShareModle videoShareModle, final  int type) {
        ToastUtils.show("正在处理分享图片, 请稍等...");
        MainHttp.getBitmap(videoShareModle.getShare_pic(), new BitmapHandler() {

            @Override
            public void onSuccess(Bitmap r) {
                IWXAPI mWxApi = WXAPIFactory.createWXAPI(BaseShareActivity.this, "YOUR_WECHAT_APP_ID");

                if (mWxApi.isWXAppInstalled()) {
                    WXWebpageObject webpage = new WXWebpageObject();

                    webpage.webpageUrl = videoShareModle.getShare_link();
                    WXMediaMessage msg = new WXMediaMessage(webpage);

                    msg.title = videoShareModle.getShare_title();
                    msg.description = videoShareModle.getShare_desc();
                    msg.setThumbImage(r);
                    Log.w(TAG, "分享:  onSuccess: "+ videoShareModle);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = type == 0?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
                    mWxApi.sendReq(req);

                } else {
                    showText("未安装微信");
                }

            }

            @Override
            public void onFailure(String message) {
                showText("分享失败");
            }
        });


    }
    /**
     * Builds the parameters from the fields stored by Share, so Share must have run first.
     */
    private void QQ() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", webpageUrl);
        params.putString("imageUrl", imageUrl);
        mTencent.shareToQQ(this, params, new BaseUiListener());
    }

    private void QZone() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary",
                description);
        params.putString("targetUrl", webpageUrl);
        // The Qzone call takes image URLs as a list, so the single stored URL is wrapped in one.
        ArrayList<String> SHARE_TO_QQ_IMAGE_URL = new ArrayList<>();
        SHARE_TO_QQ_IMAGE_URL.add(imageUrl);
        params.putStringArrayList("imageUrl", SHARE_TO_QQ_IMAGE_URL);
        mTencent.shareToQzone(BaseShareActivity.this, params, new BaseUiListener());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the Tencent SDK only when mTencent is set, each time with a new
        // BaseUiListener.
        if (mTencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
        }
    }

    /**
     * Only errors show a toast; completion and cancellation produce no feedback.
     */
    private class BaseUiListener implements IUiListener {

        public void onComplete(Object response) {

        }

        @Override
        public void onError(UiError uiError) {
            showText("分享失败");
        }

        public void onCancel() {

        }
    }


}
