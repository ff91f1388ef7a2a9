/*
 * Declares the client side of a reading app's HTTP backend as a Retrofit service: home feed,
 * categories, rankings, search, book detail and comments, chapter lists and chapter text, chapter
 * purchase, recharge and payment orders, bookshelf and history, and welfare rewards. Every
 * endpoint path starts with SERVICE_BASE, so the server picks the handler from one query value
 * rather than from the URL path. Reads use GET with query parameters, while writes are mostly POST
 * with form fields. Paged lists all take an id together with a pagesize. The interface keeps no
 * state, and the same book_id, chapte_id and orderid keys recur across calls, so an id string
 * taken from one result can be passed straight into the next request.
 */
package com.example.newbiechen.ireader.model.remote;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.newbiechen.ireader.model.bean.packages.BannerPackage;
import com.example.newbiechen.ireader.model.bean.packages.BookChapterPackage;
import com.example.newbiechen.ireader.model.bean.packages.BookCheckOrderPackage;
import com.example.newbiechen.ireader.model.bean.packages.BookDetailPackage;
import com.example.newbiechen.ireader.model.bean.packages.BookHomePackage;
import com.example.newbiechen.ireader.model.bean.packages.BookListPackage;
import com.example.newbiechen.ireader.model.bean.packages.BookShelfPackage;
import com.example.newbiechen.ireader.model.bean.packages.BookSortPackage;
import com.example.newbiechen.ireader.model.bean.packages.BookshelfTuijianPackage;
import com.example.newbiechen.ireader.model.bean.packages.ChapterInfoPackage;
import com.example.newbiechen.ireader.model.bean.packages.CommentDetailPackage;
import com.example.newbiechen.ireader.model.bean.packages.CommonPackage;
import com.example.newbiechen.ireader.model.bean.packages.HotCommentPackage;
import com.example.newbiechen.ireader.model.bean.packages.HotWordPackage;
import com.example.newbiechen.ireader.model.bean.packages.KeyWordPackage;
import com.example.newbiechen.ireader.model.bean.packages.LeaderBoardPackage;
import com.example.newbiechen.ireader.model.bean.packages.LeaderBookPackage;
import com.example.newbiechen.ireader.model.bean.packages.PayPackage;
import com.example.newbiechen.ireader.model.bean.packages.RePayPackage;
import com.example.newbiechen.ireader.model.bean.packages.RechargeTypePackage;
import com.example.newbiechen.ireader.model.bean.packages.RecommendBookListPackage;
import com.example.newbiechen.ireader.model.bean.packages.RecommendBookPackage;
import com.example.newbiechen.ireader.model.bean.packages.SdBookPackage;
import com.example.newbiechen.ireader.model.bean.packages.SharePackage;
import com.example.newbiechen.ireader.model.bean.packages.SortBookPackage;
import com.example.newbiechen.ireader.model.bean.packages.UserInfoPackage;
import com.example.newbiechen.ireader.model.bean.packages.WelfareSharePackage;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BookApi {
    String SERVICE_BASE = "?s=App.";
    String API = "";

    /*********************   首页   ***************************/

    /**
     * 获取首页数据
     * @param channel
     * @return
     */
    @GET(SERVICE_BASE+"Book.BookHome&isnew=1")
    Single<BookHomePackage> getBookHomeData(@Query("channel") String channel);

    /**
     * 获取猜你喜欢数据
     * @param channel
     * @param typeId
     * @param id
     * @param page_size
     * @return
     */
    @GET(SERVICE_BASE+"Book.GuessLike")
    Single<BookHomePackage.BookHomeData> getGuessLike(@Query("channel") String channel, @Query("typeid") String typeId,
                                                      @Query("id") String id, @Query("pagesize") int page_size);

    /**
     * 获取Banner数据
     * @param typeId
     * @return
     */
    @GET(SERVICE_BASE+"Book.Banner")
    Single<BannerPackage> getBanners(@Query("typeid") String typeId);

    /**
     * 获取VIP最新书籍
     * @param id
     * @param page_size
     * @return
     */
    @GET(SERVICE_BASE+"Book.VIPNewBook")
    Single<BookListPackage> getVipNewBooks(@Query("id") String id, @Query("pagesize") int page_size);


    /*********************   分类   ***********************/

    /**
     * 获取全部分类
     * @param channel
     * @return
     */
    @GET(SERVICE_BASE+"Book.Category")
    Single<BookSortPackage> getBookSortPackage(@Query("channel") String channel);

    /**
     * 按条件获取分类书籍
     * @param channel
     * @param tagname
     * @param progressid
     * @param wordsid
     * @param updatedid
     * @param id
     * @param page_size
     * @return
     */
    @GET(SERVICE_BASE+"Book.CateList")
    Single<SortBookPackage> getSortBookPackage(@Query("channel") String channel,
                                               @Query("tagname") String tagname,
                                               @Query("progressid") String progressid,
                                               @Query("wordsid") String wordsid,
                                               @Query("updatedid") String updatedid,
                                               @Query("id") String id,
                                               @Query("pagesize") int page_size);

    /*********************   排行榜   ******************************/

    /**
     * 获取排行榜类别
     * @param channel
     * @return
     */
    @GET(SERVICE_BASE+"Book.RankType")
    Single<LeaderBoardPackage> getLeaderboardPackage(@Query("channel") String channel);

    /**
     * 按类别获取排行榜书籍
     * @param channel
     * @param typeId
     * @param id
     * @param pagesize
     * @return
     */
    @GET(SERVICE_BASE+"Book.RankList")
    Single<LeaderBookPackage> getLeaderBookPackage(@Query("channel") String channel,
                                                   @Query("typeid") String typeId,
                                                   @Query("id") String id,
                                                   @Query("pagesize") int pagesize);

    /*********************   搜索   ***********************/

    /**
     * 获取热搜单词
     * @return
     */
    @GET(SERVICE_BASE+"Book.HotSearch")
    Single<HotWordPackage> getHotWordPackage();

    /**
     * 获取推荐的书籍列表
     * @param channel
     * @param id
     * @param page_size
     * @param qudao
     * @return
     */
    @GET(SERVICE_BASE+"Book.News")
    Single<RecommendBookPackage> getRecommendBookPackage(@Query("channel") String channel,
                                                         @Query("id") String id,
                                                         @Query("pagesize") int page_size,
                                                         @Query("qudao") String qudao);

    /**
     * 获取相似单词的提示
     * @param keywords
     * @return
     */
    @GET(SERVICE_BASE+"Book.Associate")
    Single<KeyWordPackage> getKeyWordPacakge(@Query("keywords") String keywords);

    /**
     * 搜索书籍
     * @param keywords
     * @param id
     * @param page_size
     * @return
     */
    @GET(SERVICE_BASE+"Book.Search")
    Single<BookListPackage> getSearchBookPackage(@Query("keywords") String keywords,
                                                    @Query("id") String id,
                                                    @Query("pagesize") int page_size);

    /*********************  分享   ***********************/

    /**
     * 获取分享数据
     *
     * @return
     */
    @GET(SERVICE_BASE + "Book.BookShare")
    Single<SharePackage> bookShare(@Query("book_id") String bookId);


    /*********************  书籍详情   ***********************/

    /**
     * 获取书籍详情数据
     * @param bookId
     * @return
     */
    @GET(SERVICE_BASE+"Book.BookInfo")
    Single<BookDetailPackage> getBookDetail(@Query("book_id") String bookId);
    /**
     * 获取全部评论
     * @param bookId
     * @return
     */
    @GET(SERVICE_BASE+"Book.BookComments")
    Single<HotCommentPackage> getHotCommnentPackage(@Query("book_id") String bookId, @Query("id") String commentId, @Query("pagesize") int pageSize);
    /**
     * 提交书籍评论
     * @param bookId 书籍id
     * @param star 星级
     * @param msg 消息
     * @return
     */
    @POST("?s=App.Book.TjBookComments")
    @FormUrlEncoded
    Single<CommonPackage> submitBookComments(@Field("book_id") @NonNull String bookId,
                                                 @Field("star") @NonNull int star,
                                                 @Field("msg") @NonNull String msg,
                                             @Field("chapte_id") String chapterId,
                                             @Field("pid") String pid,
                                             @Field("mentions") String mentions);
    /**
     * Fetches one comment thread by its cid. The id and pagesize pair pages through the thread in
     * the same way as the other list calls. The cid key here is the same one that voteComment
     * sends as a form field, so a single comment id string serves both calls.
     */
    @GET(SERVICE_BASE+"Book.CommentDetail")
    Single<CommentDetailPackage> commentDetail(@Query("cid") String cid,
                                               @Query("id") String id,
                                               @Query("pagesize") int page_size);
    /**
     * 评论投票
     * @param cid
     * @param type
     * @return
     */
    @POST("?s=App.Book.VoteComment")
    @FormUrlEncoded
    Single<CommonPackage> voteComment(@Field("cid") String cid, @Field("act") String type);
    /**
     * 获取推荐的书籍列表
     * @param bookId
     * @return
     */
    @GET(SERVICE_BASE+"Book.BookSimilar")
    Single<RecommendBookListPackage> getRecommendBookListPackage(@Query("book_id") String bookId);

    /*********************  书籍目录    ***********************/
    /**
     * 获取书籍目录
     * @param bookId 书籍id
     * @return
     */
    @GET(SERVICE_BASE+"Book.ChapteList")
    Single<BookChapterPackage> getBookChapterPackage(@Query("book_id") String bookId);

    @FormUrlEncoded
    @POST(SERVICE_BASE + "Book.AddBookSelf")
    Single<CommonPackage> addBookSelf(@Field("book_id") String bookId);

    /*********************  书籍阅读页面    ***********************/
    /**
     * 获取章节内容
     * @param bookId 书籍id
     * @param chapterId 章节id
     * @return
     */
    @GET(SERVICE_BASE+"Book.ChapteInfo")
    Single<ChapterInfoPackage> getChapterInfoPackage(@Query("book_id") String bookId, @Query("chapte_id") String chapterId,@Nullable @Query("sdtoken") String sdtoken);

    /**
     * Looks up an order by orderid, which is sent as a query parameter. rePay and unPay send the
     * same orderid key, but as a form field in a POST body. One order id string can therefore be
     * checked, paid again or cancelled without any conversion.
     */
    @GET(SERVICE_BASE+"Book.CheckOrder")
    Single<BookCheckOrderPackage> bookCheckOrder(@Query("orderid")String orderid);


    /**
     * Posts book_id and chapte_id as form fields to buy a single chapter. These keys are spelled
     * exactly like the ones getChapterInfoPackage sends as query parameters. That match lets the
     * same pair of ids identify the chapter both when buying it and when loading its text. Any
     * rename has to keep the "chapte" spelling, because that is the key the server receives.
     */
    @FormUrlEncoded
    @POST(SERVICE_BASE+"Book.BuyChapte")
    Single<CommonPackage> buyChapter(@Field("book_id") String bookId, @Field("chapte_id") String chapterId);

    /**
     * 获取充值类型列表
     * @return
     */
    @GET(SERVICE_BASE+"Pay.Recharge")
    Single<RechargeTypePackage> getRechargeType();

    /**
     * 阿里支付
     *
     * @param payId
     * @param sdtoken
     * @return
     */
    @FormUrlEncoded
    @POST(SERVICE_BASE + "Pay.Alipay")
    Single<PayPackage> alipayNovel(@Field("recharge_id") String payId, @Nullable @Field("sdtoken") String sdtoken);

    /**
     * 微信支付
     *
     * @param rechargeId
     * @param sdtoken
     * @return
     */
    @FormUrlEncoded
    @POST(SERVICE_BASE + "Pay.Weixinpay")
    Single<PayPackage> weixinpayNovel(@Field("recharge_id") String rechargeId,
                                      @Nullable @Field("sdtoken") String sdtoken);

    /**
     * 获取我的信息
     * @return
     */
    @GET(SERVICE_BASE+"User.UserInfo")
    Single<UserInfoPackage> getUserInfo();

    /**
     * 重新支付订单
     * @param orderId
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST(SERVICE_BASE+"Pay.RePay")
    Single<RePayPackage> rePay(@Field("orderid") String orderId,@Field("paytype") String type);

    /**
     * 取消订单
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST(SERVICE_BASE + "Pay.UnPay")
    Single<CommonPackage> unPay(@Field("orderid") String orderId);

    /**
     * 获取书架的数据
     * @param id
     * @return
     */
    @GET(SERVICE_BASE+"BookSelf.Index")
    Single<BookShelfPackage> getBookShelfList(@Query("id") String id, @Query("pagesize") int pageSize);
    /**
     * 删除书架数据
     */
    @FormUrlEncoded
    @POST(SERVICE_BASE + "BookSelf.DelBookSelf")
    Single<CommonPackage> deleteBookShelf(@Field("id") String id);
    /**
     * 删除阅读历史
     */
    @POST(SERVICE_BASE + "BookSelf.DelHistory")
    Single<CommonPackage> deleteHistory();
    /**
     * 阅读历史
     */
    @GET(SERVICE_BASE + "BookSelf.History")
    Single<BookShelfPackage> getBookHistory(@Query("id") String id,@Query("pagesize") int pageSize);

    /**
     * A general book list that is filtered by channel and type. It is paged with the same id and
     * pagesize pair that the other list calls use. All four values go into the query string, and
     * pageSize is a primitive int, so it is always present in the request.
     */
    @GET(SERVICE_BASE + "Book.BookList")
    Single<BookListPackage> getBookListPackage(@Query("channel") String channel,
                                               @Query("type") String type,
                                               @Query("id") String id,
                                               @Query("pagesize") int pageSize);
    /**
     * 阅读福利
     */
    @FormUrlEncoded
    @POST(SERVICE_BASE + "Welfare.ReadBook")
    Single<WelfareSharePackage> welfareReadBook(@Field("chapte_id") String chapterid,@Field("min_token")String min_token);

    /**
     * 分享福利
     */
    @POST(SERVICE_BASE + "Welfare.Share")
    Single<WelfareSharePackage> welfareShare();

    /**
     * 福利书籍列表
     */
    @GET(SERVICE_BASE + "Welfare.SdBook")
    Single<SdBookPackage> sdBookList(@Query("readtime") String readtime, @Query("pagesize") int pageSize);

    /**
     * Takes no arguments, so the request URL is only the base URL followed by
     * ?s=App.BookSelf.Tuijian. Whatever the server returns depends on nothing that this method
     * itself sends.
     */
    @GET(SERVICE_BASE + "BookSelf.Tuijian")
    Single<BookshelfTuijianPackage> getBookshelfTuijian();


}
