/*
 * Builds the user's order screen: a scrollable tab row over a ViewPager whose UserOrderAdapter2
 * gets four page names (all, pending settlement, completed, expired). The page shown first comes
 * from the 1-based "type" extra. Result codes from child screens steer it: 1 rebuilds the pager,
 * -1 closes this screen with result 4.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.UserOrderAdapter2;
import com.brireren.lotuspond.http.MyApplication;

import java.util.ArrayList;

public class UserOrderActivity2 extends BaseShareActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order);
        MyApplication.addDestoryActivity(this, "UserOrderActivity");
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 rebuilds the tabs and pager so the lists load again; -1 is passed up to
        // this screen's caller as 4 and the screen closes.
        if(resultCode==1){
            initData();
        } else if(resultCode==-1){
            setResult(4, getIntent());
            finish();
        }
    }

    private void initData(){
        ViewPager viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addTab(tabLayout.newTab().setText("全部"));
        tabLayout.addTab(tabLayout.newTab().setText("待结算"));
        tabLayout.addTab(tabLayout.newTab().setText("已完成"));
        tabLayout.addTab(tabLayout.newTab().setText("已失效"));
        ArrayList<String> listName = new ArrayList<>();
        listName.add("全部");
        listName.add("待结算");
        listName.add("已完成");
        listName.add("已失效");
        UserOrderAdapter2 adapter = new UserOrderAdapter2(this, listName);
        viewPager.setAdapter(adapter);
        // The extra is 1-based and defaults to 1: with no extra page 0 (all) opens, and type 3
        // opens page 2 (completed).
        viewPager.setCurrentItem(getIntent().getIntExtra("type", 1) - 1);
        // With autoRefresh true, TabLayout rebuilds its tabs from the pager's adapter and does so
        // again whenever the adapter changes.
        tabLayout.setupWithViewPager(viewPager,true);
    }
}
