/*
 * Hosts two fragment pages, invite friends (ShareFragment) and my friends (FriendFragment), in a
 * ViewPager under a tab row. TabPagerAdapter gets the fragment list and the titles array.
 */
package com.brireren.lotuspond.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.newbiechen.ireader.ui.adapter.TabPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.fragment.FriendFragment;
import com.brireren.lotuspond.fragment.ShareFragment;

import java.util.ArrayList;
import java.util.List;

public class UserShareActivity extends BaseActivity {
    TabPagerAdapter tabPagerAdapter;
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Titles pair with fragments by index, so the order must match the adds below.
     */
    private String[] tabTitles = {"邀请好友", "我的好友"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_share);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        fragments.add(new ShareFragment());
        fragments.add(new FriendFragment());
        //创建适配器
        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles, this);
        viewPager.setAdapter(tabPagerAdapter);
        // The tab row is built from the adapter's titles and rebuilt when the adapter changes.
        tabLayout.setupWithViewPager(viewPager,true);
    }
}
