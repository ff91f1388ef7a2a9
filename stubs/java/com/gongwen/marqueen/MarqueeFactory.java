/* Stand-in for the Marqueen library (not served by any registry): turns data items into the views
 * a MarqueeView cycles through; subclasses build one view per item. */
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {

    protected Context mContext;
    private final List<E> datas = new ArrayList<>();
    private final List<T> views = new ArrayList<>();

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    public abstract T generateMarqueeItemView(E data);

    public void setData(List<E> datas) {
        this.datas.clear();
        views.clear();
        if (datas != null) {
            for (E data : datas) {
                this.datas.add(data);
                views.add(generateMarqueeItemView(data));
            }
        }
    }

    public List<T> getMarqueeViews() {
        return views;
    }

    public List<E> getData() {
        return datas;
    }
}
