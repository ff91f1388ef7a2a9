/*
 * Builds and sends the app's HTTP requests over the shared MyApplication.okHttpClient, one static
 * method per server action. Most methods create a form POST to a single base endpoint and name the
 * action in the form field s. Some put the action, and sometimes every parameter, in the query
 * string instead: as a GET, or as a POST whose body holds only the remaining fields. Each call
 * enqueues the request asynchronously and hands the caller's handler to OkHttp as the callback, so
 * results and failures arrive only there. Session values come from static HttpBase fields (token,
 * uid, channel, devicecode) and from preference stores, read when the method runs, so they must be
 * set before authenticated calls are made.
 */
package com.brireren.lotuspond.http;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.example.newbiechen.ireader.utils.SharedPreUtils;
import com.brireren.lotuspond.utils.PreferenceHelper;
import com.brireren.lotuspond.utils.RsaUtils;
import com.brireren.lotuspond.utils.SystemInfoUtils;
import com.brireren.lotuspond.utils.Utils;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every member is static. Extending HttpBase lets token, uid, channel and
 * devicecode resolve to that class's static fields without qualification.
 */
public class MainHttp extends HttpBase{

    /**
     * Tag for the Log.w calls; the per-request URL logs use the literal tag "Tag" instead.
     */
    private static final String TAG = "Log_MainHttp";

