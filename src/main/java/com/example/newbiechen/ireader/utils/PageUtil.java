/*
 * Holds a list reference and returns its last element, or null when the list is null or empty.
 */
package com.example.newbiechen.ireader.utils;

import java.util.List;

public class PageUtil<T> {
    private List<T> list;

    public PageUtil(List<T> ts) {
        list = ts;
    }

    public T getLastItem() {
        if (list != null && list.size() > 0) {
            return list.get(list.size() - 1);
        }
        return null;
    }
}
