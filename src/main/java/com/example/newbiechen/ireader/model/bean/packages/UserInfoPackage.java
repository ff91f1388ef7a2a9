/*
 * Gson target for the account response; unlike the paged packages, data.list here is one
 * UserInfoBean object, not an array. RemoteRepository.getUserInfo returns it directly, so a
 * missing list or a missing data ends that Single with an error.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.UserInfoBean;
import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

/**
 * App.User.UserInfo as the reader reads it: the account in data.list.
 */
public class UserInfoPackage extends BaseModel {
    private UserInfoData data;

    public UserInfoData getData() {
        return data;
    }

    public void setData(UserInfoData data) {
        this.data = data;
    }

    public static class UserInfoData extends BaseData {
        private UserInfoBean list;

        public UserInfoBean getList() {
            return list;
        }

        public void setList(UserInfoBean list) {
            this.list = list;
        }
    }
}
