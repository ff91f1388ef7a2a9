/* Stand-in for the zhy FlowLayout library (not served by any registry): the adapter that gives a
 * TagFlowLayout its tag views and the positions selected at start. */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> datas;
    private final Set<Integer> preselected = new HashSet<>();

    public TagAdapter(List<T> datas) {
        this.datas = datas != null ? datas : new ArrayList<T>();
    }

    public TagAdapter(T[] datas) {
        this(datas != null ? new ArrayList<>(Arrays.asList(datas)) : null);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Positions shown selected when the adapter is set on a TagFlowLayout. */
    public void setSelectedList(int... positions) {
        preselected.clear();
        if (positions != null) {
            for (int position : positions) {
                preselected.add(position);
            }
        }
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    Set<Integer> getPreselected() {
        return preselected;
    }
}
