/*
 * Holds a leaderboard response. Unlike most packages here it extends BaseBean rather than
 * BaseModel, while its LeaderBoardData still extends BaseData and carries the list of
 * LeaderBoardBean. Read it with getData().getList(), which is null until set.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.BaseBean;
import com.example.newbiechen.ireader.model.bean.LeaderBoardBean;
import com.brireren.lotuspond.model.BaseData;

import java.util.List;

public class LeaderBoardPackage extends BaseBean {
    private LeaderBoardData data;

    public LeaderBoardData getData() {
        return data;
    }

    public void setData(LeaderBoardData data) {
        this.data = data;
    }

    public static class LeaderBoardData extends BaseData {
        private List<LeaderBoardBean> list;

        public List<LeaderBoardBean> getList() {
            return list;
        }

        public void setList(List<LeaderBoardBean> list) {
            this.list = list;
        }
    }
}
