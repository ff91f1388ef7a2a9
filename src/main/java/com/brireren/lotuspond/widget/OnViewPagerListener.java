/*
 * Callbacks a pager reports: setup finished, a page released when left, and a page selected.
 */
package com.brireren.lotuspond.widget;

public interface OnViewPagerListener {
    /**
     * 初始化完成
     */
    void onInitComplete();
    /**
     * 释放的时候
     */
    void onPageRelease(boolean isNext, int position);
    /**
     * 选中的时候
     * isBottom是否滑动到底部
     */
    void onPageSelected(int position, boolean isBottom);
}
