package com.example.newbiechen.ireader.model.bean.packages;

import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

/**
 * App.Welfare.ReadBook and App.Welfare.Share: the reward in data.list.
 */
public class WelfareSharePackage extends BaseModel {
    private WelfareShareData data;

    public WelfareShareData getData() {
        return data;
    }

    public void setData(WelfareShareData data) {
        this.data = data;
    }

    public static class WelfareShareData extends BaseData {
        private WelfareShareBean list;

        public WelfareShareBean getList() {
            return list;
        }

        public void setList(WelfareShareBean list) {
            this.list = list;
        }
    }

    /**
     * The gold credited (JSON gold, 0 when none) and the message to show for it.
     */
    public static class WelfareShareBean {
        private int gold;
        private String message;

        public int getGold() {
            return gold;
        }

        public String getMessage() {
            return message;
        }
    }
}
