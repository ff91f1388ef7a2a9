/*
 * Lets a presenter load leaderboard entries for a type string and pass the view a list of
 * LeaderBoardBean items.
 */
package com.example.newbiechen.ireader.presenter.contract;

import com.example.newbiechen.ireader.model.bean.LeaderBoardBean;
import com.example.newbiechen.ireader.ui.base.BaseContract;

import java.util.List;

public interface LeaderBoardContract {
    interface Presenter extends BaseContract.BasePresenter<View>{
        void loadLeaderBoardList(String type);
    }

    interface View extends BaseContract.BaseView{
        void finishRefresh(List<LeaderBoardBean> category);
    }
}
