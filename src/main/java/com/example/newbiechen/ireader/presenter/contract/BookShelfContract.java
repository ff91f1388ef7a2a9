/*
 * Connects the bookshelf screen to its presenter. The view takes HistoryBook lists through
 * finishRefresh and loadMoreData. It also takes a DailySign with recommended books through
 * finishTuijian, while deletion reports elsewhere.
 */
package com.example.newbiechen.ireader.presenter.contract;

import android.app.Activity;

import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.model.bean.DailySign;
import com.example.newbiechen.ireader.model.bean.HistoryBook;
import com.example.newbiechen.ireader.ui.base.BaseContract;

import java.util.List;

public interface BookShelfContract {
    /**
     * Passed with each deleteFromBookShelf call, so deletion success goes to that caller rather
     * than through the View.
     */
    interface OnDeleteListener{
        void onDeleteSuccess();
    }

    interface Presenter extends BaseContract.BasePresenter<View>{
        void refreshCollBooks(Activity activity,String lp_ids);

        /**
         * Takes a list of ids, so several books can be removed in one call.
         */
        void deleteFromBookShelf(List<String> bookIds, OnDeleteListener listener);

        void getTuijianData();
    }

    interface View extends BaseContract.BaseView{
        void finishRefresh(List<HistoryBook> collBooks);

        void loadMoreData(List<HistoryBook> collBooks);

        void finishTuijian(DailySign dailySign, List<BookListBean> tuijianBooks);


    }
}
