/*
 * Wraps each BookApi call in a Single that sends the request when subscribed and maps the parsed
 * package to its payload. The BookApi is created once from RemoteHelper's Retrofit in the private
 * constructor. Every call therefore shares that client, its token parameter and the base URL read
 * when RemoteHelper was first built. Paged calls send PAGE_SIZE and a last id from the caller.
 * List results pass through orEmpty, and single objects are returned as parsed.
 */
package com.example.newbiechen.ireader.model.remote;

import android.text.TextUtils;

import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.model.BaseData;
import com.example.newbiechen.ireader.model.bean.BannerBean;
import com.example.newbiechen.ireader.model.bean.BookChapterBean;
import com.example.newbiechen.ireader.model.bean.BookDetailBean;
import com.example.newbiechen.ireader.model.bean.BookListBean;
import com.example.newbiechen.ireader.model.bean.HistoryBook;
import com.example.newbiechen.ireader.model.bean.HotCommentBean;
import com.example.newbiechen.ireader.model.bean.OrderInfoBean;
import com.example.newbiechen.ireader.model.bean.RechargeTypeBean;
import com.example.newbiechen.ireader.model.bean.RecommendBean;
import com.example.newbiechen.ireader.model.bean.ShareBean;
import com.example.newbiechen.ireader.model.bean.SortBookBean;
import com.example.newbiechen.ireader.model.bean.UserInfoBean;
import com.example.newbiechen.ireader.model.bean.packages.BookHomePackage;
import com.example.newbiechen.ireader.model.bean.packages.BookSortPackage;
import com.example.newbiechen.ireader.model.bean.packages.BookshelfTuijianPackage;
import com.example.newbiechen.ireader.model.bean.packages.CommentDetailPackage;
import com.example.newbiechen.ireader.model.bean.packages.CommonPackage;
import com.example.newbiechen.ireader.model.bean.packages.KeyWordPackage;
import com.example.newbiechen.ireader.model.bean.packages.LeaderBoardPackage;
import com.example.newbiechen.ireader.model.bean.packages.RePayPackage;
import com.example.newbiechen.ireader.model.bean.packages.SdBookPackage;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * The reader's server calls. Each returns the payload of the package (data, or data.list); a list
 * the server leaves out arrives empty, a missing object as an error.
 */
public class RemoteRepository {
    private static final String TAG = "RemoteRepository";
    /** Rows asked for per page of the paged lists. */
    private static final int PAGE_SIZE = 10;

    /**
     * Created lazily under the class lock by getInstance; constructing it also creates
     * RemoteHelper if that has not happened yet.
     */
    private static RemoteRepository sInstance;
    private BookApi mBookApi;

    private RemoteRepository() {
        mBookApi = RemoteHelper.getInstance().getRetrofit().create(BookApi.class);
    }

    public static synchronized RemoteRepository getInstance() {
        if (sInstance == null) {
            sInstance = new RemoteRepository();
        }
        return sInstance;
    }

