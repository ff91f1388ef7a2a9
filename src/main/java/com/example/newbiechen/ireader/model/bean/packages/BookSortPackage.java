/*
 * Holds a sort response whose BookSortData carries one BookSortWrapper, not a collection, even
 * though the field is named list. The wrapper groups four BookSortBean lists: tags, progress,
 * words and updated. isEmpty reports whether any of them has entries. SortBookBean also keeps a
 * BookSortWrapper, so the same wrapper type can be carried into sort list items.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.BookSortBean;
import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

import java.util.List;

public class BookSortPackage extends BaseModel {

    private BookSortData data;

    public BookSortData getData() {
        return data;
    }

    public void setData(BookSortData data) {
        this.data = data;
    }

    public static class BookSortData extends BaseData {
        private BookSortWrapper list;

        public BookSortWrapper getList() {
            return list;
        }

        public void setList(BookSortWrapper list) {
            this.list = list;
        }
    }

    public static class BookSortWrapper {
        private List<BookSortBean> tags;
        private List<BookSortBean> progress;
        private List<BookSortBean> words;
        private List<BookSortBean> updated;
        public BookSortWrapper() {

        }
        public List<BookSortBean> getTags() {
            return tags;
        }

        public void setTags(List<BookSortBean> tags) {
            this.tags = tags;
        }

        public List<BookSortBean> getProgress() {
            return progress;
        }

        public void setProgress(List<BookSortBean> progress) {
            this.progress = progress;
        }

        public List<BookSortBean> getWords() {
            return words;
        }

        public void setWords(List<BookSortBean> words) {
            this.words = words;
        }

        public List<BookSortBean> getUpdated() {
            return updated;
        }

        public void setUpdated(List<BookSortBean> updated) {
            this.updated = updated;
        }

        /**
         * Checks the four lists in order and returns false at the first one that is non-null with
         * at least one element; a null list and an empty list both count as empty. For example,
         * tags null and progress with two entries gives false, while all four null or empty gives
         * true.
         */
        public boolean isEmpty(){
            if(tags!=null&&tags.size()>0){
                return false;
            }
            if(progress!=null&&progress.size()>0){
                return false;
            }
            if(words!=null&&words.size()>0){
                return false;
            }
            if(updated!=null&&updated.size()>0){
                return false;
            }
            return true;
        }
    }
}
