/* Stand-in for the app's backend server (not available): books, chapters, reading, shelf, history, rankings and book comments. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class BookOps extends Api {
    private final VideoOps videoShapes;
    private final NewsOps commentShapes;

    BookOps(BackendServer srv) {
        super(srv);
        videoShapes = new VideoOps(srv);
        commentShapes = new NewsOps(srv);
    }

    @Override
    void register(Map<String, Op> m) {
        m.put("App.Book.BookHome", this::home);
        m.put("App.Book.Banner", this::banner);
        m.put("App.Book.GuessLike", this::guessLike);
        m.put("App.Book.VIPNewBook", this::vipNew);
        m.put("App.Book.Category", r -> {
            JsonElement c = st.cfg("book_categories").get(channel(r));
            return ok(st.plain(c));
        });
        m.put("App.Book.CateList", this::cateList);
        m.put("App.Book.RankType", this::rankType);
        m.put("App.Book.RankList", this::rankList);
        m.put("App.Book.BookList", this::bookList);
        m.put("App.Book.HotSearch", r -> ok(st.plain(st.seed.get("book_hot_words"))));
        m.put("App.Book.Associate", this::associate);
        m.put("App.Book.Search", this::search);
        m.put("App.Book.News", this::feed);
        m.put("App.Book.BookInfo", this::info);
        m.put("App.Book.BookShare", this::share);
        m.put("App.Book.BookSimilar", this::similar);
        m.put("App.Book.BookComments", this::comments);
        m.put("App.Book.CommentDetail", this::commentDetail);
        m.put("App.Book.TjBookComments", this::addComment);
        m.put("App.Book.VoteComment", this::vote);
        m.put("App.Book.ChapteList", this::chapters);
        m.put("App.Book.ChapteInfo", this::chapterInfo);
        m.put("App.Book.BuyChapte", this::buy);
        m.put("App.Book.AddBookSelf", this::addShelf);
        m.put("App.Book.NewsSet", this::newsSet);
        m.put("App.Book.BookExtra", this::extra);
        m.put("App.BookSelf.Index", this::shelf);
        m.put("App.BookSelf.DelBookSelf", this::delShelf);
        m.put("App.BookSelf.History", this::history);
        m.put("App.BookSelf.DelHistory", this::delHistory);
        m.put("App.BookSelf.Tuijian", this::tuijian);
        m.put("App.BookSelf.DeskInfo", this::desk);
    }

    private static String channel(Req r) {
        return "2".equals(r.s("channel")) ? "2" : "1";
    }

    private Store.Book book(Req r) {
        Store.Book b = st.book(r.l("book_id", 0));
        if (b == null) {
            throw fail(400, "书籍不存在");
        }
        return b;
    }

    // ---- rankings and lists

    int shelfCount(Store.Book b) {
        int n = b.shelf_base;
        for (Store.Shelf s : st.shelves) {
            if (s.book_id == b.book_id) {
                n++;
            }
        }
        return n;
    }

    int sales(Store.Book b) {
        int n = b.sales;
        for (Store.Purchase p : st.purchases) {
            if (p.book_id == b.book_id) {
                n++;
            }
        }
        return n;
    }

    /** Books of a channel ("" = all) in the order a ranking or section names. */
    List<Store.Book> ranked(String channel, String sort) {
        List<Store.Book> out = new ArrayList<>();
        for (Store.Book b : st.books) {
            boolean keep = channel.isEmpty() || channel.equals(b.channel);
            if ("finish".equals(sort)) {
                keep &= b.book_status == 1;
            } else if ("pick".equals(sort)) {
                keep &= b.pick;
            } else if ("vip".equals(sort)) {
                keep &= "1".equals(b.is_vip);
            }
            if (keep) {
                out.add(b);
            }
        }
        Comparator<Store.Book> c;
        if ("new".equals(sort)) {
            c = Comparator.comparingLong(b -> -b.addtime);
        } else if ("update".equals(sort)) {
            c = Comparator.comparingLong(b -> -b.updatetime);
        } else if ("shelf".equals(sort)) {
            c = Comparator.comparingInt(b -> -shelfCount(b));
        } else if ("sales".equals(sort)) {
            c = Comparator.comparingInt(b -> -sales(b));
        } else {
            c = Comparator.comparingLong(b -> -b.hits);
        }
        out.sort(c.thenComparingLong(b -> b.book_id));
        return out;
    }

    private List<Object> books(List<Store.Book> rows) {
        List<Object> out = new ArrayList<>();
        for (Store.Book b : rows) {
            out.add(book(b));
        }
        return out;
    }

    private Object pageBooks(List<Store.Book> rows, Req r, int def) {
        return ok(books(after(rows, b -> String.valueOf(b.book_id), r.s("id"), r.pageSize(def))));
    }

    private JsonObject entry(String key, String field, String value) {
        for (JsonElement e : st.seed.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object home(Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : st.seed.getAsJsonArray("book_home")) {
            JsonObject s = e.getAsJsonObject();
            List<Store.Book> rows = ranked(channel(r), s.get("sort").getAsString());
            out.add(o("type", s.get("type").getAsString(), "typename", s.get("typename").getAsString(),
                    "data", books(rows.subList(0, Math.min(s.get("show").getAsInt(), rows.size())))));
        }
        return ok(out);
    }

    private Object bookList(Req r) {
        JsonObject s = entry("book_home", "type", r.s("type"));
        if (s == null) {
            throw fail(400, "书单不存在");
        }
        return pageBooks(ranked(channel(r), s.get("sort").getAsString()), r, 10);
    }

    private Object banner(Req r) {
        String typeid = r.has("typeid") ? r.s("typeid") : r.s("typeId");
        List<Object> out = new ArrayList<>();
        for (JsonElement e : st.seed.getAsJsonArray("book_banners")) {
            JsonObject b = e.getAsJsonObject();
            if (typeid.isEmpty() || b.get("typeid").getAsString().equals(typeid)) {
                out.add(st.plain(b));
            }
        }
        return ok(out);
    }

    private Object guessLike(Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Book b : after(ranked(channel(r), "hits"), x -> String.valueOf(x.book_id), r.s("id"), r.pageSize(6))) {
            out.add(o("book_id", b.book_id, "book_name", b.book_name, "book_url", b.book_url, "author", b.author,
                    "description", b.description, "tags", b.tags, "words", b.words, "book_status", b.book_status));
        }
        return ok(out);
    }

    private Object vipNew(Req r) {
        return pageBooks(ranked("", "vip").stream().sorted(Comparator.comparingLong(b -> -b.addtime))
                .collect(java.util.stream.Collectors.toList()), r, 10);
    }

    private Object cateList(Req r) {
        String tag = r.s("tagname");
        String progress = r.s("progressid");
        String words = r.s("wordsid");
        String updated = r.s("updatedid");
        List<Store.Book> rows = new ArrayList<>();
        for (Store.Book b : ranked(channel(r), "hits")) {
            if (!tag.isEmpty() && !"全部".equals(tag) && !(b.tags.contains(tag) || b.book_type.equals(tag))) {
                continue;
            }
            if ("1".equals(progress) && b.book_status != 0 || "2".equals(progress) && b.book_status != 1) {
                continue;
            }
            if ("1".equals(words) && b.words >= 300000 || "2".equals(words) && (b.words < 300000 || b.words > 1000000)
                    || "3".equals(words) && b.words <= 1000000) {
                continue;
            }
            long age = now() - b.updatetime;
            long limit = "1".equals(updated) ? 3 : "2".equals(updated) ? 7 : "3".equals(updated) ? 30 : 0;
            if (limit > 0 && age > limit * 86400) {
                continue;
            }
            rows.add(b);
        }
        return pageBooks(rows, r, 10);
    }

    private Object rankType(Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : st.seed.getAsJsonArray("rankings")) {
            JsonObject k = e.getAsJsonObject();
            List<Store.Book> rows = ranked(channel(r), k.get("sort").getAsString());
            out.add(o("typeid", k.get("typeid").getAsString(), "typename", k.get("typename").getAsString(),
                    "list", books(rows.subList(0, Math.min(3, rows.size())))));
        }
        return ok(out);
    }

    private Object rankList(Req r) {
        JsonObject k = entry("rankings", "typeid", r.s("typeid"));
        if (k == null) {
            throw fail(400, "榜单不存在");
        }
        return pageBooks(ranked(channel(r), k.get("sort").getAsString()), r, 10);
    }

    private boolean matches(Store.Book b, String keywords) {
        String hay = (b.book_name + " " + b.author).toLowerCase();
        for (String w : keywords.toLowerCase().split("\\s+")) {
            if (!hay.contains(w)) {
                return false;
            }
        }
        return true;
    }

    private Object associate(Req r) {
        List<Object> out = new ArrayList<>();
        if (r.has("keywords")) {
            for (Store.Book b : ranked("", "hits")) {
                if (matches(b, r.s("keywords")) && out.size() < 10) {
                    out.add(o("book_id", b.book_id, "book_name", b.book_name));
                }
            }
        }
        return ok(out);
    }

    private Object search(Req r) {
        List<Store.Book> rows = new ArrayList<>();
        if (r.has("keywords")) {
            for (Store.Book b : ranked("", "hits")) {
                if (matches(b, r.s("keywords"))) {
                    rows.add(b);
                }
            }
        }
        return pageBooks(rows, r, 10);
    }

    private Object similar(Req r) {
        Store.Book b = book(r);
        Set<String> tags = new LinkedHashSet<>(java.util.Arrays.asList(b.tags.split("[,，\\s]+")));
        List<Store.Book> rows = ranked(b.channel, "hits");
        rows.remove(b);
        rows.sort(Comparator.comparingInt((Store.Book x) -> {
            int shared = x.book_type.equals(b.book_type) ? 1 : 0;
            for (String t : x.tags.split("[,，\\s]+")) {
                shared += tags.contains(t) ? 1 : 0;
            }
            return -shared;
        }));
        return ok(books(rows.subList(0, Math.min(6, rows.size()))));
    }

    // ---- recommend feed

    private Object feed(Req r) {
        Store.User u = r.user;
        List<Map<String, Object>> rows = new ArrayList<>();
        if (u != null) {
            for (int i = st.rechargeOrders.size() - 1; i >= 0; i--) {
                Store.RechargeOrder ro = st.rechargeOrders.get(i);
                Store.RechargePlan p = st.plan(ro.recharge_id);
                if (ro.uid == u.uid && ro.status == 0 && p != null) {
                    rows.add(o("id", String.valueOf(ro.id), "typeid", 1, "title", "您有一笔待支付的订单",
                            "description", p.title + " ¥" + p.price, "titlepic", st.base + "media/pay/order.png", "tuji", a(),
                            "orderid", ro.orderid, "book_id", "", "sort_id", "0", "spid", ""));
                }
            }
            int shown = 0;
            for (Store.History h : histories(u.uid)) {
                Store.Book b = st.book(h.book_id);
                Store.Chapter c = b == null ? null : st.chapter(b, h.chapte_id);
                if (b != null && shown++ < 3) {
                    rows.add(o("id", String.valueOf(h.id), "typeid", 2, "title", b.book_name,
                            "description", "上次读到：" + (c == null ? "" : c.title), "titlepic", b.book_url, "tuji", a(book(b)),
                            "orderid", "", "book_id", String.valueOf(b.book_id), "sort_id", String.valueOf(h.sort_id), "spid", ""));
                }
            }
        }
        List<Store.PtProduct> pts = new ArrayList<>();
        for (Store.PtProduct p : st.ptProducts) {
            if (p.status == 1) {
                pts.add(p);
            }
        }
        int n = 0;
        for (Store.Book b : ranked(channel(r), "hits")) {
            rows.add(o("id", String.valueOf(80000000 + b.book_id), "typeid", 2, "title", b.book_name, "description", b.description,
                    "titlepic", b.book_url, "tuji", a(book(b)), "orderid", "", "book_id", String.valueOf(b.book_id),
                    "sort_id", "0", "spid", ""));
            if (++n % 4 == 0 && n / 4 <= pts.size()) {
                Store.PtProduct p = pts.get(n / 4 - 1);
                rows.add(o("id", String.valueOf(90000000 + p.id), "typeid", 3, "title", p.title, "description", p.ftitle,
                        "titlepic", p.titlepic, "tuji", a(), "orderid", "", "book_id", "", "sort_id", "0",
                        "spid", String.valueOf(p.id), "price", p.price));
            }
        }
        return ok(after(rows, x -> str(x.get("id")), r.s("id"), r.pageSize(10)));
    }

    // ---- book detail and comments

    private Map<String, Object> shareOf(Store.Book b, Store.User u) {
        String text = b.description.length() > 40 ? b.description.substring(0, 40) + "…" : b.description;
        return share(b.book_name, text, b.book_url, st.base + "page/book/" + b.book_id + ".html?uid=" + (u == null ? "" : u.uid));
    }

    private boolean onShelf(Store.User u, Store.Book b) {
        return u != null && shelfRow(u.uid, b.book_id) != null;
    }

    private Object info(Req r) {
        Store.Book b = book(r);
        int comments = 0;
        int stars = 0;
        int rated = 0;
        for (Store.Comment c : st.bookComments) {
            if (c.ref == b.book_id) {
                comments++;
                if (c.pid == 0 && c.star > 0) {
                    stars += c.star;
                    rated++;
                }
            }
        }
        Store.Chapter last = b.chapters.isEmpty() ? null : b.chapters.get(b.chapters.size() - 1);
        Store.History h = r.user == null ? null : historyRow(r.user.uid, b.book_id);
        Map<String, Object> d = book(b);
        d.put("status_text", b.book_status == 1 ? "已完结" : "连载中");
        d.put("updatetime", dt(b.updatetime));
        d.put("new_chapte", last == null ? "" : last.title);
        d.put("new_chapte_id", last == null ? 0 : last.id);
        d.put("first_chapte_id", b.chapters.isEmpty() ? 0 : b.chapters.get(0).id);
        d.put("chapte_count", b.chapters.size());
        d.put("comment_count", comments);
        d.put("star", rated == 0 ? "0" : String.format("%.1f", stars * 1.0 / rated));
        d.put("hits", b.hits);
        d.put("shelf_count", shelfCount(b));
        d.put("isbookshelf", onShelf(r.user, b) ? "1" : "0");
        d.put("sort_id", h == null ? "0" : String.valueOf(h.sort_id));
        return ok(d);
    }

    private Object share(Req r) {
        // the reader's ShareBean reads flat entries
        return ok(a(shareOf(book(r), r.user).get("weixin")));
    }

    private Map<String, Object> comment(Store.Comment c, Store.User me) {
        Map<String, Object> m = commentShapes.comment(c, st.bookComments, "bvote", me);
        m.remove("info_id");
        m.put("book_id", c.ref);
        return m;
    }

    private Store.Comment findComment(long id) {
        return Store.find(st.bookComments, c -> c.id == id);
    }

    private Object comments(Req r) {
        Store.Book b = book(r);
        List<Store.Comment> rows = new ArrayList<>();
        for (Store.Comment c : st.bookComments) {
            if (c.ref == b.book_id && c.pid == 0) {
                rows.add(0, c);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Store.Comment c : after(rows, x -> String.valueOf(x.id), r.s("id"), r.pageSize(15))) {
            out.add(comment(c, r.user));
        }
        return ok(out);
    }

    private Object commentDetail(Req r) {
        Store.Comment top = findComment(r.l("cid", 0));
        if (top == null) {
            throw fail(400, "评论不存在");
        }
        long cursor = r.l("id", 0);
        List<Object> out = new ArrayList<>();
        for (Store.Comment c : st.bookComments) {
            if (c.pid == top.id && c.id > cursor && out.size() < r.pageSize(15)) {
                out.add(comment(c, r.user));
            }
        }
        return ok(o("comment", comment(top, r.user), "replays", out));
    }

    private Object addComment(Req r) {
        Store.User u = r.need();
        Store.Book b = book(r);
        if (!r.has("msg")) {
            return inner(1, "请输入评论内容", a());
        }
        Store.Comment c = new Store.Comment();
        if (r.l("pid", 0) > 0) {
            Store.Comment parent = findComment(r.l("pid", 0));
            if (parent == null || parent.ref != b.book_id) {
                return inner(1, "评论不存在", a());
            }
            c.pid = parent.pid == 0 ? parent.id : parent.pid;
            c.mentions = r.s("mentions");
        } else {
            int star = r.i("star", 0);
            if (star < 1 || star > 5) {
                return inner(1, "请给这本书打分", a());
            }
            c.star = star;
        }
        c.id = st.nextId();
        c.ref = b.book_id;
        c.uid = u.uid;
        c.msg = r.s("msg");
        c.addtime = now();
        st.bookComments.add(c);
        return new Answer("评论成功", inner(0, "评论成功", comment(c, u)));
    }

    private Object vote(Req r) {
        Store.User u = r.need();
        Store.Comment c = findComment(r.l("cid", 0));
        if (c == null) {
            return inner(1, "评论不存在", a());
        }
        String key = "bvote|" + u.uid + "|" + c.id;
        boolean undo = "0".equals(r.s("act")) || "2".equals(r.s("act"));
        if (undo ? !st.flags.remove(key) : !st.flags.add(key)) {
            return inner(1, undo ? "您还没有点赞" : "您已经赞过了", a());
        }
        c.zan += undo ? -1 : 1;
        return inner(0, undo ? "已取消点赞" : "点赞成功", o("zan", String.valueOf(c.zan)));
    }

    // ---- chapters and reading

    private boolean bought(Store.User u, Store.Chapter c) {
        return u != null && Store.find(st.purchases, p -> p.uid == u.uid && p.chapte_id == c.id && p.book_id == c.book.book_id) != null;
    }

    private boolean trial(Store.User u, Store.Book b, String sdtoken) {
        if (u == null || sdtoken.isEmpty() || !sdtoken.equals(trialToken(u, b))) {
            return false;
        }
        Long picked = trialBook(u);
        return picked == null || picked == b.book_id;
    }

    private Object chapters(Req r) {
        Store.Book b = book(r);
        List<Object> out = new ArrayList<>();
        for (Store.Chapter c : b.chapters) {
            out.add(o("id", c.id, "chapte_id", c.id, "title", c.title, "is_vip", c.is_vip, "sort_id", c.sort,
                    "saleprice", String.valueOf(c.saleprice), "is_buy", bought(r.user, c) ? "1" : "0"));
        }
        return ok(out);
    }

    private Object chapterInfo(Req r) {
        Store.Book b = book(r);
        Store.Chapter c = r.l("chapte_id", 0) > 0 ? st.chapter(b, r.l("chapte_id", 0)) : b.chapters.isEmpty() ? null : b.chapters.get(0);
        if (c == null) {
            throw fail(400, "章节不存在");
        }
        Store.User u = r.user;
        boolean vip = "1".equals(c.is_vip);
        boolean trial = trial(u, b, r.s("sdtoken"));
        boolean open = !vip || bought(u, c) || (u != null && st.isVip(u)) || trial;
        String token = "";
        if (trial) {
            st.picks.put("trial|" + u.uid + "|" + today(), b.book_id);
            token = st.voucher(u.uid, "chapter", c.id).token;
        }
        b.hits++;
        if (u != null) {
            read(u, c);
        }
        int i = c.sort - 1;
        return ok(o("chapte_id", c.id, "book_id", b.book_id, "book_name", b.book_name, "title", c.title, "chapte_name", c.title,
                "sort_id", c.sort, "is_vip", c.is_vip, "saleprice", open ? "0" : String.valueOf(c.saleprice),
                "price", String.valueOf(c.saleprice), "is_buy", open ? "1" : "0", "content", open ? c.content : "",
                "min_token", token, "prev_chapte", i > 0 ? b.chapters.get(i - 1).id : 0,
                "next_chapte", i + 1 < b.chapters.size() ? b.chapters.get(i + 1).id : 0));
    }

    private Object buy(Req r) {
        Store.User u = r.need();
        Store.Book b = book(r);
        Store.Chapter c = st.chapter(b, r.l("chapte_id", 0));
        if (c == null) {
            return inner(1, "章节不存在", a());
        }
        if (!"1".equals(c.is_vip) || bought(u, c)) {
            return inner(0, "已解锁", a());
        }
        if (u.balance < c.saleprice) {
            return inner(1, "书币余额不足，请先充值", a());
        }
        st.credit(u, "balance", -c.saleprice, "购买章节", b.book_name + " " + c.title);
        Store.Purchase p = new Store.Purchase();
        p.id = st.nextId();
        p.uid = u.uid;
        p.book_id = b.book_id;
        p.chapte_id = c.id;
        p.price = c.saleprice;
        p.paytime = now();
        st.purchases.add(p);
        return new Answer("购买成功", inner(0, "购买成功", o("balance", String.valueOf(u.balance))));
    }

    // ---- shelf and history

    private Store.Shelf shelfRow(long uid, long bookId) {
        return Store.find(st.shelves, s -> s.uid == uid && s.book_id == bookId);
    }

    private Store.History historyRow(long uid, long bookId) {
        return Store.find(st.history, h -> h.uid == uid && h.book_id == bookId);
    }

    /** The user's reading position in the chapter's book (history row, also the shelf's progress). */
    private void read(Store.User u, Store.Chapter c) {
        Store.History h = historyRow(u.uid, c.book.book_id);
        if (h == null) {
            h = new Store.History();
            h.id = st.nextId();
            h.uid = u.uid;
            h.book_id = c.book.book_id;
            st.history.add(h);
        }
        h.chapte_id = c.id;
        h.sort_id = c.sort;
        h.time = now();
    }

    private List<Store.History> histories(long uid) {
        List<Store.History> out = new ArrayList<>();
        for (Store.History h : st.history) {
            if (h.uid == uid) {
                out.add(h);
            }
        }
        out.sort(Comparator.comparingLong((Store.History h) -> -h.time).thenComparingLong(h -> -h.id));
        return out;
    }

    private static List<String> ids(String raw) {
        List<String> out = new ArrayList<>();
        for (String s : raw.replaceAll("[\\[\\]\"\\s]", "").split("[,;|]")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out;
    }

    private Object addShelf(Req r) {
        Store.User u = r.need();
        List<Store.Book> add = new ArrayList<>();
        for (String id : ids(r.s("book_id"))) {
            Store.Book b = null;
            try {
                b = st.book(Long.parseLong(id));
            } catch (NumberFormatException ignored) {
                // not an id
            }
            if (b == null) {
                return inner(1, "书籍不存在", a());
            }
            add.add(b);
        }
        if (add.isEmpty()) {
            return inner(1, "请选择书籍", a());
        }
        for (Store.Book b : add) {
            if (shelfRow(u.uid, b.book_id) == null) {
                Store.Shelf s = new Store.Shelf();
                s.id = st.nextId();
                s.uid = u.uid;
                s.book_id = b.book_id;
                s.addtime = now();
                st.shelves.add(s);
            }
        }
        return new Answer("已加入书架", inner(0, "已加入书架", a()));
    }

    private Map<String, Object> historyBook(Store.Book b, String id, Store.History h, boolean shelf) {
        Store.Chapter c = h == null ? null : st.chapter(b, h.chapte_id);
        int sort = h == null ? (shelf ? 0 : 1) : shelf ? h.sort_id - 1 : h.sort_id;
        Store.Chapter last = b.chapters.isEmpty() ? null : b.chapters.get(b.chapters.size() - 1);
        return o("id", id, "book_id", String.valueOf(b.book_id), "book_name", b.book_name, "book_url", b.book_url,
                "title", b.book_name, "titlepic", b.book_url, "author", b.author, "description", b.description,
                "chapte_id", c == null ? "" : String.valueOf(c.id), "chapte_name", c == null ? "" : c.title,
                "sort_id", String.valueOf(sort), "chapter_pos", String.valueOf(h == null ? 0 : h.sort_id - 1), "page_pos", "0",
                "new_chapte", last == null ? "" : last.title, "updatetime", dt(b.updatetime),
                "readtime", h == null ? "" : dt(h.time));
    }

    private Object shelf(Req r) {
        Store.User u = r.need();
        List<Store.Shelf> rows = new ArrayList<>();
        for (Store.Shelf s : st.shelves) {
            if (s.uid == u.uid) {
                rows.add(s);
            }
        }
        rows.sort(Comparator.comparingLong((Store.Shelf s) -> {
            Store.History h = historyRow(u.uid, s.book_id);
            return -Math.max(s.addtime, h == null ? 0 : h.time);
        }).thenComparingLong(s -> -s.id));
        List<Object> out = new ArrayList<>();
        for (Store.Shelf s : after(rows, x -> String.valueOf(x.book_id), r.s("id"), r.pageSize(20))) {
            Store.Book b = st.book(s.book_id);
            out.add(historyBook(b, String.valueOf(b.book_id), historyRow(u.uid, b.book_id), true));
        }
        return ok(out);
    }

    private Object delShelf(Req r) {
        Store.User u = r.need();
        int removed = 0;
        for (String id : ids(r.s("id"))) {
            Store.Shelf s = null;
            try {
                s = shelfRow(u.uid, Long.parseLong(id));
            } catch (NumberFormatException ignored) {
                // not an id
            }
            if (s != null) {
                st.shelves.remove(s);
                removed++;
            }
        }
        return removed == 0 ? inner(1, "书架中没有这本书", a()) : new Answer("删除成功", inner(0, "删除成功", a()));
    }

    private Object history(Req r) {
        Store.User u = r.need();
        List<Object> out = new ArrayList<>();
        for (Store.History h : after(histories(u.uid), x -> String.valueOf(x.id), r.s("id"), r.pageSize(20))) {
            out.add(historyBook(st.book(h.book_id), String.valueOf(h.id), h, false));
        }
        return ok(out);
    }

    private Object delHistory(Req r) {
        Store.User u = r.need();
        st.history.removeIf(h -> h.uid == u.uid);
        return new Answer("已清空", inner(0, "已清空阅读记录", a()));
    }

    private Object newsSet(Req r) {
        Store.Book b = book(r);
        st.logs.add("newsset " + now() + " " + b.book_id + " " + r.s("next_chapte") + " " + r.s("qudao"));
        Store.Chapter c = st.chapter(b, r.l("next_chapte", 0));
        if (r.user != null && c != null) {
            read(r.user, c);
        }
        return done("");
    }

    private Object tuijian(Req r) {
        Store.User u = r.user;
        Map<String, Object> sign = welfareSign(u);
        sign.put("status", String.valueOf(sign.get("status")));
        sign.put("day", String.valueOf(sign.get("day")));
        sign.remove("list");
        List<Store.Book> rows = new ArrayList<>();
        for (Store.Book b : ranked("", "hits")) {
            if (!onShelf(u, b) && rows.size() < 6) {
                rows.add(b);
            }
        }
        return ok(o("sign", sign, "book", books(rows)));
    }

    private Object extra(Req r) {
        String ch = channel(r);
        List<Object> weekly = new ArrayList<>();
        for (Store.Book b : ranked(ch, "pick")) {
            if (weekly.size() < 6) {
                weekly.add(o("book_id", b.book_id, "book_name", b.book_name, "book_url", b.book_url, "author", b.author,
                        "book_type", b.book_type, "description", b.description, "isbookshelf", onShelf(r.user, b) ? 1 : 0));
            }
        }
        List<Object> videos = new ArrayList<>();
        for (Store.Video v : st.videos.subList(0, Math.min(3, st.videos.size()))) {
            videos.add(videoShapes.video(v, r.user));
        }
        List<Object> ranking = new ArrayList<>();
        for (JsonElement e : st.seed.getAsJsonArray("extra_rankings")) {
            JsonObject k = e.getAsJsonObject();
            List<Object> rows = new ArrayList<>();
            for (Store.Book b : ranked(ch, k.get("sort").getAsString())) {
                if (rows.size() < 5) {
                    rows.add(o("book_id", b.book_id, "book_name", b.book_name, "book_url", b.book_url, "description", b.description,
                            "author", b.author, "words", String.valueOf(b.words), "book_status", b.book_status));
                }
            }
            ranking.add(o("type", k.get("type").getAsString(), "typename", k.get("typename").getAsString(), "data", rows));
        }
        JsonArray act = st.seed.getAsJsonArray("book_activity");
        return ok(o("Weekly", o("data", weekly), "video", o("data", videos), "ranking", ranking,
                "activity", o("data", st.plain(act))));
    }

    private Object desk(Req r) {
        JsonObject d = st.cfg("desk");
        Store.Book b = st.book(d.get("book_id").getAsLong());
        return ok(o("book_name", b.book_name, "desc", d.get("desc").getAsString(), "btn_title", d.get("btn_title").getAsString(),
                "chapte_id", b.chapters.isEmpty() ? -1 : b.chapters.get(0).id, "book_id", b.book_id, "book_url", b.book_url));
    }
}
