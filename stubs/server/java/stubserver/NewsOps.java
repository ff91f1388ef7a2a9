/* Stand-in for the app's backend server (not available): news articles, comments, likes and shares. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class NewsOps extends Api {
    NewsOps(BackendServer srv) {
        super(srv);
    }

    @Override
    void register(Map<String, Op> m) {
        m.put("App.News.Category", r -> ok(st.plain(st.seed.get("news_categories"))));
        m.put("App.News.Lists", this::lists);
        m.put("App.News.Search", this::search);
        m.put("App.News.Detail", this::detail);
        m.put("App.News.Video", this::video);
        m.put("App.News.InfoComments", this::infoComments);
        m.put("App.News.CommentDetail", this::commentDetail);
        m.put("App.News.TjInfoComments", this::addComment);
        m.put("App.News.VoteComment", this::vote);
        m.put("App.News.SetLike", this::setLike);
        m.put("App.News.InfoShare", this::infoShare);
    }

    private boolean allClass(String classid) {
        if (classid.isEmpty() || "0".equals(classid) || "null".equals(classid)) {
            return true;
        }
        for (JsonElement e : st.seed.getAsJsonArray("news_categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("classid").getAsString().equals(classid)) {
                return c.has("all") && c.get("all").getAsInt() == 1;
            }
        }
        return false;
    }

    int commentCount(long id) {
        int n = 0;
        for (Store.Comment c : st.newsComments) {
            if (c.ref == id) {
                n++;
            }
        }
        return n;
    }

    private Map<String, Object> item(Store.News n) {
        return o("id", n.id, "classid", n.classid, "title", n.title, "source_name", n.source_name,
                "comment_count", commentCount(n.id), "newstime", String.valueOf(n.newstime),
                "cover_show_type", n.cover_show_type, "tips", n.tips, "cover", n.cover.isEmpty() ? "" : n.cover,
                "atlas_list", n.atlas_list, "play_time", n.play_time, "min_time", String.valueOf(n.newstime));
    }

    private Object pageOf(List<Store.News> rows, String cursor) {
        List<Object> out = new ArrayList<>();
        for (Store.News n : after(rows, x -> String.valueOf(x.newstime), cursor, 10)) {
            out.add(item(n));
        }
        return ok(o("list", out));
    }

    private Object lists(Req r) {
        String classid = r.s("classid");
        boolean all = allClass(classid);
        List<Store.News> rows = new ArrayList<>();
        for (Store.News n : st.news) {
            if (all || n.classid.equals(classid)) {
                rows.add(n);
            }
        }
        return pageOf(rows, r.s("min_time"));
    }

    private Object search(Req r) {
        String[] words = r.s("keywords").toLowerCase().split("\\s+");
        List<Store.News> rows = new ArrayList<>();
        if (r.has("keywords")) {
            for (Store.News n : st.news) {
                boolean hit = true;
                for (String w : words) {
                    hit &= n.title.toLowerCase().contains(w);
                }
                if (hit) {
                    rows.add(n);
                }
            }
        }
        return pageOf(rows, r.s("min_time"));
    }

    private Store.News news(Req r) {
        Store.News n = st.newsItem(r.l("info_id", 0));
        if (n == null) {
            throw fail(400, "资讯不存在或已删除");
        }
        return n;
    }

    private List<Object> videoUrl(Store.News n) {
        return n.video_url.isEmpty() ? a() : a(o("url", n.video_url));
    }

    private Object detail(Req r) {
        Store.News n = news(r);
        List<Object> rec = new ArrayList<>();
        for (Store.News x : st.news) {
            if (x != n && x.classid.equals(n.classid) && rec.size() < 4) {
                rec.add(o("id", x.id, "title", x.title, "tips", x.tips, "video_value", x.video_url, "source_name", x.source_name,
                        "comment_count", commentCount(x.id), "newstime", String.valueOf(x.newstime),
                        "cover", x.cover.isEmpty() ? "" : x.cover.get(0)));
            }
        }
        String token = r.user == null ? "" : st.voucher(r.user.uid, "news", n.id).token;
        boolean liked = r.user != null && st.flag("nlike|" + r.user.uid + "|" + n.id);
        int likes = 0;
        for (String f : st.flags) {
            if (f.startsWith("nlike|") && f.endsWith("|" + n.id)) {
                likes++;
            }
        }
        return ok(o("id", n.id, "title", n.title, "source_name", n.source_name, "newstime", String.valueOf(n.newstime),
                "tips", n.tips, "cover", n.cover, "atlas_list", n.atlas_list, "video_url", videoUrl(n),
                "content", st.base + "page/news/" + n.id + ".html", "recommendlist", rec, "can_comment", n.can_comment,
                "user_islike", liked ? 1 : 0, "like_count", likes, "comment_count", commentCount(n.id),
                "min_second", (int) st.rule("news_read_seconds", 15), "min_token", token));
    }

    private Object video(Req r) {
        Store.News n = news(r);
        if (n.video_url.isEmpty()) {
            throw fail(400, "该资讯没有视频");
        }
        return ok(o("video_url", videoUrl(n)));
    }

    Map<String, Object> comment(Store.Comment c, List<Store.Comment> all, String voteKind, Store.User me) {
        int replies = 0;
        for (Store.Comment x : all) {
            if (x.pid == c.id) {
                replies++;
            }
        }
        return o("id", c.id, "uid", c.uid, "nickname", nick(c.uid), "avatar", avatar(c.uid), "addtime", dt(c.addtime),
                "zan", String.valueOf(c.zan), "replay", String.valueOf(replies), "msg", c.msg, "info_id", c.ref,
                "pid", c.pid, "mentions", c.mentions == null ? "" : c.mentions, "star", c.star,
                "is_zan", me != null && st.flag(voteKind + "|" + me.uid + "|" + c.id) ? 1 : 0);
    }

    private Object infoComments(Req r) {
        Store.News n = news(r);
        List<Store.Comment> rows = new ArrayList<>();
        for (Store.Comment c : st.newsComments) {
            if (c.ref == n.id && c.pid == 0) {
                rows.add(0, c);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Store.Comment c : after(rows, x -> String.valueOf(x.id), r.s("id"), 10)) {
            out.add(comment(c, st.newsComments, "nvote", r.user));
        }
        return ok(out);
    }

    private Store.Comment find(long id) {
        return Store.find(st.newsComments, c -> c.id == id);
    }

    private Object commentDetail(Req r) {
        Store.Comment top = find(r.l("cid", 0));
        if (top == null) {
            throw fail(400, "评论不存在");
        }
        List<Store.Comment> rows = new ArrayList<>();
        for (Store.Comment c : st.newsComments) {
            if (c.pid == top.id) {
                rows.add(c);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Store.Comment c : after(rows, x -> String.valueOf(x.id), r.s("id"), 10)) {
            out.add(comment(c, st.newsComments, "nvote", r.user));
        }
        return ok(o("comment", comment(top, st.newsComments, "nvote", r.user), "replays", out));
    }

    private Object addComment(Req r) {
        Store.User u = r.need();
        Store.News n = news(r);
        String msg = r.must("msg", "请输入评论内容");
        if (n.can_comment != 1) {
            throw fail(400, "该资讯暂不支持评论");
        }
        Store.Comment c = new Store.Comment();
        if (r.has("pid") && r.l("pid", 0) > 0) {
            Store.Comment parent = find(r.l("pid", 0));
            if (parent == null || parent.ref != n.id) {
                throw fail(400, "评论不存在");
            }
            c.pid = parent.pid == 0 ? parent.id : parent.pid;
            c.mentions = r.s("mentions");
        }
        c.id = st.nextId();
        c.ref = n.id;
        c.uid = u.uid;
        c.msg = msg;
        c.addtime = now();
        st.newsComments.add(c);
        return new Answer("评论成功", inner(0, "评论成功", comment(c, st.newsComments, "nvote", u)));
    }

    private Object vote(Req r) {
        Store.User u = r.need();
        Store.Comment c = find(r.l("cid", 0));
        if (c == null) {
            throw fail(400, "评论不存在");
        }
        if (!st.flags.add("nvote|" + u.uid + "|" + c.id)) {
            throw fail(400, "您已经赞过了");
        }
        c.zan++;
        return new Answer("点赞成功", inner(0, "点赞成功", o("zan", String.valueOf(c.zan))));
    }

    private Object setLike(Req r) {
        Store.User u = r.need();
        Store.News n = news(r);
        String key = "nlike|" + u.uid + "|" + n.id;
        if ("2".equals(r.s("linkid"))) {
            st.flags.remove(key);
            return new Answer("已取消收藏", inner(0, "已取消收藏", o("user_islike", 0)));
        }
        st.flags.add(key);
        return new Answer("收藏成功", inner(0, "收藏成功", o("user_islike", 1)));
    }

    private Object infoShare(Req r) {
        Store.User u = r.need();
        Store.News n = news(r);
        String text = n.body.length() > 40 ? n.body.substring(0, 40) + "…" : n.body;
        String pic = n.cover.isEmpty() ? st.base + "media/share/logo.png" : n.cover.get(0);
        return ok(a(share(n.title, text, pic, st.base + "page/news/" + n.id + ".html?uid=" + u.uid)));
    }
}
