/*
 * Defines review submission, in which submitReview sends a book id, rating and message and
 * finishSubmit receives the CommonPackage result. WriteReviewPresenter implements it and names the
 * rating star.
 */
package com.example.newbiechen.ireader.presenter.contract;

import com.example.newbiechen.ireader.model.bean.packages.CommonPackage;
import com.example.newbiechen.ireader.ui.base.BaseContract;

public interface WriteReviewContract {
    interface Presenter extends BaseContract.BasePresenter<View>{
        void submitReview(String bookId, int rank, String msg);
    }

    interface View extends BaseContract.BaseView{
        void finishSubmit(CommonPackage commonModel);
    }
}
