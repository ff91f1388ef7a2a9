/*
 * Binds one home-page category section: a heading, a "more" link and a two-column grid of that
 * category's books. initView looks up the views once, and onBind relies on those lookups to fill
 * them for each item. When the link is tapped, it opens the full book list for the category,
 * passing the sex value given at construction along with the category's type and name.
 */
package com.example.newbiechen.ireader.ui.adapter.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.model.bean.packages.BookHomePackage;
import com.example.newbiechen.ireader.presenter.contract.BookListContract;
import com.example.newbiechen.ireader.ui.activity.BookListActivity;
import com.example.newbiechen.ireader.ui.adapter.BookHomePopularGridAdapter;
import com.example.newbiechen.ireader.ui.adapter.listener.BookItemClickListener;
import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.example.newbiechen.ireader.ui.base.adapter.ViewHolderImpl;
import com.brireren.dubu.R;

public class PopularHolder extends ViewHolderImpl<BookHomePackage.BookHomeType> {
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private TextView titleText;
    private TextView moreText;
    /**
     * Set once per holder and sent with every "more" click, so every section this holder binds
     * passes the same value.
     */
    private String sex;
    public PopularHolder(String sex){
        super();
        this.sex=sex;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.layout_popular_item;
    }

    @Override
    public void initView() {
        titleText=findById(R.id.titleText);
        moreText=findById(R.id.moreText);
        recyclerView1 = findById(R.id.recyclerView1);
        recyclerView2=findById(R.id.recyclerView2);
    }

    @Override
    public void onBind(BookHomePackage.BookHomeType data,int pos) {
        titleText.setText(data.getTypename());
        // The listener is replaced on each bind and holds the item just bound, so a click opens
        // the list for the last bound category.
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookListActivity.startActivity(getContext(), BookListContract.ModuleType.BOOK_HOME,sex,data.getType(),data.getTypename());
            }
        });
        // A new adapter and a two-column grid manager are built on every bind, replacing whatever
        // the grid showed for the previous item.
        BaseListAdapter<BookListBean> adapter=new BookHomePopularGridAdapter();
        RecyclerView.LayoutManager formGridView=new GridLayoutManager(getContext(),2);
        recyclerView1.setLayoutManager(formGridView);
        recyclerView1.setAdapter(adapter);
        adapter.setOnItemClickListener(new BookItemClickListener(getContext(),adapter));
        adapter.refreshItems(data.getData());
    }
}
