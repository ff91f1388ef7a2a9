/*
 * Drives a VIP purchase: it lists recharge types, places a payment order for a chosen pay type and
 * recharge id, and reads the user info to check VIP status. Nothing here enforces an order between
 * the three calls, and every subscription is passed to addDisposable.
 */
package com.example.newbiechen.ireader.presenter;

import com.example.newbiechen.ireader.model.bean.OrderInfoBean;
import com.example.newbiechen.ireader.model.remote.RemoteRepository;
import com.example.newbiechen.ireader.presenter.contract.VipPayContract;
import com.example.newbiechen.ireader.ui.base.RxPresenter;
import com.example.newbiechen.ireader.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VipPayPresenter extends RxPresenter<VipPayContract.View>
        implements VipPayContract.Presenter {
    
    @Override
    public void getNovelRechargeTypes() {
        // Errors from both this request and vipPay reach the view as the throwable's message text.
        Disposable disposable = RemoteRepository.getInstance().getNovelRechargeType()
                .compose(RxUtils::toSimpleSingle)
                .subscribe(rechargeTypeBeans ->
                    mView.finishRechargeTypes(rechargeTypeBeans), throwable -> mView.showError(throwable.getMessage()));
        addDisposable(disposable);
    }

    @Override
    public void vipPay(OrderInfoBean.PayType payType, String rechargeId) {
        // null is passed as the third payNovel argument; the returned order info goes to
        // vipPaySuccess.
        Disposable disposable = RemoteRepository.getInstance().payNovel(payType, rechargeId,null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderInfoBean -> {
                    mView.vipPaySuccess(orderInfoBean);
                }, throwable -> mView.showError(throwable.getMessage()));
        addDisposable(disposable);

    }

    @Override
    public void queryVipStatus() {
        // The fetched user info bean is passed whole to finishQueryVip.
        Disposable disposable = RemoteRepository.getInstance().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfoBean ->
                        mView.finishQueryVip(userInfoBean));
        addDisposable(disposable);
    }
}
