/*
 * Backs a ListView of TxtChapter entries held in mList, with one row highlighted by
 * currentSelected. getView reuses convertView when given, sets the title, shows the VIP mark, and
 * picks one of three text colours. refreshItems and setChapter both call notifyDataSetChanged so
 * the visible rows are redrawn.
 */
package com.example.newbiechen.ireader.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brireren.dubu.R;
import com.example.newbiechen.ireader.model.local.BookRepository;
import com.example.newbiechen.ireader.widget.page.TxtChapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapter list (reader drawer, chapter list screen): the current chapter is highlighted,
 * chapters already loaded are shown darker than the others, paid chapters are marked VIP.
 */
public class CategoryAdapter extends BaseAdapter {
    private List<TxtChapter> mList = new ArrayList<>();
    /**
     * Position of the highlighted chapter. It is not range-checked, so a value outside the list
     * highlights no row.
     */
    private int currentSelected = 0;

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TxtChapter getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        }
        TxtChapter chapter = getItem(position);
        TextView chapterText = convertView.findViewById(R.id.category_tv_chapter);
        TextView vipText = convertView.findViewById(R.id.category_tv_vip);
        chapterText.setText(chapter.getTitle());
        // Only the exact string "1" marks a chapter as VIP; null or any other value hides the
        // mark.
        vipText.setVisibility("1".equals(chapter.getIsVip()) ? View.VISIBLE : View.GONE);
        int color;
        // Selection is checked before the loaded test, so the current chapter always gets the
        // selected colour. The repository is queried only for the other rows, once per bind.
        if (position == currentSelected) {
            color = R.color.nb_chapter_selected;
        } else if (BookRepository.getInstance().hasChapter(chapter.getBookId(), chapter.getChapteId())) {
            color = R.color.nb_chapter_loaded;
        } else {
            color = R.color.nb_chapter_unload;
        }
        chapterText.setTextColor(ContextCompat.getColor(parent.getContext(), color));
        return convertView;
    }

    public void refreshItems(List<TxtChapter> list) {
        // A null list becomes an empty one so getCount still works. A non-null list is kept by
        // reference, not copied.
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /**
     * Highlights the chapter at pos.
     */
    public void setChapter(int pos) {
        currentSelected = pos;
        notifyDataSetChanged();
    }

    public int getCurrentSelected() {
        return currentSelected;
    }
}
