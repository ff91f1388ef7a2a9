/*
 * Binds the views of the book detail screen to fields of BookDetailActivity with Butter Knife and
 * clears those fields again. A constructor looks up each view by resource id under a root view,
 * casts it where a type is given, and stores it in the activity's field. unbind() reverses this by
 * nulling every bound field, and it may be called only once per binding.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.newbiechen.ireader.widget.PagerIndicator;
import com.brireren.dubu.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BookDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind(); null here marks the bindings as already cleared.
   */
  private BookDetailActivity target;

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target) {
    // Uses the window's decor view as the search root, so every lookup covers the whole activity
    // layout; the layout must already be set, or the required lookups below find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
    this.target = target;

    // Each description string names the field in the error Butter Knife raises when a required id
    // is missing under source. emptyView is kept as a plain View, so it is not cast.
    target.emptyView = Utils.findRequiredView(source, R.id.rl_empty_view, "field 'emptyView'");
    // The cover must be a RoundedImageView in the layout, or the typed lookup fails instead of
    // returning a wrong type.
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.book_detail_iv_cover, "field 'mIvCover'", RoundedImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.book_detail_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.book_detail_tv_author, "field 'mTvAuthor'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.book_detail_tv_type, "field 'mTvType'", TextView.class);
    target.mTvWordCount = Utils.findRequiredViewAsType(source, R.id.book_detail_tv_word_count, "field 'mTvWordCount'", TextView.class);
    target.mTvLatelyUpdate = Utils.findRequiredViewAsType(source, R.id.book_detail_tv_lately_update, "field 'mTvLatelyUpdate'", TextView.class);
    target.mTvChase = Utils.findRequiredViewAsType(source, R.id.book_list_tv_chase, "field 'mTvChase'", TextView.class);
    target.mTvRead = Utils.findRequiredViewAsType(source, R.id.book_detail_tv_read, "field 'mTvRead'", TextView.class);
    target.mTvBrief = Utils.findRequiredViewAsType(source, R.id.book_detail_tv_brief, "field 'mTvBrief'", TextView.class);
    target.mRvHotComment = Utils.findRequiredViewAsType(source, R.id.book_detail_rv_hot_comment, "field 'mRvHotComment'", RecyclerView.class);
    target.mTvRecommendBookList = Utils.findRequiredViewAsType(source, R.id.book_list_tv_recommend_book_list, "field 'mTvRecommendBookList'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.book_detail_tv_status, "field 'statusText'", TextView.class);
    target.newChapterText = Utils.findRequiredViewAsType(source, R.id.newChapterText, "field 'newChapterText'", TextView.class);
    target.writeReviewText = Utils.findRequiredViewAsType(source, R.id.writeCmtText, "field 'writeReviewText'", TextView.class);
    target.reviewNumText = Utils.findRequiredViewAsType(source, R.id.reviewNumText, "field 'reviewNumText'", TextView.class);
    target.vipText = Utils.findRequiredViewAsType(source, R.id.vipText, "field 'vipText'", TextView.class);
    target.giftText = Utils.findRequiredViewAsType(source, R.id.giftText, "field 'giftText'", TextView.class);
    // The pager and its indicator are only bound here; connecting the indicator to viewPager is
    // left to the activity.
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.pagerIndicator, "field 'pagerIndicator'", PagerIndicator.class);
    target.catalogLayout = Utils.findRequiredViewAsType(source, R.id.catalogLayout, "field 'catalogLayout'", LinearLayout.class);
    target.shareImage = Utils.findRequiredViewAsType(source, R.id.shareImage, "field 'shareImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailActivity target = this.target;
    // A second unbind() finds target already null and throws, so double unbinding shows up at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so even a partly finished unbind cannot be
    // repeated.
    this.target = null;

    // Nulling the fields drops the activity's view references; any code that reads these fields
    // after unbind() gets null.
    target.emptyView = null;
    target.mIvCover = null;
    target.mTvTitle = null;
    target.mTvAuthor = null;
    target.mTvType = null;
    target.mTvWordCount = null;
    target.mTvLatelyUpdate = null;
    target.mTvChase = null;
    target.mTvRead = null;
    target.mTvBrief = null;
    target.mRvHotComment = null;
    target.mTvRecommendBookList = null;
    target.viewPager = null;
    target.statusText = null;
    target.newChapterText = null;
    target.writeReviewText = null;
    target.reviewNumText = null;
    target.vipText = null;
    target.giftText = null;
    target.pagerIndicator = null;
    target.catalogLayout = null;
    target.shareImage = null;
  }
}
