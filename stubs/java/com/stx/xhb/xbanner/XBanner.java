/* Stand-in for the XBanner library (not served by any registry): a small working paging banner
 * written from the app's calls. Pages are inflated from the given layout, bound through the
 * app's XBannerAdapter, report clicks through OnItemClickListener, and advance by themselves
 * every 5 seconds while the banner is attached and has more than one page. */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XBanner extends FrameLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    /**
     * The interval is fixed at five seconds in this stub, and the constructor never reads the
     * layout attributes. XBanner reads its autoplay settings, such as AutoPlayTime and isAutoPlay,
     * from the layout.
     */
    private static final int AUTO_PLAY_INTERVAL = 5000;

    private final ViewPager pager;
    private final List<Object> data = new ArrayList<>();
    private final Map<View, Integer> pages = new HashMap<>();
    private int layoutId;
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener itemClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (data.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % data.size(), true);
            }
            schedule();
        }
    };

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return layoutId == 0 ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = LayoutInflater.from(getContext()).inflate(layoutId, container, false);
            pages.put(page, position);
            bind(page);
            final int pos = position;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null && pos < data.size()) {
                        itemClickListener.onItemClick(XBanner.this, data.get(pos), v, pos);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            pages.remove(object);
            container.removeView((View) object);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets the page layout and the items; each page is inflated from layoutResId. */
    public void setBannerData(int layoutResId, List<? extends BaseBannerInfo> models) {
        layoutId = layoutResId;
        data.clear();
        if (models != null) {
            data.addAll(models);
        }
        pagerAdapter.notifyDataSetChanged();
        if (pager.getCurrentItem() >= data.size()) {
            pager.setCurrentItem(0, false);
        }
        schedule();
    }

    /** Sets the callback that fills each page; pages already shown are bound again. */
    public void loadImage(XBannerAdapter adapter) {
        bannerAdapter = adapter;
        for (View page : pages.keySet()) {
            bind(page);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * This stub ignores the transformer argument and clears any page transformer, so pages always
     * use the plain slide. XBanner applies the effect that the chosen Transformer names.
     */
    public void setPageTransformer(Transformer transformer) {
        pager.setPageTransformer(false, null);
    }

    public void setBannerCurrentItem(int position) {
        if (position >= 0 && position < data.size()) {
            pager.setCurrentItem(position, false);
        }
    }

    /** Sets how long a page change slides, in milliseconds. */
    public void setPageChangeDuration(final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, new Scroller(getContext(), new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            }) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // The pager keeps its own slide duration.
        }
    }

    private void bind(View page) {
        Integer position = pages.get(page);
        if (bannerAdapter != null && position != null && position < data.size()) {
            bannerAdapter.loadBanner(this, data.get(position), page, position);
        }
    }

    private void schedule() {
        removeCallbacks(autoPlay);
        if (isAttachedToWindow() && data.size() > 1) {
            postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}
