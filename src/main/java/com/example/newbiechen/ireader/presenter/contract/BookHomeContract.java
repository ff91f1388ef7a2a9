/*
 * Defines the home-page exchange. loadBookHomeData takes a sex value and pairs with finishRefresh,
 * which receives banners plus the home data. loadGuessLike takes five book and search values and
 * pairs with finishGuessList.
 */
package com.example.newbiechen.ireader.presenter.contract;

import com.example.newbiechen.ireader.model.bean.BannerBean;
import com.example.newbiechen.ireader.model.bean.GuessLikeModel;
import com.example.newbiechen.ireader.model.bean.packages.BookHomePackage;
import com.example.newbiechen.ireader.ui.base.BaseContract;

import java.util.List;

public interface BookHomeContract {
    interface Presenter extends BaseContract.BasePresenter<View>{
        void loadBookHomeData(String sex);

        /**
         * All five arguments are passed as given, including filed as an int.
         */
        void loadGuessLike(String bookid, String title, int filed, String platform, String tuijianSearchkey);


    }

    interface View extends BaseContract.BaseView{
        void finishRefresh(List<BannerBean> bannerLists, BookHomePackage.BookHomeData bookHomeData);

        void finishGuessList(List<GuessLikeModel> guess);
    }
}
