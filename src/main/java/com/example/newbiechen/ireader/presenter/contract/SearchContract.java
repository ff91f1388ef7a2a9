/*
 * Presenter and view for search, covering hot words, keyword suggestions, book results with a
 * refresh flag, and an error callback. It also covers search history kept on the presenter side.
 * The outer interface itself extends BaseContract.
 */
package com.example.newbiechen.ireader.presenter.contract;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.model.bean.packages.KeyWordPackage;
import com.example.newbiechen.ireader.ui.base.BaseContract;

import java.util.List;

public interface SearchContract extends BaseContract{
    interface Presenter extends BaseContract.BasePresenter<View>{
        void searchHotWord();

        void searchKeyWord(String key);

        void searchBook(String keyword, String algorithm);

        /**
         * Unlike the other lookups, getSearchHistory returns its list directly instead of going
         * through a view callback.
         */
        List<String> getSearchHistory();

        void saveSearchHistory(String query);

        void clearSearchHistory();
    }

    interface View extends BaseContract.BaseView{
        void finishHotWords(List<String> hots);

        void finishKeyWords(List<KeyWordPackage.KeyWordBean> keywords);

        void finishBooks(List<BookListBean> books, boolean isRefresh);

        void errorBooks();
    }
}
