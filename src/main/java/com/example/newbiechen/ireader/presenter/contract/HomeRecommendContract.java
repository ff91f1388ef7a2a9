/*
 * Presenter and view for recommended books. loadRecommendBooks takes sex and type and answers with
 * RecommendBean lists and a refresh flag. rePay takes a book id and cover URL and answers with
 * RePayData.
 */
package com.example.newbiechen.ireader.presenter.contract;

import com.example.newbiechen.ireader.model.bean.RecommendBean;
import com.example.newbiechen.ireader.model.bean.packages.RePayPackage;
import com.example.newbiechen.ireader.ui.base.BaseContract;

import java.util.List;

public interface HomeRecommendContract {
    interface Presenter extends BaseContract.BasePresenter<View>{
        void loadRecommendBooks(String sex, String type);

        void rePay(String bookId, String coverurl);
    }

    interface View extends BaseContract.BaseView{
        void finishRefresh(List<RecommendBean> recommends, boolean refresh);

        void finishRePay(RePayPackage.RePayData pay);
    }
}
