/*
 * Lets a presenter request trial-reading data for a book id and hand the view an SdBookData result
 * together with a refresh flag.
 */
package com.example.newbiechen.ireader.presenter.contract;

import com.example.newbiechen.ireader.model.bean.packages.SdBookPackage;
import com.example.newbiechen.ireader.ui.base.BaseContract;

public interface TrialReadingContract {
    interface Presenter extends BaseContract.BasePresenter<View>{
        void sdBookList(String bookid);
    }
    interface View extends BaseContract.BaseView{
        void finishSdBookList(SdBookPackage.SdBookData sdBookData, boolean isRefresh);
    }
}
