/* Stand-in for the app's backend server (not available): its in-memory state, seeded from /stubserver/seed.json at start. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {
    // ---- entities (field names follow the seed file)

    public static class User {
        public long uid;
        public String nickname = "";
        public String avatar = "";
        public String mobile = "";
        public String signature = "";
        public String head_url = "";
        public String qudao = "";
        public String openid = "";
        public String unionid = "";
        public String qq_openid = "";
        public String alipay_user = "";
        public int gender;
        public long inviter;
        public long gold;
        /** 零钱 in fen. */
        public long money;
        /** 书币. */
        public long balance;
        public long vip_until;
        public int vip_days;
        public int is_pay;
        public int followers;
        public long addtime;
        public boolean profile_done;
        public boolean deleted;
    }

    /** One ledger line: kind "gold", "money" or "balance"; amount signed (money in fen). */
    public static class Record {
        public long id;
        public long uid;
        public String kind;
        public String title;
        public String description;
        public long amount;
        public long addtime;
    }

    public static class Chapter {
        public long id;
        public String title;
        public String is_vip = "0";
        public long saleprice;
        public String content;
        transient int sort;
        transient Book book;
    }

    public static class Book {
        public long book_id;
        public String channel = "1";
        public String book_name;
        public String author;
        public String description;
        public String book_url;
        public String tags = "";
        public String book_type = "";
        public int book_status;
        public String is_vip = "0";
        public long words;
        public long hits;
        public int shelf_base;
        public int sales;
        public boolean pick;
        public long ago;
        public long addtime;
        public long updatetime;
        public List<Chapter> chapters = new ArrayList<>();
    }

    public static class News {
        public long id;
        public String classid;
        public String title;
        public String source_name;
        public String tips = "";
        public String cover_show_type = "1";
        public List<String> cover = new ArrayList<>();
        public List<Map<String, String>> atlas_list = new ArrayList<>();
        public String video_url = "";
        public String play_time = "";
        public String body = "";
        public int can_comment = 1;
        public long ago;
        public long newstime;
    }

    public static class Comment {
        public long id;
        /** News id, book id or aweme id. */
        public long ref;
        public long uid;
        public long pid;
        public String msg;
        public String mentions = "";
        public String label_text = "";
        public int star;
        public int zan;
        public long ago;
        public long addtime;
    }

    public static class Video {
        public long id;
        public long aweme_id;
        public long uid;
        public String intro;
        public String url;
        public String cover;
        public int video_type;
        public int digg_count;
        public int share_count;
        public int width = 720;
        public int height = 1280;
        public int duration;
        public long size;
        public long ago;
        public long newstime;
        public Map<String, Object> music;
        public List<String> tuji = new ArrayList<>();
        public List<String> goods = new ArrayList<>();
    }

    public static class TkCat {
        public String classid;
        public String fid = "0";
        public String classname;
        public String classimg;
    }

    public static class TkItem {
        public String item_id;
        public String classid;
        public String title;
        public String short_title;
        public int user_type;
        public String reserve_price;
        public String zk_final_price;
        public long volume;
        public String coupon_money = "";
        public String fanli = "";
        public String pict_url;
        public String wh = "";
        public String description = "";
    }

    public static class TkOrder {
        public long uid;
        public String trade_id;
        public String item_id;
        public int tk_status;
        public int item_num = 1;
        public String alipay_total_price;
        public String rewards;
        public String tk_paid_time;
    }

    public static class PtProduct {
        public long id;
        public String title;
        public String ftitle;
        public String description;
        public String price;
        public String yuanjia;
        public String game;
        public String tag1 = "";
        public String titlepic;
        public int status;
        public int tnum;
        public boolean featured;
        public List<String> tag = new ArrayList<>();
        public List<String> tuji = new ArrayList<>();
        public List<Object> sku = new ArrayList<>();
        public long start_h;
        public long end_h;
        public long cstarttime;
        public long cendtime;
        public String draw_time = "";
        public List<Long> winners = new ArrayList<>();
    }

    public static class PtGroup {
        public long tzinfoid;
        public long pid;
        public long leader;
        public List<Long> members = new ArrayList<>();
        /** 0 open, 1 succeeded, 2 failed. */
        public int status;
        public long hours_left;
        public long endtime;
        public long addtime;
    }

    public static class Address {
        public long adrid;
        public long uid;
        public String name;
        public String tel;
        public String province = "";
        public String city = "";
        public String area = "";
        public String address;
        public int isdefault;
        public long addtime;
    }

    public static class PtOrder {
        public long infoid;
        public String orderid;
        public long uid;
        public long pid;
        public long tzinfoid;
        /** Group to join once paid (0 = open a new one). */
        public long join;
        public int lx;
        /** 0 unpaid, 1 paid, 2 shipped, 3 received, -1 cancelled or failed. */
        public int status;
        public String sku = "";
        public String price;
        public String yuanjia;
        public int num = 1;
        public String paytype = "alipay";
        public String name = "";
        public String tel = "";
        public String address = "";
        public String linkid = "";
        public String kdhao = "";
        public String kdname = "";
        public long ago;
        public long time;
        public long paytime;
        public long fahuotime;
        public long shouhuotime;
    }

    public static class RechargePlan {
        public String id;
        public String title;
        public String price;
        public String giving = "0";
        public String is_hot = "0";
        public String is_vip = "0";
        public String yuedubi = "0";
        public int days;
    }

    public static class RechargeOrder {
        public long id;
        public String orderid;
        public long uid;
        public String recharge_id;
        public String paytype;
        public String sdtoken = "";
        /** 0 unpaid, 1 paid, -1 cancelled. */
        public int status;
        public long addtime;
        public long paytime;
    }

    public static class Purchase {
        public long id;
        public long uid;
        public long book_id;
        public long chapte_id;
        public long price;
        public long paytime;
    }

    public static class History {
        public long id;
        public long uid;
        public long book_id;
        public long chapte_id;
        public int sort_id;
        public long time;
    }

    public static class Shelf {
        public long id;
        public long uid;
        public long book_id;
        public long addtime;
    }

    public static class GiftLog {
        public long id;
        public long uid;
        public String book_name;
        public String gift_name;
        public String gift_price;
        public long ago;
        public long gift_time;
    }

    public static class Feedback {
        public long id;
        public long uid;
        public String content;
        public String category;
        public String contact;
        public long addtime;
    }

    public static class Withdrawal {
        public long id;
        public long uid;
        public String exid;
        public long money;
        public long addtime;
    }

    public static class LotteryWin {
        public long id;
        public long uid;
        public String nick;
        public String head;
        public String prize;
        public long gold;
        public long time;
    }

    /** A one-use reward voucher (read news, read a chapter, video timer round, trial reading). */
    public static class Voucher {
        public String token;
        public long uid;
        public String kind;
        public long ref;
        public long issued;
        public boolean done;
        public boolean used;
    }

    public static class Streak {
        public String lastDay = "";
        public int day;
    }

    // ---- state

    final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    final SecureRandom random = new SecureRandom();
    private long clockOffset;
    private long ids = 100000;
    String base;
    String secret;
    JsonObject seed;

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Long> tokens = new HashMap<>();
    public final Map<String, String[]> smsCodes = new HashMap<>();
    public final List<Record> records = new ArrayList<>();
    public final List<News> news = new ArrayList<>();
    public final List<Comment> newsComments = new ArrayList<>();
    public final List<Video> videos = new ArrayList<>();
    public final List<Comment> videoComments = new ArrayList<>();
    public final List<Book> books = new ArrayList<>();
    public final List<Comment> bookComments = new ArrayList<>();
    public final List<TkCat> tkCats = new ArrayList<>();
    public final List<TkItem> tkItems = new ArrayList<>();
    public final List<TkOrder> tkOrders = new ArrayList<>();
    public final List<PtProduct> ptProducts = new ArrayList<>();
    public final List<PtGroup> ptGroups = new ArrayList<>();
    public final List<PtOrder> ptOrders = new ArrayList<>();
    public final List<Address> addresses = new ArrayList<>();
    public final List<RechargePlan> rechargePlans = new ArrayList<>();
    public final List<RechargeOrder> rechargeOrders = new ArrayList<>();
    public final List<Purchase> purchases = new ArrayList<>();
    public final List<History> history = new ArrayList<>();
    public final List<Shelf> shelves = new ArrayList<>();
    public final List<GiftLog> giftLogs = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    public final List<LotteryWin> lotteryWins = new ArrayList<>();
    public final Map<String, Voucher> vouchers = new HashMap<>();
    public final Map<String, Streak> streaks = new HashMap<>();
    /** Set-like facts: "follow|me|author", "vdigg|uid|aweme", "like|uid|news", "claim|uid|key|day", … */
    public final Set<String> flags = new HashSet<>();
    /** Daily counters: "kind|uid|day" → count. */
    public final Map<String, Integer> counters = new HashMap<>();
    /** Requests that only leave a trace (device reports, watch logs, deep-link attributions). */
    public final List<String> logs = new ArrayList<>();
    /** Daily picks: "trial|uid|day" → the book chosen for today's trial reading. */
    public final Map<String, Long> picks = new HashMap<>();
    /** Uploaded files by path under /media/. */
    public final Map<String, Api.Upload> media = new HashMap<>();

    // ---- time and ids

    public long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    void shiftClock(long seconds) {
        clockOffset += seconds;
    }

    long nextId() {
        return ++ids;
    }

    String randomHex(int n) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < n) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    // ---- seed

    void load(String baseUrl) {
        base = baseUrl;
        secret = randomHex(16);
        InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json not found on the class path at /stubserver/seed.json");
        }
        JsonElement root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        seed = absolutize(root).getAsJsonObject();
        long t0 = now();
        for (User u : list("users", User.class)) {
            u.addtime = t0 - u.addtime * 86400L;
            if (u.vip_days > 0) {
                u.vip_until = t0 + u.vip_days * 86400L;
            }
            users.put(u.uid, u);
        }
        for (News n : list("news", News.class)) {
            n.newstime = t0 - n.ago * 60;
            news.add(n);
        }
        news.sort(Comparator.comparingLong((News n) -> -n.newstime).thenComparingLong(n -> -n.id));
        addComments(newsComments, "news_comments", t0);
        for (Video v : list("videos", Video.class)) {
            v.newstime = t0 - v.ago * 60;
            videos.add(v);
        }
        addComments(videoComments, "video_comments", t0);
        for (Book b : list("books", Book.class)) {
            b.updatetime = t0 - b.ago * 3600;
            b.addtime = b.updatetime - b.words / 3000 * 86400L;
            for (int i = 0; i < b.chapters.size(); i++) {
                b.chapters.get(i).sort = i + 1;
                b.chapters.get(i).book = b;
            }
            books.add(b);
        }
        addComments(bookComments, "book_comments", t0);
        tkCats.addAll(list("tk_categories", TkCat.class));
        tkItems.addAll(list("tk_items", TkItem.class));
        tkOrders.addAll(list("tk_orders", TkOrder.class));
        for (PtProduct p : list("pt_products", PtProduct.class)) {
            p.cstarttime = t0 - p.start_h * 3600;
            p.cendtime = t0 + p.end_h * 3600;
            ptProducts.add(p);
        }
        for (PtGroup g : list("pt_groups", PtGroup.class)) {
            g.endtime = t0 + g.hours_left * 3600;
            g.addtime = g.endtime - 86400;
            ptGroups.add(g);
        }
        addresses.addAll(list("addresses", Address.class));
        for (PtOrder o : list("pt_orders", PtOrder.class)) {
            o.time = t0 - o.ago * 3600;
            o.paytime = o.status != 0 ? o.time + 60 : 0;
            o.fahuotime = o.status >= 2 ? o.time + 86400 : 0;
            o.shouhuotime = o.status == 3 ? o.time + 3 * 86400 : 0;
            ptOrders.add(o);
        }
        rechargePlans.addAll(list("recharge", RechargePlan.class));
        for (GiftLog g : list("gift_logs", GiftLog.class)) {
            g.gift_time = t0 - g.ago * 3600;
            giftLogs.add(g);
        }
    }

    private void addComments(List<Comment> to, String key, long t0) {
        for (Comment c : list(key, Comment.class)) {
            c.addtime = t0 - c.ago * 60;
            to.add(c);
        }
        to.sort(Comparator.comparingLong(c -> c.id));
    }

    <T> List<T> list(String key, Class<T> type) {
        JsonElement e = seed.get(key);
        if (e == null) {
            return new ArrayList<>();
        }
        List<T> out = gson.fromJson(e, TypeToken.getParameterized(List.class, type).getType());
        return out == null ? new ArrayList<>() : out;
    }

    JsonObject cfg(String key) {
        JsonElement e = seed.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** Seed value as plain Java (maps, lists, strings, numbers) for answers. */
    Object plain(JsonElement e) {
        return gson.fromJson(e, Object.class);
    }

    long rule(String key, long def) {
        JsonElement e = cfg("rules").get(key);
        return e == null ? def : e.getAsLong();
    }

    /** "/media/…" and "/page/…" paths in the seed become URLs of this server. */
    private JsonElement absolutize(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                o.add(en.getKey(), absolutize(en.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(absolutize(x));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/media/") || s.startsWith("/page/")) {
                return new JsonPrimitive(base + s.substring(1));
            }
        }
        return e;
    }

    String defaultAvatar() {
        return base + "media/avatar/default.png";
    }

    // ---- users, tokens, ledger

    User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        Long uid = tokens.get(token);
        User u = uid == null ? null : users.get(uid);
        return u == null || u.deleted ? null : u;
    }

    String issueToken(User u) {
        String t = randomHex(32);
        tokens.put(t, u.uid);
        return t;
    }

    User newUser(String nickname, String avatar, long inviter, String qudao) {
        User u = new User();
        u.uid = nextId();
        u.nickname = nickname;
        u.avatar = avatar == null || avatar.isEmpty() ? defaultAvatar() : avatar;
        u.addtime = now();
        u.qudao = qudao;
        User inv = users.get(inviter);
        if (inv != null && !inv.deleted) {
            u.inviter = inviter;
        }
        users.put(u.uid, u);
        return u;
    }

    User activeUser(java.util.function.Predicate<User> p) {
        return find(new ArrayList<>(users.values()), u -> !u.deleted && p.test(u));
    }

    boolean isVip(User u) {
        return u.vip_until > now();
    }

    /** Changes one of the user's three balances and writes the ledger line. */
    Record credit(User u, String kind, long amount, String title, String description) {
        if ("gold".equals(kind)) {
            u.gold += amount;
        } else if ("money".equals(kind)) {
            u.money += amount;
        } else {
            u.balance += amount;
        }
        Record r = new Record();
        r.id = nextId();
        r.uid = u.uid;
        r.kind = kind;
        r.amount = amount;
        r.title = title;
        r.description = description;
        r.addtime = now();
        records.add(r);
        return r;
    }

    // ---- flags and counters

    boolean flag(String key) {
        return flags.contains(key);
    }

    /** Flips a flag, returns its new value. */
    boolean toggle(String key) {
        if (!flags.remove(key)) {
            flags.add(key);
            return true;
        }
        return false;
    }

    int count(String key) {
        Integer n = counters.get(key);
        return n == null ? 0 : n;
    }

    int bump(String key) {
        int n = count(key) + 1;
        counters.put(key, n);
        return n;
    }

    Voucher voucher(long uid, String kind, long ref) {
        Voucher v = new Voucher();
        v.token = randomHex(24);
        v.uid = uid;
        v.kind = kind;
        v.ref = ref;
        v.issued = now();
        vouchers.put(v.token, v);
        return v;
    }

    Streak streak(String kind, long uid) {
        return streaks.computeIfAbsent(kind + "|" + uid, k -> new Streak());
    }

    // ---- lookups

    static <T> T find(List<T> rows, java.util.function.Predicate<T> p) {
        for (T t : rows) {
            if (p.test(t)) {
                return t;
            }
        }
        return null;
    }

    Book book(long id) {
        return find(books, b -> b.book_id == id);
    }

    Chapter chapter(Book b, long id) {
        return find(b.chapters, c -> c.id == id);
    }

    News newsItem(long id) {
        return find(news, n -> n.id == id);
    }

    Video video(long aweme) {
        return find(videos, v -> v.aweme_id == aweme);
    }

    TkItem tkItem(String id) {
        return find(tkItems, t -> t.item_id.equals(id));
    }

    PtProduct product(long id) {
        return find(ptProducts, p -> p.id == id);
    }

    PtGroup group(long id) {
        return find(ptGroups, g -> g.tzinfoid == id);
    }

    PtOrder ptOrder(String orderid) {
        return find(ptOrders, o -> o.orderid.equals(orderid));
    }

    RechargeOrder rechargeOrder(String orderid) {
        return find(rechargeOrders, o -> o.orderid.equals(orderid));
    }

    RechargePlan plan(String id) {
        return find(rechargePlans, p -> p.id.equals(id));
    }

    /** Closes open groups whose time ran out: the group fails and its paid orders fail. */
    void expireGroups() {
        long t = now();
        for (PtGroup g : ptGroups) {
            if (g.status == 0 && g.endtime <= t) {
                g.status = 2;
                for (PtOrder o : ptOrders) {
                    if (o.tzinfoid == g.tzinfoid && o.status == 1) {
                        o.status = -1;
                    }
                }
            }
        }
    }

    // ---- simple getters for tests

    public User user(long uid) {
        return users.get(uid);
    }

    public User userByMobile(String mobile) {
        return activeUser(u -> mobile.equals(u.mobile));
    }

    public List<Record> recordsOf(long uid) {
        List<Record> out = new ArrayList<>();
        for (Record r : records) {
            if (r.uid == uid) {
                out.add(r);
            }
        }
        return out;
    }
}
