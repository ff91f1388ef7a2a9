/*
 * Requests one page of a book's hot comments and hands the result to the attached view, with a
 * flag that tells whether this page followed an earlier one.
 */
package com.example.newbiechen.ireader.presenter;

import android.text.TextUtils;

import com.example.newbiechen.ireader.model.remote.RemoteRepository;
import com.example.newbiechen.ireader.presenter.contract.CommentsContract;
import com.example.newbiechen.ireader.ui.base.RxPresenter;
import com.example.newbiechen.ireader.utils.RxUtils;

public class CommentsPresenter extends RxPresenter<CommentsContract.View>
        implements CommentsContract.Presenter{

    @Override
    public void refreshComments(String bookId, String lastId) {
        // Fetches hot comments 15 at a time; lastId selects which page is requested.
        // Registered, so detachView disposes a request that is still pending.
        addDisposable(RemoteRepository.getInstance()
                .getHotComments(bookId, lastId, 15)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(commentBeans -> {
            // The view may be gone by the time the response arrives, so the callback stops here
            // instead of touching it.
            if (mView == null) {
                return;
            }
            // TextUtils.isEmpty treats null and "" alike, so both give false; any other lastId
            // gives true.
            if (TextUtils.isEmpty(lastId)) {
                mView.finishComments(commentBeans,false);
            }
            else {
                mView.finishComments(commentBeans,true);
            }
            mView.complete();
        },throwable -> {
            if (mView != null) {
                mView.showError(throwable.getMessage());
            }
        }));
    }
}