    /**
     * Returns a new ArrayList for null, so callers can add to or iterate the result; a non-null
     * list is returned as is, not copied. This covers only an absent list. When data itself is
     * absent, getData() is null and the map step throws a NullPointerException, which the Single
     * delivers as an error.
     */
    private static <T> List<T> orEmpty(List<T> list) {
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Returns data whole. RxJava 2 does not let map return null, so a response without data ends
     * in an error rather than a null item.
     */
    public Single<BookHomePackage.BookHomeData> getBookHomeData(String sex) {
        return mBookApi.getBookHomeData(sex).map(bean -> bean.getData());
    }

    public Single<List<BannerBean>> getBanners(String pos) {
        return mBookApi.getBanners(pos).map(bean -> orEmpty(bean.getData().getList()));
    }

    public Single<List<BookListBean>> getVipBooks(String lastBookId) {
        return mBookApi.getVipNewBooks(lastBookId, PAGE_SIZE).map(bean -> orEmpty(bean.getData().getList()));
    }

    /**
     * Returned whole, without map, so orEmpty does not apply and the caller deals with an absent
     * data or list itself.
     */
    public Single<BookSortPackage> getBookSortPackage(String gender) {
        return mBookApi.getBookSortPackage(gender);
    }

    /**
     * All six filters go to BookApi in this order, followed by PAGE_SIZE. None is checked or
     * defaulted here, so a null is passed on as given.
     */
    public Single<List<SortBookBean>> getSortBooks(String gender, String major, String type, String plot,
                                                   String updated, String limitTime) {
        return mBookApi.getSortBookPackage(gender, major, type, plot, updated, limitTime, PAGE_SIZE)
                .map(bean -> orEmpty(bean.getData().getList()));
    }

    public Single<LeaderBoardPackage> getLeaderBoardPackage(String sex) {
        return mBookApi.getLeaderboardPackage(sex);
    }

    public Single<List<BookListBean>> getLeaderBooks(String gender, String type, String lastBookId) {
        return mBookApi.getLeaderBookPackage(gender, type, lastBookId, PAGE_SIZE)
                .map(bean -> orEmpty(bean.getData().getList()));
    }

    public Single<List<BookListBean>> getBookLists(String gender, String type, String lastBookId) {
        return mBookApi.getBookListPackage(gender, type, lastBookId, PAGE_SIZE)
                .map(bean -> orEmpty(bean.getData().getList()));
    }

    public Single<List<String>> getHotWords() {
        return mBookApi.getHotWordPackage().map(bean -> orEmpty(bean.getData().getList()));
    }

    public Single<List<KeyWordPackage.KeyWordBean>> getKeyWords(String query) {
        return mBookApi.getKeyWordPacakge(query).map(bean -> orEmpty(bean.getData().getList()));
    }

    public Single<List<BookListBean>> getSearchBooks(String keywords, String lastId) {
        return mBookApi.getSearchBookPackage(keywords, lastId, PAGE_SIZE)
                .map(bean -> orEmpty(bean.getData().getList()));
    }

    /**
     * HttpBase.channel is read when this method builds the Single, not at subscription, so the
     * channel sent is the one current at that moment.
     */
    public Single<List<RecommendBean>> getRecommendBooks(String sex, String id) {
        return mBookApi.getRecommendBookPackage(sex, id, PAGE_SIZE, HttpBase.channel)
                .map(bean -> orEmpty(bean.getData().getList()));
    }

    /**
     * Unlike the other paged calls, this one takes its page size from the caller instead of
     * PAGE_SIZE.
     */
    public Single<List<HotCommentBean>> getHotComments(String bookId, String lastId, int pageSize) {
        return mBookApi.getHotCommnentPackage(bookId, lastId, pageSize)
                .map(bean -> orEmpty(bean.getData().getList()));
    }

    public Single<CommonPackage> submitBookComments(String bookId, int star, String msg, String chapterId,
                                                    String pid, String mentions) {
        return mBookApi.submitBookComments(bookId, star, msg, chapterId, pid, mentions);
    }

    /**
     * Asks for PAGE_SIZE replies and returns data.list, which here is one CommentDetailWrapper
     * object; a missing one ends in an error.
     */
    public Single<CommentDetailPackage.CommentDetailWrapper> commentDetail(String commentId, String replyId) {
        return mBookApi.commentDetail(commentId, replyId, PAGE_SIZE).map(bean -> bean.getData().getList());
    }

    public Single<List<BookChapterBean>> getBookChapters(String bookId) {
        return mBookApi.getBookChapterPackage(bookId).map(bean -> orEmpty(bean.getData().getList()));
    }

    public Single<List<RechargeTypeBean>> getNovelRechargeType() {
        return mBookApi.getRechargeType().map(bean -> orEmpty(bean.getData().getList()));
    }

    /**
     * Makes a recharge order with the chosen SDK's pay method; the order comes back marked with
     * that pay type.
     */
    public Single<OrderInfoBean> payNovel(OrderInfoBean.PayType type, String rechargeId, String sdtoken) {
        // WEIXINPAY uses weixinpayNovel, and every other value, null included, goes to
        // alipayNovel. The order returned is the parsed object itself, changed in place by
        // setPayType; for WEIXINPAY it carries WEIXINPAY.
        return (type == OrderInfoBean.PayType.WEIXINPAY
                ? mBookApi.weixinpayNovel(rechargeId, sdtoken)
                : mBookApi.alipayNovel(rechargeId, sdtoken))
                .map(bean -> {
                    OrderInfoBean order = bean.getData().getList();
                    order.setPayType(type);
                    return order;
                });
    }

    public Single<UserInfoBean> getUserInfo() {
        return mBookApi.getUserInfo().map(bean -> bean.getData().getList());
    }

    /**
     * payType is passed through as a string, not as the PayType enum that payNovel uses.
     */
    public Single<RePayPackage.RePayData> rePay(String orderId, String payType) {
        return mBookApi.rePay(orderId, payType).map(bean -> bean.getData());
    }

    public Single<List<HistoryBook>> getBookShelfList(String id) {
        return mBookApi.getBookShelfList(id, PAGE_SIZE).map(bean -> orEmpty(bean.getData().getList()));
    }

    /** The row ids go to the server joined with commas. */
    public Single<BaseData> deleteBookShelf(List<String> ids) {
        // For example, ids 12 and 15 become the single parameter "12,15", and an empty list sends
        // an empty string. The join runs when the Single is built, not at subscription.
        return mBookApi.deleteBookShelf(TextUtils.join(",", ids)).map(bean -> bean.getData());
    }

    public Single<List<HistoryBook>> getBookHistory(String id) {
        return mBookApi.getBookHistory(id, PAGE_SIZE).map(bean -> orEmpty(bean.getData().getList()));
    }

    public Single<BaseData> deleteHistory() {
        return mBookApi.deleteHistory().map(bean -> bean.getData());
    }

    public Single<SdBookPackage.SdBookData> sdBookList(String readtime) {
        return mBookApi.sdBookList(readtime, PAGE_SIZE).map(bean -> bean.getData());
    }

    /**
     * data.list here is one TuijianBean object, not an array, so it is returned without orEmpty.
     */
    public Single<BookshelfTuijianPackage.TuijianBean> getBookshelfTuijian() {
        return mBookApi.getBookshelfTuijian().map(bean -> bean.getData().getList());
    }

    /**
     * The detail sits in data.list as one object; an absent one makes the Single fail instead of
     * giving null.
     */
    public Single<BookDetailBean> getBookDetail(String bookId) {
        return mBookApi.getBookDetail(bookId).map(bean -> bean.getData().getList());
    }

    public Single<List<BookListBean>> getSimilarBooks(String bookId) {
        return mBookApi.getRecommendBookListPackage(bookId).map(bean -> orEmpty(bean.getData().getList()));
    }

    /**
     * Returned as parsed, without unwrapping, so any check of the server's answer is left to the
     * caller.
     */
    public Single<CommonPackage> addBookSelf(String bookId) {
        return mBookApi.addBookSelf(bookId);
    }

    public Single<List<ShareBean>> bookShare(String bookId) {
        return mBookApi.bookShare(bookId).map(bean -> orEmpty(bean.getData().getList()));
    }

    /** act "1" likes the comment, "0" takes the like back. */
    public Single<CommonPackage> voteComment(String commentId, String act) {
        // act is sent as given; nothing here limits it to "1" or "0".
        return mBookApi.voteComment(commentId, act);
    }
}
