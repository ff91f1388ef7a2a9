/*
 * Pairs the book detail screen's callbacks with the presenter requests that feed them; both sides
 * also take the share methods of BookShareContract. Each load request is answered by its matching
 * finish callback, and errorBookDetail reports a failed detail load.
 */
package com.example.newbiechen.ireader.presenter.contract;

import com.example.newbiechen.ireader.model.bean.BookDetailBean;
import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.model.bean.HotCommentBean;
import com.example.newbiechen.ireader.model.bean.packages.CommonPackage;
import com.example.newbiechen.ireader.ui.base.BaseContract;

import java.util.List;

public interface BookDetailContract {
    interface View extends BaseContract.BaseView, BookShareContract.View {
        void finishBookDetail(BookDetailBean bean);

        /** The book could not be loaded: no such book or no network. */
        void errorBookDetail();

        void finishHotComments(List<HotCommentBean> comments);

        void finishSimilarBooks(List<BookListBean> books);

        /**
         * Receives the whole response package, so the view checks success and reads the message
         * itself.
         */
        void finishAddBookShelf(CommonPackage result);
    }

    interface Presenter extends BaseContract.BasePresenter<View>, BookShareContract.Presenter {
        void loadBookDetail(String bookId);

        void loadHotComments(String bookId);

        void loadSimilarBooks(String bookId);

        void addToBookShelf(String bookId);
    }
}
