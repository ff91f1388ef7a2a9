/*
 * Loads and clears the reading history, using the remote server when LoginManager.isLogin()
 * reports a signed-in user and the local BookRepository otherwise. refreshHistory treats starId as
 * a paging cursor for remote results. Its offline branch converts local HistorySeeModel rows into
 * HistoryBook items. deleteAllHistory makes the same signed-in or offline choice, and both methods
 * report only through the attached BookHistoryContract.View.
 */
package com.example.newbiechen.ireader.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.example.newbiechen.ireader.model.bean.HistoryBook;
import com.example.newbiechen.ireader.model.bean.HistorySeeModel;
import com.example.newbiechen.ireader.model.local.BookRepository;
import com.example.newbiechen.ireader.model.remote.RemoteRepository;
import com.example.newbiechen.ireader.presenter.contract.BookHistoryContract;
import com.example.newbiechen.ireader.ui.base.RxPresenter;
import com.example.newbiechen.ireader.utils.RxUtils;
import com.brireren.lotuspond.utils.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class BookHistoryPresenter extends RxPresenter<BookHistoryContract.View> implements BookHistoryContract.Presenter {

    private static final String TAG = "BookHistoryPresenter";

    @Override
    public void refreshHistory(Activity activity, String starId) {

        // With no view attached the method returns before either branch, so nothing is requested
        // or read.
        if (mView == null) {
            return;
        }

        LoginManager manager = new LoginManager(activity);
        if(LoginManager.isLogin()) {
            // Registered, so detachView disposes a request that is still pending.
            addDisposable(RemoteRepository.getInstance()
                    .getBookHistory(starId)
                    .compose(RxUtils::toSimpleSingle)
                    .subscribe(collBookBeans -> {
                        // The view can detach before the response arrives, so it is checked again
                        // before use.
                        if (mView == null) {
                            return;
                        }
                        // An empty or null starId marks the first page, so the view gets false;
                        // any other starId is a later page and gets true.
                        if(TextUtils.isEmpty(starId))
                            mView.finishRefresh(collBookBeans,false);
                        else
                            mView.finishRefresh(collBookBeans,true);

                        // complete is reached only on success; the error handler shows the message
                        // without calling it.
                        mView.complete();
                    }, throwable -> {
                        if (mView != null) {
                            mView.showError(throwable.getMessage());
                        }
                    }));
        } else {

            List<HistorySeeModel> historySeeModelList = BookRepository.getInstance().getHistorySeeBooks();

            // Logs the row count, with 0 when the repository returns null.
            Log.w(TAG, "refreshHistory: " + (historySeeModelList == null ? 0 : historySeeModelList.size()));

            List<HistoryBook> list = new ArrayList<>();

            if(historySeeModelList != null) {

                // Each local row is copied field by field; the book image is stored through
                // setBookUrl.
                for(HistorySeeModel historySeeModel : historySeeModelList) {
                    HistoryBook historyBook = new HistoryBook();
                    historyBook.setBookName(historySeeModel.getBook_title());
                    historyBook.setPagePos(historySeeModel.getBook_page_pos());
                    historyBook.setChapterPos(historySeeModel.getBook_chapter_pos());
                    historyBook.setBookUrl(historySeeModel.getBook_img());
                    historyBook.setBookId(historySeeModel.getBook_id());
                    historyBook.setChapteName(historySeeModel.getBook_last_chapter_name());
                    list.add(historyBook);
                }

                // Local history has no paging, so the whole list always goes out as a first page
                // (false), even when it is empty.
                mView.finishRefresh(list,false);

            } else {
                // A null list from the repository is reported to the view the same way as a
                // cleared history.
                mView.finishDeleteAll();
            }
        }
    }

    @Override
    public void deleteAllHistory(Activity activity) {

        LoginManager manager = new LoginManager(activity);
        if(LoginManager.isLogin()) {
            RemoteRepository.getInstance()
                    .deleteHistory()
                    .compose(RxUtils::toSimpleSingle)
                    .subscribe(data -> {
                        if (mView == null) {
                            return;
                        }
                        // A response code of 0 counts as success; any other code shows the
                        // server's message.
                        if(data.getCode() == 0) {
                            mView.finishDeleteAll();
                        } else {
                            mView.showError(data.getMsg());
                        }
                    }, throwable -> {
                        if (mView != null) {
                            mView.showError(throwable.getMessage());
                        }
                    });
        } else {
            // Offline deletion clears the local store and notifies the view straight away, with no
            // asynchronous step.
            BookRepository.getInstance().deleteHistorySee();
            mView.finishDeleteAll();
        }

    }
}
