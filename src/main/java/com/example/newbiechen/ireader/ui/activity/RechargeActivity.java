/*
 * Shows the book-currency recharge screen and drives payment through the VipPay contract. Once a
 * user is logged in, the presenter is asked for recharge options, and finishRechargeTypes fills a
 * selectable list and wires the recharge button. A button press takes the selected option, opens
 * the pay-method dialog and passes the chosen method and option id to the presenter's vipPay. The
 * presenter answers with an order in vipPaySuccess, which hands it to a new PayManager to send the
 * payment.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.newbiechen.ireader.model.bean.OrderInfoBean;
import com.example.newbiechen.ireader.model.bean.RechargeTypeBean;
import com.example.newbiechen.ireader.model.bean.UserInfoBean;
import com.example.newbiechen.ireader.presenter.VipPayPresenter;
import com.example.newbiechen.ireader.presenter.contract.VipPayContract;
import com.example.newbiechen.ireader.ui.adapter.RechargeTypeAdapter;
import com.example.newbiechen.ireader.ui.base.BaseMVPActivity;
import com.example.newbiechen.ireader.widget.RechargeDialog;
import com.brireren.dubu.R;
import com.brireren.lotuspond.utils.LoginManager;
import com.brireren.lotuspond.utils.PayManager;

import java.util.List;

public class RechargeActivity extends BaseMVPActivity<VipPayContract.Presenter> implements VipPayContract.View {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    RechargeTypeAdapter rechargeTypeAdapter;
    @BindView(R.id.rechargeButton)
    Button rechargeButton;

    RechargeTypeBean rechargeTypeData;

    /**
     * Launches the screen with no extras; everything it shows is fetched after it opens.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RechargeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        // Sets a fixed title after the base class has set up the toolbar.
        setTitle("书币充值");
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // A logged-in user gets the recharge options at once; otherwise they are requested only
        // from the login dialog's success callback.
        if (LoginManager.isLogin()) {
            mPresenter.getNovelRechargeTypes();
        } else {
            LoginManager loginManager = new LoginManager(this);
            loginManager.setOnLoginListener(() -> mPresenter.getNovelRechargeTypes());
            loginManager.showLoginDialog();
        }
    }

    /**
     * Runs after the presenter returns the options: it builds the list's layout, a 10dp row
     * divider and the adapter, then loads the rows and wires the recharge button to this same
     * list.
     */
    @Override
    public void finishRechargeTypes(List<RechargeTypeBean> rechargeTypeBeans) {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.shape_divider_row_10dp));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter is built with the HOT check type, which shapes how it marks a row.
        rechargeTypeAdapter = new RechargeTypeAdapter(RechargeDialog.CheckType.HOT);
        recyclerView.setAdapter(rechargeTypeAdapter);
        // A row tap only records its position in the adapter; nothing is paid until the recharge
        // button is pressed.
        rechargeTypeAdapter.setOnItemClickListener((view, pos) -> rechargeTypeAdapter.setSelected(pos));
        rechargeTypeAdapter.refreshItems(rechargeTypeBeans);

        rechargeButton.setOnClickListener(v -> {
            // Guards against a null or empty list, so that a button press with no options does
            // nothing.
            if (rechargeTypeBeans != null && rechargeTypeBeans.size() > 0) {
                // getSelected() is an index into the list given to refreshItems above, so the
                // adapter's rows and rechargeTypeBeans must stay the same list.
                RechargeTypeBean rechargeTypeBean = rechargeTypeBeans.get(rechargeTypeAdapter.getSelected());
                rechargeTypeData = rechargeTypeBean;
                // The dialog returns the chosen pay method, and only then does the presenter
                // create an order for this option's id.
                PayManager.showPaySelectDialog(getContext(), payType -> {
                    mPresenter.vipPay(payType, rechargeTypeBean.getId());
                });
            }
        });
    }

    @Override
    public void vipPaySuccess(OrderInfoBean orderInfoBean) {
        PayManager payManager = new PayManager(this);
        payManager.setOnPayListener(new PayManager.OnPayListener() {
            @Override
            public void onPaySuccess() {

            }

            @Override
            public void onPayCancel() {

            }

            @Override
            public void onPayFailure() {

            }
        });
        // The listener is set before sendPay, so it is in place for any result the payment
        // reports.
        payManager.sendPay(orderInfoBean);
    }

    @Override
    public void finishQueryVip(UserInfoBean userInfoBean) {

    }

    /**
     * Supplies the VipPayPresenter that receives this screen's requests for recharge options and
     * orders.
     */
    @Override
    protected VipPayContract.Presenter bindPresenter() {
        return new VipPayPresenter();
    }

    @Override
    public void showError(String... msg) {

    }

    @Override
    public void complete() {

    }
}
