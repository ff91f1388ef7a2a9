/*
 * Holds one feed item for video playback. It stores server details (ids, counts, cover and play
 * URLs, music, author, share data and an attached goods list), an optional native express ad
 * object, and client-side preload state such as download lengths, target file and flags. Nothing
 * in the class links these parts; callers set and read each field through its accessors. getUrl is
 * the one derived value: it prefers video_play_url_1 and falls back to the url given to the
 * one-argument constructor or to setUrl.
 */
package com.brireren.lotuspond.model;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class VideoModel implements Serializable {

    /**
     * Class simple name kept as a constant; the class itself never reads it.
     */
    public static final String TAG = VideoModel.class.getSimpleName();
    private int id;
    private long uid;
    /**
     * Stored as given; no branch in this class reads it, so any meaning of its values lives in
     * callers.
     */
    private int video_type;
    private long aweme_id;
    private String intro;
    private long video_size; //视频大小
    /**
     * Kept as long, while VideoMusic.music_id is a String, so comparing the two needs a
     * conversion; setting music does not update this field.
     */
    private long music_id;// 音乐id
    private int digg_count;// 点赞数量
    private int comment_count;// 评论数量
    private int share_count;// 分享数量
    private long newstime;
    /**
     * May be null until set; no empty list is created here.
     */
    private List<String> tuji;//图集
    /**
     * Both flags start false and change only through their setters, which leave digg_count and the
     * other counts untouched.
     */
    private boolean is_follow;
    private boolean is_digg;
    /**
     * Held by reference, so later changes to the list passed to the setter show through the
     * getter.
     */
    private List<TaoBaoKeModel> taoBaoKeModels;
    /**
     * Width and height start at 0 until set, so any ratio taken from them needs a guard for the 0
     * case.
     */
    private int width;
    private int height;
    private VideoShareModle share_info;

    /**
     * Accessor pair for isHasJudger, which starts false and changes only through setHasJudger.
     */
    public boolean isHasJudger() {
        return isHasJudger;
    }

    public void setHasJudger(boolean hasJudger) {
        isHasJudger = hasJudger;
    }

    private boolean isHasJudger=false;

    public List<TaoBaoKeModel> getTaoBaoKeModels() {
        return taoBaoKeModels;
    }

    public void setTaoBaoKeModels(List<TaoBaoKeModel> taoBaoKeModels) {
        this.taoBaoKeModels = taoBaoKeModels;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public VideoShareModle getShare_info() {
        return share_info;
    }

    public void setShare_info(VideoShareModle share_info) {
        this.share_info = share_info;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public boolean isIs_digg() {
        return is_digg;
    }

    public void setIs_digg(boolean is_digg) {
        this.is_digg = is_digg;
    }

    public VideoMusic getMusic() {
        return music;
    }

    public void setMusic(VideoMusic music) {
        this.music = music;
    }

    /**
     * Music details; null until setMusic runs.
     */
    private VideoMusic music;
    private VideoUser user;//用户头像和id
    /**
     * Native express ad object; null unless setTtNativeExpressAd is called.
     */
    private TTNativeExpressAd ttNativeExpressAd;
    /**
     * Both lengths start at 0 and the class does no arithmetic on them. A caller showing progress,
     * for example 250 of 1000 as 25 percent, must guard the case where mTotalLength is still 0.
     */
    private long mAlreadyDownLength = 0; // 已经下载的长度
    private long mTotalLength = 0;// 总的长度

    /**
     * Starts at 0 and changes only through setmSign.
     */
    private int mSign = 0;

    /**
     * Download source, target file and JSON payload; each is null until its setter runs.
     */
    private String mDownUrl;

    private File mPath;

    private JSONObject mJson;


    // 是否视频预加载完毕
    private boolean isPreLoaded = false;
    // 视频是否播完
    private boolean isFinished = false;
    // 视频是否正在预加载
    private boolean isDowning = false;

    /**
     * Leaves url null, so getUrl returns null until video_play_url_1 or url is set.
     */
    public VideoModel() {
    }

    /**
     * Stores url as the fallback address; getUrl still returns video_play_url_1 whenever that
     * field is non-null.
     */
    public VideoModel(String url) {
        this.url = url;
    }

    private String url;

    public TTNativeExpressAd getTtNativeExpressAd() {
        return ttNativeExpressAd;
    }

    public void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getVideo_type() {
        return video_type;
    }

    public void setVideo_type(int video_type) {
        this.video_type = video_type;
    }

    public long getAweme_id() {
        return aweme_id;
    }

    public void setAweme_id(long aweme_id) {
        this.aweme_id = aweme_id;
    }

    public List<String> getTuji() {
        return tuji;
    }

    public void setTuji(List<String> tuji) {
        this.tuji = tuji;
    }

    public String getVideo_origin_cover() {
        return video_origin_cover;
    }

    public void setVideo_origin_cover(String video_origin_cover) {
        this.video_origin_cover = video_origin_cover;
    }

    public String getVideo_dynamic_cover() {
        return video_dynamic_cover;
    }

    public void setVideo_dynamic_cover(String video_dynamic_cover) {
        this.video_dynamic_cover = video_dynamic_cover;
    }

    public String getVideo_play_url_1() {
        return video_play_url_1;
    }

    public void setVideo_play_url_1(String video_play_url_1) {
        this.video_play_url_1 = video_play_url_1;
    }

    public String getVideo_play_url_2() {
        return video_play_url_2;
    }

    public void setVideo_play_url_2(String video_play_url_2) {
        this.video_play_url_2 = video_play_url_2;
    }

    public int getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(int video_duration) {
        this.video_duration = video_duration;
    }

    public long getVideo_size() {
        return video_size;
    }

    public void setVideo_size(long video_size) {
        this.video_size = video_size;
    }

    public long getMusic_id() {
        return music_id;
    }

    public void setMusic_id(long music_id) {
        this.music_id = music_id;
    }

    public int getDigg_count() {
        return digg_count;
    }

    public void setDigg_count(int digg_count) {
        this.digg_count = digg_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public long getNewstime() {
        return newstime;
    }

    public void setNewstime(long newstime) {
        this.newstime = newstime;
    }

    public VideoUser getUser() {
        return user;
    }

    public void setUser(VideoUser user) {
        this.user = user;
    }

    private String video_origin_cover;//原始封面图
    private String video_dynamic_cover;//动态封面图
    /**
     * Primary and secondary play addresses; only video_play_url_1 takes part in getUrl, and
     * video_play_url_2 is returned only by its own getter.
     */
    private String video_play_url_1;
    private String video_play_url_2;
    private int video_duration;//视频时长（秒）

    /**
     * The three preload flags are independent: setting one clears none of the others, so a caller
     * moving an item from downloading to preloaded has to reset isDowning itself.
     */
    public boolean isDowning() {
        return isDowning;
    }

    public void setDowning(boolean downing) {
        isDowning = downing;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public boolean isPreLoaded() {
        return isPreLoaded;
    }

    public void setPreLoaded(boolean preLoaded) {
        isPreLoaded = preLoaded;
    }

    public long getmAlreadyDownLength() {
        return mAlreadyDownLength;
    }

    public void setmAlreadyDownLength(long mAlreadyDownLength) {
        this.mAlreadyDownLength = mAlreadyDownLength;
    }

    public long getmTotalLength() {
        return mTotalLength;
    }

    public void setmTotalLength(long mTotalLength) {
        this.mTotalLength = mTotalLength;
    }

    public int getmSign() {
        return mSign;
    }

    public void setmSign(int mSign) {
        this.mSign = mSign;
    }

    public String getmDownUrl() {
        return mDownUrl;
    }

    public void setmDownUrl(String mDownUrl) {
        this.mDownUrl = mDownUrl;
    }

    public File getmPath() {
        return mPath;
    }

    public void setmPath(File mPath) {
        this.mPath = mPath;
    }

    public JSONObject getmJson() {
        return mJson;
    }

    public void setmJson(JSONObject mJson) {
        this.mJson = mJson;
    }

    /**
     * Checks only for null: with video_play_url_1 = "A" and url = "B" it returns "A"; with
     * video_play_url_1 null it returns "B".
     */
    public String getUrl() {
        return video_play_url_1 != null ? video_play_url_1 : url;
    }

    /**
     * Changes only the fallback, so it has no effect on getUrl while video_play_url_1 is non-null.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints the url field, not getUrl, so an item filled only through video_play_url_1 shows
     * url='null'.
     */
    @Override
    public String toString() {
        return "{url='" + url + "'}";
    }
}
