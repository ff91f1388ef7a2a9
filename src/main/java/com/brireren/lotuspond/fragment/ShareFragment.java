/*
 * Builds a share screen: when the view is created it fetches the user's share data through
 * MainHttp, shows the rules text, and copies the first share entry's WeChat title, description,
 * page URL and thumbnail URL into fields. Only after that fetch succeeds is the grid of share
 * targets filled, so each tap reads fields that the response has already set. The WeChat targets
 * download the thumbnail through BitmapHandler before sending. The QQ targets pass the image URL
 * straight to the Tencent SDK, whose results come back through onActivityResult into
 * BaseUiListener.
 */
package com.brireren.lotuspond.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.newbiechen.ireader.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.UserShareAdapter;
import com.brireren.lotuspond.http.BitmapHandler;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.UserShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

public class ShareFragment extends Fragment {

    private static final String TAG = "ShareFragment";
    private View view;
    private String title;// 分享标题
    private String description;// 分享描述
    private String webpageUrl;// 网页地址
    private String imageUrl;// 分享缩略图链接
    /**
     * Created in onCreateView before the fetch starts, so it already exists when the later QQ and
     * QZone taps use it.
     */
    private Tencent mTencent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because the response callback and Share() look up child views in it
        // after this method has returned.
        view = inflater.inflate(R.layout.fragment_share, container, false);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
        // Only starts the request; onCreateView returns the view before any response arrives.
        UserShare();
        return view;
    }

    private void UserShare() {
        MainHttp.UserShare(new ResponseHandler() {
            @Override
            public void onSuccess(String data) {
                Log.w(TAG, "onSuccess: " + data);
                // data is the payload that ResponseHandler passes on, not the whole response
                // envelope.
                UserShare model = new Gson().fromJson(data, new TypeToken<UserShare>() {
                }.getType());
                ((TextView) view.findViewById(R.id.guize)).setText(model.list.guize);
                // Only the first share entry and its weixin block are read; an empty share list
                // throws here, and Share() is then never reached.
                title = model.list.share.get(0).weixin.title;
                description = model.list.share.get(0).weixin.content;
                webpageUrl = model.list.share.get(0).weixin.url;
                imageUrl = model.list.share.get(0).weixin.pic;
                // Runs on the main thread, because ResponseHandler posts its callbacks to the main
                // looper.
                Share();
            }

            // On failure the grid stays empty and the share fields stay unset.
            @Override
            public void onFailure(String message) {

            }
        });
    }

    public void Share() {
        // This local list of grid labels shadows the share-title field; index i of the label list
        // pairs with index i of the icon list, with 0 for a WeChat friend, 1 for Moments and 2 for
        // copying the link.
        List<String> title = new ArrayList<>();
        List<Integer> pic = new ArrayList<>();
        title.add("微信好友");
        title.add("分享朋友圈");
        title.add("复制链接");
        pic.add(R.drawable.invite_wechat);
        pic.add(R.drawable.invite_share);
        pic.add(R.drawable.invite_copy);
        GridView gridview = view.findViewById(R.id.gridview);
        UserShareAdapter adapter = new UserShareAdapter(getActivity(), title, pic);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // Positions 0 and 1 both go through Weixin and differ only in the scene chosen
                // there.
                switch (position) {
                    case 0:
                        Weixin(0);
                        break;
                    case 1:
                        Weixin(1);
                        break;
                    case 2:
                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context
                                .CLIPBOARD_SERVICE);
                        // Copies the page URL, not the title or description.
                        cm.setText(webpageUrl);
                        Toast.makeText(getActivity(), "已复制", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        QQ();
                        break;
                    case 4:
                        QZone();
                        break;
                }
            }
        });
    }

    /**
     * A type of 0 sends to a chat session; any other value sends to the timeline.
     */
    private void Weixin(final int type) {
        ToastUtils.show("正在处理分享图片,请稍后...");
        Log.w(TAG, "Weixin: " + imageUrl);
        // The thumbnail is downloaded first, and the WeChat request is built only in onSuccess, on
        // the main thread.
        MainHttp.getBitmap(imageUrl, new BitmapHandler() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                if (wxApi.isWXAppInstalled()) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = webpageUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;
                    msg.description = description;
                    msg.setThumbImage(bitmap);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time serves as the transaction id, so successive requests carry
                    // different ids.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req
                            .WXSceneTimeline;
                    wxApi.sendReq(req);
                } else {
                    Toast.makeText(getActivity(), "未安装微信", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String message) {
                // If the download fails, the share is abandoned and nothing is sent to WeChat.
                Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * QQ分享
     */
    private void QQ() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", webpageUrl);
        params.putString("imageUrl", imageUrl);
        // The result arrives later through onActivityResult, which hands it to a new
        // BaseUiListener.
        mTencent.shareToQQ(getActivity(), params, new BaseUiListener());
    }

    /**
     * Only errors are shown to the user; completion and cancel pass silently.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object object) {

        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * QQ空间
     */
    private void QZone() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", webpageUrl);
        // Qzone takes image URLs as a list under the same key, so the single thumbnail URL is
        // wrapped in a one-item list.
        ArrayList<String> SHARE_TO_QQ_IMAGE_URL = new ArrayList<>();
        SHARE_TO_QQ_IMAGE_URL.add(imageUrl);
        params.putStringArrayList("imageUrl", SHARE_TO_QQ_IMAGE_URL);
        mTencent.shareToQzone(getActivity(), params, new BaseUiListener());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the Tencent SDK so that BaseUiListener is called; this is
        // skipped when onCreateView never ran.
        if (mTencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
        }
    }
}
