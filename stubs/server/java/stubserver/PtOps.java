/* Stand-in for the app's backend server (not available): group-buy (Pt) products, groups and the user's group-buy orders. */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PtOps extends Api {
    PtOps(BackendServer srv) {
        super(srv);
    }

    @Override
    void register(Map<String, Op> m) {
        m.put("App.Pt.Index", r -> {
            List<Store.PtProduct> rows = new ArrayList<>();
            for (Store.PtProduct p : st.ptProducts) {
                if (p.featured) {
                    rows.add(p);
                }
            }
            return ok(items(rows));
        });
        m.put("App.Pt.Banner", r -> ok(st.plain(st.seed.get("pt_banners"))));
        m.put("App.Pt.Lists", r -> ok(items(after(st.ptProducts, p -> String.valueOf(p.id), r.s("id"), 10))));
        m.put("App.Pt.Detail", r -> ok(detail(product(r.l("id", 0)))));
        m.put("App.Pt.Unfinished", this::unfinished);
        m.put("App.Pt.PtDetail", this::group);
        m.put("App.Pt.WinList", this::winList);
        m.put("App.Pt.CheckOrder", this::checkOrder);
        m.put("App.User.OrderList", this::orderList);
        m.put("App.User.OrderDetail", this::orderDetail);
        m.put("App.User.OrderReceive", this::orderReceive);
    }

    /** 0 not started, 1 in progress, 2 awaiting the draw, 3 drawn. */
    int status(Store.PtProduct p) {
        if (p.status == 3) {
            return 3;
        }
        long t = now();
        return t < p.cstarttime ? 0 : t <= p.cendtime ? 1 : 2;
    }

    Store.PtProduct product(long id) {
        Store.PtProduct p = st.product(id);
        if (p == null) {
            throw fail(400, "商品不存在");
        }
        return p;
    }

    private int sold(Store.PtProduct p) {
        int n = 0;
        for (Store.PtOrder o : st.ptOrders) {
            if (o.pid == p.id && o.status > 0) {
                n += o.num;
            }
        }
        return n;
    }

    private List<Object> items(List<Store.PtProduct> rows) {
        List<Object> out = new ArrayList<>();
        for (Store.PtProduct p : rows) {
            out.add(o("id", p.id, "status", status(p), "title", p.title, "ftitle", p.ftitle, "tnum", String.valueOf(p.tnum),
                    "price", p.price, "yuanjia", p.yuanjia, "titlepic", p.titlepic, "cstarttime", dt(p.cstarttime),
                    "cendtime", dt(p.cendtime), "sales", sold(p)));
        }
        return out;
    }

    private Map<String, Object> detail(Store.PtProduct p) {
        return o("id", p.id, "title", p.title, "ftitle", p.ftitle, "description", p.description, "price", p.price,
                "yuanjia", p.yuanjia, "game", p.game, "status", status(p), "tag", p.tag, "tag1", p.tag1, "tuji", p.tuji,
                "tnum", String.valueOf(p.tnum), "titlepic", p.titlepic, "sku", p.sku,
                "contenturl", st.base + "page/pt/" + p.id + ".html", "cstarttime", dt(p.cstarttime), "cendtime", dt(p.cendtime),
                "sales", sold(p));
    }

    private Object unfinished(Req r) {
        Store.PtProduct p = product(r.l("id", 0));
        List<Store.PtGroup> rows = new ArrayList<>();
        for (Store.PtGroup g : st.ptGroups) {
            if (g.pid == p.id && g.status == 0 && g.endtime > now() && g.members.size() < p.tnum) {
                rows.add(0, g);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Store.PtGroup g : after(rows, x -> String.valueOf(x.tzinfoid), r.s("pid"), 10)) {
            out.add(o("tzinfoid", g.tzinfoid, "pid", g.tzinfoid, "nickname", nick(g.leader), "avatar", avatar(g.leader),
                    "tnum", p.tnum, "num", g.members.size(), "endtime", dt(g.endtime)));
        }
        return ok(out);
    }

    private Object group(Req r) {
        Store.PtGroup g = st.group(r.l("infoid", 0));
        if (g == null) {
            throw fail(400, "拼团不存在");
        }
        Store.PtProduct p = product(g.pid);
        String sku = "";
        for (Store.PtOrder o : st.ptOrders) {
            if (o.tzinfoid == g.tzinfoid && o.uid == g.leader) {
                sku = o.sku;
            }
        }
        List<Object> tuan = new ArrayList<>();
        for (Long uid : g.members) {
            tuan.add(o("uid", String.valueOf(uid), "istz", uid == g.leader ? 1 : 0, "avatar", avatar(uid),
                    "nickname", nick(uid), "tag", uid == g.leader ? "团长" : ""));
        }
        int left = Math.max(0, p.tnum - g.members.size());
        return ok(o("id", String.valueOf(p.id), "tzinfoid", g.tzinfoid, "sku", sku, "title", p.title, "num", String.valueOf(left),
                "titlepic", p.titlepic, "price", p.price, "yuanjia", p.yuanjia, "endtime", g.endtime, "status", g.status,
                "tnum", p.tnum, "tuan", tuan,
                "share", a(share(p.title, "还差" + left + "人成团，" + p.price + "元一起拼", p.titlepic,
                        st.base + "page/pt/" + p.id + ".html?infoid=" + g.tzinfoid)),
                "like", likeTk(4, g.tzinfoid)));
    }

    private Object winList(Req r) {
        Store.PtProduct p = product(r.l("id", 0));
        if (status(p) != 3) {
            throw fail(400, "该商品还没有开奖");
        }
        List<Object> roster = new ArrayList<>();
        for (Long uid : p.winners) {
            roster.add(o("uid", uid, "avatar", avatar(uid), "nickname", nick(uid)));
        }
        return ok(o("title", p.title, "price", p.price, "time", p.draw_time, "titlepic", p.titlepic, "roster", roster,
                "like", likeTk(4, p.id)));
    }

    private Store.PtOrder own(Store.User u, String orderid) {
        Store.PtOrder o = st.ptOrder(orderid);
        if (o == null || o.uid != u.uid) {
            throw fail(400, "订单不存在");
        }
        return o;
    }

    private Object checkOrder(Req r) {
        Store.PtOrder o = own(r.need(), r.s("orderid"));
        return ok(o("zt", o.status >= 1 ? 1 : 0, "tzinfoid", o.tzinfoid, "status", o.status, "lx", o.lx));
    }

    private String desc(Store.PtOrder o) {
        Store.PtGroup g = st.group(o.tzinfoid);
        switch (o.status) {
            case 0:
                return "待支付";
            case 1:
                if (o.lx == 1 && g != null && g.status == 0) {
                    Store.PtProduct p = st.product(o.pid);
                    return "拼单中，还差" + Math.max(0, (p == null ? 0 : p.tnum) - g.members.size()) + "人";
                }
                return o.lx == 1 ? "已成团，待发货" : "待发货";
            case 2:
                return "待收货";
            case 3:
                return "交易完成";
            default:
                return o.lx == 1 && o.paytime > 0 ? "拼单失败，交易已取消" : "交易已取消";
        }
    }

    private boolean grouping(Store.PtOrder o) {
        Store.PtGroup g = st.group(o.tzinfoid);
        return o.status == 1 && o.lx == 1 && g != null && g.status == 0;
    }

    private Object orderList(Req r) {
        Store.User u = r.need();
        String type = r.s("type");
        List<Store.PtOrder> rows = new ArrayList<>();
        for (Store.PtOrder o : st.ptOrders) {
            if (o.uid != u.uid) {
                continue;
            }
            boolean keep = "2".equals(type) ? o.status == 0 : "3".equals(type) ? grouping(o)
                    : "4".equals(type) ? o.status == 1 && !grouping(o) : "5".equals(type) ? o.status == 2 : true;
            if (keep) {
                rows.add(0, o);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Store.PtOrder o : after(rows, x -> String.valueOf(x.infoid), r.s("id"), 10)) {
            Store.PtProduct p = st.product(o.pid);
            out.add(o("infoid", o.infoid, "orderid", o.orderid, "tzinfoid", o.tzinfoid, "id", o.pid, "lx", o.lx,
                    "status", o.status, "desc", desc(o), "title", p == null ? "" : p.title, "sku", o.sku, "price", o.price,
                    "yuanjia", o.yuanjia, "num", String.valueOf(o.num), "time", String.valueOf(o.time),
                    "titlepic", p == null ? "" : p.titlepic));
        }
        return ok(out);
    }

    private Store.PtOrder ownByInfoid(Store.User u, long infoid) {
        for (Store.PtOrder o : st.ptOrders) {
            if (o.infoid == infoid && o.uid == u.uid) {
                return o;
            }
        }
        throw fail(400, "订单不存在");
    }

    private Object orderDetail(Req r) {
        Store.PtOrder o = ownByInfoid(r.need(), r.l("infoid", 0));
        Store.PtProduct p = st.product(o.pid);
        return ok(o("infoid", o.infoid, "tzinfoid", o.tzinfoid, "orderid", o.orderid, "id", o.pid, "sku", o.sku,
                "title", p == null ? "" : p.title, "desc", desc(o), "titlepic", p == null ? "" : p.titlepic, "price", o.price,
                "yuanjia", o.yuanjia, "num", String.valueOf(o.num), "status", o.status, "lx", o.lx, "paytype", o.paytype,
                "name", o.name, "tel", o.tel, "address", o.address, "time", String.valueOf(o.time),
                "fahuotime", o.fahuotime > 0 ? dt(o.fahuotime) : "", "shouhuotime", o.shouhuotime > 0 ? dt(o.shouhuotime) : "",
                "kdhao", o.kdhao, "kdname", o.kdname, "like", likeTk(4, o.infoid)));
    }

    private Object orderReceive(Req r) {
        Store.PtOrder o = ownByInfoid(r.need(), r.l("infoid", 0));
        if ("1".equals(r.s("type"))) {
            if (o.status != 0) {
                throw fail(400, "订单已支付，不能取消");
            }
            o.status = -1;
            return new Answer("订单已取消", done("订单已取消"));
        }
        if ("2".equals(r.s("type"))) {
            if (o.status != 2) {
                throw fail(400, "订单还未发货");
            }
            o.status = 3;
            o.shouhuotime = now();
            return new Answer("已确认收货", done("已确认收货"));
        }
        throw fail(400, "操作类型不正确");
    }
}
