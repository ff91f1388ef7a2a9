/*
 * Account-records hub that shows the user's balance. Four entries open UserLogsActivity, each with
 * a "title" extra that must exactly match one of the cases in that activity's switch. The recharge
 * entry opens RechargeActivity instead. The balance is fetched again on every onResume, so it
 * updates after a recharge or any other return to this screen.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.newbiechen.ireader.ui.activity.RechargeActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.UserInfo;

public class UserLogActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_log);
        initData();
    }

    private void initData() {
        findViewById(R.id.OrderLog).setOnClickListener(this);
        findViewById(R.id.BalanceLog).setOnClickListener(this);
        findViewById(R.id.ChapteBuyLog).setOnClickListener(this);
        findViewById(R.id.GiftLog).setOnClickListener(this);
        findViewById(R.id.Charge).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The info request runs on every resume instead of once in onCreate, so the balance stays
        // current after returning from recharge.
        MainHttp.UserInfo(new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                UserInfo model = gson.fromJson(response, new TypeToken<UserInfo>(){}.getType());
                TextView balance = findViewById(R.id.balance);
                balance.setText(model.balance);
            }

            @Override
            public void onFailure(String message) {
                showText(message);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One intent is shared by the log cases; only the title differs, and it selects which list
        // UserLogsActivity builds.
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.OrderLog://充值记录
                intent.putExtra("title","充值记录");
                intent.setClass(this, UserLogsActivity.class);
                startActivity(intent);
                break;
            case R.id.BalanceLog://兑换
                intent.putExtra("title","兑换记录");
                intent.setClass(this, UserLogsActivity.class);
                startActivity(intent);
                break;
            case R.id.ChapteBuyLog://章节购买记录
                intent.putExtra("title","章节购买记录");
                intent.setClass(this, UserLogsActivity.class);
                startActivity(intent);
                break;
            case R.id.GiftLog://打赏记录
                intent.putExtra("title","打赏记录");
                intent.setClass(this, UserLogsActivity.class);
                startActivity(intent);
                break;
            case R.id.Charge://充值
                RechargeActivity.start(this);
                break;
        }
    }
}
