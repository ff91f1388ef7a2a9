/*
 * Turns a tap on a list row into opening the book detail screen: the adapter given at construction
 * supplies the tapped row's item, whose book id is passed to BookDetailActivity.
 */
package com.example.newbiechen.ireader.ui.adapter.listener;

import android.content.Context;
import android.view.View;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.ui.activity.BookDetailActivity;
import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;

/*
        数据展示界面的点击监听
 */
public class BookItemClickListener implements BaseListAdapter.OnItemClickListener {
    private Context context;
    private BaseListAdapter adapter;
    public BookItemClickListener(Context context,BaseListAdapter adapter){
        this.context = context;
        this.adapter = adapter;
    }
    @Override
    public void onItemClick(View v, int pos) {
        // The cast needs every item in this adapter to be a BookListBean; any other item type
        // throws ClassCastException here.
        BookListBean bookListBean =(BookListBean)adapter.getItem(pos);
        BookDetailActivity.startActivity(context,bookListBean.getBookId());
    }
}
