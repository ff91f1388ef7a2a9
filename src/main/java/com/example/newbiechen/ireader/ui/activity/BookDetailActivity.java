/*
 * Shows one book's detail screen; the book id arrives as an intent extra. processLogic starts
 * three independent requests: detail, hot comments and similar books. finishBookDetail stores the
 * book in mBookDetail, and the shelf, read and review actions wait until it is set. A successful
 * shelf add and a saved review both reload the detail so counts and shelf state refresh. Shelf and
 * share errors come through showError as toasts, while a failed detail load shows the empty view.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.example.newbiechen.ireader.model.bean.BookDetailBean;
import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.model.bean.CollBookBean;
import com.example.newbiechen.ireader.model.bean.HotCommentBean;
import com.example.newbiechen.ireader.model.bean.ShareBean;
import com.example.newbiechen.ireader.model.bean.packages.CommonPackage;
import com.example.newbiechen.ireader.presenter.BookDetailPresenter;
import com.example.newbiechen.ireader.presenter.contract.BookDetailContract;
import com.example.newbiechen.ireader.ui.adapter.BookHomeGridPagerAdapter2;
import com.example.newbiechen.ireader.ui.adapter.HotCommentAdapter;
import com.example.newbiechen.ireader.ui.base.BaseMVPActivity;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.example.newbiechen.ireader.widget.PagerIndicator;
import com.brireren.dubu.R;
import com.brireren.lotuspond.utils.ImageLoader;
import com.brireren.lotuspond.utils.LoginManager;
import com.brireren.lotuspond.utils.ShareManager;
import com.brireren.lotuspond.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * A book's detail: cover and facts, brief, catalogue entry, hot comments and similar books. From
 * here the book is added to the shelf, read, reviewed and shared.
 */
