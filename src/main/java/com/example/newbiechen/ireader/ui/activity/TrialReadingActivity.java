/*
 * Shows a paged list of books for trial reading, with pull-to-refresh and load-more going through
 * a presenter. processLogic starts an automatic refresh. Both listeners call sdBookList with a
 * cursor, and results come back through finishSdBookList and complete. Tapping an item opens
 * ReadActivity in trial mode or shows a message, depending on the item's type id.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.newbiechen.ireader.model.bean.SdBookBean;
import com.example.newbiechen.ireader.model.bean.packages.SdBookPackage;
import com.example.newbiechen.ireader.presenter.TrialReadingPresenter;
import com.example.newbiechen.ireader.presenter.contract.TrialReadingContract;
import com.example.newbiechen.ireader.ui.adapter.SdBookListAdapter;
import com.example.newbiechen.ireader.ui.base.BaseMVPActivity;
import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.example.newbiechen.ireader.utils.PageUtil;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.example.newbiechen.ireader.widget.itemdecoration.DividerGridItemDecoration;
import com.brireren.dubu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TrialReadingActivity extends BaseMVPActivity<TrialReadingContract.Presenter> implements TrialReadingContract.View {
    private static final String TAG = "TrialReadingActivity";

    public static void start(Context context) {
        context.startActivity(new Intent(context, TrialReadingActivity.class));
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tipText)
    TextView tipText;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Holds the adapter's items in the same order, because onItemClick looks up the bean by
     * clicked position; it must be updated together with the adapter.
     */
    private List<SdBookBean> sdBookBeans = new ArrayList<>();
    SdBookListAdapter adapter;
    /**
     * Paging cursor: empty for the first page, otherwise the getReadtime() value of the last item
     * received.
     */
    private String readtime;

    @Override
    protected int getContentId() {
        return R.layout.activity_trial_reading;
    }

    @Override
    protected void setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        setTitle("试读赚现金");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemDecoration itemDecoration =
                new DividerGridItemDecoration(this, R.drawable.list_item_devider,
                        R.drawable.shape_divider_col);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new SdBookListAdapter();
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Log.w(TAG, "onItemClick: " + pos);
                SdBookBean sdBookBean = sdBookBeans.get(pos);
                // Only type id "1" opens the reader; any other value shows the bean's type message
                // as a toast.
                if (sdBookBean.getTypeid().equals("1")) {
                    int sdtime = 0;
                    // A missing or non-numeric getSdmiao() value lands in the catch and leaves the
                    // time at 0; "30" gives 30, while null or "abc" gives 0.
                    try {
                        sdtime = Integer.parseInt(sdBookBean.getSdmiao());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ReadActivity.startActivityTrialReading(getContext(),
                            sdBookBean.getBookId(),
                            sdBookBean.getSortId(),
                            sdBookBean.getSdtoken(),
                            sdtime);
                } else {
                    ToastUtils.show(sdBookBean.getTypemsg());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initClick() {
        super.initClick();
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A refresh clears the cursor, so the request asks for the first page again.
            readtime = "";
            mPresenter.sdBookList("");
        });

        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load-more passes the cursor saved from the previous page, so the results continue
            // after it.
            mPresenter.sdBookList(readtime);
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // autoRefresh shows the refresh indicator and fires the refresh listener, which requests
        // the first page.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void finishSdBookList(SdBookPackage.SdBookData sdBookData, boolean isLoad) {
        // A null result leaves the list and the cursor unchanged.
        if (sdBookData == null) {
            return;
        }
        List<SdBookBean> page = sdBookData.getList();
        tipText.setText("*每天可试读一本，试读每一章节不得低于" + sdBookData.getSdmiao() + "秒");
        // Load-more appends the page. A refresh replaces the whole list with a copy of the page,
        // so later appends do not change the list that was passed in.
        if (isLoad) {
            adapter.addItems(page);
            if (page != null) {
                sdBookBeans.addAll(page);
            }
        } else {
            adapter.refreshItems(page);
            sdBookBeans = page != null ? new ArrayList<>(page) : new ArrayList<>();
        }
        // A null or empty page marks the end of the data and stops load-more; otherwise the last
        // item's read time becomes the next cursor.
        if (page == null || page.size() == 0) {
            smartRefreshLayout.setNoMoreData(true);
        } else {
            SdBookBean sdBookBean = new PageUtil<>(page).getLastItem();
            if (sdBookBean != null) {
                readtime = sdBookBean.getReadtime();
            }
            smartRefreshLayout.setNoMoreData(false);
        }

    }

    @Override
    protected TrialReadingContract.Presenter bindPresenter() {
        return new TrialReadingPresenter();
    }

    @Override
    public void showError(String... error) {

    }

    @Override
    public void complete() {
        // The method finishes whichever of the two indicators is running, so it serves both
        // refresh and load-more.
        if (smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.finishRefresh();
        }
        if (smartRefreshLayout.isLoading()) {
            smartRefreshLayout.finishLoadMore();
        }
    }
}
