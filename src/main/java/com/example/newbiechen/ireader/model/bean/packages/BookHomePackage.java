/*
 * Gson target for the home page response: data holds BookHomeData, whose list holds one
 * BookHomeType per section, and RemoteRepository.getBookHomeData hands BookHomeData to its caller
 * as is. Within a section, type, typename and data come from JSON, while banners and
 * guessLikeModel are filled only through their setters.
 */
package com.example.newbiechen.ireader.model.bean.packages;

import com.example.newbiechen.ireader.model.bean.BannerBean;
import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.model.bean.GuessLikeModel;
import com.brireren.lotuspond.model.BaseData;
import com.brireren.lotuspond.model.BaseModel;

import java.util.List;

/**
 * App.Book.BookHome: the home sections in data.list.
 */
public class BookHomePackage extends BaseModel {
    private BookHomeData data;

    public BookHomeData getData() {
        return data;
    }

    public void setData(BookHomeData data) {
        this.data = data;
    }

    public static class BookHomeData extends BaseData {
        private List<BookHomeType> list;

        public List<BookHomeType> getList() {
            return list;
        }

        public void setList(List<BookHomeType> list) {
            this.list = list;
        }
    }

    /**
     * One home section (JSON type, typename, data: its books). type picks the section's layout.
     * The banner and guess-like rows are sections the app makes itself, holding banners or one
     * guessed book instead of data.
     */
    public static class BookHomeType {
        private String type;
        private String typename;
        private List<BookListBean> data;
        /**
         * Gson by default skips transient fields, and RemoteHelper's builder keeps that default,
         * so this field and guessLikeModel are never read from JSON. A parsed section has them
         * null until code calls the setters.
         */
        private transient List<BannerBean> banners;
        private transient GuessLikeModel guessLikeModel;

        /**
         * Gson builds sections through this no-argument constructor, and a section the app makes
         * itself starts with every field null.
         */
        public BookHomeType() {
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        /**
         * No setter exists, so only JSON parsing fills this list; a section made with the
         * constructor keeps it null.
         */
        public List<BookListBean> getData() {
            return data;
        }

        public List<BannerBean> getBanners() {
            return banners;
        }

        public void setBanners(List<BannerBean> banners) {
            this.banners = banners;
        }

        public GuessLikeModel getGuessLikeModel() {
            return guessLikeModel;
        }

        public void setGuessLikeModel(GuessLikeModel guessLikeModel) {
            this.guessLikeModel = guessLikeModel;
        }
    }
}
