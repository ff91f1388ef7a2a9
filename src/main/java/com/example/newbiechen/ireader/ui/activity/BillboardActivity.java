/*
 * Shows a channel's leaderboards as a vertical list. The channel value comes in as an intent
 * extra, is read in initData, then is handed to the adapter in initWidget and to the presenter in
 * processLogic. It must therefore be read before those two run. Results arrive in finishRefresh,
 * which replaces the adapter's items, and any error becomes one fixed toast.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.newbiechen.ireader.model.bean.LeaderBoardBean;
import com.example.newbiechen.ireader.presenter.LeaderBoardPresenter;
import com.example.newbiechen.ireader.presenter.contract.LeaderBoardContract;
import com.example.newbiechen.ireader.ui.adapter.LeaderBoardAdapter;
import com.example.newbiechen.ireader.ui.base.BaseMVPActivity;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.brireren.dubu.R;

import java.util.List;

/**
 * All rankings of a channel, each with its top books; a ranking's header opens its full list.
 */
public class BillboardActivity extends BaseMVPActivity<LeaderBoardContract.Presenter>
        implements LeaderBoardContract.View {
    private static final String TAG = "BillboardActivity";
    /**
     * Intent key under which startActivity stores the channel value read back in initData.
     */
    private static final String EXTRA_SEX = "extra_sex";

    private RecyclerView recyclerView;
    /**
     * Null when the activity is started without the extra, since getStringExtra returns null for a
     * missing key.
     */
    private String sex;
    private LeaderBoardAdapter mAdapter;

    public static void startActivity(Context context, String sex) {
        Intent intent = new Intent(context, BillboardActivity.class);
        intent.putExtra(EXTRA_SEX, sex);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the launch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_billboard;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        sex = getIntent().getStringExtra(EXTRA_SEX);
    }

    @Override
    protected void setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        setTitle("排行榜");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter gets the channel value as well, alongside the presenter request below.
        mAdapter = new LeaderBoardAdapter(sex);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // Starts the one request of this screen; its result comes back through finishRefresh.
        mPresenter.loadLeaderBoardList(sex);
    }

    @Override
    public void finishRefresh(List<LeaderBoardBean> category) {
        mAdapter.refreshItems(category);
    }

    @Override
    public void showError(String... msg) {
        // The passed messages are ignored and the same text is shown for any error.
        ToastUtils.show("排行榜加载失败");
    }

    @Override
    public void complete() {
    }

    @Override
    protected LeaderBoardContract.Presenter bindPresenter() {
        return new LeaderBoardPresenter();
    }
}
