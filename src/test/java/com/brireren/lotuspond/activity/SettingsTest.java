/*
 * Drives the settings page against the stub backend in three independent tests. The first works
 * without logging in: the switch is stored once the page pauses and stops, clearing shows a toast,
 * account deletion is refused with a toast, and the about page fills its contact text from the
 * server. The second logs in and goes through the deletion page, whose delete button works only
 * after the agree box is tapped. The third checks that exit posts one logout event, ends the login
 * and removes the token on the server.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.evnet.LogoutEvent;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.utils.LoginManager;
import com.brireren.lotuspond.utils.LoginTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, about, account deletion and log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static BackendServer server;
    /**
     * Incremented by onLogout; JUnit makes a new instance for each test, so it starts at zero
     * every time.
     */
    private int logouts;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    /**
     * Receives events only while exitLogsOut has this instance registered on the default bus.
     */
    @Subscribe
    public void onLogout(LogoutEvent e) {
        logouts++;
    }

    @Test
    public void switchClearAboutAndLoggedOutDeletion() throws Exception {
        ActivityController<UserSetupActivity> c = Robolectric.buildActivity(UserSetupActivity.class).setup();
        UserSetupActivity setup = c.get();
        setup.findViewById(R.id.switches).performClick();
        // The preference is read after pause and stop, by which point the page must have written
        // it; start and resume then bring it back for the later clicks.
        c.pause().stop();
        // The default is false, so true can only come from the stored switch.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(setup).getBoolean("autoUnlock", false));
        c.start().resume();

        setup.findViewById(R.id.clear).performClick();
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        setup.findViewById(R.id.logout).performClick();
        assertEquals("您还没有登录,不能注销账号!", ShadowToast.getTextOfLatestToast());

        setup.findViewById(R.id.about).performClick();
        Intent about = shadowOf(setup).getNextStartedActivity();
        // Robolectric only records started intents, so the about page has to be built from the
        // recorded one by hand.
        UserAboutActivity page = Robolectric.buildActivity(UserAboutActivity.class, about).setup().get();
        TextView qq = page.findViewById(R.id.qq);
        // The contact text is set after the server answers; the pattern needs one or more digits
        // after the label.
        TestBackend.waitUntil(() -> qq.getText().length() > 0);
        assertTrue(qq.getText().toString(), qq.getText().toString().matches("客服QQ：\\d+"));
    }

    @Test
    public void deleteAccount() throws Exception {
        UserSetupActivity setup = Robolectric.setupActivity(UserSetupActivity.class);
        LoginTest.smsLogin(setup, server, "13800000601", null);
        // The login's token maps to the user id in the stub store; it is read before deletion so
        // the user record can be checked afterwards.
        long uid = server.store().tokens.get(HttpBase.token);
        setup.findViewById(R.id.logout).performClick();
        Intent next = shadowOf(setup).getNextStartedActivity();
        LogoutActivity page = Robolectric.buildActivity(LogoutActivity.class, next).setup().get();
        // Tapping delete before agreeing only shows the notice toast.
        page.findViewById(R.id.logout).performClick();
        assertEquals("请先阅读并同意注销须知", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.agree).performClick();
        page.findViewById(R.id.logout).performClick();
        // The page finishes after the deletion completes, so waiting for that settles both the
        // store and the login state before the checks.
        TestBackend.waitUntil(page::isFinishing);
        assertTrue(server.store().users.get(uid).deleted);
        assertFalse(LoginManager.isLogin());
    }

    @Test
    public void exitLogsOut() throws Exception {
        UserSetupActivity setup = Robolectric.setupActivity(UserSetupActivity.class);
        LoginTest.smsLogin(setup, server, "13800000602", null);
        // Captured before exit so the server's token map can be checked for this token afterwards.
        String token = HttpBase.token;
        EventBus.getDefault().register(this);
        setup.findViewById(R.id.exit).performClick();
        TestBackend.waitUntil(setup::isFinishing);
        // Unregistered before the assertions so a failing assertion does not leave this instance
        // on the default bus.
        EventBus.getDefault().unregister(this);
        // Exactly one logout event must be posted for one exit.
        assertEquals(1, logouts);
        assertFalse(LoginManager.isLogin());
        assertFalse(server.store().tokens.containsKey(token));
    }
}
