/*
 * Gson target for title suggestions: data holds KeyWordData, whose list holds KeyWordBean rows.
 * RemoteRepository.getKeyWords returns that list for the typed query, or an empty one when it is
 * absent.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

import java.util.List;

/**
 * App.Book.Associate: titles that match what is typed, in data.list.
 */
public class KeyWordPackage extends BaseModel {
    private KeyWordData data;

    public KeyWordData getData() {
        return data;
    }

    public void setData(KeyWordData data) {
        this.data = data;
    }

    public static class KeyWordData extends BaseData {
        private List<KeyWordBean> list;

        public List<KeyWordBean> getList() {
            return list;
        }

        public void setList(List<KeyWordBean> list) {
            this.list = list;
        }
    }

    /**
     * A suggested title (JSON book_name).
     */
    public static class KeyWordBean {
        /**
         * This field matches the key named in the class comment only through the
         * lower-case-with-underscores naming policy of RemoteHelper's Gson. A Gson without that
         * policy would leave it null.
         */
        private String bookName;

        public String getBookName() {
            return bookName;
        }
    }
}
