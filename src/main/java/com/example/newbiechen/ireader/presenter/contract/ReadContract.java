package com.example.newbiechen.ireader.presenter.contract;

import android.app.Activity;

import com.example.newbiechen.ireader.model.bean.BookChapterBean;
import com.example.newbiechen.ireader.model.bean.BookDetailBean;
import com.example.newbiechen.ireader.model.bean.ChapterInfoBean;
import com.example.newbiechen.ireader.model.bean.CollBookBean;
import com.example.newbiechen.ireader.model.bean.OrderInfoBean;
import com.example.newbiechen.ireader.model.bean.RechargeTypeBean;
import com.example.newbiechen.ireader.model.bean.UserInfoBean;
import com.example.newbiechen.ireader.model.bean.packages.WelfareSharePackage;
import com.example.newbiechen.ireader.ui.base.BaseContract;
import com.example.newbiechen.ireader.widget.page.TxtChapter;

import java.util.List;

/**
 * The reading screen: book info, chapter list and texts, buying a paid chapter, recharge and VIP
 * payment, the shelf, the trial-reading reward and sharing.
 */
public interface ReadContract {
    interface View extends BaseContract.BaseView, VipPayContract.View, BookShareContract.View {
        void finishBookInfo(BookDetailBean bookDetailBean);

        /**
         * userInfoBean is null when logged out or when it could not be had.
         */
        void showCategory(List<BookChapterBean> bookChapterBeanList, UserInfoBean userInfoBean);

        /**
         * One requested chapter has arrived and is cached.
         */
        void finishChapter(ChapterInfoBean chapterInfoBean);

        /**
         * The first of the requested chapters failed to load.
         */
        void errorChapter();

        void buyChapterSuccess(String bookId, String chapterId);

        void finishRechargeTypes(List<RechargeTypeBean> rechargeTypeBeans, String bookId, String chapterId);

        void finishOrderInfo(OrderInfoBean orderInfoBean, String bookId, String chapterId);

        void finishToBookShelf(boolean isSuccess);

        void finishWelfareReadBook(WelfareSharePackage.WelfareShareBean message);

        void finishUserInfo(UserInfoBean bean);
    }

    interface Presenter extends BaseContract.BasePresenter<View>, BookShareContract.Presenter {
        void loadBookInfo(String bookId);

        void loadCategory(String bookId);

        /**
         * Loads the chapters in order, caching each; a new call cancels what is left of the
         * previous one. sdtoken is the trial-reading token, null when not on trial.
         */
        void loadChapter(String bookId, List<TxtChapter> bookChapters, String sdtoken);

        void getUserInfo();

        void buyChapter(String bookId, String chapterId);

        void getRechargeTypes(String bookId, String chapterId);

        void rechargeNovel(OrderInfoBean.PayType payType, String rechargeId, String bookId, String chapterId, String sdtoken);

        /**
         * Asks for login first when logged out.
         */
        void addToBookShelf(Activity activity, CollBookBean collBookBean);

        void welfareReadBook(String chapterId, String minToken);

        void getNovelRechargeTypes();

        void vipPay(OrderInfoBean.PayType payType, String rechargeId);

        void queryVipStatus();
    }
}
