/* Stand-in for the app's backend server (not available): coupon goods (Tk) catalogue, search and rebate orders. */
package stubserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class TkOps extends Api {
    TkOps(BackendServer srv) {
        super(srv);
    }

    @Override
    void register(Map<String, Op> m) {
        m.put("App.Tk.Category", this::category);
        m.put("App.Tk.Lists", this::lists);
        m.put("App.Tk.SearchList", this::search);
        m.put("App.Tk.HotSearch", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : st.seed.getAsJsonArray("tk_hot_words")) {
                out.add(o("keywords", e.getAsString()));
            }
            return ok(out);
        });
        m.put("App.Tk.Detail", this::detail);
        m.put("App.Tk.Tkl", this::tkl);
        m.put("App.User.TkOrderList", this::orders);
    }

    private Object category(Req r) {
        String fid = r.s("fid");
        if (fid.isEmpty() || "null".equals(fid)) {
            fid = "0";
        }
        List<Object> out = new ArrayList<>();
        for (Store.TkCat c : st.tkCats) {
            if (c.fid.equals(fid)) {
                out.add(o("classid", c.classid, "classname", c.classname, "classimg", c.classimg, "fid", c.fid));
            }
        }
        return out;
    }

    private boolean inClass(Store.TkItem t, String classid) {
        if (classid.isEmpty() || "null".equals(classid) || "0".equals(classid) || t.classid.equals(classid)) {
            return true;
        }
        for (Store.TkCat c : st.tkCats) {
            if (c.classid.equals(t.classid)) {
                return c.fid.equals(classid);
            }
        }
        return false;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static void sort(List<Store.TkItem> rows, String orderin) {
        if ("total_sales_desc".equals(orderin)) {
            rows.sort(Comparator.comparingLong(t -> -t.volume));
        } else if ("total_sales_asc".equals(orderin)) {
            rows.sort(Comparator.comparingLong(t -> t.volume));
        } else if ("price_desc".equals(orderin)) {
            rows.sort(Comparator.comparingDouble(t -> -num(t.zk_final_price)));
        } else if ("price_asc".equals(orderin)) {
            rows.sort(Comparator.comparingDouble(t -> num(t.zk_final_price)));
        }
    }

    private List<Object> shapes(List<Store.TkItem> rows) {
        List<Object> out = new ArrayList<>();
        for (Store.TkItem t : rows) {
            out.add(tk(t));
        }
        return out;
    }

    private Object lists(Req r) {
        List<Store.TkItem> rows = new ArrayList<>();
        for (Store.TkItem t : st.tkItems) {
            if (inClass(t, r.s("classid"))) {
                rows.add(t);
            }
        }
        sort(rows, r.s("orderin"));
        return ok(shapes(page(rows, Math.max(1, r.i("page", 1)), 1, 10)));
    }

    private Object search(Req r) {
        String[] words = r.s("keyword").toLowerCase().split("\\s+");
        boolean tmall = "true".equals(r.s("istmall")) || "1".equals(r.s("coupon_min"));
        boolean coupon = "true".equals(r.s("hascoupon")) || "1".equals(r.s("is_coupon"));
        List<Store.TkItem> rows = new ArrayList<>();
        if (r.has("keyword")) {
            for (Store.TkItem t : st.tkItems) {
                String hay = (t.title + " " + t.short_title).toLowerCase();
                boolean hit = true;
                for (String w : words) {
                    hit &= hay.contains(w);
                }
                if (hit && (!tmall || t.user_type == 1) && (!coupon || !t.coupon_money.isEmpty())) {
                    rows.add(t);
                }
            }
        }
        sort(rows, r.s("orderin"));
        return o("code", 0, "msg", "", "data", shapes(page(rows, Math.max(1, r.i("min_id", 1)), 1, 10)));
    }

    private Store.TkItem item(String id) {
        Store.TkItem t = st.tkItem(id);
        if (t == null) {
            throw fail(400, "商品不存在或已下架");
        }
        return t;
    }

    private Object detail(Req r) {
        Store.TkItem t = item(r.s("itemid"));
        Map<String, Object> d = tk(t);
        d.put("description", t.description);
        d.put("small_images", a(t.pict_url));
        d.put("coupon_info", t.coupon_money.isEmpty() ? "" : "满" + t.reserve_price + "元减" + t.coupon_money + "元");
        d.put("coupon_end_time", dt(nextMidnight() + 6 * 86400));
        d.put("shop_title", t.user_type == 1 ? "天猫旗舰店" : "淘宝好店");
        d.put("like", likeTk(4, t.item_id.hashCode() & 0xffff));
        return d;
    }

    private Object tkl(Req r) {
        Store.TkItem t = item(r.s("tklToken"));
        String code = BackendServer.sha1("tkl|" + t.item_id).substring(0, 11).toUpperCase();
        String tkl = "￥" + code + "￥";
        String content = t.title + "\n【原价】" + t.reserve_price + "元\n【券后价】" + t.zk_final_price + "元\n复制这条信息" + tkl + "，打开手机淘宝即可领券";
        return ok(o("content", content, "tkl", tkl));
    }

    private Object orders(Req r) {
        Store.User u = r.need();
        String status = r.s("order_status");
        List<Object> out = new ArrayList<>();
        List<Store.TkOrder> rows = new ArrayList<>();
        for (Store.TkOrder t : st.tkOrders) {
            boolean keep = t.uid == u.uid && (status.isEmpty()
                    || "0".equals(status) && (t.tk_status == 12 || t.tk_status == 14)
                    || "1".equals(status) && t.tk_status == 3
                    || "-1".equals(status) && t.tk_status == 13);
            if (keep) {
                rows.add(t);
            }
        }
        rows.sort(Comparator.comparing((Store.TkOrder t) -> t.tk_paid_time).reversed());
        int page = Math.max(1, r.i("page", 1));
        for (Store.TkOrder t : page(rows, page, 1, 10)) {
            Store.TkItem item = st.tkItem(t.item_id);
            out.add(o("tk_status", t.tk_status, "item_title", item == null ? "" : item.title, "alipay_total_price", t.alipay_total_price,
                    "tk_paid_time", t.tk_paid_time, "trade_id", t.trade_id, "rewards", t.rewards, "item_num", String.valueOf(t.item_num),
                    "item_price", item == null ? "" : item.zk_final_price, "item_img", item == null ? "" : item.pict_url));
        }
        // the first page is a bare array, later pages carry it in list, as the app reads them
        return page == 1 ? out : o("code", 0, "msg", "", "list", out);
    }
}
