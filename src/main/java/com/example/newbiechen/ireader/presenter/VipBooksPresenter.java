/*
 * Loads VIP books for a lastBookId on an RxJava IO thread, observes the result on the Android main
 * thread and passes it to the view.
 */
package com.example.newbiechen.ireader.presenter;

import android.text.TextUtils;

import com.example.newbiechen.ireader.model.remote.RemoteRepository;
import com.example.newbiechen.ireader.presenter.contract.VipBooksContract;
import com.example.newbiechen.ireader.ui.base.RxPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VipBooksPresenter extends RxPresenter<VipBooksContract.View>
        implements VipBooksContract.Presenter{

    @Override
    public void getVipBooks(String lastBookId) {
        Disposable disposable =
                RemoteRepository.getInstance().getVipBooks(lastBookId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bookListBeans -> {
                            // The flag is false when lastBookId is null or empty and true
                            // otherwise, and complete follows either way on success.
                            if (TextUtils.isEmpty(lastBookId)) {
                                mView.finishVipBooks(bookListBeans,false);
                            } else {
                                mView.finishVipBooks(bookListBeans, true);
                            }

                            mView.complete();
                        }, throwable -> mView.showError());

        // The subscription is registered with the base presenter through addDisposable.
        addDisposable(disposable);
    }
}
