/*
 * Shows a list of premium books that the presenter pages through by book id. The first page is
 * split: up to six books fill a three-column grid, and any remaining books fill a vertical list.
 * Later pages are appended only to the list. processLogic shows the loading state and requests the
 * first page with an empty id. The list's load-more callback requests the next page with
 * lastBookId, which finishVipBooks updates from the last book of each result.
 */
package com.example.newbiechen.ireader.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.presenter.VipBooksPresenter;
import com.example.newbiechen.ireader.presenter.contract.VipBooksContract;
import com.example.newbiechen.ireader.ui.adapter.BookHomeImageGridAdapter2;
import com.example.newbiechen.ireader.ui.adapter.SearchBookAdapter;
import com.example.newbiechen.ireader.ui.adapter.listener.BookItemClickListener;
import com.example.newbiechen.ireader.ui.base.BaseMVPFragment;
import com.example.newbiechen.ireader.utils.PageUtil;
import com.example.newbiechen.ireader.widget.RefreshLayout;
import com.example.newbiechen.ireader.widget.adapter.LoadMoreView;
import com.example.newbiechen.ireader.widget.adapter.WholeAdapter;
import com.example.newbiechen.ireader.widget.itemdecoration.DividerGridItemDecoration;
import com.brireren.dubu.R;

import java.util.List;

/**
 * 精品书籍
 */
public class VipBooksFragment extends BaseMVPFragment<VipBooksContract.Presenter>
        implements VipBooksContract.View {

    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    /**
     * Book id of the last item in the latest non-empty result; it is reset to empty for the first
     * page.
     */
    private String lastBookId = "";

    BookHomeImageGridAdapter2 gridAdapter;
    SearchBookAdapter searchBookAdapter;

    @Override
    protected int getContentId() {
        return R.layout.fragment_vip_books;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        gridAdapter = new BookHomeImageGridAdapter2();
        searchBookAdapter = new SearchBookAdapter(getActivity(),new WholeAdapter.Options());

        recyclerView1.setLayoutManager(new GridLayoutManager(getContext(),3));
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView1.setAdapter(gridAdapter);
        RecyclerView.ItemDecoration itemDecoration = new DividerGridItemDecoration(getActivity(),
                R.drawable.list_item_devider
                , R.drawable.shape_divider_col);
        recyclerView2.addItemDecoration(itemDecoration);
        recyclerView2.setAdapter(searchBookAdapter);

        // Both adapters use the same kind of click handler, each built around its own adapter.
        gridAdapter.setOnItemClickListener(new BookItemClickListener(getContext(), gridAdapter));
        searchBookAdapter.setOnItemClickListener(new BookItemClickListener(getContext(), searchBookAdapter));
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        refreshLayout.showLoading();
        mPresenter.getVipBooks(lastBookId = "");
    }

    @Override
    protected void initClick() {
        super.initClick();
        // Only the vertical list offers load-more; the grid is filled once, from the first page.
        searchBookAdapter.setOnLoadMoreListener(new LoadMoreView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.getVipBooks(lastBookId);
            }
        });
    }

    @Override
    public void finishVipBooks(List<BookListBean> bookListBeans,boolean isLoadMore) {
        PageUtil<BookListBean> pageUtil = new PageUtil<>(bookListBeans);
        BookListBean lastItem = pageUtil.getLastItem();
        // When the page has no last item, the previous id is kept, so the next load-more repeats
        // the same cursor.
        lastBookId = lastItem != null ? lastItem.getBookId() : lastBookId;

        // Load-more pages go entirely to the list and never touch the grid.
        if (isLoadMore){
            searchBookAdapter.addItems(bookListBeans);
        }else {
            // With 10 books, items 0–5 go to the grid and 6–9 to the list. With six or fewer, all
            // go to the grid and the list keeps its earlier contents. subList returns views backed
            // by the original list.
            if (bookListBeans != null && bookListBeans.size() > 6){
                gridAdapter.refreshItems(bookListBeans.subList(0,6));
                searchBookAdapter.refreshItems(bookListBeans.subList(6,bookListBeans.size()));
            }else{
                gridAdapter.refreshItems(bookListBeans);
            }
        }

        // The loading state is ended after every result, whether it is a first page or a load-more
        // page.
        refreshLayout.showFinish();
    }

    @Override
    public void showError(String... msg) {

    }

    @Override
    public void complete() {

    }

    @Override
    protected VipBooksContract.Presenter bindPresenter() {
        return new VipBooksPresenter();
    }
}
