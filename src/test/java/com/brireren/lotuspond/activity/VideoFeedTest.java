/*
 * Drives the short-video tab against the stub backend: the seeded feed, preloading of upcoming
 * videos into the cache folder, paging, likes and comments, the reward ring and exchange, and
 * sharing. open() clears the token and the static preload list, logs in when given a phone, and
 * waits until ten videos are bound. Tests page by smooth-scrolling one screen height and advancing
 * the main looper. Results are checked in server.store(), which some tests change and restore in
 * finally blocks. feed holds the tab from open() so close() destroys it after each test.
 */
package com.brireren.lotuspond.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brireren.dubu.wxapi.WXEntryActivity;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.utils.LoginTest;
import com.brireren.lotuspond.widget.CommentDialog;
import com.brireren.lotuspond.widget.HongBaoDialog;
import com.brireren.lotuspond.widget.HuanXianJinSuceesDialog;
import com.brireren.lotuspond.widget.ShareSuccessDialog;
import com.brireren.lotuspond.widget.TaoBaoKeDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Short-video tab (HomeActivity3) with preloading. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoFeedTest {
    /**
     * Package-visible and static so the static helpers, and other tests in this package, can read
     * the store.
     */
    static BackendServer server;
    /**
     * Static because open() is static; set by open() and cleared by close().
     */
    private static ActivityController<HomeActivity3> feed;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    @After
    public void close() {
        if (feed != null) {
            // Destroying the tab after each test keeps the previous test's tab from running
            // alongside the next one.
            feed.pause().stop().destroy();
            feed = null;
        }
    }

    /** Logs a new user in (phone given) through the SMS dialog, then opens the tab as its host does. */
    static HomeActivity3 open(String phone) throws Exception {
        // Cleared so a token from an earlier test does not carry over; with a null phone the tab
        // opens logged out.
        HttpBase.token = "";
        if (phone != null) {
            LoginTest.smsLogin(Robolectric.setupActivity(Activity.class), server, phone, () -> { });
        }
        // Left by earlier tests in this process; this test's cache folder is new.
        HomeActivity3.listPreDowning.clear();
        feed = Robolectric.buildActivity(HomeActivity3.class).setup();
        RecyclerView rv = feed.get().findViewById(R.id.rv);
        // Waits for ten items and at least one laid-out child, so row() finds the video on screen.
        TestBackend.waitUntil(() -> rv.getAdapter().getItemCount() >= 10 && rv.getChildCount() > 0);
        return feed.get();
    }

    static View row(Activity a) {
        // After each full-height scroll the first attached child is the video now on screen.
        return ((RecyclerView) a.findViewById(R.id.rv)).getChildAt(0);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Store.Video shown(View row) {
        String intro = text(row, R.id.intro);
        // Matches the row to the store by intro text, so seeded intros must differ; get() throws
        // when none matches.
        return server.store().videos.stream().filter(v -> v.intro.equals(intro)).findFirst().get();
    }

    static Store.User me() {
        // Resolves the current user through the token map, which works only after open() was given
        // a phone.
        return server.store().users.get(server.store().tokens.get(HttpBase.token));
    }

    static void idleFor(long ms) {
        // Moves the paused main looper's clock forward, running the delayed posts that fall due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the shown video's comment count and returns the comment dialog that opens. */
    static Dialog openComments(Activity a) throws Exception {
        // Saved so the wait can tell a newly opened comment dialog from one left by an earlier
        // step.
        Dialog before = ShadowDialog.getLatestDialog();
        row(a).findViewById(R.id.tv_comment).performClick();
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof CommentDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void feedShowsSeededVideosPagesAndPlaysPreloadedFiles() throws Exception {
        HomeActivity3 home = open(null);
        Store.Video first = server.store().videos.get(0);
        Store.Video second = server.store().videos.get(1);
        assertEquals(first.intro, text(row(home), R.id.intro));
        assertEquals("@" + server.store().users.get(first.uid).nickname, text(row(home), R.id.name));
        assertEquals(10, ((RecyclerView) home.findViewById(R.id.rv)).getAdapter().getItemCount());

        // The videos ahead are downloaded into the cache folder.
        File cached = new File(MyApplication.HOME_BASE_URL, com.example.newbiechen.ireader.utils.MD5Utils.strToMd5By16(second.url) + ".mp4");
        TestBackend.waitUntil(() -> cached.length() > 0);
        Thread.sleep(300);

        RecyclerView rv = home.findViewById(R.id.rv);
        List<String> logs = server.store().logs;
        // Only log lines added after this point are checked.
        int logged = logs.size();
        rv.smoothScrollBy(0, rv.getHeight());
        idleFor(3000);
        // The watch span is logged under the video left.
        TestBackend.waitUntil(() -> logs.subList(logged, logs.size()).stream().anyMatch(l -> l.startsWith("video-log 0 ")));
        // Every new "video-log 0 " line must name the first video's aweme_id; on failure the
        // message shows that id and the new lines.
        assertTrue(first.aweme_id + " " + logs.subList(logged, logs.size()), logs.subList(logged, logs.size()).stream().filter(l -> l.startsWith("video-log 0 ")).allMatch(l -> l.startsWith("video-log 0 " + first.aweme_id + " ")));
        assertEquals(second.intro, text(row(home), R.id.intro));
        // The player holds the cache path, not the remote URL, so the preloaded file is what
        // plays.
        assertEquals(cached.getAbsolutePath(), ((JCVideoPlayer) row(home).findViewById(R.id.videoplayer)).url);

        // Paging on to the tenth loads more; the shop bar of a video with goods lists them.
        for (int i = 2; i < 10; i++) {
            rv.smoothScrollBy(0, rv.getHeight());
            idleFor(3000);
        }
        // More than 30 items means further pages were appended; the shop bar must also be visible
        // on the current video.
        TestBackend.waitUntil(() -> rv.getAdapter().getItemCount() > 30
                && row(home).findViewById(R.id.bottomContainer).getVisibility() == View.VISIBLE);
        Store.Video tenth = server.store().videos.get(9);
        assertEquals(tenth.intro, text(row(home), R.id.intro));
        row(home).findViewById(R.id.bottomContainer).performClick();
        Dialog goods = ShadowDialog.getLatestDialog();
        assertTrue(goods instanceof TaoBaoKeDialog);
        // The goods dialog lists one row for each of the video's goods entries.
        assertEquals(tenth.goods.size(), ((RecyclerView) goods.findViewById(R.id.comment_rv)).getAdapter().getItemCount());
    }

    @Test
    public void likeAndCommentAreStoredAndCounted() throws Exception {
        HomeActivity3 home = open("13800001101");
        View row = row(home);
        Store.Video v = shown(row);
        int likes = v.digg_count;
        row.findViewById(R.id.likeContainer).performClick();
        // Waits on the count shown; the store count and the "vdigg|uid|aweme_id" flag then confirm
        // the server recorded the like.
        TestBackend.waitUntil(() -> text(row, R.id.fav).equals(String.valueOf(likes + 1)));
        assertEquals(likes + 1, v.digg_count);
        assertTrue(server.store().flags.contains("vdigg|" + me().uid + "|" + v.aweme_id));

        Dialog d = openComments(home);
        d.findViewById(R.id.send).performClick();
        // Sending with an empty field only shows a toast.
        assertEquals("评论的内容不能为空!", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.bottomContainer).performClick();
        ((EditText) d.findViewById(R.id.et)).setText("看饿了");
        d.findViewById(R.id.send).performClick();
        // The input clears once the send completes, so the counts below include the new comment.
        TestBackend.waitUntil(() -> text(d.getWindow().getDecorView(), R.id.et).isEmpty());
        long count = server.store().videoComments.stream().filter(c -> c.ref == v.aweme_id).count();
        assertTrue(server.store().videoComments.stream().anyMatch(c -> c.ref == v.aweme_id && c.uid == me().uid && "看饿了".equals(c.msg)));
        // The dialog header and the row counter must both show the store's count for this video.
        assertEquals(count + "条评论", text(d.getWindow().getDecorView(), R.id.comment_count));
        assertEquals(String.valueOf(count), text(row, R.id.tv_comment));

        // A liked comment keeps its like when its row is bound again.
        RecyclerView comments = d.findViewById(R.id.comment_rv);
        View first = comments.getChildAt(0);
        String zan = text(first, R.id.digg_count);
        first.findViewById(R.id.zancontainer).performClick();
        TestBackend.waitUntil(() -> !text(first, R.id.digg_count).equals(zan));
        // notifyDataSetChanged rebinds every row, and the short idle lets that layout pass run
        // before the text is read again.
        comments.getAdapter().notifyDataSetChanged();
        idleFor(100);
        // Child 0 after rebinding must show the original count plus one, e.g. "3" becomes "4".
        assertEquals(String.valueOf(Integer.parseInt(zan) + 1), text(comments.getChildAt(0), R.id.digg_count));

        // The next video has none: its dialog starts empty, not with this one's comments.
        d.dismiss();
        RecyclerView rv = home.findViewById(R.id.rv);
        rv.smoothScrollBy(0, rv.getHeight());
        idleFor(3000);
        assertEquals("0条评论", text(openComments(home).getWindow().getDecorView(), R.id.comment_count));
    }

    @Test
    public void commentsLoadPastTheFirstPageAndTheNextVideoStartsAtItsFirst() throws Exception {
        Store.Video a = server.store().videos.get(0);
        Store.Video b = server.store().videos.get(1);
        List<Store.Comment> added = new java.util.ArrayList<>();
        // Twenty-five comments go to video a and one, at i == 0, to video b, with ids counting up
        // from 990000.
        for (int i = 0; i < 26; i++) {
            Store.Comment c = new Store.Comment();
            c.id = 990000 + i;
            c.ref = i == 0 ? b.aweme_id : a.aweme_id;
            c.uid = 10001;
            c.msg = "c" + i;
            added.add(c);
        }
        server.store().videoComments.addAll(added);
        try {
            HomeActivity3 home = open("13800001105");
            // The total includes a's seeded comments as well as the added ones.
            long total = server.store().videoComments.stream().filter(c -> c.ref == a.aweme_id).count();
            Dialog d = openComments(home);
            RecyclerView list = d.findViewById(R.id.comment_rv);
            // Scrolling to position 19 reaches the end of the first loaded page; the wait then
            // requires every comment of a to be in the list.
            list.scrollToPosition(19);
            idleFor(100);
            TestBackend.waitUntil(() -> list.getAdapter().getItemCount() == total);

            d.dismiss();
            RecyclerView rv = home.findViewById(R.id.rv);
            rv.smoothScrollBy(0, rv.getHeight());
            idleFor(3000);
            long next = server.store().videoComments.stream().filter(c -> c.ref == b.aweme_id).count();
            assertEquals(next + "条评论", text(openComments(home).getWindow().getDecorView(), R.id.comment_count));
        } finally {
            // Removed in finally so later tests see only the seeded comments.
            server.store().videoComments.removeAll(added);
        }
    }

    @Test
    public void aVideoTheServerCannotSendIsNotPlayedFromTheCache() throws Exception {
        Store.Video second = server.store().videos.get(1);
        String url = second.url;
        // The altered URL is restored in finally; the cache file below is named from the altered
        // URL.
        second.url = url.replace(".mp4", ".bin");
        try {
            HomeActivity3 home = open(null);
            File cached = new File(MyApplication.HOME_BASE_URL, com.example.newbiechen.ireader.utils.MD5Utils.strToMd5By16(second.url) + ".mp4");
            // Waits until the preload of that URL has left the static list, meaning the attempt
            // has ended.
            TestBackend.waitUntil(() -> !HomeActivity3.listPreDowning.contains(second.url));
            RecyclerView rv = home.findViewById(R.id.rv);
            rv.smoothScrollBy(0, rv.getHeight());
            idleFor(3000);
            assertEquals(second.intro, text(row(home), R.id.intro));
            // The player must not point at the cache file for that URL.
            assertFalse(cached.getAbsolutePath().equals(((JCVideoPlayer) row(home).findViewById(R.id.videoplayer)).url));
        } finally {
            second.url = url;
        }
    }

    @Test
    public void loggedOutLikeAsksToLogIn() throws Exception {
        HomeActivity3 home = open(null);
        row(home).findViewById(R.id.likeContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The login dialog is recognised by its mobile field.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.mobile));
    }

    @Test
    public void rewardRingClaimAddsGoldOnce() throws Exception {
        HomeActivity3 home = open("13800001102");
        long gold = me().gold;
        View claim = home.findViewById(R.id.hongbao_lingqu_iv);
        TestBackend.waitUntil(() -> home.findViewById(R.id.hongbaoContainer).getVisibility() == View.VISIBLE);
        // Sixty-two seconds of looper time let the reward ring run its course so the claim button
        // can appear.
        idleFor(62000);
        TestBackend.waitUntil(() -> claim.getVisibility() == View.VISIBLE);
        claim.performClick();
        // One claim adds 30 gold, shown as "+30".
        TestBackend.waitUntil(() -> "+30".equals(text(home.getWindow().getDecorView(), R.id.gold)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.hongbaoContainer).getVisibility());
        claim.performClick();
        // A second claim must not change the gold: waitUntil with a 1000 ms limit returns false
        // when gold stays at its value plus 30 the whole time.
        assertFalse(TestBackend.waitUntil(() -> me().gold != gold + 30, 1000));
    }

    @Test
    public void rewardHubExchangesGoldForMoneySeenInWallet() throws Exception {
        HomeActivity3 home = open("13800001104");
        Store.User me = me();
        // Set directly in the store so the exchange has a known amount: 25000 gold becomes 250 in
        // hundredths of money, shown as "2.50", leaving 0 gold.
        me.gold = 25000;
        home.findViewById(R.id.ss).performClick();
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof HongBaoDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog hub = ShadowDialog.getLatestDialog();
        assertEquals("25000", text(hub.getWindow().getDecorView(), R.id.gold));
        assertTrue(((RecyclerView) hub.findViewById(R.id.rv)).getAdapter().getItemCount() > 0);
        long money = me.money;
        hub.findViewById(R.id.hxj).performClick();
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof HuanXianJinSuceesDialog);
        assertEquals("2.50", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dhmoney));
        assertEquals(0, me.gold);
        assertEquals(money + 250, me.money);
        UserWalletActivity wallet = Robolectric.setupActivity(UserWalletActivity.class);
        // Money is kept in hundredths; e.g. 1234 formats as "12.34".
        String shown = String.format("%d.%02d", me.money / 100, me.money % 100);
        TestBackend.waitUntil(() -> shown.equals(text(wallet.getWindow().getDecorView(), R.id.money)));
        assertEquals("0", text(wallet.getWindow().getDecorView(), R.id.gold));
    }

    @Test
    public void shareThroughDouyinAndWeChatGivesGold() throws Exception {
        HomeActivity3 home = open("13800001103");
        row(home).findViewById(R.id.video_share).performClick();
        // With no matching app installed, these share buttons only show a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.douyin).performClick();
        TestBackend.waitUntil(() -> "当前抖音版本不支持".equals(ShadowToast.getTextOfLatestToast()));
        row(home).findViewById(R.id.video_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wx).performClick();
        TestBackend.waitUntil(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));

        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Reads the signature string held in the SDK's private WX_APP_SIGNATURE field, so the fake
        // package carries it.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        wx.signatures = new Signature[] {new Signature((String) sig.get(null))};
        // Registered with the shadow package manager so the app sees the package as installed.
        shadowOf(home.getPackageManager()).installPackage(wx);
        row(home).findViewById(R.id.video_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pyq).performClick();
        // The share has gone out when an activity in that package is started; peek leaves the
        // intent queued.
        TestBackend.waitUntil(() -> {
            Intent next = shadowOf(home).peekNextStartedActivity();
            return next != null && next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName());
        });

        long gold = me().gold;
        // Delivers the success answer to WXEntryActivity, the way the app would receive it after a
        // share.
        Robolectric.buildActivity(WXEntryActivity.class, shareAnswer()).setup();
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareSuccessDialog);
        assertTrue(me().gold > gold);
    }

    /** The intent WeChat sends back after a successful share. */
    private static Intent shareAnswer() {
        // ERR_OK marks the share as successful; LoginTest.fromWx wraps the response in an intent.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        return LoginTest.fromWx(resp);
    }
}
