/*
 * Fills the about screen: onCreate wires four tappable rows and requests the user config once, and
 * the answer's about block is stored in a field that both the row texts and onClick read. A tap
 * opens a chat deep link through open, or an agreement page in WebActivity through web.
 */
package com.brireren.lotuspond.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.UserConfig;

/**
 * 关于我们: the contact channels and the two agreements from App.User.Config about.*.
 */
public class UserAboutActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserAboutActivity";

    /**
     * Null until the config arrives; taps before that do nothing.
     */
    private UserConfig.Lists.About about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_about);
        // Only these four rows take taps; the weixin row is filled with text but has no listener.
        findViewById(R.id.qq).setOnClickListener(this);
        findViewById(R.id.qq_qun).setOnClickListener(this);
        findViewById(R.id.ys).setOnClickListener(this);
        findViewById(R.id.yhxy).setOnClickListener(this);
        initData();
    }

    private void initData() {
        MainHttp.UserConfig(new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                UserConfig model = new Gson().fromJson(response, UserConfig.class);
                // A null model, list or about block leaves the field null, so the labels keep
                // their layout text and onClick returns at once.
                if (model == null || model.list == null || model.list.about == null) {
                    Log.w(TAG, "onSuccess: no about in " + response);
                    return;
                }
                // The field is set before the labels, so a tap that arrives after this point has
                // the values the labels show.
                about = model.list.about;
                ((TextView) findViewById(R.id.weixin)).setText("微信公众号：" + about.weixin);
                ((TextView) findViewById(R.id.qq)).setText("客服QQ：" + about.qq);
                ((TextView) findViewById(R.id.qq_qun)).setText("QQ群：" + about.qq_qun);
            }

            @Override
            public void onFailure(String message) {
                showText(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (about == null) return;
        switch (v.getId()) {
            case R.id.qq:
                // The customer-service number is appended as the uin parameter of the chat link.
                open(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + about.qq)));
                break;
            case R.id.qq_qun:
                // The group key is appended to the end of the already-encoded inner link, so it
                // must itself be URL-safe to stay one parameter.
                open(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + about.qq_qun_key_android)));
                break;
            case R.id.ys:
                web("隐私政策", about.ys_url);
                break;
            case R.id.yhxy:
                web("用户服务协议", about.yhxy_url);
                break;
        }
    }

    private void web(String title, String url) {
        // An empty or null url makes the tap do nothing rather than open a blank page.
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * The QQ links need the QQ app; without it the tap only says so.
     */
    private void open(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showText("请先安装QQ");
        }
    }
}
