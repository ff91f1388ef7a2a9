/*
 * Provides a horizontal image pager with a page counter. setWebResources takes image URLs,
 * optional per-image captions and a parent group, which receives a newly created counter TextView.
 * CycleAdapter inflates one page per URL, loads the image through ImageLoader and, when captions
 * exist, writes "n/total caption" into the page. The page listener rewrites the counter as
 * "n/total" on each selection. The counter is shown only when there are no captions, since
 * captioned pages carry their own index.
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
import androidx.viewpager.widget.ViewPager;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.utils.ImageLoader;

import java.util.List;

public class ImageCycle extends LinearLayout {
    private WebViewPager mAdvPager = null;

    private CycleAdapter cycleAdapter;
    private TextView mTextView;
    private Context mContext;

    /**
     * This constructor inflates nothing and leaves mContext and mAdvPager unset; only the
     * attribute constructor builds the pager.
     */
    public ImageCycle(Context context) {
        super(context);
    }

    public ImageCycle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // In the layout editor, nothing is inflated and no listener is attached.
        if (isInEditMode()) return;
        LayoutInflater.from(context).inflate(R.layout.cycle_view, this);
        mAdvPager = findViewById(R.id.adv_pager);
        mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return super.canScrollHorizontally(direction);
    }

    private List<String> mList;
    private List<String> dList;

    /**
     * onPageSelected and getCount read mList and mTextView, which are set here. Each call creates
     * a new adapter and adds one more counter view to mGroup. Example: three URLs with null
     * captions give a visible counter reading "1/3".
     */
    public void setWebResources(ViewGroup mGroup, List<String> mList, List<String> dList) {
        this.mList = mList;
        this.dList = dList;
        // 设置适配器
        cycleAdapter = new CycleAdapter();
        mAdvPager.setAdapter(cycleAdapter);
        mTextView = new TextView(mContext);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextView.setLayoutParams(params);
        mTextView.setTextColor(getResources().getColor(R.color.white));
        mTextView.setText("1/" + mList.size());
        if (dList == null) {
            mTextView.setVisibility(VISIBLE);
        } else {
            mTextView.setVisibility(GONE);
        }
        mGroup.addView(mTextView);
    }

    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Converts the 0-based position to a 1-based number, so selecting position 2 of 3 pages
         * shows "3/3".
         */
        @Override
        public void onPageSelected(int pos) {
            //index of images
            mTextView.setText((pos + 1) + "/" + mList.size());
        }
    }

    private class CycleAdapter extends PagerAdapter {

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged,
            // so pages are rebuilt instead of kept.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its inflated view.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            LinearLayout layout = new LinearLayout(mContext);
            // The temporary LinearLayout supplies layout params for inflation; attachToRoot false
            // keeps the view detached until it is added to the container.
            View view = inflater.inflate(R.layout.item_news_covers, layout, false);

            // If any step throws, for instance with a caption list shorter than mList, the trace
            // is printed and the view is returned without being added to the container.
            try {
                ImageView image = view.findViewById(R.id.image);
                ImageLoader.with(mContext, mList.get(position), R.drawable.default_error2, image);
                if (dList != null) {
                    TextView desc = view.findViewById(R.id.desc);
                    desc.setText((position + 1) + "/" + mList.size() + " " + dList.get(position));
                }
                container.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
