/*
 * Gson target for the share options of a book: data holds ShareData and its list the ShareBean
 * rows, each with a title, content, pic and url. RemoteRepository.bookShare returns that list, or
 * an empty one when the list is absent.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.ShareBean;
import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

import java.util.List;

/**
 * App.Book.BookShare: the ways to share a book in data.list.
 */
public class SharePackage extends BaseModel {
    private ShareData data;

    public ShareData getData() {
        return data;
    }

    public void setData(ShareData data) {
        this.data = data;
    }

    public static class ShareData extends BaseData {
        private List<ShareBean> list;

        public List<ShareBean> getList() {
            return list;
        }

        public void setList(List<ShareBean> list) {
            this.list = list;
        }
    }
}
