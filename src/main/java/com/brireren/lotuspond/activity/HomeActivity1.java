/*
 * Shows a recommendation list in a pull-to-refresh RecyclerView and routes each tapped item by its
 * type to a re-payment flow, a reader or detail screen, or a detail activity. A refresh clears the
 * paging cursor lastId and asks the presenter for the first page using the stored sex value.
 * Load-more passes the current lastId. The presenter answers through finishRefresh, which advances
 * lastId and fills or extends the adapter, and then through complete, which stops whichever
 * indicator is running. A back press posts a sticky tab-switch event, and a second press within
 * two seconds closes the screen.
 */
package com.brireren.lotuspond.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.example.newbiechen.ireader.model.bean.CollBookBean;
import com.example.newbiechen.ireader.model.bean.OrderInfoBean;
import com.example.newbiechen.ireader.model.bean.RecommendBean;
import com.example.newbiechen.ireader.model.bean.packages.RePayPackage;
import com.example.newbiechen.ireader.presenter.HomeRecommendPresenter;
import com.example.newbiechen.ireader.presenter.contract.HomeRecommendContract;
import com.example.newbiechen.ireader.ui.activity.BookDetailActivity;
import com.example.newbiechen.ireader.ui.activity.ReadActivity;
import com.example.newbiechen.ireader.ui.adapter.RecommendAdapter;
import com.example.newbiechen.ireader.ui.base.BaseMVPActivity;
import com.example.newbiechen.ireader.ui.dialog.PaySelectDialog;
import com.example.newbiechen.ireader.utils.PageUtil;
import com.example.newbiechen.ireader.utils.SharedPreUtils;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.evnet.SwithTabEvent;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.utils.PayManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页推荐
 */
