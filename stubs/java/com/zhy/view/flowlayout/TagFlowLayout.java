/* Stand-in for the zhy FlowLayout library (not served by any registry): a FlowLayout filled from a
 * TagAdapter, with tag clicks and selection (shown through View.setSelected on each tag view).
 * At most one tag is selected unless the layout gives another max_select (-1 = no limit);
 * clicking a selected tag deselects it. */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;
    private final Set<Integer> selected = new LinkedHashSet<>();
    /**
     * This stub starts with a limit of one selected tag. The library's TagFlowLayout defaults
     * max_select to -1, which means no limit.
     */
    private int maxSelect = 1;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("max_select".equals(attrs.getAttributeName(i))) {
                    try {
                        maxSelect = Integer.decode(attrs.getAttributeValue(i));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        selected.clear();
        if (adapter == null) {
            return;
        }
        Set<Integer> preselected = adapter.getPreselected();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tag.setClickable(true);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClicked(v, position);
                }
            });
            addView(tag);
            if (preselected.contains(i)) {
                selected.add(i);
            }
            // This stub shows selection by calling setSelected on the adapter's own view. The
            // library wraps each tag in its own TagView and marks it checked instead.
            tag.setSelected(selected.contains(i));
        }
    }

    private void onTagClicked(View view, int position) {
        if (selected.contains(position)) {
            selected.remove(position);
            view.setSelected(false);
        } else if (maxSelect != 0) {
            if (maxSelect > 0 && selected.size() >= maxSelect) {
                if (maxSelect == 1) {
                    Integer old = selected.iterator().next();
                    selected.remove(old);
                    getChildAt(old).setSelected(false);
                } else {
                    notifyClick(view, position);
                    return;
                }
            }
            selected.add(position);
            view.setSelected(true);
        }
        notifyClick(view, position);
        if (onSelectListener != null) {
            onSelectListener.onSelected(new LinkedHashSet<>(selected));
        }
    }

    private void notifyClick(View view, int position) {
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(view, position, this);
        }
    }
}
