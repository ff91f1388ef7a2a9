/*
 * Shows a swipeable gallery of images loaded from a URL list, with an optional caption for each
 * page taken from a parallel list. The two-argument constructor inflates the layout and finds the
 * pager. setWebResources then stores both lists and attaches a new adapter. Tapping any image
 * flips one shared caption flag and forces every page to be rebuilt, so captions show or hide on
 * all pages together.
 */
package com.brireren.lotuspond.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.utils.ImageLoader;

import java.util.List;

public class TujiCycle extends LinearLayout {
    private Context mContext;
    private CycleAdapter cycleAdapter;
    private WebViewPager mAdvPager = null;
    private List<String> mList;
    private List<String> dList;
    /**
     * Shared by all pages and read in instantiateItem each time a page is built, so a change
     * reaches a page only when that page is recreated.
     */
    private  Boolean showDesc = false;
    public boolean canScrollHorizontally(int direction) {
        return super.canScrollHorizontally(direction);
    }
    public TujiCycle(Context context) {
        super(context);
    }
    public TujiCycle(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // In a layout preview, inflation is skipped and the pager stays null.
        if (isInEditMode()) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.cycle_view, this);
        mAdvPager = findViewById(R.id.adv_pager);
    }

    public void setWebResources(ViewGroup mGroup,List<String> mList, List<String> dList) {
        this.mList = mList;
        this.dList = dList;
        // A new adapter is created on each call, so the pager builds its pages from the new lists.
        cycleAdapter = new CycleAdapter();
        mAdvPager.setAdapter(cycleAdapter);
    }

    private class CycleAdapter extends PagerAdapter {
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every live
            // page. This is how the caption toggle reaches pages already on screen.
            return POSITION_NONE;
        }
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // Passing a throwaway parent with attachToRoot false gives the root view layout
            // parameters without attaching it. container.addView below does the attaching.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_news_covers, new LinearLayout(mContext), false);
            try {
                final ImageView image = view.findViewById(R.id.image);
                ImageLoader.with(mContext, mList.get(position), 0, image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (showDesc) {
                            showDesc = false;
                        } else {
                            showDesc = true;
                        }
                        cycleAdapter.notifyDataSetChanged();
                    }
                });
                TextView desc = view.findViewById(R.id.desc);
                if (dList != null) {
                    // dList is read at the same position as mList, so it needs at least as many
                    // entries. For example, position 0 of 5 reads "1/5 " followed by dList's first
                    // entry.
                    desc.setText((position + 1) + "/" + mList.size() + " " + dList.get(position));
                }
                if (showDesc) {
                    desc.setVisibility(View.VISIBLE);
                } else {
                    desc.setVisibility(View.GONE);
                }

                container.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the view returned by instantiateItem, which is why both this cast and the
            // identity check in isViewFromObject hold.
            container.removeView((View) object);
        }
    }
}
