/*
 * Splits a flat book list into pages of three for a view pager. Each page is built as a
 * RecyclerView with a three-column grid whose adapter opens a book on click. Pages are created and
 * removed by the pager, and the grid view itself is the key object for each page.
 */
package com.example.newbiechen.ireader.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.ui.adapter.listener.BookItemClickListener;
import com.example.newbiechen.ireader.ui.base.BasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BookHomeGridPagerAdapter extends BasePagerAdapter<List<BookListBean>> {

    public BookHomeGridPagerAdapter(List<BookListBean> list) {
        super(resetData(list));
    }

    /**
     * Page count is the size divided by three, rounded up: 7 books give (7+2)/3 = 3 pages,
     * covering [0,3), [3,6) and [6,7). A null list gives no pages, and an empty list gives zero
     * pages.
     */
    private static List<List<BookListBean>> resetData(List<BookListBean> list) {
        List<List<BookListBean>> resultList = new ArrayList<>();
        if (list != null) {
            int count = (list.size()+2)/3;
            for (int i = 0; i < count; ++i) {
                int fromIndex = i*3;
                int endIndex = i*3+3;
                if (endIndex > list.size()) {
                    // Clamps the last page so subList never runs past the end.
                    endIndex = list.size();
                }
                // subList returns a view backed by the caller's list, not a copy.
                resultList.add(list.subList(fromIndex, endIndex));
            }
        }
        return resultList;
    }



    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position, int realPosition) {
        // A new grid is built for each page, so no adapter is shared between pages.
        RecyclerView gridLayout = new RecyclerView(container.getContext());
        gridLayout.setLayoutManager(new GridLayoutManager(container.getContext(),3));
        BookHomeImageGridAdapter adapter = new BookHomeImageGridAdapter();
        gridLayout.setAdapter(adapter);
        adapter.setOnItemClickListener(new BookItemClickListener(container.getContext(),adapter));
        // Loads the three-or-fewer books chosen by position, not realPosition.
        adapter.refreshItems(getItem(position));
        container.addView(gridLayout);
        return gridLayout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity check, because instantiateItem returns the grid view itself as the page key.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object, int realPosition) {
        container.removeView((View) object);
    }

}
