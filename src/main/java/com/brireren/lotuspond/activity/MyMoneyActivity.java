/*
 * Shows the user's gold and cash balances, read from a JSON string passed in as the "mUser" extra.
 * Below them, two fixed tabs are bound to a ViewPager whose adapter lists gold and cash details.
 * Two buttons open the exchange screen.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.MyMoneyListAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMoneyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_money);
        initView();
        initListner();
    }

    /**
     * Both the withdraw and the exchange buttons open the same TxExchangeActivity with no extras.
     */
    private void initListner() {
        findViewById(R.id.qutixian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyMoneyActivity.this, TxExchangeActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.quduihuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyMoneyActivity.this, TxExchangeActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        // The extra must be a JSON object string. optString shows "" for a missing key, and
        // malformed JSON leaves the labels as the layout defines them.
        if (getIntent() != null && getIntent().hasExtra("mUser")) {
            String user = getIntent().getStringExtra("mUser");
            try {
                JSONObject jsonObject = new JSONObject(user);
                ((TextView) findViewById(R.id.gold)).setText(jsonObject.optString("gold"));
                ((TextView) findViewById(R.id.money)).setText(jsonObject.optString("money"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        //设置使fixed mode
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
//增加Tab
        tabLayout.addTab(tabLayout.newTab().setText("金币明细"));
        tabLayout.addTab(tabLayout.newTab().setText("现金明细"));
//初始化Tab Datas
        ArrayList<String> listName = new ArrayList<>();
        // The titles are given to the adapter in tab order: index 0 is gold details, index 1 is
        // cash details.
        listName.add("金币明细");
        listName.add("现金明细");
//viewpager
        final ViewPager viewPager = findViewById(R.id.viewPager);
        final MyMoneyListAdapter adapter = new MyMoneyListAdapter(this, listName);
        viewPager.setAdapter(adapter);
//tablayout与viewpager绑定起来
        tabLayout.setupWithViewPager(viewPager, true);

    }
}
