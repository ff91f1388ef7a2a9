/*
 * Lists all comments for one book under a header showing its cover, title and author, with
 * pull-to-refresh, paging, and links to write a review or open one comment's detail. The book
 * arrives as Gson JSON in an intent extra and is parsed back in initData. lastId is the paging
 * cursor shared by every request: refreshes reset it to an empty string, finishComments moves it
 * to the last returned comment's id, and load-more only fires while it is non-empty. Returning
 * from the write-review screen with RESULT_OK triggers a fresh first-page load.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.example.newbiechen.ireader.model.bean.BookDetailBean;
import com.example.newbiechen.ireader.model.bean.HotCommentBean;
import com.example.newbiechen.ireader.presenter.CommentsPresenter;
import com.example.newbiechen.ireader.presenter.contract.CommentsContract;
import com.example.newbiechen.ireader.ui.adapter.CommentsAdapter;
import com.example.newbiechen.ireader.ui.base.BaseMVPActivity;
import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.example.newbiechen.ireader.utils.PageUtil;
import com.example.newbiechen.ireader.widget.adapter.LoadMoreView;
import com.example.newbiechen.ireader.widget.adapter.WholeAdapter;
import com.example.newbiechen.ireader.widget.refresh.ScrollRefreshRecyclerView;
import com.google.gson.Gson;
import com.brireren.dubu.R;

import java.util.List;

public class CommentsActivity extends BaseMVPActivity<CommentsContract.Presenter> implements CommentsContract.View {
    /**
     * Request code that ties onActivityResult back to the write-review screen launched from
     * writeCmtButton.
     */
    private static final int REQUEST_WRITE_REVIEW=256;
    private static final String INTENT_BOOK_DETAIL="bookDetailBean";

    @BindView(R.id.bookImage)
    ImageView bookImage;

    @BindView(R.id.bookNameText)
    TextView bookNameText;

    @BindView(R.id.authorText)
    TextView authorText;

    @BindView(R.id.writeCmtText)
    Button writeCmtButton;

    @BindView(R.id.reviewNumText)
    TextView reviewNumText;

    @BindView(R.id.srRecyclerView)
    ScrollRefreshRecyclerView srRecyclerView;

    private String lastId="";

    private BookDetailBean bookDetailBean;
    CommentsAdapter commentAdapter;

    public static void start(Context context,BookDetailBean bookDetailBean){
        if(context==null || bookDetailBean==null) return;
        Gson gson=new Gson();
        Intent intent=new Intent(context,CommentsActivity.class);
        // The bean travels as a JSON string, so initData must parse it back into the same
        // BookDetailBean type.
        intent.putExtra(INTENT_BOOK_DETAIL,gson.toJson(bookDetailBean));
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_comments;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Gson gson=new Gson();
        // Yields null when the extra is absent, which is why initWidget guards the header fill.
        bookDetailBean=gson.fromJson(getIntent().getStringExtra(INTENT_BOOK_DETAIL),BookDetailBean.class);
    }

    @Override
    protected void setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        setTitle("全部评论");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        if(bookDetailBean!=null) {
            Glide.with(this).load(bookDetailBean.getBookUrl()).into(bookImage);
            bookNameText.setText(bookDetailBean.getBookName());
            authorText.setText(bookDetailBean.getAuthor());
        }

        srRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter=new CommentsAdapter(this,new WholeAdapter.Options());
        srRecyclerView.setAdapter(commentAdapter);
    }

    @Override
    protected void initClick() {
        super.initClick();
        srRecyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets the cursor to an empty string and passes it in the same
                // expression.
                mPresenter.refreshComments(bookDetailBean.getBookId(), lastId = "");
            }
        });
        commentAdapter.setOnLoadMoreListener(new LoadMoreView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // An empty cursor means no page has yielded a last item since the last reset, so
                // load-more makes no request.
                if (!TextUtils.isEmpty(lastId)){
                    mPresenter.refreshComments(bookDetailBean.getBookId(), lastId);
                }
            }
        });
        writeCmtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WriteReviewActivity.start(CommentsActivity.this, bookDetailBean, REQUEST_WRITE_REVIEW);
            }
        });
        commentAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Passes only the comment id; the detail screen loads everything else itself.
                CommentDetailActivity.start(CommentsActivity.this,commentAdapter.getItem(pos).getId());
            }
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // Shows the refresh indicator and requests the first page with a reset cursor.
        srRecyclerView.startRefresh();
        mPresenter.refreshComments(bookDetailBean.getBookId(),lastId="");
    }

    @Override
    public void showError(String... msg) {

    }

    @Override
    public void complete() {

    }

    @Override
    protected CommentsContract.Presenter bindPresenter() {
        return new CommentsPresenter();
    }

    @Override
    public void finishComments(List<HotCommentBean> data, boolean loadMore) {
        // The cursor advances only when PageUtil yields a last item; otherwise the previous value
        // is kept.
        HotCommentBean lastCommentBean=new PageUtil<>(data).getLastItem();
        lastId=lastCommentBean!=null?lastCommentBean.getId():lastId;
        // Only a non-empty first page replaces the list; a load-more page, and also a first page
        // that comes back empty or null, goes through addItems instead.
        if (!loadMore&&data!=null&& data.size()!=0) commentAdapter.refreshItems(data);
        else commentAdapter.addItems(data);
        // Stops the refresh indicator here because complete is empty in this screen.
        srRecyclerView.finishRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the first page only when the review screen reports success.
        if (requestCode == REQUEST_WRITE_REVIEW && resultCode == Activity.RESULT_OK) {
            mPresenter.refreshComments(bookDetailBean.getBookId(), lastId = "");
        }
    }

}
