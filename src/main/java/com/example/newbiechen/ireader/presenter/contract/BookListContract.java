/*
 * Declares the book-list screen's presenter and view along with string key constants and a module
 * type. loadBookList pairs with finishLoading, refreshBookList with finishRefresh, and
 * showLoadError reports failure.
 */
package com.example.newbiechen.ireader.presenter.contract;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.ui.base.BaseContract;

import java.util.List;

public interface BookListContract {
    /**
     * The key names line up with the moduleType, sex, typeId and title parameters of loadBookList.
     */
    String EXTRA_MODULE_TYPE = "extra_moduleType";
    String EXTRA_SEX = "extra_sex";
    String EXTRA_TYPE_ID = "extra_typeId";
    String EXTRA_TITLE = "extra_title";
    /**
     * The inline comments label the two values as the book home page and the leaderboard.
     */
    enum ModuleType{
        BOOK_HOME, //书籍首页
        LEADER_BOARD //排行榜
    }

    interface Presenter extends BaseContract.BasePresenter<View>{

        void loadBookList(ModuleType moduleType, String sex, String typeId, String title);

        void refreshBookList(ModuleType moduleType, String sex, String typeId);
    }

    interface View extends BaseContract.BaseView{
        void finishLoading(List<BookListBean> category);

        void finishRefresh(List<BookListBean> category);

        void showLoadError();
    }
}
