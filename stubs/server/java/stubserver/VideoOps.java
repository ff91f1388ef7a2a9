/* Stand-in for the app's backend server (not available): short videos, authors, follows, likes and comments. */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class VideoOps extends Api {
    VideoOps(BackendServer srv) {
        super(srv);
    }

    @Override
    void register(Map<String, Op> m) {
        m.put("App.Video.Show", this::recommended);
        m.put("App.Video.Lists", this::lists);
        m.put("App.Video.User", this::author);
        m.put("App.User.Follow", this::follow);
        m.put("App.Video.Vdigg", this::digg);
        m.put("App.Video.Log", this::log);
        m.put("App.Video.Good", this::goods);
        m.put("App.Video.Comment", this::comments);
        m.put("App.Video.CommentAdd", this::addComment);
        m.put("App.Video.CommentDigg", this::commentDigg);
    }

    private int commentCount(long aweme) {
        int n = 0;
        for (Store.Comment c : st.videoComments) {
            if (c.ref == aweme) {
                n++;
            }
        }
        return n;
    }

    Map<String, Object> video(Store.Video v, Store.User me) {
        Map<String, Object> music = v.music == null ? o() : v.music;
        return o("id", v.id, "aweme_id", v.aweme_id, "uid", v.uid, "url", v.url, "video_type", v.video_type, "intro", v.intro,
                "digg_count", v.digg_count, "comment_count", commentCount(v.aweme_id), "share_count", v.share_count,
                "is_digg", me != null && st.flag("vdigg|" + me.uid + "|" + v.aweme_id),
                "is_follow", me != null && st.flag("follow|" + me.uid + "|" + v.uid),
                "width", v.width, "height", v.height, "video_origin_cover", v.cover, "video_dynamic_cover", v.cover,
                "video_play_url_1", v.url, "video_play_url_2", v.url, "video_duration", v.duration, "video_size", v.size,
                "music_id", music.containsKey("music_id") ? music.get("music_id") : 0, "newstime", v.newstime, "tuji", v.tuji,
                "user", userBrief(v.uid), "music", music,
                "share_info", o("share_pic", v.cover, "share_link", st.base + "page/video/" + v.aweme_id + ".html",
                        "share_title", v.intro, "share_desc", nick(v.uid) + "的精彩视频"));
    }

    Object videos(List<Store.Video> rows, int page, int first, Store.User me) {
        List<Object> out = new ArrayList<>();
        for (Store.Video v : page(rows, Math.max(page, first), first, 10)) {
            out.add(video(v, me));
        }
        return out;
    }

    /** The video tab's feed, a recommendation stream: page p goes on from video p * 10 and wraps round, so it never runs out. */
    private Object recommended(Req r) {
        List<Object> out = new ArrayList<>();
        int from = Math.max(0, r.i("page", 0)) * 10;
        for (int i = 0; i < 10 && !st.videos.isEmpty(); i++) {
            out.add(video(st.videos.get((from + i) % st.videos.size()), r.user));
        }
        return out;
    }

    private Object lists(Req r) {
        long uid = r.l("uid", 0);
        List<Store.Video> rows = new ArrayList<>();
        for (Store.Video v : st.videos) {
            if (v.uid == uid) {
                rows.add(v);
            }
        }
        rows.sort((x, y) -> Long.compare(y.newstime, x.newstime));
        return videos(rows, r.i("page", 1), 1, r.user);
    }

    private Store.User author(long uid) {
        Store.User u = st.users.get(uid);
        if (u == null || u.deleted) {
            throw fail(400, "用户不存在");
        }
        return u;
    }

    private int followers(long uid) {
        int n = 0;
        for (String f : st.flags) {
            if (f.startsWith("follow|") && f.endsWith("|" + uid)) {
                n++;
            }
        }
        return n;
    }

    private Object author(Req r) {
        Store.User a = author(r.l("uid", 0));
        long favorited = 0;
        int count = 0;
        for (Store.Video v : st.videos) {
            if (v.uid == a.uid) {
                favorited += v.digg_count;
                count++;
            }
        }
        boolean follow = r.user != null && st.flag("follow|" + r.user.uid + "|" + a.uid);
        return o("uid", a.uid, "head_url", a.head_url, "avatar", a.avatar, "is_follow", follow ? 1 : 0, "nickname", a.nickname,
                "signature", a.signature, "mplatform_followers_count", a.followers + followers(a.uid),
                "total_favorited", favorited, "aweme_count", count);
    }

    private Object follow(Req r) {
        Store.User me = r.need();
        Store.User a = author(r.l("uid", 0));
        if (a.uid == me.uid) {
            throw fail(400, "不能关注自己");
        }
        boolean on = st.toggle("follow|" + me.uid + "|" + a.uid);
        return new Answer(on ? "关注成功" : "已取消关注", o("result", on ? 1 : 0, "msg", on ? "关注成功" : "已取消关注"));
    }

    private Store.Video find(Req r) {
        Store.Video v = st.video(r.l("aweme_id", 0));
        if (v == null) {
            throw fail(400, "视频不存在");
        }
        return v;
    }

    private Object digg(Req r) {
        Store.User me = r.need();
        Store.Video v = find(r);
        boolean on = st.toggle("vdigg|" + me.uid + "|" + v.aweme_id);
        v.digg_count += on ? 1 : -1;
        return o("result", on ? 1 : 0, "msg", on ? "点赞成功" : "已取消点赞", "digg_count", v.digg_count);
    }

    private Object log(Req r) {
        Store.Video v = find(r);
        st.logs.add("video-log " + (r.user == null ? 0 : r.user.uid) + " " + v.aweme_id + " " + r.s("stime") + " " + r.s("etime"));
        return done("");
    }

    private Object goods(Req r) {
        Store.Video v = find(r);
        List<Object> out = new ArrayList<>();
        for (String id : v.goods) {
            Store.TkItem t = st.tkItem(id);
            if (t != null) {
                out.add(tk(t));
            }
        }
        return o("code", 0, "msg", "", "data", out);
    }

    private Store.Comment findComment(long id) {
        return Store.find(st.videoComments, c -> c.id == id);
    }

    private Object comments(Req r) {
        Store.Video v = find(r);
        List<Store.Comment> rows = new ArrayList<>();
        for (Store.Comment c : st.videoComments) {
            if (c.ref == v.aweme_id) {
                rows.add(0, c);
            }
        }
        if (rows.isEmpty()) {
            return o();
        }
        List<Object> out = new ArrayList<>();
        for (Store.Comment c : page(rows, r.i("page", 0), 0, 20)) {
            out.add(o("id", c.id, "uid", c.uid, "avatar", avatar(c.uid), "nickname", nick(c.uid), "text", c.msg,
                    "label_text", c.label_text == null ? "" : c.label_text, "digg_count", c.zan,
                    "is_digg", r.user != null && st.flag("cdigg|" + r.user.uid + "|" + c.id), "addtime", String.valueOf(c.addtime)));
        }
        return out;
    }

    private Object addComment(Req r) {
        Store.User me = r.need();
        Store.Video v = find(r);
        String text = r.must("reply_text", "请输入评论内容");
        Store.Comment c = new Store.Comment();
        c.id = st.nextId();
        c.ref = v.aweme_id;
        c.uid = me.uid;
        c.msg = text;
        c.label_text = me.uid == v.uid ? "作者" : "";
        c.addtime = now();
        st.videoComments.add(c);
        return new Answer("评论成功", o("result", 1, "msg", "评论成功", "id", c.id, "comment_count", commentCount(v.aweme_id)));
    }

    private Object commentDigg(Req r) {
        Store.User me = r.need();
        Store.Comment c = findComment(r.l("id", 0));
        if (c == null) {
            throw fail(400, "评论不存在");
        }
        boolean on = st.toggle("cdigg|" + me.uid + "|" + c.id);
        c.zan += on ? 1 : -1;
        return o("result", on ? 1 : 0, "digg_count", c.zan);
    }
}
