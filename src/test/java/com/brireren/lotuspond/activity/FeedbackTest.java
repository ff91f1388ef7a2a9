/*
 * Walks the feedback form's checks in order by pressing submit after each field is filled. Empty
 * content, then no category, then no contact each give their own toast. With everything set the
 * screen finishes, and the newest stored Store.Feedback must hold the content, the category name
 * and the contact.
 */
package com.brireren.lotuspond.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feedback with a category picked from the grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedbackTest {
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = TestBackend.start();
    }

    @Test
    public void feedbackIsStored() throws Exception {
        UserFeedbackActivity page = Robolectric.setupActivity(UserFeedbackActivity.class);
        EditText content = page.findViewById(R.id.content);
        ViewGroup form = (ViewGroup) content.getParent();
        // The submit button is taken as the last child of the content field's parent rather than
        // found by id.
        View submit = form.getChildAt(form.getChildCount() - 1);

        submit.performClick();
        assertEquals("请描述具体问题", ShadowToast.getTextOfLatestToast());
        content.setText("第三章重复了两段");
        submit.performClick();
        assertEquals("请选择问题类别", ShadowToast.getTextOfLatestToast());
        GridView grid = page.findViewById(R.id.gridview);
        // Position and id 3 pick the fourth grid entry; the stored category checked below is that
        // entry's name.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        submit.performClick();
        assertEquals("请留下手机或QQ", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.contact)).setText("12345678");
        submit.performClick();
        TestBackend.waitUntil(page::isFinishing);
        // Newest record, since feedback is appended in order.
        Store.Feedback f = server.store().feedback.get(server.store().feedback.size() - 1);
        assertEquals("第三章重复了两段|内容有误|12345678", f.content + "|" + f.category + "|" + f.contact);
        // Only requires that some toast followed the successful submit.
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }
}
