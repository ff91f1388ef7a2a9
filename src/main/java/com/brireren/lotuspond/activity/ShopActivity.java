/*
 * Requests the top categories once on create and builds the pager through TkCategoryAdapter from
 * two parallel lists, names and ids. It then ties the scrollable tab strip to the pager. The
 * search box opens TkSearchActivity.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.example.newbiechen.ireader.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.TkCategoryAdapter;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shopping tab of the home screen: one page per top category of App.Tk.Category, after a first
 * "精选" page (all goods) that carries the banner and the group-buy carousel.
 */
public class ShopActivity extends HomeBaseActivity {
    private static final String TAG = "ShopActivity";
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShopActivity.this, TkSearchActivity.class));
            }
        });
        initCategory();
    }

    private void initCategory() {
        MainHttp.TkCategroy(new ResponseHandler() {
            @Override
            public void onSuccess(String data) {
                Log.w(TAG, "initCategory: " + data);
                // listName and listId stay parallel: index i of both describes page i, and index 0
                // is the "精选" page with an empty id.
                ArrayList<String> listName = new ArrayList<>();
                ArrayList<String> listId = new ArrayList<>();
                listName.add("精选");
                listId.add("");
                try {
                    // Example: an array of 3 categories gives 4 pages. A parse failure partway
                    // through keeps the categories read so far and still sets the adapter, so at
                    // least the 精选 page appears.
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject category = array.getJSONObject(i);
                        listName.add(category.getString("classname"));
                        listId.add(category.getString("classid"));
                    }
                } catch (JSONException e) {
                    Log.w(TAG, "initCategory: " + e.getMessage());
                }
                viewPager.setAdapter(new TkCategoryAdapter(ShopActivity.this, listName, listId));
                tabLayout.setupWithViewPager(viewPager);
            }

            @Override
            public void onFailure(String msg) {
                // Failure sets no adapter, so the pager stays empty.
                ToastUtils.show(msg);
            }
        });
    }
}
