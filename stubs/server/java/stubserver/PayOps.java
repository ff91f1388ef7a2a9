/* Stand-in for the app's backend server (not available): payment orders (group buys, 书币/VIP recharge). Orders stay unpaid until a test marks one paid. */
package stubserver;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PayOps extends Api {
    private static final DateTimeFormatter NO = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private final PtOps pt;

    PayOps(BackendServer srv) {
        super(srv);
        pt = new PtOps(srv);
    }

    @Override
    void register(Map<String, Op> m) {
        m.put("App.Pay.Alipay_Pt", r -> ptPay(r, "alipay"));
        m.put("App.Pay.Weixinpay_Pt", r -> ptPay(r, "weixin"));
        m.put("App.Pay.RePay_Pt", this::ptRepay);
        m.put("App.Pay.Recharge", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.RechargePlan p : st.rechargePlans) {
                out.add(o("id", p.id, "title", p.title, "price", p.price, "giving", p.giving, "is_hot", p.is_hot,
                        "is_vip", p.is_vip, "yuedubi", p.yuedubi, "days", p.days));
            }
            return ok(out);
        });
        m.put("App.Pay.Alipay", r -> recharge(r, "alipay"));
        m.put("App.Pay.Weixinpay", r -> recharge(r, "weixin"));
        m.put("App.Pay.RePay", this::repay);
        m.put("App.Pay.UnPay", this::unpay);
        m.put("App.Book.CheckOrder", this::checkRecharge);
    }

    private String orderNo(String prefix) {
        return prefix + NO.format(Instant.ofEpochSecond(now()).atZone(ZONE)) + st.nextId();
    }

    /** What the pay SDKs would be handed. Alipay answers never contain the word "weixin" (RePay_Pt tells them apart by it). */
    private Map<String, Object> payParams(String orderid, String paytype, String amount, String subject) {
        if ("weixin".equals(paytype)) {
            return o("orderid", orderid, "appid", "wx0000000000000000", "partnerid", "1900000109",
                    "prepayid", "wx" + st.randomHex(30), "noncestr", st.randomHex(32), "timestamp", String.valueOf(now()),
                    "package", "Sign=WXPay", "sign", st.randomHex(32).toUpperCase(), "paytype", "weixin");
        }
        String info = "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + orderid + "\",\"total_amount\":\"" + amount
                + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}&charset=utf-8"
                + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + dt(now()) + "&version=1.0&sign=" + st.randomHex(64);
        return o("orderid", orderid, "orderinfo", info, "paytype", "alipay");
    }

    // ---- group buys

    private Object ptPay(Req r, String paytype) {
        Store.User u = r.need();
        Store.PtProduct p = st.product(r.l("id", 0));
        if (p == null) {
            return refuse("商品不存在");
        }
        if (pt.status(p) != 1) {
            return refuse("该商品不在拼团时间内");
        }
        int type = r.i("type", 0);
        if (type != 1 && type != 2) {
            return refuse("请选择购买方式");
        }
        Store.Address ad = null;
        for (Store.Address a : st.addresses) {
            if (a.adrid == r.l("adrid", 0) && a.uid == u.uid) {
                ad = a;
            }
        }
        if (ad == null) {
            return refuse("请选择收货地址");
        }
        long join = type == 2 ? r.l("infoid", 0) : 0;
        if (join > 0) {
            Store.PtGroup g = st.group(join);
            if (g == null || g.pid != p.id || g.status != 0) {
                return refuse("该团已结束，请选择其他团");
            }
            if (g.members.size() >= p.tnum) {
                return refuse("该团已满员");
            }
            if (g.members.contains(u.uid)) {
                return refuse("您已经在这个团里了");
            }
        }
        Store.PtOrder o = new Store.PtOrder();
        o.infoid = st.nextId();
        o.orderid = orderNo("PT");
        o.uid = u.uid;
        o.pid = p.id;
        o.join = join;
        o.lx = type == 2 ? 1 : 0;
        o.sku = r.s("sku");
        o.price = type == 2 ? p.price : p.yuanjia;
        o.yuanjia = p.yuanjia;
        o.paytype = paytype;
        o.name = ad.name;
        o.tel = ad.tel;
        o.address = ad.province + ad.city + ad.area + ad.address;
        o.linkid = r.s("linkid");
        o.time = now();
        st.ptOrders.add(o);
        return inner(0, "", payParams(o.orderid, paytype, o.price, p.title));
    }

    private Object ptRepay(Req r) {
        Store.User u = r.need();
        Store.PtOrder o = st.ptOrder(r.s("orderid"));
        if (o == null || o.uid != u.uid) {
            throw fail(400, "订单不存在");
        }
        if (o.status != 0) {
            throw fail(400, o.status > 0 ? "订单已支付" : "订单已取消");
        }
        Store.PtProduct p = st.product(o.pid);
        if (p == null || pt.status(p) != 1) {
            throw fail(400, "该商品不在拼团时间内");
        }
        o.paytype = "weixin".equals(r.s("paytype")) ? "weixin" : "alipay";
        return inner(0, "", payParams(o.orderid, o.paytype, o.price, p.title));
    }

    // ---- recharge

    private Object recharge(Req r, String paytype) {
        Store.User u = r.need();
        Store.RechargePlan p = st.plan(r.s("recharge_id"));
        if (p == null) {
            return refuse("充值套餐不存在");
        }
        Store.RechargeOrder o = new Store.RechargeOrder();
        o.id = st.nextId();
        o.orderid = orderNo("CZ");
        o.uid = u.uid;
        o.recharge_id = p.id;
        o.paytype = paytype;
        o.sdtoken = r.s("sdtoken");
        o.addtime = now();
        st.rechargeOrders.add(o);
        return inner(0, "", payParams(o.orderid, paytype, p.price, p.title));
    }

    private Store.RechargeOrder ownRecharge(Req r) {
        Store.User u = r.need();
        Store.RechargeOrder o = st.rechargeOrder(r.s("orderid"));
        return o == null || o.uid != u.uid ? null : o;
    }

    private Object repay(Req r) {
        Store.RechargeOrder o = ownRecharge(r);
        if (o == null) {
            return refuse("订单不存在");
        }
        if (o.status != 0) {
            return refuse(o.status > 0 ? "订单已支付" : "订单已取消");
        }
        if ("alipay".equals(r.s("paytype")) || "weixin".equals(r.s("paytype"))) {
            o.paytype = r.s("paytype");
        }
        Store.RechargePlan p = st.plan(o.recharge_id);
        return inner(0, "", payParams(o.orderid, o.paytype, p.price, p.title));
    }

    private Object unpay(Req r) {
        Store.RechargeOrder o = ownRecharge(r);
        if (o == null) {
            return refuse("订单不存在");
        }
        if (o.status != 0) {
            return refuse(o.status > 0 ? "订单已支付" : "订单已取消");
        }
        o.status = -1;
        return inner(0, "订单已取消", a());
    }

    private Object checkRecharge(Req r) {
        Store.RechargeOrder o = st.rechargeOrder(r.s("orderid"));
        if (o == null || (r.user != null && o.uid != r.user.uid)) {
            return refuse("订单不存在");
        }
        return ok(o("zt", o.status == 1 ? 1 : 0, "orderid", o.orderid, "status", o.status));
    }

    // ---- the test's "payment arrived"

    boolean markPaid(String orderid) {
        st.expireGroups();
        Store.PtOrder po = st.ptOrder(orderid);
        if (po != null) {
            if (po.status != 0) {
                return false;
            }
            po.status = 1;
            po.paytime = now();
            if (po.lx == 1) {
                Store.PtProduct p = st.product(po.pid);
                Store.PtGroup g = st.group(po.join);
                if (g == null || g.status != 0 || g.members.size() >= p.tnum || g.members.contains(po.uid)) {
                    g = new Store.PtGroup();
                    g.tzinfoid = st.nextId();
                    g.pid = po.pid;
                    g.leader = po.uid;
                    g.addtime = now();
                    g.endtime = now() + st.rule("group_hours", 24) * 3600;
                    st.ptGroups.add(g);
                }
                g.members.add(po.uid);
                po.tzinfoid = g.tzinfoid;
                if (g.members.size() >= p.tnum) {
                    g.status = 1;
                }
            }
            return true;
        }
        Store.RechargeOrder ro = st.rechargeOrder(orderid);
        if (ro == null || ro.status != 0) {
            return false;
        }
        Store.User u = st.users.get(ro.uid);
        Store.RechargePlan p = st.plan(ro.recharge_id);
        ro.status = 1;
        ro.paytime = now();
        u.is_pay = 1;
        long coins = Long.parseLong(p.yuedubi) + (long) Double.parseDouble(p.giving);
        if ("1".equals(p.is_vip)) {
            u.vip_until = Math.max(now(), u.vip_until) + p.days * 86400L;
        }
        if (coins > 0) {
            st.credit(u, "balance", coins, "1".equals(p.is_vip) ? "开通VIP赠送" : "充值",
                    p.title + "：" + p.yuedubi + "书币" + ("0".equals(p.giving) ? "" : "，赠送" + p.giving + "书币"));
        }
        return true;
    }
}
