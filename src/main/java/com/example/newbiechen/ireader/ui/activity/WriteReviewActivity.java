/*
 * Lets a logged-in user rate and comment on one book and submit it through the presenter. start()
 * passes the book as a Gson JSON extra, or shows the login dialog instead of opening the screen.
 * initData parses the book back, and initWidget fills in the cover, name and author. Submitting
 * first validates the comment and the book id. finishSubmit returns RESULT_OK and closes the
 * screen when the response code is 0.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.example.newbiechen.ireader.model.bean.BookDetailBean;
import com.example.newbiechen.ireader.model.bean.packages.CommonPackage;
import com.example.newbiechen.ireader.presenter.WriteReviewPresenter;
import com.example.newbiechen.ireader.presenter.contract.WriteReviewContract;
import com.example.newbiechen.ireader.ui.base.BaseMVPActivity;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.google.gson.Gson;
import com.brireren.dubu.R;
import com.brireren.lotuspond.utils.EditFilters;
import com.brireren.lotuspond.utils.LoginManager;

public class WriteReviewActivity extends BaseMVPActivity<WriteReviewContract.Presenter> implements WriteReviewContract.View {
	@BindView(R.id.ratingBar)
	RatingBar ratingBar;
	@BindView(R.id.msgEdit)
	EditText msgEdit;
	@BindView(R.id.bookImage)
	ImageView bookImage;
	@BindView(R.id.bookNameText)
	TextView bookNameText;
	@BindView(R.id.authorText)
	TextView authorText;
	@BindView(R.id.submitButton)
	Button submitButton;
	private BookDetailBean bookDetailBean;


	/**
	 * requestCode goes to startActivityForResult, so the caller receives RESULT_OK after a
	 * successful submit.
	 */
	public static void start(Activity context, BookDetailBean bookDetailBean, int requestCode) {
		LoginManager loginManager = new LoginManager(context);
		if (LoginManager.isLogin()) {
			Intent intent = new Intent(context, WriteReviewActivity.class);
			// The book travels as a JSON string under the key "bookDetailBean", which initData
			// reads back with the same key.
			intent.putExtra("bookDetailBean", new Gson().toJson(bookDetailBean));
			context.startActivityForResult(intent, requestCode);
		} else {
			loginManager.showLoginDialog();
		}
	}

	@Override
	protected int getContentId() {
		return R.layout.activity_write_review;
	}

	@Override
	protected void setUpToolbar(Toolbar toolbar) {
		super.setUpToolbar(toolbar);
		setTitle("写评论");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		String bookDetailJson = getIntent().getStringExtra("bookDetailBean");
		// Gson returns null for a null string, so a missing extra leaves bookDetailBean null.
		// initWidget then skips filling the views, and checkEmpty blocks submitting.
		bookDetailBean = new Gson().fromJson(bookDetailJson, BookDetailBean.class);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		if(bookDetailBean != null){
			Glide.with(this).load(bookDetailBean.getBookUrl()).into(bookImage);
			bookNameText.setText(bookDetailBean.getBookName());
			authorText.setText(bookDetailBean.getAuthor());
		}
		msgEdit.setFilters(EditFilters.getCommentFilters());
	}

	@Override
	protected void initClick() {
		super.initClick();
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!checkEmpty()) {
					// The rating is truncated to an int, so a rating of 3.5 is sent as 3.
					mPresenter.submitReview(bookDetailBean.getBookId(), (int) ratingBar.getRating(), msgEdit.getText().toString());
				}
			}
		});
	}

	/**
	 * Returns true when the submit must be blocked. The comment is checked first, so an empty
	 * comment with a missing book shows only the comment toast. A comment of only spaces counts as
	 * empty.
	 */
	private boolean checkEmpty(){
		if(msgEdit.getText().toString().trim().equals("")){
			ToastUtils.show("评论内容不能为空");
			return true;
		}
		if(bookDetailBean == null || TextUtils.isEmpty(bookDetailBean.getBookId())){
			ToastUtils.show("无法获取书籍id，请重试");
			return true;
		}
		return false;
	}

	@Override
	public void finishSubmit(CommonPackage baseModel) {
		// Code 0 shows the server message, sets RESULT_OK and closes the screen. Code 1 shows the
		// message and keeps the screen open. A null response or any other code does nothing.
		if(baseModel != null && baseModel.getData() != null && baseModel.getData().getCode() == 0){
			ToastUtils.show(baseModel.getData().getMsg());
			setResult(RESULT_OK);
			finish();
		} else if(baseModel != null && baseModel.getData() != null && baseModel.getData().getCode() == 1){
			ToastUtils.show(baseModel.getData().getMsg());
		}

	}

	@Override
	public void showError(String... msg) {
		// Every error shows the same toast, whatever messages are passed in.
		ToastUtils.show("评论失败");
	}

	@Override
	public void complete() {

	}

	@Override
	protected WriteReviewContract.Presenter bindPresenter() {
		return new WriteReviewPresenter();
	}
}
