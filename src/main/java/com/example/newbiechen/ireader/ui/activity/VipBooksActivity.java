/*
 * Shows a two-tab VIP screen (VIP book recommendations and VIP rights) and runs the VIP purchase
 * flow through the presenter. The open button first makes sure the user is logged in, then asks
 * the presenter for recharge types. finishRechargeTypes shows a RechargeDialog, the chosen type
 * leads to a pay-method dialog, and vipPay is requested with that method and the type's id. When
 * vipPaySuccess delivers an order, PayManager sends it, and a successful payment re-queries the
 * VIP status so finishQueryVip can hide or show the purchase layout. The screen also closes itself
 * when a FinishReadActEvent is posted on EventBus.
 */
package com.example.newbiechen.ireader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.example.newbiechen.ireader.model.bean.OrderInfoBean;
import com.example.newbiechen.ireader.model.bean.RechargeTypeBean;
import com.example.newbiechen.ireader.model.bean.UserInfoBean;
import com.example.newbiechen.ireader.presenter.VipPayPresenter;
import com.example.newbiechen.ireader.presenter.contract.VipPayContract;
import com.example.newbiechen.ireader.ui.adapter.TabPagerAdapter;
import com.example.newbiechen.ireader.ui.base.BaseMVPActivity;
import com.example.newbiechen.ireader.ui.dialog.PaySelectDialog;
import com.example.newbiechen.ireader.ui.fragment.VipBooksFragment;
import com.example.newbiechen.ireader.ui.fragment.VipRightsFragment;
import com.example.newbiechen.ireader.widget.RechargeDialog;
import com.google.android.material.tabs.TabLayout;
import com.brireren.dubu.R;
import com.brireren.lotuspond.evnet.FinishReadActEvent;
import com.brireren.lotuspond.utils.LoginManager;
import com.brireren.lotuspond.utils.PayManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipBooksActivity extends BaseMVPActivity<VipPayContract.Presenter> implements VipPayContract.View{
	private static final String TAG = "VipBooksActivity";

	@BindView(R.id.openVipButton)
	Button openVipButton;
	@BindView(R.id.tabLayout)
	TabLayout tabLayout;
	@BindView(R.id.viewPager)
	ViewPager viewPager;
	@BindView(R.id.vipLayout)
	LinearLayout vipLayout;


	private List<Fragment> fragments = new ArrayList<>();
	/**
	 * Titles are matched by index to the fragments added in initWidget: 0 is VipBooksFragment and
	 * 1 is VipRightsFragment.
	 */
	private String[] titles = {"VIP新书推荐","VIP特权"};
	private RechargeTypeBean rechargeTypeData;
	/**
	 * Created in initData, given a new pay listener for each order in vipPaySuccess, and released
	 * in onDestroy.
	 */
	PayManager payManager;

	public static void start(Activity context){
		Intent intent = new Intent(context,VipBooksActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int getContentId() {
		return R.layout.activity_vip_books;
	}

	@Override
	protected void setUpToolbar(Toolbar toolbar) {
		super.setUpToolbar(toolbar);
		setTitle("VIP");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		payManager = new PayManager(this);
		// EventBus throws if the same subscriber registers twice, so registration only happens
		// when it is not already registered.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Delivered on the main thread because finish() must run there; any FinishReadActEvent posted
	 * while this activity is registered closes it.
	 */
	@Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
	public void onGetMessage(FinishReadActEvent finishReadActEvent) {
		Log.w(TAG, "onGetMessage: finishReadActEvent");
		finish();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// The order of the adds must match the order of titles, or tabs get the wrong labels.
		fragments.add(new VipBooksFragment());
		fragments.add(new VipRightsFragment());
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles,this));
		// The tabs are built from the adapter's page titles, so the adapter must be set before
		// this call.
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	protected void processLogic() {
		super.processLogic();
		// Only logged-in users query their status; otherwise vipLayout keeps the visibility set in
		// the layout file.
		if (LoginManager.isLogin()) {
			mPresenter.queryVipStatus();
		}
	}

	@Override
	protected void initClick() {
		super.initClick();
		// One LoginManager is created here and reused by every click on the button.
		final LoginManager loginManager = new LoginManager(this);
		openVipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(LoginManager.isLogin()){
					mPresenter.getNovelRechargeTypes();
				} else {

					// After a successful login from the dialog, this continues straight to loading
					// recharge types, so the user does not have to press the button again.
					loginManager.setOnLoginListener(new LoginManager.OnLoginListener() {
						@Override
						public void onLoginSuccess() {
							mPresenter.getNovelRechargeTypes();
						}
					});
					//弹窗登录
					loginManager.showLoginDialog();
				}
			}
		});
	}

	@Override
	public void finishRechargeTypes(List<RechargeTypeBean> rechargeTypeBeans) {
		RechargeDialog dialog = new RechargeDialog(this, rechargeTypeBeans, RechargeDialog.CheckType.VIP);
		dialog.setOnRechargeClickListener(new RechargeDialog.OnRechargeClickListener() {
			@Override
			public void onRechargeClick(View view, final RechargeTypeBean rechargeTypeBean) {
				rechargeTypeData = rechargeTypeBean;

				PayManager.showPaySelectDialog(VipBooksActivity.this, new PaySelectDialog.OnPaySelectedListener() {
					@Override
					public void onPaySelected(OrderInfoBean.PayType rechargeType) {
						mPresenter.vipPay(rechargeType, rechargeTypeBean.getId());
					}
				});
			}
		});
		dialog.show();
	}

	@Override
	public void vipPaySuccess(OrderInfoBean orderInfoBean) {
		// The listener is attached before sendPay so the outcome of this order reaches it.
		payManager.setOnPayListener(new PayManager.OnPayListener() {
			@Override
			public void onPaySuccess() {
				// Re-querying lets finishQueryVip hide the purchase layout once the user is VIP.
				mPresenter.queryVipStatus();
			}

			@Override
			public void onPayCancel() {

			}

			@Override
			public void onPayFailure() {

			}
		});
		payManager.sendPay(orderInfoBean);
	}

	@Override
	public void showError(String... msg) {

	}

	@Override
	public void complete() {

	}

	@Override
	protected VipPayContract.Presenter bindPresenter() {
		return new VipPayPresenter();
	}

	@Override
	public void finishQueryVip(UserInfoBean userInfoBean) {
		// Only the string "1" counts as VIP. A null bean, a null flag or any other value shows the
		// layout, and comparing with "1".equals never throws on a null flag.
		if (userInfoBean!=null && "1".equals(userInfoBean.getIsVip())){
			vipLayout.setVisibility(View.GONE);
		}else {
			vipLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// payManager stays null if initData never ran.
		if(payManager != null){
			payManager.onDestroy();
		}
		EventBus.getDefault().unregister(this);
	}
}
