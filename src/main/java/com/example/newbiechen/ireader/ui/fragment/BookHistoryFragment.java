/*
 * Shows the reading history in a refreshable list that pages by the id of the last item received.
 * Pull-to-refresh, onResume, a login event and a login started from the placeholder image all
 * reset the cursor and ask the presenter for the first page, while load-more sends the stored
 * cursor. The presenter answers through finishRefresh, which moves lastId forward and then either
 * replaces or appends the adapter's items. Clearing the history asks for confirmation in a dialog
 * first, and finishDeleteAll then empties the list. EventBus registration in initWidget is undone
 * in onDestroyView, so those two calls must stay paired.
 */
package com.example.newbiechen.ireader.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.example.newbiechen.ireader.model.bean.HistoryBook;
import com.example.newbiechen.ireader.presenter.BookHistoryPresenter;
import com.example.newbiechen.ireader.presenter.contract.BookHistoryContract;
import com.example.newbiechen.ireader.ui.adapter.BookHistoryAdapter;
import com.example.newbiechen.ireader.ui.base.BaseMVPFragment;
import com.example.newbiechen.ireader.ui.dialog.DeleteDialog;
import com.example.newbiechen.ireader.utils.PageUtil;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.example.newbiechen.ireader.widget.adapter.LoadMoreView;
import com.example.newbiechen.ireader.widget.adapter.WholeAdapter;
import com.example.newbiechen.ireader.widget.refresh.ScrollRefreshRecyclerView;
import com.brireren.dubu.R;
import com.brireren.lotuspond.evnet.LoginSuccessEvent;
import com.brireren.lotuspond.utils.LoginManager;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 浏览历史的Fragment
 */
public class BookHistoryFragment extends BaseMVPFragment<BookHistoryContract.Presenter>
        implements BookHistoryContract.View {
    private static final String TAG = "BookHistoryFragment";

    @BindView(R.id.srRecyclerView)
    ScrollRefreshRecyclerView recyclerView;

    //浏览历史
    BookHistoryAdapter adapter;

    @BindView(R.id.noLoginImage)
    ImageView noLoginImage;

    /**
     * Paging cursor holding the id of the last history item received. Every refresh path sets it
     * to "" before requesting, and load-more sends whatever value it currently holds.
     */
    private String lastId = "";

    /**
     * Delivered on the main thread when a LoginSuccessEvent is posted, and reloads history from
     * the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(LoginSuccessEvent loginSuccessEvent) {

        processLogic();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume requests the first page again, so the shown list is replaced on each return
        // to this fragment.
        processLogic();
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_book_history;
    }


    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);

        adapter = new BookHistoryAdapter(getActivity(), new WholeAdapter.Options());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 1 is the vertical orientation, so a divider is drawn between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), 1);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.home_line_bg));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
        //未登录
        noLoginImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager loginManager = new LoginManager(getActivity());
                loginManager.setOnLoginListener(new LoginManager.OnLoginListener() {
                    @Override
                    public void onLoginSuccess() {

                        // The placeholder is hidden before the reload so the list underneath shows
                        // once items arrive.
                        noLoginImage.setVisibility(View.INVISIBLE);
                        processLogic();

                    }
                });
                loginManager.showLoginDialog();
            }
        });
        //绑定evnent

        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard stops a second initWidget call on the same instance from
            // registering twice, which EventBus rejects with an exception.
            EventBus.getDefault().register(this);

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void initClick() {
        super.initClick();
        recyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts paging from the beginning.
                lastId = "";
                mPresenter.refreshHistory(getActivity(), lastId);
            }
        });

        adapter.setOnLoadMoreListener(new LoadMoreView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When logged out, no request is sent. An empty page is appended and the refresh
                // indicator is stopped so the load-more state still ends.
                if (LoginManager.isLogin()) {
                    mPresenter.refreshHistory(getActivity(), lastId);
                } else {

                    adapter.addItems(Collections.emptyList());
                    recyclerView.finishRefresh();

                }

            }


        });
        adapter.setOnItemClickListener((view, pos) -> {
            HistoryBook book = adapter.getItem(pos);
            BookHistoryAdapter.readBook(getContext(), book);

        });

    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // The assignment inside the argument resets lastId and passes "" in a single step.
        mPresenter.refreshHistory(getActivity(), lastId = "");
    }

    @Override
    protected BookHistoryContract.Presenter bindPresenter() {
        return new BookHistoryPresenter();
    }

    @Override
    public void showError(String... msg) {

    }

    @Override
    public void complete() {

    }

    @Override
    public void finishRefresh(List<HistoryBook> collBookBeans, boolean isLoadMore) {

        // The result is dropped when the adapter or the list view is null.
        if (adapter == null || recyclerView == null) return;
        PageUtil<HistoryBook> page = new PageUtil<>(collBookBeans);
        HistoryBook lastBean = page.getLastItem();
        // When getLastItem yields null, the cursor keeps its old value. For example, a page ending
        // with id "57" sets lastId to "57", and a following empty page leaves it at "57".
        lastId = (lastBean != null) ? lastBean.getId() : lastId;
        // A page that is not a load-more replaces the list, even an empty or null one. A
        // load-more page appends.
        if (!isLoadMore) {
            Log.w(TAG, "finishRefresh: 111");
            adapter.refreshItems(collBookBeans);
        } else
            adapter.addItems(collBookBeans);

        adapter.notifyDataSetChanged();
        recyclerView.finishRefresh();
    }

    @Override
    public void deleteAllHistory() {
        // With nothing shown, only a toast appears and no dialog is opened.
        if (adapter.getItemSize() == 0) {
            ToastUtils.show("暂无阅读历史");
            return;
        }
        DeleteDialog dialog = new DeleteDialog(getActivity(), "清空阅读历史");
        dialog.setOnOkClickListener(v -> {
            // The delete request is sent only when OK is pressed in the dialog.
            mPresenter.deleteAllHistory(getActivity());
        });
        dialog.show();
    }

    @Override
    public void finishDeleteAll() {
        // The list is replaced with an empty one, an empty page is appended, and the refresh
        // indicator is stopped, so no loading state is left behind.
        adapter.refreshItems(Collections.EMPTY_LIST);
        adapter.addItems(Collections.emptyList());
        recyclerView.finishRefresh();
        ToastUtils.show("删除成功");

    }


}
