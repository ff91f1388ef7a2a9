/*
 * Loads the category catalogue and the books inside a chosen filter. refreshSortBean fetches the
 * sort package for a gender. loadBookList fetches books filtered by major, type, plot and updated,
 * using limitTime as the paging cursor. Both run on the io scheduler, deliver on the main thread
 * and are registered through addDisposable.
 */
package com.example.newbiechen.ireader.presenter;

import android.text.TextUtils;

import com.example.newbiechen.ireader.model.bean.SortBookBean;
import com.example.newbiechen.ireader.model.bean.packages.BookSortPackage;
import com.example.newbiechen.ireader.model.remote.RemoteRepository;
import com.example.newbiechen.ireader.presenter.contract.BookSortContract;
import com.example.newbiechen.ireader.ui.base.RxPresenter;
import com.example.newbiechen.ireader.utils.LogUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BookSortPresenter extends RxPresenter<BookSortContract.View>
        implements BookSortContract.Presenter{

    @Override
    public void refreshSortBean(String gender) {
        Single<BookSortPackage> sortSingle = RemoteRepository.getInstance()
                .getBookSortPackage(gender);
        Disposable sortDispo = sortSingle
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sortBeans -> {

                    // The whole package goes to the view, and complete follows it.
                    mView.finishSortRefresh(sortBeans);

                    mView.complete();
                }, e -> {
                    mView.showError();
                    mView.complete();
                    // The error is logged only after the view has been updated.
                    LogUtils.e(e);
                });
        addDisposable(sortDispo);
    }

    @Override
    public void loadBookList(String gender, String major,String type,String plot, String updated, String limitTime) {
        Single<List<SortBookBean>> single = RemoteRepository.getInstance()
                .getSortBooks(gender, major,type,plot,updated,limitTime);

        Disposable bookListDis = single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sortBookBeans -> {
                    // An empty limitTime means a first page (false). Any other value continues
                    // paging (true).
                    if(TextUtils.isEmpty(limitTime))
                        mView.finishBookList(sortBookBeans,false);
                    else
                        mView.finishBookList(sortBookBeans,true);

                    mView.complete();
                }, throwable -> mView.showError());
        addDisposable(bookListDis);
    }
}
