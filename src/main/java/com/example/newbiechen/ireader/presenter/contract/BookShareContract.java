/*
 * Presenter and view for sharing a book by id. Unlike the other contracts, neither extends the
 * base contract interfaces.
 */
package com.example.newbiechen.ireader.presenter.contract;

import com.example.newbiechen.ireader.model.bean.ShareBean;

import java.util.List;

public interface BookShareContract {
    interface Presenter{
        void bookShare(String bookId);
    }
    interface View{
        void finishBookShare(List<ShareBean> shareBeans);
    }
}
