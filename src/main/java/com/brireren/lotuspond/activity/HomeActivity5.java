/*
 * Builds the user centre screen of the home tab bar. Every entry in ENTRIES sends its clicks to
 * onClick, which opens most account screens through LoginManager.startActivityCheckLogin and the
 * rest directly or via the login dialog. The login row's visibility follows the login state: it is
 * checked in onResume and updated by LoginSuccessEvent and LogoutEvent from EventBus. The welfare
 * centre's result switches the home tab by posting a SwithTabEvent.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.evnet.LoginSuccessEvent;
import com.brireren.lotuspond.evnet.LogoutEvent;
import com.brireren.lotuspond.evnet.SwithTabEvent;
import com.brireren.lotuspond.utils.LoginManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user centre tab: gold, money and balance of the logged-in user, and the entries to the
 * account screens.
 */
public class HomeActivity5 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "HomeActivity5";

    /**
     * Each id here gets this Activity as its click listener in onCreate, so a new entry needs both
     * an id here and a case in onClick.
     */
    private static final int[] ENTRIES = {R.id.user_login, R.id.user_wallet, R.id.user_order, R.id.user_order2,
            R.id.user_addr, R.id.user_log, R.id.user_welfare, R.id.user_share, R.id.user_feedback, R.id.user_setup};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home5);
        for (int id : ENTRIES) {
            findViewById(id).setOnClickListener(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records tab 6 as current on every resume, so HomeActivity's next onCreate opens this
        // tab.
        HomeActivity.TABTAG = 6;
        // The login row shows only when logged out. It is checked on each resume because the login
        // can change while other screens are open.
        findViewById(R.id.user_login).setVisibility(LoginManager.isLogin() ? View.GONE : View.VISIBLE);
        UserInfo(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_login:
                showLoginDialog();
                break;
            case R.id.user_wallet:
                LoginManager.startActivityCheckLogin(this, new Intent(this, UserWalletActivity.class));
                break;
            case R.id.user_order:
                LoginManager.startActivityCheckLogin(this, new Intent(this, UserOrderActivity.class));
                break;
            case R.id.user_order2:
                LoginManager.startActivityCheckLogin(this, new Intent(this, UserOrderActivity2.class));
                break;
            case R.id.user_addr:
                LoginManager.startActivityCheckLogin(this,
                        new Intent(this, UserAddrListActivity.class).putExtra("user", true));
                break;
            case R.id.user_log:
                LoginManager.startActivityCheckLogin(this, new Intent(this, UserLogActivity.class));
                break;
            case R.id.user_welfare:
                // Opens welfare for a result with request code 1 so onActivityResult can act on
                // its answer; a logged-out user gets the login dialog instead.
                if (LoginManager.isLogin()) {
                    startActivityForResult(new Intent(this, UserWelfareActivity.class), 1);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.user_share:
                LoginManager.startActivityCheckLogin(this, new Intent(this, UserShareActivity.class));
                break;
            case R.id.user_feedback:
                // Feedback and settings open without a login check.
                startActivity(new Intent(this, UserFeedbackActivity.class));
                break;
            case R.id.user_setup:
                startActivity(new Intent(this, UserSetupActivity.class));
                break;
        }
    }

    /** The SMS login reports only to its listener: post the event that WeChat's login posts. */
    private void showLoginDialog() {
        LoginManager loginManager = new LoginManager(this);
        loginManager.setOnLoginListener(new LoginManager.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                // Posting the event means onLogin here and every other subscriber react to an SMS
                // login the same way.
                EventBus.getDefault().post(new LoginSuccessEvent());
            }
        });
        loginManager.showLoginDialog();
    }

    /** The welfare centre answers 2 (shelf and share tasks) or 3 (news task) to pick a tab. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2 posts tab 1 (HomeActivity2), result 3 posts tab 5 (NewsActivity), and any other
        // result changes nothing. requestCode is not checked.
        if (resultCode == 2) {
            EventBus.getDefault().post(new SwithTabEvent(1));
        } else if (resultCode == 3) {
            EventBus.getDefault().post(new SwithTabEvent(5));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginSuccessEvent event) {
        findViewById(R.id.user_login).setVisibility(View.GONE);
        UserInfo(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        // Only shows the login row again; the user figures already on screen are left as they are.
        findViewById(R.id.user_login).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
