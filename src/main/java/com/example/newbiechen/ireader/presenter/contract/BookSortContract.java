/*
 * Presenter and view for category browsing. refreshSortBean loads a BookSortPackage for a sex
 * value. loadBookList returns SortBookBean lists together with a boolean flag.
 */
package com.example.newbiechen.ireader.presenter.contract;

import com.example.newbiechen.ireader.model.bean.SortBookBean;
import com.example.newbiechen.ireader.model.bean.packages.BookSortPackage;
import com.example.newbiechen.ireader.ui.base.BaseContract;

import java.util.List;

public interface BookSortContract {
    interface Presenter extends BaseContract.BasePresenter<View>{
        void refreshSortBean(String sex);

        /**
         * All six filter values are passed as strings.
         */
        void loadBookList(String sortId, String catid,String areas,
                          String yuedu, String fields, String start_dst);

    }

    interface View extends BaseContract.BaseView{
        void finishSortRefresh(BookSortPackage pack);

        void finishBookList(List<SortBookBean> books, boolean loadAat);
    }
}
