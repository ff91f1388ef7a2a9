/*
 * Binds one home-page section: a title, a "more" link that opens the full book list for that
 * section, and one or two nested lists whose adapter and layout manager are picked from the
 * section's type string. The sex value given at construction is passed on to the list screen
 * together with the section type and name. For "NewBook" sections the books are split between a
 * grid in recyclerView1 and a vertical list in recyclerView2. Every other type shows all of its
 * books in recyclerView1 alone.
 */
package com.example.newbiechen.ireader.ui.adapter.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.model.bean.packages.BookHomePackage;
import com.example.newbiechen.ireader.presenter.contract.BookListContract;
import com.example.newbiechen.ireader.ui.activity.BookListActivity;
import com.example.newbiechen.ireader.ui.adapter.BookHomeImageGridAdapter;
import com.example.newbiechen.ireader.ui.adapter.BookHomeImageListAdapter;
import com.example.newbiechen.ireader.ui.adapter.BookHomeTextListAdaper;
import com.example.newbiechen.ireader.ui.adapter.listener.BookItemClickListener;
import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;

public class HomeMoreHolder extends ViewHolderImpl<BookHomePackage.BookHomeType> {
    private TextView titleText;
    private TextView moreText;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    /**
     * Fixed per holder instance and only forwarded to BookListActivity when "more" is clicked.
     */
    private String sex;

    public HomeMoreHolder(String sex) {
        this.sex = sex;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_book_home_more;
    }

    @Override
    public void initView() {
        titleText = findById(R.id.titleText);
        moreText = findById(R.id.moreText);
        recyclerView1 = findById(R.id.recyclerView1);
        recyclerView2 = findById(R.id.recyclerView2);
    }

    @Override
    public void onBind(BookHomePackage.BookHomeType data, int pos) {
        titleText.setText(data.getTypename());
        // The lambda captures this call's data, so each rebind replaces the listener with one
        // carrying the new section's type and name.
        moreText.setOnClickListener(v -> {
            BookListActivity.startActivity(getContext(), BookListContract.ModuleType.BOOK_HOME,
                    sex, data.getType(), data.getTypename()
            );
        });
        // adapter1 and layoutManager1 get a value in every switch branch, while adapter2 and
        // layoutManager2 are set only for "NewBook" and stay null otherwise; they are read only
        // inside the "NewBook" branch further down.
        BaseListAdapter<BookListBean> adapter1;
        RecyclerView.LayoutManager layoutManager1 = null;

        BaseListAdapter<BookListBean> adapter2 = null;
        RecyclerView.LayoutManager layoutManager2 = null;

        String type = data.getType();

        // The grid column count depends on the type: "Bookend" uses 4 columns, "NewBook" and any
        // unlisted type use 3, and "RankList" and "Handpick" use single-column linear lists.
        switch (type) {
            case "RankList":
                adapter1 = new BookHomeTextListAdaper();
                layoutManager1 = new LinearLayoutManager(getContext());
                break;
            case "Handpick":
                adapter1 = new BookHomeImageListAdapter();
                layoutManager1 = new LinearLayoutManager(getContext());
                break;
            case "Bookend":
                adapter1 = new BookHomeImageGridAdapter();
                layoutManager1 = new GridLayoutManager(getContext(), 4);
                break;
            case "NewBook":
                adapter1 = new BookHomeImageGridAdapter();
                layoutManager1 = new GridLayoutManager(getContext(), 3);

                adapter2 = new BookHomeImageListAdapter();
                layoutManager2 = new LinearLayoutManager(getContext());
                break;
            default:
                adapter1 = new BookHomeImageGridAdapter();
                layoutManager1 = new GridLayoutManager(getContext(), 3);
                break;
        }

        // A fresh manager and adapter are installed on every bind, so a recycled holder never
        // keeps the adapter of the section it showed before.
        recyclerView1.setLayoutManager(layoutManager1);
        recyclerView1.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new BookItemClickListener(getContext(), adapter1));

        // Example: with 5 books the grid gets indexes 0 to 2 and the list gets 3 and 4; with 2
        // books the grid gets both and the size check below skips the list.
        if ("NewBook".equals(data.getType()) && data.getData() != null) {
            // first three books go to the grid, the rest to the list below it
            adapter1.refreshItems(data.getData().subList(0, Math.min(3, data.getData().size())));
            // recyclerView2 is only set up inside this check; when it fails, this bind leaves
            // recyclerView2 as it was.
            if (data.getData().size() > 3) {
                recyclerView2.setLayoutManager(layoutManager2);
                recyclerView2.setAdapter(adapter2);
                adapter2.setOnItemClickListener(new BookItemClickListener(getContext(), adapter2));
                adapter2.refreshItems(data.getData().subList(3, data.getData().size()));
            }
        } else {
            // A "NewBook" section whose data is null also lands here, and the list is passed on
            // exactly as returned, null included.
            adapter1.refreshItems(data.getData());
        }
    }
}
