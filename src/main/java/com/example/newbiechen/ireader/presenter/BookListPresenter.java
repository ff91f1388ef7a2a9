/*
 * Loads paged book lists for the home modules or the leaderboard, with one request builder shared
 * by the first page and later pages. getBookListSingle picks the repository call by module type
 * and schedules it. refreshBookList starts from an empty last-book id, while loadBookList
 * continues from the id it is given. Results go to finishRefresh or finishLoading respectively.
 */
package com.example.newbiechen.ireader.presenter;

import androidx.annotation.NonNull;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.model.remote.RemoteRepository;
import com.example.newbiechen.ireader.presenter.contract.BookListContract;
import com.example.newbiechen.ireader.ui.base.RxPresenter;
import com.example.newbiechen.ireader.utils.LogUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BookListPresenter extends RxPresenter<BookListContract.View> implements BookListContract.Presenter {

    /**
     * Only BOOK_HOME and LEADER_BOARD produce a request; any other module type returns null. Both
     * callers subscribe on the result directly, so they must pass one of those two types.
     */
    private Single<List<BookListBean>> getBookListSingle(@NonNull BookListContract.ModuleType moduleType, String gender, String type, String lastBookId){
        Single<List<BookListBean>> listSingle = null;

        if (moduleType == BookListContract.ModuleType.BOOK_HOME){
            listSingle = RemoteRepository.getInstance().getBookLists(gender,type,lastBookId);
        }else if (moduleType == BookListContract.ModuleType.LEADER_BOARD){
            listSingle = RemoteRepository.getInstance().getLeaderBooks(gender,type,lastBookId);
        }

        // A built request runs on the io scheduler and delivers on the main thread.
        if (listSingle != null){
            return listSingle.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        return listSingle;
    }

    @Override
    public void refreshBookList(BookListContract.ModuleType moduleType, String gender, String type) {
        // An empty lastBookId asks the repository for the first page.
        Disposable refreshDispo = getBookListSingle(moduleType,gender, type, "")
                .subscribe(bookListBeans -> {
                    mView.finishRefresh(bookListBeans);
                    mView.complete();
                }, e -> {
                    // On refresh failure complete runs before showError; loadBookList calls
                    // showLoadError first, then complete.
                    mView.complete();
                    mView.showError();
                    LogUtils.e(e);
                });
        addDisposable(refreshDispo);
    }

    @Override
    public void loadBookList(BookListContract.ModuleType moduleType, String gender, String type, String lastBookId) {
        Disposable refreshDispo = getBookListSingle(moduleType,gender, type, lastBookId)
                .subscribe(bookListBeans -> {
                    mView.finishLoading(bookListBeans);
                    mView.complete();
                }, e -> {
                    mView.showLoadError();
                    mView.complete();
                    LogUtils.e(e);
                });
        addDisposable(refreshDispo);
    }
}
