/*
 * Resizes the tabs of a Material TabLayout to fit their titles once layout has run. It reaches the
 * tab strip and each tab's title through reflection and fixed assumptions about the view tree. Any
 * failure is only logged, and the tabs keep their default sizes.
 */
package com.brireren.lotuspond.utils;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class TabLayoutUtil {
    private static final String TAG = "TabLayoutUtil";

    /**
     * Narrows every tab to the width of its title with a 10 dp margin each side, so the indicator
     * is as wide as the text. The title is read from the tab view's private "textView" field;
     * runs after the next layout pass.
     */
    public static void fitTabsToTitles(final TabLayout tabLayout) {
        // Posting delays the work until the TabLayout has been attached and laid out, so the title
        // views usually already have real widths.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Assumes the strip of tab views is the TabLayout's first child; a different
                    // view type throws ClassCastException, which is caught below.
                    LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int margin = Utils.dp2px(tabLayout.getContext(), 10);
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);
                        // getDeclaredField looks only at the tab view's exact class, not its
                        // superclasses. A missing field aborts the loop, so tabs after the failing
                        // one stay unchanged.
                        Field textViewField = tabView.getClass().getDeclaredField("textView");
                        textViewField.setAccessible(true);
                        TextView textView = (TextView) textViewField.get(tabView);
                        if (textView == null) {
                            continue;
                        }
                        // Clears the padding so the tab's width equals the text width set below.
                        tabView.setPadding(0, 0, 0, 0);
                        int width = textView.getWidth();
                        // A width of 0 means the title has not been laid out yet. measure(0, 0)
                        // measures it with unspecified specs, giving its natural one-line width.
                        if (width == 0) {
                            textView.measure(0, 0);
                            width = textView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        // Weight 0 stops the strip's weight distribution from stretching the fixed
                        // width back out.
                        params.weight = 0;
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException | IllegalAccessException | ClassCastException e) {
                    Log.w(TAG, "reflex: " + e);
                }
            }
        });
    }
}
