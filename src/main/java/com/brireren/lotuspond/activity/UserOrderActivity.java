/*
 * Shows the user's orders in a scrollable tab strip over a ViewPager. The five tabs are All,
 * Awaiting payment, Awaiting group order, Awaiting shipment and Awaiting receipt. The page opened
 * first comes from the 1-based "type" extra. The activity registers itself with MyApplication
 * under the name "UserOrderActivity". A child result of 1 rebuilds the pages, and a result of -1
 * returns 4 to this screen's caller and closes it.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.UserOrderAdapter;
import com.brireren.lotuspond.http.MyApplication;

import java.util.ArrayList;

public class UserOrderActivity extends BaseShareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order);
        MyApplication.addDestoryActivity(this,"UserOrderActivity");
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1)
            initData();
        else if (resultCode == -1) {//返回上个页面
            setResult(4,getIntent());
            finish();
        }
    }

    //初始化订单列表
    private void initData() {
        ViewPager viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addTab(tabLayout.newTab().setText("全部"));//设置tabs
        tabLayout.addTab(tabLayout.newTab().setText("待付款"));
        tabLayout.addTab(tabLayout.newTab().setText("待拼单"));
        tabLayout.addTab(tabLayout.newTab().setText("待发货"));
        tabLayout.addTab(tabLayout.newTab().setText("待收货"));

        // These names are given to UserOrderAdapter and must stay in the same order as the tabs
        // added above.
        ArrayList<String> listName = new ArrayList<>();
        listName.add("全部");
        listName.add("待付款");
        listName.add("待拼单");
        listName.add("待发货");
        listName.add("待收货");
        UserOrderAdapter adapter = new UserOrderAdapter(this,listName);
        viewPager.setAdapter(adapter);
        // "type" is 1-based and defaults to 1, which opens page 0; for example, type 3 opens page
        // 2, awaiting group order.
        viewPager.setCurrentItem(getIntent().getIntExtra("type", 1) - 1);// 设置viewpage的默认选项
        tabLayout.setupWithViewPager(viewPager, true);
    }


}
