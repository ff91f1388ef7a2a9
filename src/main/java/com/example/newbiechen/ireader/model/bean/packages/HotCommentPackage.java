/*
 * Gson target for a page of comments: data holds HotCommentData and its list the comments.
 * RemoteRepository.getHotComments passes the book id, a last id and a page size, and returns this
 * list, or an empty one when it is absent.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.HotCommentBean;
import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

import java.util.List;

/**
 * App.Book.BookComments: one page of a book's comments in data.list.
 */
public class HotCommentPackage extends BaseModel {
    private HotCommentData data;

    public HotCommentData getData() {
        return data;
    }

    public void setData(HotCommentData data) {
        this.data = data;
    }

    public static class HotCommentData extends BaseData {
        private List<HotCommentBean> list;

        public List<HotCommentBean> getList() {
            return list;
        }

        public void setList(List<HotCommentBean> list) {
            this.list = list;
        }
    }
}
