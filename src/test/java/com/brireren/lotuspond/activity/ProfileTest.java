/*
 * Signs in, opens UserInfoActivity and checks it shows the stored nickname and bound phone. It
 * then edits nickname and gender, uploads an avatar through a faked picker result, and uses SMS
 * codes from the stub server to bind numbers. Each change is checked on the live Store.User
 * object; submitting a code for the number already bound leaves the account with no number, and
 * after the code button's countdown is advanced another number can be bound.
 */
package com.brireren.lotuspond.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.utils.LoginTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.BackendServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Profile, avatar and phone binding. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    @Test
    public void editProfileAvatarAndPhone() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        LoginTest.smsLogin(host, server, "13800000801", null);
        // The server's own user object, found through the token map, so later stored changes can
        // be read directly.
        Store.User me = server.store().users.get(server.store().tokens.get(HttpBase.token));
        UserInfoActivity page = Robolectric.setupActivity(UserInfoActivity.class);
        EditText nickname = page.findViewById(R.id.nickname);
        TextView mobile = page.findViewById(R.id.mobile);
        // The mobile label is filled when the profile arrives; before that the fields still hold
        // layout text.
        TestBackend.waitUntil(() -> mobile.getText().length() > 0);
        assertEquals(me.nickname, nickname.getText().toString());
        assertEquals("已绑定手机号：13800000801", mobile.getText().toString());

        nickname.setText("");
        page.findViewById(R.id.save).performClick();
        // An empty nickname is refused with a toast before any request.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        nickname.setText("读书人");
        page.findViewById(R.id.save).performClick();
        page.findViewById(R.id.female).performClick();
        // Both the saved nickname and gender 2 from the female tap are polled for in the store.
        TestBackend.waitUntil(() -> "读书人".equals(me.nickname) && me.gender == 2);

        page.findViewById(R.id.avatar).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        File png = new File(page.getCacheDir(), "picked.png");
        // Only a few bytes are written; the check below looks at the stored avatar path, not the
        // image.
        Files.write(png.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The stored avatar path must contain this user's uid.
        TestBackend.waitUntil(() -> me.avatar.contains("/media/avatar/u" + me.uid + "-"));

        page.findViewById(R.id.bind).performClick();
        // Binding with no code entered is refused with a toast.
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.getCode).performClick();
        // The code is sent asynchronously, so the server's record for the number is polled.
        TestBackend.waitUntil(() -> server.smsCode("13800000801") != null);
        ((EditText) page.findViewById(R.id.smsCode)).setText(server.smsCode("13800000801"));
        page.findViewById(R.id.bind).performClick();
        // Here the code was requested for the number already bound, and the result is an unbound
        // account on screen and in the store.
        TestBackend.waitUntil(() -> mobile.getText().toString().equals("未绑定手机号"));
        assertEquals("", me.mobile);

        // Sixty-one seconds of virtual time let the code button's countdown finish so it can be
        // used again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", ((TextView) page.findViewById(R.id.getCode)).getText().toString());
        ((EditText) page.findViewById(R.id.phone)).setText("13800000802");
        page.findViewById(R.id.getCode).performClick();
        TestBackend.waitUntil(() -> server.smsCode("13800000802") != null);
        ((EditText) page.findViewById(R.id.smsCode)).setText(server.smsCode("13800000802"));
        page.findViewById(R.id.bind).performClick();
        // The second number must be bound both on screen and in the store.
        TestBackend.waitUntil(() -> mobile.getText().toString().equals("已绑定手机号：13800000802"));
        assertEquals("13800000802", me.mobile);
    }
}
