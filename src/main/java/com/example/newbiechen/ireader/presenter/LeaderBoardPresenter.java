/*
 * Loads the leaderboard for a given sex on an RxJava IO thread and delivers it to the view on the
 * Android main thread. The request is subscribed with an explicit SingleObserver, so its
 * disposable is registered in onSubscribe rather than taken from a subscribe return value.
 */
package com.example.newbiechen.ireader.presenter;

import com.example.newbiechen.ireader.model.bean.LeaderBoardBean;
import com.example.newbiechen.ireader.model.bean.packages.LeaderBoardPackage;
import com.example.newbiechen.ireader.model.remote.RemoteRepository;
import com.example.newbiechen.ireader.presenter.contract.LeaderBoardContract;
import com.example.newbiechen.ireader.ui.base.RxPresenter;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class LeaderBoardPresenter extends RxPresenter<LeaderBoardContract.View>
        implements LeaderBoardContract.Presenter{

    @Override
    public void loadLeaderBoardList(String sex) {
        RemoteRepository.getInstance()
                .getLeaderBoardPackage(sex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<LeaderBoardPackage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Handing d over at subscription time lets it be registered before any
                        // result or error is delivered.
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(LeaderBoardPackage value) {

                        // Defaults to an empty list so that a null package or null data still
                        // gives finishRefresh a non-null argument; otherwise the package's list is
                        // used as returned.
                        List<LeaderBoardBean> beans = Collections.emptyList();
                        if (value != null && value.getData()!= null) {
                            beans = value.getData().getList();
                        }

                        mView.finishRefresh(beans);
                        mView.complete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError();
                    }
                });
    }
}
