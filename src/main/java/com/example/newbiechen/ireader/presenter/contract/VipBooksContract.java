/*
 * Lets a presenter fetch VIP books for a sex value and give the view BookListBean lists with a
 * nextPage flag.
 */
package com.example.newbiechen.ireader.presenter.contract;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.ui.base.BaseContract;

import java.util.List;

public interface VipBooksContract {
    interface Presenter extends BaseContract.BasePresenter<View>{
        void getVipBooks(String sex);
    }

    interface View extends BaseContract.BaseView{
        void finishVipBooks(List<BookListBean> bookLists, boolean nextPage);
    }
}