public class BookDetailActivity extends BaseMVPActivity<BookDetailContract.Presenter>
        implements BookDetailContract.View {
    private static final String TAG = "BookDetailActivity";
    public static final String EXTRA_BOOK_ID = "extra_book_id";
    /**
     * Request code that lets onActivityResult recognise the return from WriteReviewActivity.
     */
    private static final int REQUEST_WRITE_REVIEW = 1;

    @BindView(R.id.rl_empty_view)
    View emptyView;
    @BindView(R.id.book_detail_iv_cover)
    RoundedImageView mIvCover;
    @BindView(R.id.book_detail_tv_title)
    TextView mTvTitle;
    @BindView(R.id.book_detail_tv_author)
    TextView mTvAuthor;
    @BindView(R.id.book_detail_tv_type)
    TextView mTvType;
    @BindView(R.id.book_detail_tv_word_count)
    TextView mTvWordCount;
    @BindView(R.id.book_detail_tv_lately_update)
    TextView mTvLatelyUpdate;
    @BindView(R.id.book_list_tv_chase)
    TextView mTvChase;
    @BindView(R.id.book_detail_tv_read)
    TextView mTvRead;
    @BindView(R.id.book_detail_tv_brief)
    TextView mTvBrief;
    @BindView(R.id.book_detail_rv_hot_comment)
    RecyclerView mRvHotComment;
    @BindView(R.id.book_list_tv_recommend_book_list)
    TextView mTvRecommendBookList;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.book_detail_tv_status)
    TextView statusText;
    @BindView(R.id.newChapterText)
    TextView newChapterText;
    @BindView(R.id.writeCmtText)
    TextView writeReviewText;
    @BindView(R.id.reviewNumText)
    TextView reviewNumText;
    @BindView(R.id.vipText)
    TextView vipText;
    @BindView(R.id.giftText)
    TextView giftText;
    @BindView(R.id.pagerIndicator)
    PagerIndicator pagerIndicator;
    @BindView(R.id.catalogLayout)
    LinearLayout catalogLayout;
    @BindView(R.id.shareImage)
    ImageView shareImage;

    /**
     * Read from the intent. When it is null or empty, processLogic shows the empty view and sends
     * no request.
     */
    private String mBookId;
    /** Set once the detail has loaded; the buttons that need the book wait for it. */
    private BookDetailBean mBookDetail;
    private HotCommentAdapter mHotCommentAdapter;
    /**
     * One instance is kept for the login dialog shown by the shelf button.
     */
    private LoginManager mLoginManager;
    private ShareManager mShareManager;

    public static void startActivity(Context context, String bookId) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_book_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mBookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        mLoginManager = new LoginManager(this);
        mShareManager = new ShareManager(this);
    }

    @Override
    protected void setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        setTitle("书籍详情");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mRvHotComment.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the comment list moves with the enclosing page instead of
        // scrolling on its own.
        mRvHotComment.setNestedScrollingEnabled(false);
        mHotCommentAdapter = new HotCommentAdapter();
        mRvHotComment.setAdapter(mHotCommentAdapter);
        // The indicator listens to page changes so its marker follows the similar-books pager.
        viewPager.addOnPageChangeListener(pagerIndicator);
    }

    @Override
    protected void initClick() {
        super.initClick();
        mTvChase.setOnClickListener(v -> {
            // Nothing happens before the detail loads or when the book is already on the shelf,
            // which the server marks with "1".
            if (mBookDetail == null || "1".equals(mBookDetail.getIsbookshelf())) {
                return;
            }
            // When logged out, only the login dialog is shown and no shelf request is sent.
            if (!LoginManager.isLogin()) {
                mLoginManager.showLoginDialog();
                return;
            }
            mPresenter.addToBookShelf(mBookId);
        });
        mTvRead.setOnClickListener(v -> {
            if (mBookDetail == null) {
                return;
            }
            // Builds a minimal CollBookBean from the loaded detail for ReadActivity; fields not
            // set here keep their defaults.
            CollBookBean collBook = new CollBookBean();
            collBook.set_id(mBookDetail.getBookId());
            collBook.setBookName(mBookDetail.getBookName());
            collBook.setAuthor(mBookDetail.getAuthor());
            collBook.setBookUrl(mBookDetail.getBookUrl());
            collBook.setDescription(mBookDetail.getDescription());
            ReadActivity.startActivity(this, collBook, false);
        });
        // The catalogue needs only the id, so it opens even before the detail has loaded.
        catalogLayout.setOnClickListener(v -> ChapterListActivity.start(this, mBookId));
        writeReviewText.setOnClickListener(v -> {
            if (mBookDetail != null) {
                WriteReviewActivity.start(this, mBookDetail, REQUEST_WRITE_REVIEW);
            }
        });
        // The adapter's footer opens the full comments screen; any other row opens that comment's
        // detail.
        mHotCommentAdapter.setOnItemClickListener((view, pos) -> {
            if (mHotCommentAdapter.isFooter(pos)) {
                CommentsActivity.start(this, mBookDetail);
            } else {
                CommentDetailActivity.start(this, mHotCommentAdapter.getItem(pos).getId());
            }
        });
        // Sharing needs only the id. The result comes back through finishBookShare or showError.
        shareImage.setOnClickListener(v -> mPresenter.bookShare(mBookId));
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // Without an id, no request is sent and the empty view is shown straight away.
        if (TextUtils.isEmpty(mBookId)) {
            errorBookDetail();
            return;
        }
        mPresenter.loadBookDetail(mBookId);
        mPresenter.loadHotComments(mBookId);
        mPresenter.loadSimilarBooks(mBookId);
    }

    @Override
    public void finishBookDetail(BookDetailBean bean) {
        // Stored first, because showShelfState and the click handlers read mBookDetail.
        mBookDetail = bean;
        emptyView.setVisibility(View.GONE);
        ImageLoader.showImage(this, bean.getBookUrl(), mIvCover);
        mTvTitle.setText(bean.getBookName());
        mTvAuthor.setText(bean.getAuthor());
        mTvType.setText(bean.getBookType());
        // The word count is formatted by Utils.toNumber and given a unit suffix.
        mTvWordCount.setText(Utils.toNumber(bean.getWords()) + "字");
        statusText.setText(bean.getStatusText());
        mTvLatelyUpdate.setText(bean.getUpdatetime());
        mTvBrief.setText(bean.getDescription());
        // When the book has no newest chapter, the line is left blank rather than showing the
        // prefix alone.
        newChapterText.setText(TextUtils.isEmpty(bean.getNewChapte()) ? "" : "最新：" + bean.getNewChapte());
        reviewNumText.setText(bean.getCommentCount() + "条评论");
        // The VIP badge shows only when the flag is "1".
        vipText.setVisibility("1".equals(bean.getIsVip()) ? View.VISIBLE : View.GONE);
        giftText.setText(bean.getShelfCount() + "人加入书架");
        showShelfState();
    }

    private void showShelfState() {
        // Only "1" counts as on the shelf, so null or any other value allows adding. The button is
        // disabled while the book is on the shelf, which backs up the check in its click handler.
        boolean onShelf = "1".equals(mBookDetail.getIsbookshelf());
        mTvChase.setText(onShelf ? "已在书架" : "加入书架");
        mTvChase.setEnabled(!onShelf);
    }

    @Override
    public void errorBookDetail() {
        // Only shows the empty view. Fields already filled by an earlier detail stay as they were.
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishHotComments(List<HotCommentBean> comments) {
        mHotCommentAdapter.refreshItems(comments);
    }

    @Override
    public void finishSimilarBooks(List<BookListBean> books) {
        // A null or empty list hides the whole similar-books section: its title, pager and
        // indicator.
        if (books == null || books.isEmpty()) {
            mTvRecommendBookList.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            pagerIndicator.setVisibility(View.GONE);
            return;
        }
        // A new adapter is built on each call and shared by the pager and the indicator, so both
        // show the same pages.
        BookHomeGridPagerAdapter2 adapter = new BookHomeGridPagerAdapter2(books);
        viewPager.setAdapter(adapter);
        pagerIndicator.setPagerAdapter(adapter);
        adapter.resetPosition(viewPager);
    }

    @Override
    public void finishAddBookShelf(CommonPackage result) {
        // Shows the server's message. On success the detail is reloaded so the shelf state and
        // count match the server.
        ToastUtils.show(result.getData() == null ? null : result.getData().getMsg());
        if (result.isSuccess()) {
            mPresenter.loadBookDetail(mBookId);
        }
    }

    @Override
    public void finishBookShare(List<ShareBean> shareBeans) {
        if (shareBeans == null || shareBeans.isEmpty()) {
            ToastUtils.show("暂时无法分享");
            return;
        }
        mShareManager.share(shareBeans);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a review saved with RESULT_OK reloads the detail and hot comments, so the comment
        // count and list include it.
        if (requestCode == REQUEST_WRITE_REVIEW && resultCode == RESULT_OK) {
            mPresenter.loadBookDetail(mBookId);
            mPresenter.loadHotComments(mBookId);
        }
    }

    @Override
    public void showError(String... msg) {
        // Only the first message is shown; a call with no messages shows nothing.
        if (msg != null && msg.length > 0) {
            ToastUtils.show(msg[0]);
        }
    }

    @Override
    public void complete() {
    }

    @Override
    protected BookDetailContract.Presenter bindPresenter() {
        return new BookDetailPresenter();
    }
}
