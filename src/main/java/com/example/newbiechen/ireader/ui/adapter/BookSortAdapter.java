/*
 * Tag adapter for a flow layout of sort categories. An "all" entry is put ahead of the given
 * categories, and that first tag is preselected, with each tag's text taken from its key name.
 */
package com.example.newbiechen.ireader.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.newbiechen.ireader.model.bean.BookSortBean;
import com.brireren.dubu.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class BookSortAdapter extends TagAdapter<BookSortBean> {

    public BookSortAdapter(List<BookSortBean> datas) {
        // The entry must be in the list before the superclass gets it, so index 0 below means the
        // added entry.
        super(addOneAll(datas));
        setSelectedList(0);
    }

    @Override
    public View getView(FlowLayout parent, int position, BookSortBean bookSortBean) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_sort, parent, false);
        TextView textView = view.findViewById(R.id.sort_tv_type);
        textView.setText(bookSortBean.getKeyname());
        return view;
    }

    private static List<BookSortBean> addOneAll(List<BookSortBean> sortBeanList) {
        // Changes the caller's list in place. Passing the same list twice adds two entries, and a
        // null list throws.
        sortBeanList.add(0, new BookSortBean("", "全部"));
        return sortBeanList;
    }
}
