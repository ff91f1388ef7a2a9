/*
 * Shows a paged book list for one module type, sex and type id. Those values come from the
 * arguments, or after recreation from the state written in onSaveInstanceState. processLogic
 * starts the refresh animation, whose listener clears lastBookId and asks the presenter for the
 * first page, while load-more sends the stored lastBookId. The presenter's finishRefresh replaces
 * the items and finishLoading appends them. Both first update the cursor and the no-more-data
 * flag, and complete stops whichever indicator is running.
 */
package com.example.newbiechen.ireader.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.presenter.BookListPresenter;
import com.example.newbiechen.ireader.presenter.contract.BookListContract;
import com.example.newbiechen.ireader.ui.adapter.BookListAdapter;
import com.example.newbiechen.ireader.ui.adapter.listener.BookItemClickListener;
import com.example.newbiechen.ireader.ui.base.BaseMVPFragment;
import com.example.newbiechen.ireader.utils.PageUtil;
import com.example.newbiechen.ireader.widget.itemdecoration.DividerGridItemDecoration;
import com.brireren.dubu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class BookListFragment extends BaseMVPFragment<BookListContract.Presenter> implements BookListContract.View {
    @BindView(R.id.refresh_rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private BookListAdapter mBookListAdapter;
    
    /**
     * These defaults are overwritten in initData.
     */
    private String sex = "1";
    private String lastBookId = "";
    private BookListContract.ModuleType moduleType = BookListContract.ModuleType.BOOK_HOME;
    private String typeId = "";

    public static Fragment newInstance(BookListContract.ModuleType moduleType, String sex, String typeId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_moduleType", moduleType);
        bundle.putString("extra_sex", sex);
        bundle.putString("extra_typeId", typeId);

        Fragment fragment = new BookListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    protected BookListContract.Presenter bindPresenter() {
        return new BookListPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Saved state takes precedence over the arguments. Both use the same keys.
        if (savedInstanceState != null) {
            sex = savedInstanceState.getString("extra_sex");
            moduleType = (BookListContract.ModuleType) savedInstanceState.getSerializable("extra_moduleType");
            typeId = savedInstanceState.getString("extra_typeId");
        } else {
            // Arguments are required here, as newInstance sets them.
            sex = getArguments().getString("extra_sex");
            moduleType = (BookListContract.ModuleType) getArguments().getSerializable("extra_moduleType");
            typeId = getArguments().getString("extra_typeId");
        }
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        setUpAdapter();
    }

    @Override
    protected void initClick() {
        super.initClick();
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            refresh();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            mPresenter.loadBookList(moduleType, sex, typeId, lastBookId);
        });
        // Item clicks are handled by BookItemClickListener, which is given the adapter.
        mBookListAdapter.setOnItemClickListener(new BookItemClickListener(getContext(),mBookListAdapter));
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // autoRefresh shows the indicator and invokes the refresh listener, which loads the first
        // page.
        smartRefreshLayout.autoRefresh();
    }

    private void refresh() {
        // Clears the cursor so the first page is requested rather than a continuation.
        lastBookId = "";
        mPresenter.refreshBookList(moduleType, sex, typeId);
    }

    private void setUpAdapter() {
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView.ItemDecoration itemDecoration = new DividerGridItemDecoration(getContext(), R.drawable
                .list_item_devider,R.drawable.shape_divider_col);
        mRvContent.addItemDecoration(itemDecoration);
        mBookListAdapter = new BookListAdapter();
        mRvContent.setAdapter(mBookListAdapter);
    }

    @Override
    public void finishRefresh(List<BookListBean> beans) {
        resetLastId(beans);
        mBookListAdapter.refreshItems(beans);
    }

    private void resetLastId(List<BookListBean> beans) {
        PageUtil<BookListBean> page = new PageUtil<>(beans);
        // When getLastItem yields null, lastBookId is left unchanged, so an empty page keeps the
        // previous page's last id as the cursor.
        BookListBean lastBean = page.getLastItem();
        // BookId的分页是根据bookId查询的
        lastBookId = (lastBean != null) ? lastBean.getBookId() : lastBookId;

        // 没有数据则显示没有更多数据
        if(beans == null || beans.size() == 0){
            // A null or empty page marks no more data, which stops further load-more. Any
            // non-empty page turns load-more back on.
            smartRefreshLayout.setNoMoreData(true);
        }else {
            smartRefreshLayout.setNoMoreData(false);
        }
    }

    @Override
    public void finishLoading(List<BookListBean> beans) {
        resetLastId(beans);
        mBookListAdapter.addItems(beans);
    }

    @Override
    public void showLoadError() {

    }

    @Override
    public void showError(String... msg) {

    }

    @Override
    public void complete() {
        // Each state is checked separately, so only the indicator that is actually running gets
        // finished.
        if(smartRefreshLayout.isRefreshing()){
            smartRefreshLayout.finishRefresh();
        }
        if(smartRefreshLayout.isLoading()){
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The same keys as the arguments are used, so initData can read either source.
        outState.putString("extra_sex", sex);
        outState.putSerializable("extra_moduleType", moduleType);
        outState.putString("extra_typeId", typeId);
    }
}