    /**
     * Derives the part type for the avatar upload from the file name's extension, using the
     * platform's file-name map, and parses it into an OkHttp MediaType.
     */
    private static MediaType getMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();   // 内容解析工具
        String contentType = fileNameMap.getContentTypeFor(path);   // 根据后缀名来得到类型
        // A name with no extension, or with one the map does not know, gives null; falling back to
        // the generic binary type means the file part always carries a content type.
        if (contentType == null) {
            contentType = "application/octet-stream"; // 无法识别的格式
        }
        return MediaType.parse(contentType);
    }

    /**
     * Renders a form body as a query string for the debug log lines only; the result is never
     * sent. It reads the encoded names and values, so the log shows the bytes that go over the
     * wire. For example, fields s=App.Pt.Lists and id=7 give "?s=App.Pt.Lists&id=7", and an empty
     * body gives an empty string.
     */
    private static String getValue(FormBody formBody) {
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < formBody.size(); i++) {
            //encocedName()返回的参数名称已使用HTML的表单编码格式进行编码，如果要获取解码后的参数名称，调用formBody.name(i)
            //encodedValuse()返回经过HTML表单编码后的参数值,如果要获取解码后的参数值,调用formBody.value(i）
            if (i == 0) {
                // The first pair is prefixed with ? and each later pair with &, so callers can
                // append the result straight to the base URL when logging.
                str.append("?"+formBody.encodedName(i)+"="+formBody.encodedValue(i));
            }else{
                str.append("&"+formBody.encodedName(i)+"="+formBody.encodedValue(i));
            }
        }
        return str.toString();
    }



    /**
     * A plain GET to whatever absolute URL the caller supplies, with no action field and no token.
     * The BitmapHandler receives the raw response on OkHttp's background callback thread, not on
     * the caller's thread.
     */
    public static void getBitmap(String url, BitmapHandler responsHandeler){
        Request request = new Request.Builder().url(url).build();

        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
    }



    /**
     * 新闻频道
     */
    public static void  NewsCategory(ResponseHandler responsHandeler){
        // Pattern shared by most methods below: put the action name under s, add the parameters,
        // build a POST to the base endpoint, enqueue it, then log the base URL plus getValue of a
        // second build. The second build comes from the same builder, so it holds the same fields
        // as the body that was sent.
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.News.Category");
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        // enqueue returns at once. The log line after it may therefore print before or after the
        // response reaches the handler.
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));

    }


    /**
     * 新闻列表
     */
    public static void NewsLists(String cid, String tid, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.News.Lists");
        // cid is sent as classid and tid under min_time.
        m.add("classid",cid);
        m.add("min_time",tid);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));

    }

    /**
     * 新闻搜索
     */
    public static void NewsSearch(String keywords, String min_id, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.News.Search");
        m.add("keywords",keywords);
        // min_id goes under the same min_time key that the list request uses.
        m.add("min_time",min_id);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));

    }

    /**
     * 新闻详情
     */
    public static void NewsDetail(String infoid, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.News.Detail");
        // From here on, methods that add token read HttpBase.token at call time. A request made
        // before the field is set sends whatever the field holds at that moment.
        m.add("token",token);
        m.add("info_id",infoid);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));

    }

    /**
     * 新闻视频
     */
    public static void NewsVideo(String infoid, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.News.Video");
        m.add("token",token);
        m.add("info_id",infoid);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));

    }

    /**
     * 发表评论
     */
    public static void NewsTjInfoComments(String infoid, String content, String pid, String mentions, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.News.TjInfoComments");
        m.add("token",token);
        m.add("info_id",infoid);
        m.add("msg",content);
        // Reply fields are added only when pid is non-empty, so a top-level comment passes an
        // empty string. A null pid throws NullPointerException here, before any request is built
        // or enqueued.
        if(!pid.equals("")){
            m.add("pid",pid);
            m.add("mentions",mentions);
        }
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));

    }

    /**
     * set点赞
     */
    public static void NewsSetLike(String infoid, String linkid, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.News.SetLike");
        m.add("token",token);
        m.add("info_id",infoid);
        // Both the item id and linkid travel with the like, next to the session token.
        m.add("linkid",linkid);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));

    }


    /**
     * 分享
     */
    public static void NewsInfoShare(String infoid, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.News.InfoShare");
        m.add("token",token);
        m.add("info_id",infoid);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));

    }

    /**
     * 获取评论
     */
    public static void NewsInfoComments(String infoid, String id, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.News.InfoComments");
        m.add("token",token);
        m.add("info_id",infoid);
        // Carries the item id under info_id and the caller's second argument under id.
        m.add("id",id);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));

    }

    /**
     * 评论点赞
     */
    public static void NewsVoteComment(String id, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.News.VoteComment");
        m.add("token",token);
        // Here the comment id travels under cid. The detail request below uses cid for the comment
        // and id for its reid argument.
        m.add("cid",id);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));

    }

    /**
     *评论详情
     */
    public static void NewsCommentDetail(String cid, String reid, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.News.CommentDetail");
        m.add("token",token);
        m.add("cid",cid);
        m.add("id",reid);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));

    }

    /**
     * 淘宝分类
     */
    public static void TkCategroy(ResponseHandler responsHandeler){
        // The action sits in the query string of a GET, so there is no form body for getValue to
        // render; the full URL is logged instead.
        String url = "https://api.77647.net/?s=App.Tk.Category";
        Request request = new Request.Builder().url(url)
                .get().build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", url);
    }

    /**
     * 淘宝子类
     */
    public static void TkCategroy2(String fid, ResponseHandler responsHandeler){
        // fid is concatenated into the query without URL encoding, so callers must pass a value
        // that needs no escaping. A value containing & or = would change the query.
        String url = "https://api.77647.net/?s=App.Tk.Category&fid="+ fid;
        Request request = new Request.Builder().url(url)
                .get().build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", url);
    }

    /**
     * 淘宝列表
     */
    public static void TkLists(String classid, String min_id, String sort, String page, ResponseHandler responsHandeler){
        // sort is sent as orderin and page as page; the min_id argument does not appear among the
        // form fields.
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Tk.Lists");
        m.add("classid",classid);
        m.add("orderin",sort);
        m.add("page",page);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));

    }
    /**
     * Builds the same request as the four-argument overload but without a page field, and takes a
     * ResponseHandler2 as the callback. The overload is picked by the handler type the caller
     * passes.
     */
    public static void TkLists(String classid, String min_id, String sort, ResponseHandler2 responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Tk.Lists");
        m.add("classid",classid);
        m.add("orderin",sort);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));

    }

    /**
     * 拼团Banner列表
     */
    public static void PtBanner(ResponseHandler responsHandeler){
        // A parameterless GET that, unlike its neighbours, writes no log line.
        String url = "https://api.77647.net/?s=App.Pt.Banner";
        Request request = new Request.Builder().url(url)
                .get().build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
    }


    /**
     * 淘宝主类列表
     */
    public static void TkTypeLists(String typeid, String page, String ordderin, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Tk.Lists");
        m.add("classid",typeid);
        m.add("page",page);
        // Concatenating with an empty string turns a null ordderin into the text "null" rather
        // than passing a null value to the builder.
        m.add("orderin",""+ordderin);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 淘宝商品列表
     */
    public static void TkSearch(String keyword, int page, int couponid,int minprice, int type, String jiage, String orderby, String yhj, ResponseHandler responsHandeler){
        // Arguments map to fields by position, not by name: page goes under min_id, couponid under
        // sort, jiage under orderin, orderby under istmall, yhj under hascoupon, minprice under
        // coupon_min and type under is_coupon. For example, TkSearch(k, 2, 0, 10, 1, a, b, c, h)
        // sends min_id=2, sort=0, coupon_min=10 and is_coupon=1.
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Tk.SearchList");
        m.add("keyword",keyword);
        m.add("min_id",String.valueOf(page));
        m.add("sort",String.valueOf(couponid));
        m.add("orderin",jiage);
        m.add("istmall",orderby);
        m.add("hascoupon",yhj);
        m.add("coupon_min",String.valueOf(minprice));
        m.add("is_coupon",String.valueOf(type));
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }


    /**
     * 淘宝热门搜索
     */

    public static void TkHotKey( ResponseHandler responsHandeler){
        // Sends only the action name, with no token or parameters.
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Tk.HotSearch");
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 淘宝详情
     */
    public static void TkDetail(String itemid, String itemtoken, TkDetailHandler responsHandeler){
        // The body carries itemid and the session token, and the response goes to a
        // TkDetailHandler rather than the generic ResponseHandler.
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Tk.Detail");
        m.add("itemid",itemid);
        m.add("token", token);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 淘宝转链接
     */
    public static void TkTkl(String itemid, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Tk.Tkl");
        // The single argument is sent under tklToken, not itemid.
        m.add("tklToken", itemid);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 拼团首页
     */
    public static void PtIndex(ResponseHandler responsHandeler){
        // Sends no token, so the request works the same before and after login.
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Pt.Index");
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 拼团商品列表
     */
    public static void PtLists(String cid, ResponseHandler responsHandeler){
        // The category argument goes under id.
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Pt.Lists");
        m.add("id",cid);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 拼团详情
     */
    public static void PtDetail(String pid, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Pt.Detail");
        m.add("id",pid);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 拼单详情
     */
    public static void PtPtDetail(String pmid, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Pt.PtDetail");
        // The argument goes under infoid; PtDetail and PtWinList use id for their arguments.
        m.add("infoid",pmid);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 拼团中奖名单
     */
    public static void PtWinList(String ptid, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Pt.WinList");
        m.add("id",ptid);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 拼团列表
     */
    public static void PtUnfinished(String pmid, String lastId, ResponseHandler responsHandeler){
        // pmid goes under id and lastId under pid.
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Pt.Unfinished");
        m.add("id",pmid);
        m.add("pid",lastId);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 拼团订单状态查询
     */
    public static void PtCheckOrder(String orderid, ResponseHandler responsHandeler){
        // Needs the session token together with the order id.
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Pt.CheckOrder");
        m.add("token", token);
        m.add("orderid", orderid);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 支付宝支付
     */
    public static void PayAlipay_Pt(int ptmid, int num, int adid, String cartids, String ptinfoid,  ResponseHandler responsHandeler){
        // The int arguments are turned into strings: ptmid is sent as id, num as type and adid as
        // adrid, while cartids goes under sku. linkid is read from SharedPreUtils at call time
        // rather than passed in by the caller.
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Pay.Alipay_Pt");
        m.add("token",token);
        m.add("id",String.valueOf(ptmid));
        m.add("type",String.valueOf(num));
        m.add("adrid",String.valueOf(adid));
        m.add("sku",cartids);
        m.add("infoid",ptinfoid);
        m.add("linkid", SharedPreUtils.getInstance().getString("linkid"));
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }
    /**
     *重新支付
     */
    public static void PayRePay_Pt(String orderId, String paytype, ResponseHandler responsHandeler){
        // Re-requests payment for an existing order, with orderId under orderid and the chosen
        // paytype.
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Pay.RePay_Pt");
        m.add("token",token);
        m.add("orderid",orderId);
        m.add("paytype", paytype);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 微信支付
     */
    public static void PayWeixinpay_Pt(int ptmid, int num, int adid,  String cartids, String ptinfoid,ResponseHandler responsHandeler){
        // Sends the same field set as PayAlipay_Pt, in the same order, with linkid taken from
        // SharedPreUtils; only the action name differs.
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Pay.Weixinpay_Pt");
        m.add("token",token);
        m.add("id",String.valueOf(ptmid));
        m.add("type",String.valueOf(num));
        m.add("adrid",String.valueOf(adid));
        m.add("sku",cartids);
        m.add("infoid",ptinfoid);
        m.add("linkid", SharedPreUtils.getInstance().getString("linkid"));
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }


    /**
     * Posts to the WeChat OAuth token endpoint directly instead of the app backend. It exchanges
     * the authorization code passed in for an access token, using the app id and secret sent in
     * the body with grant_type authorization_code. Only the bare URL is logged, so the code and
     * secret never reach the log.
     */
    public static void access_token(String guocode, WeixinHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("appid","YOUR_WX_APPID");
        m.add("secret","YOUR_WX_SECRET");
        m.add("code",guocode);
        m.add("grant_type","authorization_code");
        Request request = new Request.Builder().url("https://api.weixin.qq.com/sns/oauth2/access_token").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.weixin.qq.com/sns/oauth2/access_token");
    }

    /**
     * The token parameter shadows HttpBase.token, so the access token passed in is the one sent,
     * not the backend session token. The request goes to the WeChat user-info endpoint, and only
     * the bare URL is logged.
     */
    public static void userinfo(String token, String openid, WeixinHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("access_token",token);
        m.add("openid",openid);
        Request request = new Request.Builder().url("https://api.weixin.qq.com/sns/userinfo").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.weixin.qq.com/sns/userinfo");
    }


//    上传头像
    public static void UserEditPhoto(String path, ResponseHandler responsHandeler) {
        // Uses a multipart form rather than a URL-encoded one because the body carries a file. The
        // action and the token go as plain form-data parts next to the file part.
        MultipartBody.Builder m = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(path);
        Log.w(TAG, "UserEditPhoto:  path: "+path);
        // The file is not read here; OkHttp streams it when the request is written. A missing or
        // unreadable path therefore shows up as a failure delivered to the handler, not as an
        // exception from this method.
        RequestBody fileBody = RequestBody.create(getMimeType(file.getName()), file);
        m.addFormDataPart("s", "App.User.EditPhoto");
        m.addFormDataPart("token",HttpBase.token);
        m.addFormDataPart("file",file.getName(),fileBody);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);

        // Neither this log nor the one above prints the form fields, only the path and the method
        // name.
        Log.w(TAG, "UserEditPhoto: ");
    }

    /**
     * 页面配置
     */
    public static void UserConfig(ResponseHandler responsHandeler){
        // Sends no token, so page configuration can be fetched before login.
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.Config");
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();

        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     *发送验证码
     */
    public static void UserSmsCode(String mobile, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.SmsCode");
        m.add("mobile",mobile);
        // The SMS request sends the session token together with the mobile number.
        m.add("token",token);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     *重新支付
     */
    public static void RePay(String orderId, String paytype, ResponseHandler responsHandeler){
        // Sends the same fields as PayRePay_Pt under a different action, with no linkid.
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Pay.RePay");
        m.add("orderid",orderId);
        m.add("token",token);
        m.add("paytype", paytype);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * qq登录
     */
    public static void UserQqLogin(String openid, String unionid, String json, ResponseHandler responsHandeler){
        // The raw profile JSON is sent as param. Channel, inviter uid and devicecode come from the
        // HttpBase fields, whereas UserWxLogin reads channel and uid from PreferenceHelper.
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.QqLogin");
        m.add("openid",openid);
        m.add("unionid",unionid);
        m.add("param",json);
        m.add("qudao",HttpBase.channel);
        m.add("uid",HttpBase.uid);
        m.add("devicecode",HttpBase.devicecode);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));

    }

    /**
     *微信登录
     */
    public static void UserWxLogin(String unionid, String openid, String json, ResponseHandler responsHandeler){
        // The action is in the query string, and the body carries the signature, the device JSON,
        // channel and inviter uid from PreferenceHelper, linkid from SharedPreUtils, and the
        // profile JSON under params.
        Log.w("WXEntryActivity", "unionid: "+unionid+"  openid: "+openid);
        String url = "https://api.77647.net/?s=App.User.WxLogin";
        // The signature input is openid followed directly by unionid with no separator. For
        // example, openid "abc" and unionid "xyz" give "abcxyz" before RSA encoding; swapping the
        // order changes the signature.
        String param = openid + unionid;
        RequestBody formBody = new FormBody.Builder()
                .add("sign", RsaUtils.rsaEncode(param))
                .add("devices", getDevicesJson())
                .add("qudao", PreferenceHelper.getInstance().getSharedString("qudao"))
                .add("uid", PreferenceHelper.getInstance().getSharedString("uid"))
                .add("linkid",SharedPreUtils.getInstance().getString("linkid"))
                .add("params", json)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        Log.w(TAG, "UserWxLogin: 微信登录  邀请人 uid   "+ PreferenceHelper.getInstance().getSharedString("uid"));

        // Unlike most methods, the body is never passed to getValue, so the signature and device
        // JSON do not appear in the "Tag" log.
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);

    }

    /**
     * Collects the push registration id, stored identifiers, brand, OS release, MAC address,
     * screen size and linkid into one JSON string for the WeChat login form. A JSONException is
     * caught and printed, so the string returned holds only the keys put before the failure.
     */
    private static String getDevicesJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("regid", JPushInterface.getRegistrationID(MyApplication.sInstance));
            object.put("imei", SharedPreUtils.getInstance().getString("imei"));
            object.put("android_id",SharedPreUtils.getInstance().getString("android_id"));
            object.put("oadi",SharedPreUtils.getInstance().getString("oadi"));
            // android_id is put twice. This second put replaces the value read from SharedPreUtils
            // with the one read from Settings, so only the Settings value is sent.
            String deviceid = Settings.System.getString(MyApplication.sInstance.getContentResolver(), Settings.Secure.ANDROID_ID);
            object.put("android_id", deviceid);
            object.put("brand",Build.BRAND);
            object.put("android_version", Build.VERSION.RELEASE);
            // The eth0 address is used when it is non-empty; otherwise the Wi-Fi MAC is used.
            // getEth0MacAddress is called twice, once for the test and once for the value.
            object.put("mac", TextUtils.isEmpty(SystemInfoUtils.getEth0MacAddress()) ? SystemInfoUtils.getWiFiMacId(MyApplication.sInstance) : SystemInfoUtils.getEth0MacAddress());
            // Display metrics are fetched separately for width and height, each in pixels.
            object.put("device_width", Utils.getDisplayMetrics(MyApplication.sInstance).widthPixels);
            object.put("device_height", Utils.getDisplayMetrics(MyApplication.sInstance).heightPixels);
            object.put("linkid",SharedPreUtils.getInstance().getString("linkid"));
            Log.w(TAG, "getDevicesJson: 推送:  "+ object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return object.toString();
    }

    /**
     * Returns the Wi-Fi MAC from the current connection info, or null when the system gives no
     * WifiManager or no connection info. Within this class the device JSON above gets its MAC from
     * SystemInfoUtils instead.
     */
    public static String getMacAddress(){//获取手机的mac地址
        String macAddress= null;
        WifiManager wifiMgr = (WifiManager)MyApplication.sInstance.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
        if (null != wifiMgr && !wifiMgr.isWifiEnabled()){
            wifiMgr.setWifiEnabled(true);
            wifiMgr.setWifiEnabled(false);
        }
        if (null != wifiInfo){
            macAddress = wifiInfo.getMacAddress();
        }
        return macAddress;
    }

    /**
     * 手机登录
     */
    public static void UserPhoneLogin(String mobile,String smscode, ResponseHandler responsHandeler){
        // Sends inviter uid, channel and devicecode from HttpBase, the same sources the QQ login
        // uses.
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.PhoneLogin");
        m.add("mobile",mobile);
        m.add("smscode",smscode);
        m.add("uid",HttpBase.uid);
        m.add("qudao",HttpBase.channel);
        m.add("devicecode",HttpBase.devicecode);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 退出登录
     */
    public static void UserLoginOut(ResponseHandler responsHandeler){
        // Sends only the token. This method does not clear HttpBase.token itself.
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.LoginOut");
        m.add("token",token);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 绑定手机
     */
    public static void UserBindPhone(String mobile,String smscode, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.BindPhone");
        m.add("token",token);
        m.add("mobile",mobile);
        m.add("smscode",smscode);
        // Binding also sends the inviter uid from HttpBase; the unbind request below omits it.
        m.add("uid",HttpBase.uid);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 解绑手机
     */
    public static void UserUnBindPhone(String mobile,String smscode, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.UnBindPhone");
        m.add("token",token);
        m.add("mobile",mobile);
        m.add("smscode",smscode);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 赚取额度
     */
    public static void UserShare(ResponseHandler responsHandeler){
        // A token-only request with no further parameters.
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.Share");
        m.add("token",token);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 好友邀请列表
     */
    public static void UserFriend(String page, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.Friend");
        m.add("token",token);
        // The page argument is sent under the uid key.
        m.add("uid",page);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 用户详情
     */
    public static void UserInfo(ResponseHandler responsHandeler){
        // The action is in the query string and the body holds only the token. The log line prints
        // the base URL plus "?token=…", which is not the URL that was actually requested.
        String url = "https://api.77647.net/?s=App.User.UserInfo";
        FormBody.Builder m=new FormBody.Builder();
        m.add("token",token);
        Request request = new Request.Builder().url(url).post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 修改用户信息
     */
    public static void UserEditUserInfo(String key, String value, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.EditUserInfo");
        m.add("token",token);
        // The caller supplies the field name, so one method edits any single profile attribute.
        // For example, key "nickname" and value "x" add nickname=x next to s and token. A key of s
        // or token adds a second field with that name.
        m.add(key,value);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 意见反馈
     */
    public static void UserFeedBack(String info, String key, String type, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.FeedBack");
        // info is sent as content, key as category and type as contact; no token is included.
        m.add("content",info);
        m.add("category",key);
        m.add("contact",type);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));}

    /**
     * 添加地址
     */
    public static void UserAddAdr(String name, String phone, String address1, String address2, String isdefault, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.AddAdr");
        m.add("token",token);
        m.add("name",name);
        m.add("tel",phone);
        // address1 is sent as area and address2 as address, while isdefault passes through as a
        // string.
        m.add("area",address1);
        m.add("address",address2);
        m.add("isdefault",isdefault);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }
    /**
     * 地址列表
     */
    public static void UserAdrList(int type, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.AdrList");
        m.add("token",token);
        // The int argument is sent under isdefault, here used as a filter for the list.
        m.add("isdefault",String.valueOf(type));
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 删除地址
     */
    public static void UserAdrDel(String adrid, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.AdrDel");
        m.add("token",token);
        m.add("adrid",adrid);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 设为默认
     */
    public static void UserSetDefault(String adrid, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.SetDefault");
        m.add("token",token);
        // Needs the token plus the id of an address returned by the list request.
        m.add("adrid",adrid);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 修改地址
     */
    public static void UserEditAdr(String adrid, String name, String phone, String address1, String address2, String isdefault, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.EditAdr");
        m.add("token",token);
        // Sends the same fields as UserAddAdr plus adrid, which selects the address to overwrite.
        m.add("adrid",adrid);
        m.add("name",name);
        m.add("tel",phone);
        m.add("area",address1);
        m.add("address",address2);
        m.add("isdefault",isdefault);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 我的钱包
     */
    public static void UserWallet(int type, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.Wallet");
        m.add("token",token);
        // The int argument is converted to a string and sent as type.
        m.add("type", String.valueOf(type));
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }


    /**
     * The action is in the query string, and the int named type is sent as page. No log line is
     * written.
     */
    public static void zhongjiangjilu(int type, ResponseHandler responsHandeler){
        String url = "https://api.77647.net/?s=App.Gift.LotteryRecord";
        FormBody.Builder m=new FormBody.Builder();
        m.add("token",token);
        m.add("page", String.valueOf(type));
        Request request = new Request.Builder().url(url).post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
    }


    /**
     * 额度兑换
     */
    public static void UserExchange(ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.Exchange");
        m.add("token",token);
        // A token-only request with no further parameters.
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }
    /**
     * 提现
     */
    public static void UserTixian(int num, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.Tixian");
        m.add("token",token);
        // The int argument is sent under exid.
        m.add("exid", String.valueOf(num));
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }
    /**
     * 提现记录
     */
    public static void UserTixianRecord(int type, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.TixianRecord");
        m.add("token",token);
        // The int argument is sent as type, in the same way as the wallet request.
        m.add("type", String.valueOf(type));
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }
    /**
     * 支付宝信息
     */
    public static void UserAlipayRequest(ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.AlipayRequest");
        m.add("token",token);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }
    /**
     * 绑定支付宝
     */
    public static void UserBindAlipay(String code, String userId, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.BindAlipay");
        m.add("token",token);
        // code is sent as auth_code and userId as user_id, with the session token.
        m.add("auth_code",code);
        m.add("user_id",userId);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }
    /**
     * 解绑支付宝
     */
    public static void UserUnBindAlipay(ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.UnBindAlipay");
        m.add("token",token);
        // A token-only request; the alipay-information request above has the same shape.
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 额度记录
     */
    public static void UserOrderLog(String page, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.OrderLog");
        m.add("token",token);
        // page is sent under id, as a cursor-like value rather than a page number. The balance,
        // chapter-purchase and gift logs below have the same shape and differ only in action name.
        m.add("id",page);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 余额记录
     */
    public static void UserBalanceLog(String page, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.BalanceLog");
        m.add("token",token);
        m.add("id",page);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 章节记录
     */
    public static void UserChapteBuyLog(String page, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.ChapteBuyLog");
        m.add("token",token);
        m.add("id",page);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 礼物记录
     */
    public static void UserGiftLog(String page, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.GiftLog");
        m.add("token",token);
        m.add("id",page);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 我的订单列表
     */
    public static void UserOrderList(int type, String page, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.OrderList");
        m.add("token",token);
        // type is sent as a string, and page goes under id.
        m.add("type", String.valueOf(type));
        m.add("id",page);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }
    /**
     * 我的淘宝订单列表
     */
    public static void UserOrderList2(int type, String page, ResponseHandler responsHandeler){

        // The raw tab number is logged before it is mapped.
        Log.w(TAG, "UserOrderList2: "+type);

        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.TkOrderList");
        m.add("token",token);
        String statues = "";
        // Maps the tab number to order_status: 1 gives an empty string, 2 gives "0", 3 gives "1"
        // and 4 gives "-1". Any other number also leaves the string empty, so type 7 behaves like
        // type 1. For example, type 4 sends order_status=-1.
        if(type == 1){
            statues = "";
        }else if(type == 2){
            statues = "0";
        }else if(type == 3){
            statues = "1";
        }else if(type == 4){
            statues = "-1";
        }
        // The empty status is still added, so the server receives order_status with no value
        // rather than no field at all.
        m.add("order_status", statues);
        // Here page goes under the page key, unlike UserOrderList, which sends it as id.
        m.add("page",page);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 我的拼团订单详情
     */
    public static void UserOrderDetail(String infoId, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.OrderDetail");
        m.add("token",token);
        // The order id goes under infoid.
        m.add("infoid",infoId);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 订单收货
     */
    public static void UserOrderReceive(String orderid, int type, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.User.OrderReceive");
        m.add("token",token);
        // orderid is sent as infoid, and type is converted to a string.
        m.add("infoid",orderid);
        m.add("type", String.valueOf(type));
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 每日福利首页
     */
    public static void WelfareIndex(ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Welfare.Index");
        // A token-only request for the welfare index.
        m.add("token",token);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 每日签到
     */
    public static void WelfareSign(ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Welfare.Sign");
        // A token-only sign-in request; repeat handling is left to the server response.
        m.add("token",token);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }
    /**
     * 领奖
     */
    public static void WelfareReceiveAward(String num, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Welfare.ReceiveAward");
        m.add("token",token);
        // The string argument is sent as type.
        m.add("type", num);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }
    /**
     * 阅读奖励
     */
    public static void WelfareReadNews(String id, String newstoken, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Welfare.ReadNews");
        m.add("token",token);
        m.add("info_id",id);
        // id goes under info_id and newstoken under min_token, together with the session token.
        m.add("min_token",newstoken);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 默认拼团
     */
    public static void DefaultPt(String qudao, String laucherId, ResponseHandler responsHandeler){
        // Sends no session token. Channel and item id are passed in by the caller under qudao and
        // infoid.
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Default.Pt");
        m.add("qudao",qudao);
        m.add("infoid",laucherId);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 默认书籍
     */
    public static void DefaultBook(String qudao, String launchType, String laucherId, String token, ResponseHandler responsHandeler){
        // Arguments map to fields by position: launchType goes to book_id, laucherId to
        // next_chapte and token to sort_id. The token parameter shadows HttpBase.token, so no
        // session token is sent.
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Default.Book");
        m.add("qudao",qudao);
        m.add("book_id",launchType);
        m.add("next_chapte",laucherId);
        m.add("sort_id",token);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 更新token
     */
    public static void DefaultUpToken(String infoid, ResponseHandler responsHandeler){
        FormBody.Builder m=new FormBody.Builder();
        m.add("s","App.Default.UpToken");
        // Sends the current session token together with infoid.
        m.add("token",token);
        m.add("infoid",infoid);
        Request request = new Request.Builder().url("https://api.77647.net/").post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 首页数据
     * @param sex    判断男女
     * @param responseHandler
     */
    public static void getBookHomeData(String sex ,ResponseHandler responseHandler){
        // The action is in the query string and the body carries channel plus a constant isnew=1.
        // The log prints the base URL with the body fields, not the URL that was actually
        // requested.
        String url = "https://api.77647.net/?s=App.Book.BookHome";
        FormBody.Builder m=new FormBody.Builder();
        m.add("channel",sex);
        m.add("isnew","1");
        Request request = new Request.Builder().url(url).post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responseHandler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 首页猜你喜欢页数据
     * @param sex  判断男或女频
     * @param lastBookId
     * @param responseHandler
     */
    public static void getGuessLikeData(String sex ,String lastBookId,ResponseHandler responseHandler){
        // Same shape as the home request, with lastBookId under id and no log line.
        String url = "https://api.77647.net/?s=App.Book.GuessLike";

        FormBody.Builder m=new FormBody.Builder();
        m.add("channel",sex);
        m.add("id",lastBookId);
        Request request = new Request.Builder().url(url).post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responseHandler);
    }

    public static void getBanners(String sex,ResponseHandler responseHandler ) {
        String url = "https://api.77647.net/?s=App.Book.Banner";
        // Maps sex to a banner type id: "1" gives "2" and any other value gives "3". Because
        // equals is called on the literal, a null sex also gives "3".
        String chanel = "1".equals(sex) ? "2" : "3";
        FormBody.Builder m=new FormBody.Builder();
        m.add("typeId",chanel);
        Request request = new Request.Builder().url(url).post(m.build()).build();
        MyApplication.okHttpClient.newCall(request).enqueue(responseHandler);
        Log.e("Tag", "https://api.77647.net/" + getValue(m.build()));
    }

    /**
     * 最新章节
     */
    public static void NewsSet(String book_id ,String next_chapte,ResponseHandler responseHandler){
        // All parameters are concatenated unencoded into the query string of a GET. qudao is read
        // from PreferenceHelper at call time, so a missing preference value ends up in the URL as
        // whatever that helper returns.
        String url = "https://api.77647.net/?s=App.Book.NewsSet&book_id="+book_id+"&next_chapte="+next_chapte+"&qudao="+PreferenceHelper.getInstance().getSharedString("qudao");
        Log.w(TAG, "NewsSet:  book_id: "+book_id+"    next_chapte: "+next_chapte);
        Request request = new Request.Builder().url(url).get().build();
        MyApplication.okHttpClient.newCall(request).enqueue(responseHandler);
        Log.e("Tag", url);
    }

    /*
        获取推荐
     */
    public static void getTuiJianData(String sex,ResponseHandler responseHandler){
        // The session token is placed in the query string, so it appears in the logged URL.
        String url = "https://api.77647.net/?s=App.Book.BookExtra&channel="+sex+"&token="+HttpBase.token;

        Request request = new Request.Builder().url(url).get().build();
        MyApplication.okHttpClient.newCall(request).enqueue(responseHandler);
        Log.e("Tag", url);
    }

    /**
     * 加入书单
     */
    public static void AddBookSelf(String bookid, ResponseHandler responsHandeler){
        // A GET with book_id and token in the query string, unencoded.
        String url = "https://api.77647.net/?s=App.Book.AddBookSelf&book_id="+bookid+"&token="+HttpBase.token;
        Request request = new Request.Builder().url(url).get().build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", url);
    }

    /**
     * 支付宝支付
     */
    public static void Alipay(String order_id, ResponseHandler responsHandeler){
        // The order id is sent as recharge_id next to the token, in a GET query string.
        String url = "https://api.77647.net/?s=App.Pay.Alipay&recharge_id="+order_id+"&token="+HttpBase.token;
        Request request = new Request.Builder().url(url).get().build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", url);
    }

    /**
     * 微信支付
     */
    public static void Weixinpay(String recharge_id, ResponseHandler responseHandler) {
        // Same shape as Alipay, with only the action name different.
        String url = "https://api.77647.net/?s=App.Pay.Weixinpay&recharge_id="+recharge_id+"&token="+HttpBase.token;
        Request request = new Request.Builder().url(url).get().build();
        MyApplication.okHttpClient.newCall(request).enqueue(responseHandler);
        Log.e("Tag", url);
    }

    /**
     * 加入书单
     */

    public static void AddBookSelf2(String id, ResponseHandler responsHandeler){
        // Builds the same URL as AddBookSelf; only the parameter name differs.
        String url = "https://api.77647.net/?s=App.Book.AddBookSelf&book_id="+id+"&token="+HttpBase.token;
        Request request = new Request.Builder().url(url).get().build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", url);
    }

    /**
     * 领取阅读书单
     */

    public static void SdBook(ResponseHandler responsHandeler){
        // A token-only GET with the token in the query string.
        String url = "https://api.77647.net/?s=App.Welfare.SdBook&token="+HttpBase.token;
        Request request = new Request.Builder().url(url).get().build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", url);
    }

    /**
     * 书架推荐
     */

    public static void TuijianQiandao(ResponseHandler responsHandeler){
        // Same shape as SdBook, with a different action.
        String url = "https://api.77647.net/?s=App.BookSelf.Tuijian&token="+HttpBase.token;
        Request request = new Request.Builder().url(url).get().build();
        MyApplication.okHttpClient.newCall(request).enqueue(responsHandeler);
        Log.e("Tag", url);
    }

    /**
     * Sends a smaller device JSON than getDevicesJson: push registration id, model, brand and OS
     * release, with no identifiers or screen size. The action is in the query string and the JSON
     * is the only body field.
     */
    public static void AddDesk(ResponseHandler responseHandler) {
        String url = "https://api.77647.net/?s=App.Config.AddDesk";
        JSONObject devices = new JSONObject();
        try {
            devices.put("regid",JPushInterface.getRegistrationID(MyApplication.sInstance));
            devices.put("model",android.os.Build.MODEL);
            devices.put("brand",android.os.Build.BRAND);
            devices.put("android_version",android.os.Build.VERSION.RELEASE);
        } catch (JSONException e) {
            // On a JSONException the keys added so far are still sent, because the request is
            // built after the catch.
            e.printStackTrace();
        }
        FormBody.Builder m = new FormBody.Builder();
        m.add("devices", devices.toString());
        Request request = new Request.Builder()
                .url(url).post(m.build())
                .build();
        MyApplication.okHttpClient
                .newCall(request)
                .enqueue(responseHandler);

        Log.e("Tag", url);
    }

}
