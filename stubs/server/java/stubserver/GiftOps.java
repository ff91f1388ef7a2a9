/* Stand-in for the app's backend server (not available): rewards — red-packet panel (Gift), daily welfare tasks, reading/share rewards, trial reading, lottery. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class GiftOps extends Api {
    GiftOps(BackendServer srv) {
        super(srv);
    }

    @Override
    void register(Map<String, Op> m) {
        m.put("App.Gift.Index", this::index);
        m.put("App.Gift.Sign", this::cashSign);
        m.put("App.Gift.SignHb", this::hbSign);
        m.put("App.Gift.ReceiveMrJb", this::dailyGold);
        m.put("App.Gift.Exchange", this::exchange);
        m.put("App.Gift.RdVideo_ST", this::rdStart);
        m.put("App.Gift.RdVideo_ET", this::rdEnd);
        m.put("App.Gift.RdVideo_Receive", this::rdReceive);
        m.put("App.Gift.Lottery", this::lottery);
        m.put("App.Gift.LotteryPrize", this::spin);
        m.put("App.Gift.LotteryRecord", this::lotteryRecord);
        m.put("App.Welfare.Index", this::welfare);
        m.put("App.Welfare.Sign", this::welfareSignIn);
        m.put("App.Welfare.ReceiveAward", this::receiveAward);
        m.put("App.Welfare.ReadNews", this::readNews);
        m.put("App.Welfare.ReadBook", this::readBook);
        m.put("App.Welfare.Share", this::shareReward);
        m.put("App.Welfare.SdBook", this::sdBook);
    }

    private long rule(String k) {
        return st.rule(k, 0);
    }

    private String daily(String kind, Store.User u) {
        return kind + "|" + u.uid + "|" + today();
    }

    /** Advances a streak of `cycle` days if not yet done today; returns the day reached, or 0 when already done today. */
    private int advance(String kind, Store.User u, int cycle) {
        Store.Streak s = st.streak(kind, u.uid);
        if (today().equals(s.lastDay)) {
            return 0;
        }
        s.day = yesterday().equals(s.lastDay) ? s.day % cycle + 1 : 1;
        s.lastDay = today();
        return s.day;
    }

    /** The streak day to show: today's or yesterday's position, else 0. */
    private int shown(String kind, Store.User u) {
        Store.Streak s = st.streak(kind, u.uid);
        return today().equals(s.lastDay) || yesterday().equals(s.lastDay) ? s.day : 0;
    }

    private boolean doneToday(String kind, Store.User u) {
        return today().equals(st.streak(kind, u.uid).lastDay);
    }

    // ---- red-packet panel

    private Object index(Req r) {
        Store.User u = r.need();
        JsonObject cards = st.cfg("gift_cards");
        Map<String, Object> gift = o();
        for (Map.Entry<String, JsonElement> e : cards.entrySet()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> card = (Map<String, Object>) st.plain(e.getValue());
            card.put("type", e.getKey());
            if ("meirixj".equals(e.getKey())) {
                int day = shown("csign", u);
                List<Object> list = new ArrayList<>();
                JsonArray days = st.seed.getAsJsonArray("cash_sign");
                for (int i = 0; i < days.size(); i++) {
                    JsonObject d = days.get(i).getAsJsonObject();
                    list.add(o("title", d.get("title").getAsString(), "money", d.get("money").getAsString(),
                            "status", i < day ? "1" : "0", "tags", d.has("tags") ? d.get("tags").getAsString() : ""));
                }
                card.put("status", doneToday("csign", u) ? "2" : "1");
                card.put("sign", o("day", String.valueOf(day), "list", list));
            } else if ("signhb".equals(e.getKey())) {
                int day = shown("hbsign", u);
                boolean done = doneToday("hbsign", u);
                JsonArray gold = st.seed.getAsJsonArray("signhb_gold");
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < gold.size(); i++) {
                    list.add(o("status", i < day ? "1" : "0", "gold", gold.get(i).getAsString()));
                }
                card.put("gold", gold.get(done ? day - 1 : day % gold.size()).getAsString());
                card.put("status", done ? "2" : "1");
                card.put("sign", o("day", String.valueOf(day), "list", list));
            } else if ("meirijb".equals(e.getKey())) {
                card.put("status", st.flag(daily("mrjb", u)) ? "2" : "1");
                card.put("gold", String.valueOf(rule("mrjb_gold")));
            } else if ("choujing".equals(e.getKey())) {
                card.put("times", timesLeft(u));
            }
            gift.put(e.getKey(), card);
        }
        return o("code", 0, "msg", "", "user", o("gold", String.valueOf(u.gold), "money", yuan(u.money)), "gift", gift);
    }

    private Object cashSign(Req r) {
        Store.User u = r.need();
        int day = advance("csign", u, st.seed.getAsJsonArray("cash_sign").size());
        if (day == 0) {
            return o("status", "2", "day", String.valueOf(shown("csign", u)), "money", "0.00");
        }
        JsonObject d = st.seed.getAsJsonArray("cash_sign").get(day - 1).getAsJsonObject();
        long money = fen(d.get("money").getAsString());
        st.credit(u, "money", money, "每日现金签到", "连续签到第" + day + "天");
        return o("status", "1", "day", String.valueOf(day), "money", yuan(money));
    }

    private Object hbSign(Req r) {
        Store.User u = r.need();
        JsonArray gold = st.seed.getAsJsonArray("signhb_gold");
        int day = advance("hbsign", u, gold.size());
        if (day == 0) {
            return o("status", "2", "day", String.valueOf(shown("hbsign", u)), "gold", "0");
        }
        long g = gold.get(day - 1).getAsLong();
        st.credit(u, "gold", g, "签到红包", "三天签到红包第" + day + "天");
        return o("status", "1", "day", String.valueOf(day), "gold", String.valueOf(g));
    }

    private Object dailyGold(Req r) {
        Store.User u = r.need();
        if (!st.flags.add(daily("mrjb", u))) {
            return o("status", 2, "gold", 0);
        }
        long g = rule("mrjb_gold");
        st.credit(u, "gold", g, "每日金币", "每日领取金币");
        return o("status", 1, "gold", g);
    }

    private Object exchange(Req r) {
        Store.User u = r.need();
        long rate = rule("exchange_rate");
        long got = u.gold * 100 / rate;
        if (got < 1) {
            return o("status", "0", "dhmoney", "0.00", "desc", "金币不足，满" + rate / 100 + "金币才能兑换");
        }
        long cost = got * rate / 100;
        st.credit(u, "gold", -cost, "金币兑换", "兑换零钱" + yuan(got) + "元");
        st.credit(u, "money", got, "金币兑换", cost + "金币兑换");
        return o("status", "1", "dhmoney", yuan(got), "desc", "已将" + cost + "金币兑换为" + yuan(got) + "元零钱", "gold",
                String.valueOf(u.gold), "money", yuan(u.money));
    }

    // ---- video watching rounds

    private Store.Voucher currentRound(Store.User u) {
        for (Store.Voucher v : st.vouchers.values()) {
            if ("rd".equals(v.kind) && v.uid == u.uid && !v.used && dt(v.issued).startsWith(today())) {
                return v;
            }
        }
        return null;
    }

    private Object rdStart(Req r) {
        Store.User u = r.need();
        Map<String, Object> d = o("second", String.valueOf(rule("rd_second")), "second2", String.valueOf(rule("rd_second2")));
        if (st.count(daily("rd", u)) >= rule("rd_rounds")) {
            d.put("status", "2");
            d.put("min_token", "");
            return d;
        }
        Store.Voucher v = currentRound(u);
        if (v == null) {
            v = st.voucher(u.uid, "rd", 0);
        }
        d.put("status", v.done ? "1" : "0");
        d.put("min_token", v.token);
        return d;
    }

    private Object rdEnd(Req r) {
        Store.User u = r.need();
        Store.Voucher v = st.vouchers.get(r.s("min_token"));
        if (v == null || !"rd".equals(v.kind) || v.uid != u.uid || v.used) {
            throw fail(400, "任务已失效");
        }
        v.done = true;
        return o("status", "1");
    }

    private Object rdReceive(Req r) {
        Store.User u = r.need();
        Store.Voucher v = currentRound(u);
        if (v == null || !v.done) {
            throw fail(400, "还没有完成观看任务");
        }
        v.used = true;
        long g = rule("rd_gold");
        st.credit(u, "gold", g, "看视频奖励", "看视频赚金币");
        int rounds = st.bump(daily("rd", u));
        Map<String, Object> d = o("status", 2, "gold", g);
        if (rounds < rule("rd_rounds")) {
            d.put("nextRdVideo", o("min_token", st.voucher(u.uid, "rd", 0).token, "second", String.valueOf(rule("rd_second"))));
        }
        return d;
    }

    // ---- lottery

    private int timesLeft(Store.User u) {
        return (int) Math.max(0, rule("lottery_times") - st.count(daily("lottery", u)));
    }

    private Object lottery(Req r) {
        Store.User u = r.need();
        int left = timesLeft(u);
        List<Object> record = new ArrayList<>();
        for (int i = st.lotteryWins.size() - 1; i >= 0 && record.size() < 10; i--) {
            Store.LotteryWin w = st.lotteryWins.get(i);
            if (w.gold > 0) {
                record.add(o("user_nick", w.nick, "user_gold", String.valueOf(w.gold), "user_head", w.head));
            }
        }
        for (JsonElement e : st.seed.getAsJsonArray("lottery_marquee")) {
            record.add(st.plain(e));
        }
        return o("times", left, "next_time", left > 0 ? "" : dt(nextMidnight()), "desc", st.cfg("lottery").get("desc").getAsString(),
                "record", record);
    }

    private Object spin(Req r) {
        Store.User u = r.need();
        if (timesLeft(u) <= 0) {
            throw fail(400, "今天的抽奖次数已用完，明天再来吧");
        }
        JsonArray prizes = st.cfg("lottery").getAsJsonArray("prizes");
        int total = 0;
        for (JsonElement e : prizes) {
            total += e.getAsJsonObject().get("weight").getAsInt();
        }
        int pick = st.random.nextInt(total);
        JsonObject prize = null;
        for (JsonElement e : prizes) {
            pick -= e.getAsJsonObject().get("weight").getAsInt();
            if (pick < 0) {
                prize = e.getAsJsonObject();
                break;
            }
        }
        st.bump(daily("lottery", u));
        long gold = prize.get("gold").getAsLong();
        if (gold > 0) {
            st.credit(u, "gold", gold, "幸运转盘", "抽中" + prize.get("name").getAsString());
        }
        Store.LotteryWin w = new Store.LotteryWin();
        w.id = st.nextId();
        w.uid = u.uid;
        w.nick = u.nickname;
        w.head = u.avatar;
        w.prize = prize.get("name").getAsString();
        w.gold = gold;
        w.time = now();
        st.lotteryWins.add(w);
        return o("times", timesLeft(u), "prize_angle", prize.get("angle").getAsInt(), "prize_gold", String.valueOf(gold),
                "prize_name", w.prize);
    }

    private Object lotteryRecord(Req r) {
        Store.User u = r.need();
        List<Store.LotteryWin> rows = new ArrayList<>();
        for (Store.LotteryWin w : st.lotteryWins) {
            if (w.uid == u.uid) {
                rows.add(0, w);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Store.LotteryWin w : page(rows, Math.max(1, r.i("page", 1)), 1, 20)) {
            out.add(o("gold", String.valueOf(w.gold), "time", dt(w.time), "prize", w.prize));
        }
        return out;
    }

    // ---- welfare tasks

    private boolean met(String cond, Store.User u) {
        switch (cond) {
            case "profile":
                return u.profile_done;
            case "phone":
                return !u.mobile.isEmpty();
            case "shelf":
                return st.shelves.stream().anyMatch(s -> s.uid == u.uid);
            case "share":
                return st.count(daily("share", u)) > 0;
            case "readnews":
                return st.count(daily("readnews", u)) > 0;
            case "readbook":
                return st.count(daily("readbook", u)) > 0;
            case "video":
                return st.count(daily("rd", u)) > 0;
            case "order":
                return st.ptOrders.stream().anyMatch(o -> o.uid == u.uid && o.status >= 1)
                        || st.tkOrders.stream().anyMatch(o -> o.uid == u.uid && o.tk_status != 13);
            case "sign":
                return doneToday("wsign", u);
            case "hongbao":
                return doneToday("csign", u);
            default:
                return false;
        }
    }

    private String claimKey(JsonObject t, Store.User u) {
        boolean everyDay = t.has("daily") && t.get("daily").getAsBoolean();
        return "claim|" + u.uid + "|" + t.get("type").getAsString() + "|" + (everyDay ? today() : "once");
    }

    private int taskStatus(JsonObject t, Store.User u) {
        String cond = t.get("cond").getAsString();
        boolean ok = met(cond, u);
        if ("sign".equals(cond) || "hongbao".equals(cond)) {
            return ok ? 2 : 0;
        }
        return st.flag(claimKey(t, u)) ? 2 : ok ? 1 : 0;
    }

    private Object welfare(Req r) {
        Store.User u = r.need();
        List<Object> tasks = new ArrayList<>();
        for (JsonElement e : st.seed.getAsJsonArray("welfare_tasks")) {
            JsonObject t = e.getAsJsonObject();
            int status = taskStatus(t, u);
            String gold = t.get("gold").getAsString();
            Map<String, Object> row = o("type", t.get("type").getAsString(), "type_name", t.get("type_name").getAsString(),
                    "type_desc", t.get("type_desc").getAsString(), "status", status,
                    "status_desc", status == 0 ? t.get("go").getAsString() : status == 1 ? "领取奖励" : "已完成", "gold", gold);
            if ("readbook".equals(t.get("cond").getAsString())) {
                Map<String, Object> offer = firstOffer(u);
                if (offer != null) {
                    row.put("book", offer);
                }
            }
            tasks.add(row);
        }
        return ok(o("sign", welfareSign(u), "welfare", tasks));
    }

    private Object welfareSignIn(Req r) {
        Store.User u = r.need();
        if (doneToday("wsign", u)) {
            throw fail(400, "今天已经签到过了");
        }
        String gold = str(welfareSign(u).get("gold"));
        int day = advance("wsign", u, st.seed.getAsJsonArray("welfare_sign").size());
        st.credit(u, "gold", Long.parseLong(gold), "每日签到", "连续签到第" + day + "天");
        return new Answer("签到成功", ok(o("gold", gold, "day", String.valueOf(day))));
    }

    private Object receiveAward(Req r) {
        Store.User u = r.need();
        for (JsonElement e : st.seed.getAsJsonArray("welfare_tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.get("type").getAsString().equals(r.s("type"))) {
                continue;
            }
            int status = taskStatus(t, u);
            if (status != 1) {
                return refuse(status == 2 ? "奖励已经领取过了" : "任务还没有完成");
            }
            st.flags.add(claimKey(t, u));
            long gold = t.get("gold").getAsLong();
            st.credit(u, "gold", gold, "任务奖励", t.get("type_name").getAsString());
            return inner(0, "领取成功", o("gold", String.valueOf(gold)));
        }
        return refuse("任务不存在");
    }

    private Store.Voucher useVoucher(Req r, Store.User u, String kind, long ref) {
        Store.Voucher v = st.vouchers.get(r.s("min_token"));
        if (v == null || !kind.equals(v.kind) || v.uid != u.uid || v.ref != ref) {
            throw fail(400, "阅读凭证无效");
        }
        if (v.used) {
            throw fail(400, "奖励已经领取过了");
        }
        v.used = true;
        return v;
    }

    private Object readNews(Req r) {
        Store.User u = r.need();
        useVoucher(r, u, "news", r.l("info_id", 0));
        if (st.count(daily("readnews", u)) >= rule("news_daily_max")) {
            st.bump(daily("readnews", u));
            return ok(o("gold", "0", "desc", "今日阅读资讯奖励已达上限"));
        }
        st.bump(daily("readnews", u));
        long g = rule("news_gold");
        st.credit(u, "gold", g, "阅读资讯奖励", "阅读资讯");
        return ok(o("gold", String.valueOf(g), "desc", "阅读资讯奖励" + g + "金币"));
    }

    private Object readBook(Req r) {
        Store.User u = r.need();
        useVoucher(r, u, "chapter", r.l("chapte_id", 0));
        if (st.count(daily("readbook", u)) >= rule("book_daily_max")) {
            st.bump(daily("readbook", u));
            return ok(o("gold", 0, "message", "今日试读奖励已达上限"));
        }
        st.bump(daily("readbook", u));
        long g = rule("book_read_gold");
        st.credit(u, "gold", g, "小说试读奖励", "试读小说");
        return ok(o("gold", g, "message", "试读奖励" + g + "金币"));
    }

    private Object shareReward(Req r) {
        Store.User u = r.need();
        int n = st.bump(daily("share", u));
        if (n > rule("share_daily_max")) {
            return ok(o("gold", "0", "message", "今日分享奖励已领完"));
        }
        long g = rule("share_gold");
        st.credit(u, "gold", g, "分享奖励", "每日分享");
        return ok(o("gold", String.valueOf(g), "message", "分享成功，奖励" + g + "金币"));
    }

    // ---- trial reading

    private List<Store.Book> trialBooks() {
        List<Store.Book> out = new ArrayList<>();
        for (JsonElement e : st.cfg("trial").getAsJsonArray("book_ids")) {
            Store.Book b = st.book(e.getAsLong());
            if (b != null) {
                out.add(b);
            }
        }
        out.sort((x, y) -> Long.compare(y.updatetime, x.updatetime));
        return out;
    }

    private Map<String, Object> offer(Store.Book b, Store.User u) {
        Long picked = u == null ? null : trialBook(u);
        String typeid = u == null || (picked != null && picked != b.book_id) ? "2" : "1";
        String msg = u == null ? "请先登录后再试读" : typeid.equals("2") ? "每天可试读一本，明天再来吧" : "";
        Store.History h = null;
        if (u != null) {
            for (Store.History x : st.history) {
                if (x.uid == u.uid && x.book_id == b.book_id) {
                    h = x;
                }
            }
        }
        int sort = h == null ? 1 : h.sort_id;
        Store.Chapter c = b.chapters.isEmpty() ? null : b.chapters.get(Math.min(sort, b.chapters.size()) - 1);
        long sdmiao = rule("sdmiao");
        return o("id", b.book_id, "book_id", b.book_id, "book_name", b.book_name, "author", b.author, "description", b.description,
                "titlepic", b.book_url, "book_url", b.book_url, "book_type", b.book_type, "words", String.valueOf(b.words),
                "typeid", typeid, "typeinfo", picked != null && picked == b.book_id ? "继续试读" : "开始试读", "typemsg", msg,
                "sdmiao", String.valueOf(sdmiao), "sdtime", sdmiao, "sort_id", String.valueOf(sort),
                "next_chapte", c == null ? "" : String.valueOf(c.id), "sdtoken", u == null ? "" : trialToken(u, b),
                "readtime", String.valueOf(b.updatetime), "qudao", u == null ? "" : u.qudao);
    }

    private Map<String, Object> firstOffer(Store.User u) {
        for (Store.Book b : trialBooks()) {
            Map<String, Object> m = offer(b, u);
            if ("1".equals(m.get("typeid"))) {
                return o("book_id", str(m.get("book_id")), "sort_id", m.get("sort_id"), "next_chapte", m.get("next_chapte"),
                        "sdtime", rule("sdmiao"), "sdtoken", m.get("sdtoken"));
            }
        }
        return null;
    }

    private Object sdBook(Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Book b : after(trialBooks(), x -> String.valueOf(x.updatetime), r.s("readtime"), r.pageSize(10))) {
            out.add(offer(b, r.user));
        }
        return o("code", 0, "msg", "", "sdmiao", rule("sdmiao"), "list", out);
    }
}
