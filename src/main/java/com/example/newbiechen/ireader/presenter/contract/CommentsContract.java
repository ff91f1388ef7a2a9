/*
 * Lets a presenter refresh comments for an id in a given sort order. It delivers HotCommentBean
 * lists to the view with a refresh flag.
 */
package com.example.newbiechen.ireader.presenter.contract;

import com.example.newbiechen.ireader.model.bean.HotCommentBean;
import com.example.newbiechen.ireader.ui.base.BaseContract;

import java.util.List;

public interface CommentsContract {
    interface Presenter extends BaseContract.BasePresenter<View>{
        void refreshComments(String id, String sortType);
    }

    interface View extends BaseContract.BaseView{
        void finishComments(List<HotCommentBean> comments, boolean refresh);
    }
}
