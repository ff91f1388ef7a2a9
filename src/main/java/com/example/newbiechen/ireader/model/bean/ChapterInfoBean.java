package com.example.newbiechen.ireader.model.bean;

/**
 * One chapter's content (JSON chapte_id, book_id, title, content, is_vip "1"/"0", saleprice,
 * min_token). min_token is the trial-reading reward token, empty when none applies.
 */
public class ChapterInfoBean {
    private String chapteId;
    private String bookId;
    private String title;
    private String content;
    private String isVip;
    private String saleprice;
    private String minToken;

    public String getChapteId() {
        return chapteId;
    }

    public String getBookId() {
        return bookId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getSaleprice() {
        return saleprice;
    }

    public String getMinToken() {
        return minToken;
    }

    /**
     * What the reader keeps of a loaded chapter to decide whether it must be bought.
     */
    public static class SimpleChapterInfo {
        private String bookId;
        private String chapteId;
        private String isVip;
        private String saleprice;

        public SimpleChapterInfo(ChapterInfoBean bean) {
            this.bookId = bean.getBookId();
            this.chapteId = bean.getChapteId();
            this.isVip = bean.getIsVip();
            this.saleprice = bean.getSaleprice();
        }

        public String getBookId() {
            return bookId;
        }

        public String getChapteId() {
            return chapteId;
        }

        public String getIsVip() {
            return isVip;
        }

        public String getSaleprice() {
            return saleprice;
        }
    }
}
