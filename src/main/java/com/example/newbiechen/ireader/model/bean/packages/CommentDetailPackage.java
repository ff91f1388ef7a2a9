/*
 * Holds a comment detail response whose data carries a CommentDetailWrapper: one HotCommentBean
 * for the main comment and a list of HotCommentBean for the replays. Callers reach both through
 * getData().getList(), followed by getComment() or getReplays().
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.HotCommentBean;
import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

import java.util.List;

public class CommentDetailPackage extends BaseModel {
    private CommentDetailData data;

    public CommentDetailData getData() {
        return data;
    }

    public void setData(CommentDetailData data) {
        this.data = data;
    }

    public static class CommentDetailData extends BaseData {
        private CommentDetailWrapper list;

        public CommentDetailWrapper getList() {
            return list;
        }

        public void setList(CommentDetailWrapper list) {
            this.list = list;
        }

    }

    public static class CommentDetailWrapper {
        /**
         * These two fields have package-private access, so other classes in this package can read
         * and write them directly, without going through the setters.
         */
        HotCommentBean comment;
        List<HotCommentBean> replays;

        public HotCommentBean getComment() {
            return comment;
        }

        public void setComment(HotCommentBean comment) {
            this.comment = comment;
        }

        public List<HotCommentBean> getReplays() {
            return replays;
        }

        public void setReplays(List<HotCommentBean> replays) {
            this.replays = replays;
        }
    }
}