public class HomeActivity1 extends BaseMVPActivity<HomeRecommendContract.Presenter>
        implements HomeRecommendContract.View {

    private static final String TAG = "HomeActivity1";

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private RecommendAdapter mRecommendAdapter;

    /**
     * Read once in initData from shared preferences and passed unchanged to every presenter load,
     * so a later change in preferences only takes effect when this screen is recreated.
     */
    private String sex;
    /**
     * Paging cursor for the presenter: an empty string asks for the first page, and after each
     * batch it holds the id of that batch's last item.
     */
    private String lastId = "";


    @Override
    protected int getContentId() {
        return R.layout.activity_home1;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        sex = SharedPreUtils.getInstance().getString("sex");

        handleStatusbar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        setUpAdapter();
    }

    private void setUpAdapter() {
        mRecommendAdapter = new RecommendAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mRecommendAdapter);

        // processLogic starts the first load with autoRefresh, which goes through this listener,
        // so the listener has to be set before processLogic runs.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> refresh());
        mRecommendAdapter.setOnItemClickListener((view, pos) -> {
            RecommendBean bookBean = mRecommendAdapter.getItem(pos);
            // A type id of 1, 2 or 3 picks the action; any other value makes the tap do nothing.
            if (bookBean.getTypeid() == 1) {
                //继续支付
                repay(bookBean.getOrderid());
            } else if (bookBean.getTypeid() == 2) {
                //进入章节
                int sort = 0;
                // Integer.parseInt throws NumberFormatException for null, blank or non-numeric
                // input, so sort stays 0 in those cases and the book detail page opens instead.
                try {
                    sort = Integer.parseInt(bookBean.getSort_id());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // sort_id is treated as one-based while the reader takes a zero-based index, so
                // sort_id "3" opens chapter index 2.
                if (sort > 0) {
                    CollBookBean collBookBean = new CollBookBean();
                    collBookBean.set_id(bookBean.getBookId());
                    ReadActivity.startActivity(getContext(), collBookBean, sort - 1);
                } else {
                    BookDetailActivity.startActivity(getContext(), bookBean.getBookId());
                }
            } else if (bookBean.getTypeid() == 3) {
                Intent intent = new Intent(HomeActivity1.this, PtDetailActivity.class);
                intent.putExtra("id", bookBean.getSpid());
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the payment choice dialog and, once a method is picked, asks the server to re-issue
     * payment for the given order before handing the result to PayManager.
     */
    private void repay(String ordreId) {
        PaySelectDialog paySelectDialog = new PaySelectDialog(this);
        paySelectDialog.setOnPaySelectedListener(payType -> {
            // A pay type other than the two checked leaves type as an empty string, and the
            // request is still sent.
            String type = "";
            if (payType == OrderInfoBean.PayType.ALIPAY) {
                type = "alipay";
            } else if (payType == OrderInfoBean.PayType.WEIXINPAY) {
                type = "weixin";
            }
            MainHttp.RePay(ordreId, type, new ResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    Log.w(TAG, "重新支付 onSuccess: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Code 0 parses the "list" object into a RePayBean and starts payment,
                        // code 1 shows the server message, and any other code is ignored.
                        if (jsonObject.optInt("code") == 0) {
                            PayManager setOnPayListener = new PayManager(HomeActivity1.this);
                            RePayPackage.RePayBean setOnPayBean = JSON.parseObject(jsonObject.optJSONObject("list").toString(), RePayPackage.RePayBean.class);
                            setOnPayListener.setOnPayListener(new PayManager.OnPayListener() {
                                @Override
                                public void onPaySuccess() { }

                                @Override
                                public void onPayCancel() { }

                                @Override
                                public void onPayFailure() { }
                            });
                            setOnPayListener.rePay(setOnPayBean);
                        } else if (jsonObject.optInt("code") == 1) {
                            ToastUtils.show(jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String message) {

                }
            });

        });
        paySelectDialog.show();
    }

    @Override
    protected void initClick() {
        super.initClick();

        // Load-more sends the id of the last item already shown, so the server continues after it.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> mPresenter.loadRecommendBooks(sex, lastId));
    }

    /**
     * Clearing lastId before the request makes the next load-more start from the new first page
     * rather than an old cursor.
     */
    private void refresh() {
        lastId = "";
        mPresenter.loadRecommendBooks(sex, "");
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        HomeActivity.TABTAG =2;

        super.onResume();
    }

    @Override
    protected HomeRecommendContract.Presenter bindPresenter() {
        return new HomeRecommendPresenter();
    }

    @Override
    public void showError(String... msg) {

    }

    /**
     * Called by the presenter with each batch; isLoadMore decides between appending to the list
     * and replacing it.
     */
    @Override
    public void finishRefresh(List<RecommendBean> recommendBeans, boolean isLoadMore) {
        // The cursor is advanced before the adapter changes so the next load-more uses the last id
        // of this batch.
        resetId(recommendBeans);

        if (isLoadMore) {
            mRecommendAdapter.addItems(recommendBeans);
        } else {
            mRecommendAdapter.refreshItems(recommendBeans);
        }

        // An empty or null batch is taken as the end of the data and turns off load-more until a
        // later batch has items.
        if (recommendBeans == null||recommendBeans.size()==0){
            smartRefreshLayout.setNoMoreData(true);
        }else {
            smartRefreshLayout.setNoMoreData(false);
        }
    }

    /**
     * Presenter-side counterpart of repay: a successful result starts payment with its list data,
     * otherwise its message is shown.
     */
    @Override
    public void finishRePay(RePayPackage.RePayData setOnPayBean) {
        PayManager setOnPayListener = new PayManager(this);
        if (setOnPayBean.isSuccess()) {
            setOnPayListener.setOnPayListener(new PayManager.OnPayListener() {
                @Override
                public void onPaySuccess() { }

                @Override
                public void onPayCancel() { }

                @Override
                public void onPayFailure() { }
            });
            setOnPayListener.rePay(setOnPayBean.getList());
        } else {
            ToastUtils.show(setOnPayBean.getMsg());
        }
    }

    private void resetId(List<RecommendBean> recommendBeans) {
        PageUtil<RecommendBean> pageUtil = new PageUtil<>(recommendBeans);
        // When the batch yields no last item, lastId keeps its previous value, so an empty
        // load-more does not reset paging.
        RecommendBean lastItem = pageUtil.getLastItem();
        if (lastItem != null) {
            lastId = lastItem.getId();
        }
    }

    /**
     * Checks both states because the same callback ends a refresh and a load-more.
     */
    @Override
    public void complete() {
        if (smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.finishRefresh();
        }
        if (smartRefreshLayout.isLoading()) {
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Time of the last handled back press; starting at 0 makes the first press always take the
     * first branch.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a first press at time t posts the event; another at t+1500 ms finishes the
            // activity, while one at t+2500 ms posts the event again and resets the timer.
            if ((System.currentTimeMillis() - exitTime) >= 2000) {
                Log.w("exitdialog","onKeyDown: 3333");
                exitTime = System.currentTimeMillis();
                EventBus.getDefault().postSticky(new SwithTabEvent(1));
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
