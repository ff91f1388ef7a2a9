/*
 * Drives the bookshelf screen entirely through the remote repository: paging the collected books,
 * deleting chosen ones and fetching a recommendation. Each request passes through
 * RxUtils.toSimpleSingle and is registered with addDisposable. The public methods forward to
 * private helpers. starId serves as the paging cursor: empty means a fresh list, and anything else
 * appends.
 */
package com.example.newbiechen.ireader.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.example.newbiechen.ireader.model.remote.RemoteRepository;
import com.example.newbiechen.ireader.presenter.contract.BookShelfContract;
import com.example.newbiechen.ireader.ui.base.RxPresenter;
import com.example.newbiechen.ireader.utils.RxUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class BookShelfPresenter extends RxPresenter<BookShelfContract.View>
        implements BookShelfContract.Presenter {

    private static final String TAG = "BookShelfPresenter";

    @Override
    public void refreshCollBooks(Activity activity, String starId) {
        // Delegates to refreshBooksFromRemote, which decides between refresh and load-more from
        // starId.
        refreshBooksFromRemote(starId);
    }


    @Override
    public void deleteFromBookShelf(List<String> booksName, BookShelfContract.OnDeleteListener listener) {
        // The booksName list is sent to the server as the ids to delete.
        deleteRemote(booksName,listener);
    }

    @Override
    public void getTuijianData() {
        Disposable tuijianDispo = RemoteRepository.getInstance()
                .getBookshelfTuijian()
                .compose(RxUtils::toSimpleSingle)
                .subscribe(tuijianBean -> {
                   // Sign text and recommended books both come from one response and reach the
                   // view in a single call.
                   mView.finishTuijian(tuijianBean.getSign(),tuijianBean.getBook());
                }, throwable -> mView.showError());

        addDisposable(tuijianDispo);
    }

    private void deleteRemote(List<String> ids, BookShelfContract.OnDeleteListener listener){
        Disposable deleteDispo = RemoteRepository.getInstance()
                .deleteBookShelf(ids)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(data -> {
                    // The listener is told only when it is non-null and the response code is 0;
                    // every other outcome shows the response message.
                    if(listener != null && data.getCode() == 0) {
                        listener.onDeleteSuccess();
                    } else {
                        mView.showError(data.getMsg());
                    }
                }, throwable -> mView.showError());
        addDisposable(deleteDispo);
    }

    private void refreshBooksFromRemote(String starId){

        Disposable colDispo = RemoteRepository.getInstance()
                .getBookShelfList(starId)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(collBookBeans -> {
                    // An empty starId replaces the shelf through finishRefresh; a non-empty one
                    // appends through loadMoreData.
                    if(TextUtils.isEmpty(starId))
                        mView.finishRefresh(collBookBeans);
                    else
                        mView.loadMoreData(collBookBeans);

                    mView.complete();
                },throwable -> {
                    // On error complete still follows showError, so the view leaves its loading
                    // state.
                    mView.showError();
                    mView.complete();
                });
        addDisposable(colDispo);
    }

}
