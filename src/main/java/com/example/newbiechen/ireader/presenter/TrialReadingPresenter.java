/*
 * Requests the sdBookList data for a readtime value and forwards it to the view, with a flag set
 * from whether readtime was given; the subscription goes to addDisposable.
 */
package com.example.newbiechen.ireader.presenter;

import android.text.TextUtils;

import com.example.newbiechen.ireader.model.remote.RemoteRepository;
import com.example.newbiechen.ireader.presenter.contract.TrialReadingContract;
import com.example.newbiechen.ireader.ui.base.RxPresenter;
import com.example.newbiechen.ireader.utils.RxUtils;

import io.reactivex.disposables.Disposable;

public class TrialReadingPresenter extends RxPresenter<TrialReadingContract.View>
        implements TrialReadingContract.Presenter{

    @Override
    public void sdBookList(String readtime) {

        Disposable disposable = RemoteRepository.getInstance().sdBookList(readtime)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(sdBookData -> {
                    // Null or empty readtime gives false; any other value, such as "120", gives
                    // true.
                    if (TextUtils.isEmpty(readtime)) {
                        mView.finishSdBookList(sdBookData,false);
                    }
                    else {
                        mView.finishSdBookList(sdBookData,true);
                    }

                    mView.complete();
                }, throwable -> {
                    // complete runs after an error as well as after success.
                    mView.showError();
                    mView.complete();
                });

        addDisposable(disposable);
    }
}
