/*
 * Builds a three-page ranking screen: a ViewPager of BangFragment pages linked to a TabLayout,
 * plus three custom tab containers whose icon backgrounds and text colours follow the selected
 * page. The sex string picks between two layout files and their matching tab and pager ids, and is
 * also passed to each fragment. Only the three-argument constructor inflates anything; the
 * attribute constructor leaves the view empty and mContext unset. The inflated root is added as
 * the single child after the pager, adapter and listeners have been set up.
 */
package com.brireren.lotuspond.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.newbiechen.ireader.ui.activity.BillboardActivity;
import com.example.newbiechen.ireader.ui.adapter.TabPagerAdapter;
import com.example.newbiechen.ireader.ui.fragment.BangFragment;
import com.example.newbiechen.ireader.utils.SharedPreUtils;
import com.google.android.material.tabs.TabLayout;
import com.brireren.lotuspond.R;

import java.util.ArrayList;
import java.util.List;

public class TabView extends RelativeLayout {

    private static final String TAG = "TabView";
    /**
     * Set only by the three-argument constructor; the page listener reads colours through it, so
     * it must be non-null before any page is selected.
     */
    private Context mContext;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TabView(Context context, FragmentActivity activity, String sex) {
        super(context);
        mContext = context;
        initView(activity, sex);

    }

    private void initView(FragmentActivity fragmentActivity, String sex) {
        Log.w(TAG, "initView: ");
        // Only a case-insensitive "1" selects tab_layout; any other value, including null, picks
        // tab_layout2. Inflating with a null parent drops the root's own layout params, so addView
        // later gives it default ones.
        View root = LayoutInflater.from(mContext).inflate("1".equalsIgnoreCase(sex) ? R.layout.tab_layout : R.layout.tab_layout2, null);
        TabLayout tabLayout = root.findViewById("1".equalsIgnoreCase(sex) ? R.id.tabLayout_activity : R.id.tabLayout_activity2);
        ViewPager viewPager = root.findViewById("1".equalsIgnoreCase(sex) ? R.id.viewPager_activity : R.id.viewPager_activity2);
        setUpPagerAndTabs(viewPager, tabLayout, root, fragmentActivity, sex);
        addView(root);
    }

    private void setUpPagerAndTabs(ViewPager viewPager, TabLayout tabLayout_activity, View root, FragmentActivity fragmentActivity, String sex) {
        root.findViewById(R.id.all_bang).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the sex from shared preferences at click time rather than the sex passed
                // to this view, so the two can differ.
                BillboardActivity.startActivity(getContext(), SharedPreUtils.getInstance().getString("sex"));
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each branch highlights one tab and resets the other two to tab_nor_bg with
                // title_common text. For example, selecting page 1 gives tab 2 the tab_tp_sel_bg_2
                // background with white text, while tabs 1 and 3 use tab_tp_sel_bg when selected.
                // Positions above 2 change nothing. ViewPager does not call this for the page
                // shown first, so the starting highlight comes from the layout itself.
                if (position == 0) {
                    ImageView tab1Icon = root.findViewById(R.id.tab_iv_1);
                    tab1Icon.setBackgroundResource(R.mipmap.tab_tp_sel_bg);
                    TextView tab1Title = root.findViewById(R.id.tab_tv_1);
                    tab1Title.setTextColor(mContext.getResources().getColor(R.color.white));
                    ImageView tab2Icon = root.findViewById(R.id.tab_iv_2);
                    tab2Icon.setBackgroundResource(R.drawable.tab_nor_bg);
                    TextView tab2Title = root.findViewById(R.id.tab_tv_2);
                    tab2Title.setTextColor(mContext.getResources().getColor(R.color.title_common));
                    ImageView tab3Icon = root.findViewById(R.id.tab_iv_3);
                    tab3Icon.setBackgroundResource(R.drawable.tab_nor_bg);
                    TextView tab3Title = root.findViewById(R.id.tab_tv_3);
                    tab3Title.setTextColor(mContext.getResources().getColor(R.color.title_common));
                } else if (position == 1) {
                    ImageView tab2Icon = root.findViewById(R.id.tab_iv_2);
                    tab2Icon.setBackgroundResource(R.mipmap.tab_tp_sel_bg_2);
                    TextView tab2Title = root.findViewById(R.id.tab_tv_2);
                    tab2Title.setTextColor(mContext.getResources().getColor(R.color.white));

                    ImageView tab1Icon = root.findViewById(R.id.tab_iv_1);
                    tab1Icon.setBackgroundResource(R.drawable.tab_nor_bg);
                    TextView tab1Title = root.findViewById(R.id.tab_tv_1);
                    tab1Title.setTextColor(mContext.getResources().getColor(R.color.title_common));

                    ImageView tab3Icon = root.findViewById(R.id.tab_iv_3);
                    tab3Icon.setBackgroundResource(R.drawable.tab_nor_bg);
                    TextView tab3Title = root.findViewById(R.id.tab_tv_3);
                    tab3Title.setTextColor(mContext.getResources().getColor(R.color.title_common));
                } else if (position == 2) {
                    ImageView tab3Icon = root.findViewById(R.id.tab_iv_3);
                    tab3Icon.setBackgroundResource(R.mipmap.tab_tp_sel_bg);
                    TextView tab3Title = root.findViewById(R.id.tab_tv_3);
                    tab3Title.setTextColor(mContext.getResources().getColor(R.color.white));


                    ImageView tab2Icon = root.findViewById(R.id.tab_iv_2);
                    tab2Icon.setBackgroundResource(R.drawable.tab_nor_bg);
                    TextView tab2Title = root.findViewById(R.id.tab_tv_2);
                    tab2Title.setTextColor(mContext.getResources().getColor(R.color.title_common));


                    ImageView tab1Icon = root.findViewById(R.id.tab_iv_1);
                    tab1Icon.setBackgroundResource(R.drawable.tab_nor_bg);
                    TextView tab1Title = root.findViewById(R.id.tab_tv_1);
                    tab1Title.setTextColor(mContext.getResources().getColor(R.color.title_common));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        root.findViewById(R.id.container_1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom containers only move the pager; the highlight then changes through
                // onPageSelected above.
                viewPager.setCurrentItem(0);
            }
        });
        root.findViewById(R.id.container_2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        root.findViewById(R.id.container_3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });

        Log.w(TAG, "setAdapter: sex: " + sex);
        // Titles line up by index with the three fragments added below.
        String[] mTitles = {"推荐", "新书榜", "人气榜"};

        List<Fragment> list;
        // init fragments
        list = new ArrayList<>();

        // The first argument names the list each page shows; all three pages share the same sex
        // value.
        list.add(BangFragment.newInstance("Tuijian", sex));
        list.add(BangFragment.newInstance("NewBook", sex));
        list.add(BangFragment.newInstance("Popular", sex));

        //适配器
        TabPagerAdapter adapter = new TabPagerAdapter(fragmentActivity.getSupportFragmentManager(), list, mTitles, fragmentActivity);
        viewPager.setAdapter(adapter);
        // With three pages at most two are ever off-screen, so a limit of 3 keeps every page
        // alive.
        viewPager.setOffscreenPageLimit(3);
        // setupWithViewPager builds the TabLayout's tabs from the pager's adapter, so it must come
        // after setAdapter.
        tabLayout_activity.setupWithViewPager(viewPager);
    }
}
