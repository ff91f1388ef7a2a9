/*
 * Settings screen with one on/off switch kept in the default SharedPreferences under "autoUnlock",
 * plus buttons for about, account deletion, clearing and logging out. The switch only changes
 * memory and its drawable; onStop writes it back. Logging out asks the server first, and only on
 * success posts LogoutEvent, blanks the saved token and closes.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;

import com.example.newbiechen.ireader.utils.ToastUtils;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.evnet.LogoutEvent;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.utils.LoginManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置页面
 */
public class UserSetupActivity extends BaseActivity implements View.OnClickListener {



    /**
     * The switch's button; its drawable shows the current autoUnlock value.
     */
    private ImageButton switches;
    /**
     * Value of the switch in memory, read in initData and written back in onStop.
     */
    private Boolean autoUnlock;
    private SharedPreferences mPerferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setup);
        this.initData();
    }

    private void initData() {
        findViewById(R.id.clear).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.exit).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
        switches = findViewById(R.id.switches);
        switches.setOnClickListener(this);
        mPerferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to false when the key has never been saved.
        autoUnlock = mPerferences.getBoolean("autoUnlock", false);
        if (autoUnlock) {
            switches.setBackgroundResource(R.drawable.my_set_switch_open);//图片
        } else {
            switches.setBackgroundResource(R.drawable.my_set_switch_shut);//图片
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switches:
                // Each tap flips the value and its drawable; nothing is saved until onStop.
                if (autoUnlock == true) {
                    autoUnlock = false;
                    switches.setBackgroundResource(R.drawable.my_set_switch_shut);//图片
                } else {
                    autoUnlock = true;
                    switches.setBackgroundResource(R.drawable.my_set_switch_open);//图片
                }
                break;
            case R.id.about:
                startActivity(new Intent(this, UserAboutActivity.class));
                break;
            case R.id.logout:
                // The account-deletion screen opens only for a logged-in user; otherwise a toast
                // explains why it cannot.
                if (LoginManager.isLogin()) {
                    startActivity(new Intent(this, LogoutActivity.class));
                } else {
                    ToastUtils.show("您还没有登录,不能注销账号!");
                }
                break;
            case R.id.clear:
                // Only shows a success toast; nothing else is done here.
                showText("清理成功");
                break;
            case R.id.exit:
                MainHttp.UserLoginOut(new ResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        // Subscribers to LogoutEvent are told first; then the stored login is
                        // replaced with blank values and the screen closes. On failure the message
                        // is shown and the user stays logged in.
                        EventBus.getDefault().post(new LogoutEvent());
                        saveToken("", "", 0);
                        finish();
                    }
                    @Override
                    public void onFailure(String message) {
                        showText(message);
                    }
                });
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences.Editor editor = mPerferences.edit();
        editor.putBoolean("autoUnlock", autoUnlock);
        editor.apply();
    }

}
