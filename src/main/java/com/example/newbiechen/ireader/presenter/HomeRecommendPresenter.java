/*
 * Loads recommended books and re-submits payment for an order through the remote repository,
 * forwarding each result to the view; both subscriptions are passed to addDisposable.
 */
package com.example.newbiechen.ireader.presenter;

import android.text.TextUtils;

import com.example.newbiechen.ireader.model.remote.RemoteRepository;
import com.example.newbiechen.ireader.presenter.contract.HomeRecommendContract;
import com.example.newbiechen.ireader.ui.base.RxPresenter;
import com.example.newbiechen.ireader.utils.LogUtils;
import com.example.newbiechen.ireader.utils.RxUtils;

import io.reactivex.disposables.Disposable;

public class HomeRecommendPresenter extends RxPresenter<HomeRecommendContract.View>
        implements HomeRecommendContract.Presenter{

    @Override
    public void loadRecommendBooks(String sex, final String id) {
        Disposable disposable =RemoteRepository.getInstance().getRecommendBooks(sex, id)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(recommendBooksBeans -> {
                    // A null or empty id gives finishRefresh a false flag and any other id gives
                    // true; complete follows in both cases.
                    if (TextUtils.isEmpty(id)) {
                        mView.finishRefresh(recommendBooksBeans,false);
                    } else {
                        mView.finishRefresh(recommendBooksBeans,true);
                    }
                    mView.complete();
                },e-> {
                    LogUtils.e(e);
                    mView.showError();
                    mView.complete();
                });

        addDisposable(disposable);
    }

    @Override
    public void rePay(String orderId,String payType) {
        Disposable disposable = RemoteRepository.getInstance().rePay(orderId, payType)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(rePayData -> mView.finishRePay(rePayData));
        addDisposable(disposable);
    }
}
