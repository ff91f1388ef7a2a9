/*
 * Pairs the presenter and view for the reading-history screen. The presenter refreshes or clears
 * history for an Activity, and the view gets HistoryBook lists along with a flag named nextPage.
 */
package com.example.newbiechen.ireader.presenter.contract;

import android.app.Activity;

import com.example.newbiechen.ireader.model.bean.HistoryBook;
import com.example.newbiechen.ireader.ui.base.BaseContract;

import java.util.List;

public interface BookHistoryContract {
    interface Presenter extends BaseContract.BasePresenter<View>{
        void refreshHistory(Activity activity, String type);

        void deleteAllHistory(Activity activity);
    }

    interface View extends BaseContract.BaseView{
        void finishRefresh(List<HistoryBook> historyLists, boolean nextPage);

        void finishDeleteAll();

        void deleteAllHistory();
    }
}
