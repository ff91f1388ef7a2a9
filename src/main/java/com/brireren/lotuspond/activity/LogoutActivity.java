/*
 * Requires the notice checkbox, then posts the stored token to the logoff call. On success it
 * shows a message, posts LogoutEvent so screens such as HomeActivity5 show their login row, resets
 * the saved token and closes.
 */
package com.brireren.lotuspond.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.evnet.LogoutEvent;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.http.ResponseHandler;

import org.greenrobot.eventbus.EventBus;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 注销账号: deletes the logged-in account on the server (App.User.Logoff), then clears the local
 * login the way UserSetupActivity's exit does.
 */
public class LogoutActivity extends BaseActivity {
    private static final String TAG = "LogoutActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        final CheckBox agree = findViewById(R.id.agree);
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agree.isChecked()) {
                    showText("请先阅读并同意注销须知");
                    return;
                }
                // Disabled during the request so repeated taps send only one call. Failure
                // re-enables it; success closes the screen.
                v.setClickable(false);
                logoff(v);
            }
        });
    }

    private void logoff(final View button) {
        String url = "https://api.77647.net/?s=App.User.Logoff";
        FormBody.Builder m = new FormBody.Builder();
        m.add("token", HttpBase.token);
        Request request = new Request.Builder().url(url).post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.w(TAG, "onSuccess: " + response);
                showText("账号已注销");
                // Subscribers receive LogoutEvent while HttpBase.token still holds the old value;
                // saveToken runs right after.
                EventBus.getDefault().post(new LogoutEvent());
                saveToken("", "", 0);
                finish();
            }

            @Override
            public void onFailure(String message) {
                showText(message);
                // Re-enabled so the user can try again after the failure message.
                button.setClickable(true);
            }
        });
    }
}
