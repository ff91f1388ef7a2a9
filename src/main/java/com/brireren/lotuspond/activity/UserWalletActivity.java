/*
 * Wallet screen: one UserWallet request fills the money, gold and total views, then builds a fixed
 * tab row over a pager with gold and change pages. tixian and onShare open the withdraw/exchange
 * and share screens.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.UserWalletAdapter;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.UserWallet;

import java.util.ArrayList;

public class UserWalletActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_wallet);
        this.initData();
    }

    private void initData(){
        // The tabs and pager are built only after the wallet request succeeds. On failure a
        // message is shown, and the pager stays empty.
        MainHttp.UserWallet(1, new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                UserWallet model = gson.fromJson(response, new TypeToken<UserWallet>(){}.getType());
                // A null model or list is routed to onFailure with a network message, so the views
                // are never read from a missing list.
                if (model == null || model.list == null) {
                    onFailure("您的网络不给力呀");
                    return;
                }
                ((TextView)findViewById(R.id.money)).setText(model.list.money);
                ((TextView)findViewById(R.id.gold)).setText(model.list.gold);
                ((TextView)findViewById(R.id.total)).setText(model.list.total);
                TabLayout tabLayout = findViewById(R.id.tabLayout);
                // Fixed mode spreads the two tabs across the full width; the setup call below
                // rebuilds them from the adapter.
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                tabLayout.addTab(tabLayout.newTab().setText("金币"));
                tabLayout.addTab(tabLayout.newTab().setText("零钱"));
                ArrayList<String> listName = new ArrayList<>();
                listName.add("金币");
                listName.add("零钱");
                ViewPager viewPager = findViewById(R.id.viewPager);
                UserWalletAdapter adapter = new UserWalletAdapter(UserWalletActivity.this,listName);
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager,true);
            }
            @Override
            public void onFailure(String message) {
                Toast.makeText(UserWalletActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * tixian and onShare take a View, the signature an XML onClick attribute needs; each opens its
     * screen with no extras.
     */
    public void tixian(View view) {
        startActivity(new Intent(this,TxExchangeActivity.class));
    }

    public void onShare(View view) {
        startActivity(new Intent(this,UserShareActivity.class));
    }
}
