/*
 * Sends a book review to the remote repository off the main thread and reports the outcome to the
 * attached view. A success passes the returned CommonPackage to finishSubmit, and any error calls
 * showError instead.
 */
package com.example.newbiechen.ireader.presenter;

import com.example.newbiechen.ireader.model.remote.RemoteRepository;
import com.example.newbiechen.ireader.presenter.contract.WriteReviewContract;
import com.example.newbiechen.ireader.ui.base.RxPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WriteReviewPresenter extends RxPresenter<WriteReviewContract.View>
        implements WriteReviewContract.Presenter{

    @Override
    public void submitReview(String bookId, int star, String msg) {
        // The three trailing nulls leave the remaining submitBookComments arguments unset. The
        // request runs on the io scheduler, and both callbacks arrive on the Android main thread,
        // so the view can touch its widgets directly.
        Disposable disposable = RemoteRepository.getInstance()
                .submitBookComments(bookId, star, msg, null, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonModel -> mView.finishSubmit(commonModel),
                        throwable -> mView.showError());
        // Hands the subscription to the RxPresenter base through addDisposable rather than
        // dropping it.
        addDisposable(disposable);
    }
}
