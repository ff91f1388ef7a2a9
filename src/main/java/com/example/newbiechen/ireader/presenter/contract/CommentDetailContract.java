/*
 * Presenter and view for a comment thread. commentDetail fetches a wrapper for an id and type,
 * along with a refresh flag. replyComment posts a reply whose result returns as BaseData.
 */
package com.example.newbiechen.ireader.presenter.contract;

import androidx.annotation.NonNull;

import com.example.newbiechen.ireader.model.bean.packages.CommentDetailPackage;
import com.example.newbiechen.ireader.ui.base.BaseContract;
import com.brireren.lotuspond.model.BaseData;

public interface CommentDetailContract {
    interface Presenter extends BaseContract.BasePresenter<View>{
        void commentDetail(String id, String type);
        /**
         * cover, pushType and msg are marked non-null, while topid and topicon carry no such mark.
         */
        void replyComment(@NonNull String cover, @NonNull int pushType, @NonNull String msg, String topid, String topicon);
    }

    interface View extends BaseContract.BaseView{
        void finishCommentDetail(CommentDetailPackage.CommentDetailWrapper wraper, boolean isRefresh);
        void finishReplyComment(BaseData baseData);
    }
}
