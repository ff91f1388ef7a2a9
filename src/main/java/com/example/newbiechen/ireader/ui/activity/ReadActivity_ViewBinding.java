/*
 * Binds the reader screen's views into ReadActivity's fields and releases them on unbind. The
 * views are the slide-out drawer, top app bar, page view, page tip, chapter navigation bar,
 * category list, a locked-chapter purchase panel and an ad area. The one-argument constructor
 * searches the activity's decor view, and the two-argument one searches any given root.
 * ButterKnife's required lookup stops binding with an exception if an id is absent or its view is
 * not the stated class, so every id here must exist in the inflated layout. unbind() nulls the
 * same set of fields and can run only once per binding.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.newbiechen.ireader.widget.page.PageView;
import com.google.android.material.appbar.AppBarLayout;
import com.brireren.dubu.R;

public class ReadActivity_ViewBinding implements Unbinder {
    private ReadActivity target;

    @UiThread
    public ReadActivity_ViewBinding(ReadActivity target) {
        // Uses the window's decor view as the search root, so setContentView must have run before
        // this binding is created.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReadActivity_ViewBinding(ReadActivity target, View source) {
        this.target = target;

        target.mDlSlide = Utils.findRequiredViewAsType(source, R.id.read_dl_slide, "field 'mDlSlide'", DrawerLayout.class);
        target.mAblTopMenu = Utils.findRequiredViewAsType(source, R.id.read_abl_top_menu, "field 'mAblTopMenu'", AppBarLayout.class);
        target.moreImage = Utils.findRequiredViewAsType(source, R.id.moreImage, "field 'moreImage'", ImageView.class);
        target.commentImage = Utils.findRequiredViewAsType(source, R.id.commentImage, "field 'commentImage'", ImageView.class);
        target.commentNumText = Utils.findRequiredViewAsType(source, R.id.commentNumText, "field 'commentNumText'", TextView.class);
        target.commentLayout = Utils.findRequiredViewAsType(source, R.id.commentLayout, "field 'commentLayout'", LinearLayout.class);
        // PageView is the project's own widget class, so the layout must declare that class, or a
        // subclass of it, under this id.
        target.mPvPage = Utils.findRequiredViewAsType(source, R.id.read_pv_page, "field 'mPvPage'", PageView.class);
        target.mTvPageTip = Utils.findRequiredViewAsType(source, R.id.read_tv_page_tip, "field 'mTvPageTip'", TextView.class);
        target.mLlBottomMenu = Utils.findRequiredViewAsType(source, R.id.read_ll_bottom_menu, "field 'mLlBottomMenu'", LinearLayout.class);
        target.mTvPreChapter = Utils.findRequiredViewAsType(source, R.id.read_tv_pre_chapter, "field 'mTvPreChapter'", TextView.class);
        target.mSbChapterProgress = Utils.findRequiredViewAsType(source, R.id.read_sb_chapter_progress, "field 'mSbChapterProgress'", SeekBar.class);
        target.mTvNextChapter = Utils.findRequiredViewAsType(source, R.id.read_tv_next_chapter, "field 'mTvNextChapter'", TextView.class);
        target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.read_tv_category, "field 'mTvCategory'", TextView.class);
        target.mTvNightMode = Utils.findRequiredViewAsType(source, R.id.read_tv_night_mode, "field 'mTvNightMode'", TextView.class);
        target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.read_tv_setting, "field 'mTvSetting'", TextView.class);
        // The ListView is looked up under read_iv_category; the field and the id do not share a
        // name, so a change to one must be matched in the other.
        target.mLvCategory = Utils.findRequiredViewAsType(source, R.id.read_iv_category, "field 'mLvCategory'", ListView.class);
        // These six views make up the locked-chapter panel: the container, two currency labels, a
        // recharge hint, the unlock button and the auto-unlock checkbox.
        target.vipLockLayout = Utils.findRequiredViewAsType(source, R.id.vipLockLayout, "field 'vipLockLayout'", LinearLayout.class);
        target.bookCurrencyText = Utils.findRequiredViewAsType(source, R.id.bookCurrencyText, "field 'bookCurrencyText'", TextView.class);
        target.chapterCurrencyText = Utils.findRequiredViewAsType(source, R.id.chapterCurrencyText, "field 'chapterCurrencyText'", TextView.class);
        target.rechargeTipText = Utils.findRequiredViewAsType(source, R.id.rechargeTipText, "field 'rechargeTipText'", TextView.class);
        target.unlockButton = Utils.findRequiredViewAsType(source, R.id.unlockButton, "field 'unlockButton'", Button.class);
        target.autoLockCheckBox = Utils.findRequiredViewAsType(source, R.id.autoLockCheckBox, "field 'autoLockCheckBox'", CheckBox.class);
        // The ad views come from the same root as the reader views, so the reader layout itself
        // must contain the ad container, loading bar, title and button.
        target.ad_layout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'ad_layout'", RelativeLayout.class);
        // mExpressContainer is bound to express_container2, not to an id named after the field.
        target.mExpressContainer = Utils.findRequiredViewAsType(source, R.id.express_container2, "field 'mExpressContainer'", RelativeLayout.class);
        target.main_container = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'main_container'", RelativeLayout.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
        target.ad_title = Utils.findRequiredViewAsType(source, R.id.ad_title, "field 'ad_title'", TextView.class);
        target.ad_btn = Utils.findRequiredViewAsType(source, R.id.ad_btn, "field 'ad_btn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadActivity target = this.target;
        // Reading target into a local and then nulling it makes a second call throw, rather than
        // clear a stale activity's fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls exactly the 28 fields set in the constructor, so the activity holds no views after
        // teardown; a field added above must also be cleared here.
        target.mDlSlide = null;
        target.mAblTopMenu = null;
        target.moreImage = null;
        target.commentImage = null;
        target.commentNumText = null;
        target.commentLayout = null;
        target.mPvPage = null;
        target.mTvPageTip = null;
        target.mLlBottomMenu = null;
        target.mTvPreChapter = null;
        target.mSbChapterProgress = null;
        target.mTvNextChapter = null;
        target.mTvCategory = null;
        target.mTvNightMode = null;
        target.mTvSetting = null;
        target.mLvCategory = null;
        target.vipLockLayout = null;
        target.bookCurrencyText = null;
        target.chapterCurrencyText = null;
        target.rechargeTipText = null;
        target.unlockButton = null;
        target.autoLockCheckBox = null;
        target.ad_layout = null;
        target.mExpressContainer = null;
        target.main_container = null;
        target.loading = null;
        target.ad_title = null;
        target.ad_btn = null;
    }
}
