/*
 * Tests the login chooser dialog and its SMS, WeChat and QQ paths, and offers the SMS walk-through
 * that other account tests reuse. smsLogin opens a chooser through a LoginManager and hands it to
 * smsDialog, which fills in the phone, waits for the stub server to issue a code, submits it and
 * waits for the dialog to close. The WeChat test installs a fake WeChat package so the SDK will
 * send the auth request. It then feeds WXEntryActivity answers built by fromWx and counts
 * LoginSuccessEvent posts through EventBus. Success is checked through the token stored in
 * HttpBase, which maps to the server's user record.
 */
package com.brireren.lotuspond.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brireren.dubu.wxapi.WXEntryActivity;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.activity.HomeActivity;
import com.brireren.lotuspond.activity.HomeActivity5;
import com.brireren.lotuspond.evnet.LoginSuccessEvent;
import com.brireren.lotuspond.http.HttpBase;
import com.example.newbiechen.ireader.utils.SharedPreUtils;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login chooser and its SMS, WeChat and QQ paths. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Shared by every test in the class, and passed to smsLogin so the code wait reads the same
     * server the app talks to.
     */
    private static BackendServer server;
    /**
     * Set by the listener given to smsLogin, and proves that the listener was called back.
     */
    private boolean loggedIn;
    /**
     * Counts LoginSuccessEvent posts while this test object is registered with EventBus.
     */
    private int events;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    /** Logs in through the SMS dialog as a user would; other account tests use it too. */
    public static void smsLogin(Activity host, BackendServer server, String phone, LoginManager.OnLoginListener listener) throws Exception {
        // The listener may be null, as other tests pass it, when they need only the stored token.
        LoginManager manager = new LoginManager(host);
        manager.setOnLoginListener(listener);
        manager.showLoginDialog();
        smsDialog(server, phone);
    }

    /** Goes through the showing login chooser's SMS path. */
    static void smsDialog(BackendServer server, String phone) throws Exception {
        // Expects a chooser dialog to be showing. After the mobile option is clicked, the latest
        // dialog is the SMS form.
        ShadowDialog.getLatestDialog().findViewById(R.id.mobile).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.getMobile)).setText(phone);
        d.findViewById(R.id.getCode).performClick();
        // The code can be typed only after the server has issued one for this phone, which happens
        // once the getCode request arrives.
        TestBackend.waitUntil(() -> server.smsCode(phone) != null);
        ((EditText) d.findViewById(R.id.smsCode)).setText(server.smsCode(phone));
        d.findViewById(R.id.login).performClick();
        // The dialog closing is the sign that the login request finished.
        TestBackend.waitUntil(() -> !d.isShowing());
    }

    @Test
    public void smsLoginStoresServerToken() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        new LoginManager(host).showLoginDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.mobile).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.getMobile)).setText("1380000");
        d.findViewById(R.id.getCode).performClick();
        // A seven-digit number is refused before any code is sent. The toast is checked right
        // away, so this check happens on the client.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.getMobile)).setText("13800000501");
        d.findViewById(R.id.login).performClick();
        // Login with a valid phone but no code is refused with the "enter phone and code" toast,
        // again without waiting on the server.
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());

        smsLogin(host, server, "13800000501", () -> loggedIn = true);
        assertTrue(loggedIn);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginManager.isLogin());
        assertEquals("13800000501", server.store().users.get(server.store().tokens.get(HttpBase.token)).mobile);
    }

    @Test
    public void smsLoginOnUserCentreShowsTheAccount() throws Exception {
        // Set before the home activity is built, so it applies when that activity sets up its
        // tabs.
        HomeActivity.TABTAG = 6;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity centre = home.getLocalActivityManager().getActivity(HomeActivity5.class.getName());
        centre.findViewById(R.id.user_login).performClick();
        smsDialog(server, "13800000003");
        Store.User me = server.store().users.get(server.store().tokens.get(HttpBase.token));
        TextView gold = centre.findViewById(R.id.gold);
        // Also requires positive gold, so the match cannot pass on a default zero shown before the
        // account data has loaded.
        TestBackend.waitUntil(() -> gold.getText().toString().equals(String.valueOf(me.gold)) && me.gold > 0);
        assertEquals(View.GONE, centre.findViewById(R.id.user_login).getVisibility());
        // The login also stores the server's uid as a string under "uid_my" in shared preferences.
        assertEquals(String.valueOf(me.uid), SharedPreUtils.getInstance().getString("uid_my"));
    }

    @Subscribe
    public void onLogin(LoginSuccessEvent e) {
        events++;
    }

    @Test
    public void weChatAuthLogsIn() throws Exception {
        // Installed with the certificate below, this package lets the SDK find WeChat and send it
        // the auth request.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // The SDK talks only to a WeChat app signed with the certificate it carries.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        wx.signatures = new Signature[] {new Signature((String) sig.get(null))};
        Activity host = Robolectric.setupActivity(Activity.class);
        shadowOf(host.getPackageManager()).installPackage(wx);
        new LoginManager(host).showLoginDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.weixin).performClick();
        Intent toWx = shadowOf(host).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWx.getComponent().getPackageName());
        // The auth request asks WeChat for the user info scope.
        assertEquals("snsapi_userinfo", toWx.getStringExtra("_wxapi_sendauth_req_scope"));

        // Registered only around the success answer and unregistered right after, so other posts
        // are not counted and the test object does not stay subscribed.
        EventBus.getDefault().register(this);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWx(BaseResp.ErrCode.ERR_OK, "wx-code-7")).setup().get();
        TestBackend.waitUntil(() -> events == 1);
        EventBus.getDefault().unregister(this);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing() && LoginManager.isLogin());
        // The WeChat code is exchanged on the server for a user whose unionid starts with "uWx".
        assertTrue(server.store().users.get(server.store().tokens.get(HttpBase.token)).unionid.startsWith("uWx"));

        entry = Robolectric.buildActivity(WXEntryActivity.class, fromWx(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup().get();
        // A cancelled answer gives the cancel toast straight away and still finishes the entry
        // activity.
        assertEquals("登录已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    /** The intent WeChat sends back after the auth request. */
    private static Intent fromWx(int errCode, String code) {
        // Only the error code and auth code are filled in; cancel answers pass null as the code.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return fromWx(resp);
    }

    /** The intent WeChat sends back with an answer (auth, share or payment). */
    public static Intent fromWx(BaseResp resp) {
        Bundle b = new Bundle();
        // The response goes into the bundle under the SDK's own keys, and then the message extras
        // are added alongside it.
        resp.toBundle(b);
        String content = "weixin://sendresp";
        // The same version value is used for the sdkVersion extra and in the checksum extra's
        // inputs.
        int sdk = Build.SDK_INT;
        return new Intent().putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", a.a(content, sdk, "com.tencent.mm"));
    }

    @Test
    public void qqLoginErrorSaysFailed() {
        Activity host = Robolectric.setupActivity(Activity.class);
        new LoginManager(host).showLoginDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.qq).performClick();
        // Runs the work posted to the main looper so the QQ attempt's result toast is shown before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }
}
