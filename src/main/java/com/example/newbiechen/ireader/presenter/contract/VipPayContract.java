/*
 * Presenter and view for a VIP purchase. The presenter loads recharge options, queries VIP status
 * and places an order. The view receives the recharge list, the UserInfoBean status, and the
 * OrderInfoBean when vipPay succeeds.
 */
package com.example.newbiechen.ireader.presenter.contract;

import com.example.newbiechen.ireader.model.bean.OrderInfoBean;
import com.example.newbiechen.ireader.model.bean.RechargeTypeBean;
import com.example.newbiechen.ireader.model.bean.UserInfoBean;
import com.example.newbiechen.ireader.ui.base.BaseContract;

import java.util.List;

public interface VipPayContract {
    interface Presenter extends BaseContract.BasePresenter<View>{
        void getNovelRechargeTypes();

        void queryVipStatus();

        /**
         * The order is selected by an OrderInfoBean.PayType value plus a channel string.
         */
        void vipPay(OrderInfoBean.PayType id, String channel);
    }

    interface View extends BaseContract.BaseView{
        void finishRechargeTypes(List<RechargeTypeBean> recharges);

        void vipPaySuccess(OrderInfoBean pay);

        void finishQueryVip(UserInfoBean info);

    }
}
