/*
 * Shows one comment with its replies, pages through more replies, and posts a new reply. lastId is
 * the paging cursor: doRefresh resets it to an empty string, each result moves it to the last
 * item's id, and load-more sends the current value. The first result that is not a load-more also
 * stores the main comment in currComment, which the send button needs for the book id and mention
 * text. Taps on send before that result arrives are ignored. A successful reply triggers a full
 * refresh, and complete stops the pull-to-refresh indicator.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.example.newbiechen.ireader.model.bean.HotCommentBean;
import com.example.newbiechen.ireader.model.bean.packages.CommentDetailPackage;
import com.example.newbiechen.ireader.presenter.CommentDetailPresenter;
import com.example.newbiechen.ireader.presenter.contract.CommentDetailContract;
import com.example.newbiechen.ireader.ui.adapter.CommentDetailAdapter;
import com.example.newbiechen.ireader.ui.base.BaseMVPActivity;
import com.example.newbiechen.ireader.utils.PageUtil;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.example.newbiechen.ireader.widget.adapter.LoadMoreView;
import com.example.newbiechen.ireader.widget.adapter.WholeAdapter;
import com.example.newbiechen.ireader.widget.refresh.ScrollRefreshRecyclerView;
import com.brireren.dubu.R;
import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.utils.EditFilters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommentDetailActivity extends BaseMVPActivity<CommentDetailContract.Presenter>
    implements CommentDetailContract.View {
    private static final String EXTRA_COMMENT_ID="extra_comment_id";

    @BindView(R.id.srRecyclerView)
    ScrollRefreshRecyclerView scrollRefreshRecyclerView;
    CommentDetailAdapter adapter;

    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.sendButton)
    Button sendButton;

    private String commentId;

    private HotCommentBean currComment;

    /**
     * Paging cursor; set to an empty string on refresh and to the last loaded item's id after each
     * result.
     */
    private String lastId;

    public static void start(Context context,String commentId){
        Intent intent=new Intent(context,CommentDetailActivity.class);
        intent.putExtra(EXTRA_COMMENT_ID,commentId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        setTitle("评论详情");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        commentId=getIntent().getStringExtra(EXTRA_COMMENT_ID);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        editText.setFilters(EditFilters.getCommentFilters());
        scrollRefreshRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new CommentDetailAdapter(this,new WholeAdapter.Options());
        scrollRefreshRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initClick() {
        super.initClick();
        scrollRefreshRecyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
        });
        adapter.setOnLoadMoreListener(new LoadMoreView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the next page using whatever cursor the previous result left in lastId.
                mPresenter.commentDetail(commentId,lastId);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currComment is set only once the first detail result arrives, so taps before
                // then do nothing.
                if (currComment==null){
                    return;
                }
                mPresenter.replyComment(currComment.getBookId(),0,
                        editText.getText().toString(),commentId,currComment.makeMention());
            }
        });
    }

    private void doRefresh(){
        // The assignment resets the cursor and passes the empty value in one step, so a refresh
        // never reuses a cursor left over from earlier paging.
        mPresenter.commentDetail(commentId,lastId="");
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // Shows the refresh indicator before the first request; complete hides it when the
        // presenter finishes.
        scrollRefreshRecyclerView.startRefresh();
        doRefresh();
    }



    private void setLastId(List<HotCommentBean> data){
        HotCommentBean lastCommentBean=new PageUtil<>(data).getLastItem();
        // Keeps the old cursor when the list yields no last item, for example an empty page, so
        // the next load-more sends the same cursor again instead of clearing it.
        lastId=lastCommentBean!=null? lastCommentBean.getId() :lastId;
    }

    @Override
    public void finishCommentDetail(CommentDetailPackage.CommentDetailWrapper data, boolean loadMore) {
        // Load-more results append only the replies; the main comment is not added again.
        if (loadMore){
            if (data.getReplays()!=null) adapter.addItems(data.getReplays());
            else adapter.addItems(Collections.<HotCommentBean>emptyList());

            setLastId(data.getReplays());
        }else {
            currComment = data.getComment();
            List<HotCommentBean> resultBeans = new ArrayList<>();
            if (data.getComment() != null) {
                // Flags the main comment so the adapter can tell it apart from the replies; it is
                // placed first in the list.
                data.getComment().setDetailMain(true);
                resultBeans.add(data.getComment());
            }

            // The cursor is the last reply's id, or the main comment's id when there are no
            // replies.
            if (data.getReplays() != null) resultBeans.addAll(data.getReplays());
            adapter.refreshItems(resultBeans);

            setLastId(resultBeans);
        }
    }

    @Override
    public void finishReplyComment(BaseData data) {
        // A null result is ignored; code 0 counts as success, and any other code shows the
        // result's message.
        if (data!=null){
            if (data.getCode()==0){
                ToastUtils.show("评论成功");
                // Clears the input, then reloads the thread from an empty cursor.
                editText.getText().clear();
                doRefresh();
            }else {
                ToastUtils.show(data.getMsg());
            }
        }
    }

    @Override
    public void showError(String... msg) {

    }

    @Override
    public void complete() {
        scrollRefreshRecyclerView.finishRefresh();
    }

    @Override
    protected CommentDetailContract.Presenter bindPresenter() {
        return new CommentDetailPresenter();
    }
}
