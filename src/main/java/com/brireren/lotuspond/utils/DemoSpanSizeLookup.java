/*
 * Grid span lookup: only adapter position 6 takes two spans, and every other position takes one.
 */
package com.brireren.lotuspond.utils;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 通过setSpanSizeLookup 自定义每个位置的item占用
 */
public class DemoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    @Override
    public int getSpanSize(int position) {
        if (position == 6) {
            return 2;
        } else {
            return 1;
        }

    }
}
