/*
 * Finds the six views of WriteReviewActivity by id and assigns them to its @BindView fields, then
 * clears those fields on unbind.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brireren.dubu.R;

public class WriteReviewActivity_ViewBinding implements Unbinder {
  private WriteReviewActivity target;

  @UiThread
  public WriteReviewActivity_ViewBinding(WriteReviewActivity target) {
    // The decor view contains the whole window, so every id in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteReviewActivity_ViewBinding(WriteReviewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name is used in that error.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.msgEdit = Utils.findRequiredViewAsType(source, R.id.msgEdit, "field 'msgEdit'", EditText.class);
    target.bookImage = Utils.findRequiredViewAsType(source, R.id.bookImage, "field 'bookImage'", ImageView.class);
    target.bookNameText = Utils.findRequiredViewAsType(source, R.id.bookNameText, "field 'bookNameText'", TextView.class);
    target.authorText = Utils.findRequiredViewAsType(source, R.id.authorText, "field 'authorText'", TextView.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submitButton, "field 'submitButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteReviewActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.ratingBar = null;
    target.msgEdit = null;
    target.bookImage = null;
    target.bookNameText = null;
    target.authorText = null;
    target.submitButton = null;
  }
}
