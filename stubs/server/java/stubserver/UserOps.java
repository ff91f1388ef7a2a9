/* Stand-in for the app's backend server (not available): config, sign-in, account, addresses, wallet and log operations. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class UserOps extends Api {
    private static final long CODE_TTL = 600;

    UserOps(BackendServer srv) {
        super(srv);
    }

    @Override
    void register(Map<String, Op> m) {
        m.put("App.Config.Index", r -> st.plain(st.seed.get("config")));
        m.put("App.Config.AddDesk", r -> trace("desk", r.s("devices")));
        m.put("App.User.Config", r -> ok(st.plain(st.seed.get("user_config"))));
        m.put("App.Default.Book", r -> trace("default-book", r.s("qudao") + " " + r.s("book_id") + " " + r.s("next_chapte") + " " + r.s("sort_id")));
        m.put("App.Default.Pt", r -> trace("default-pt", r.s("qudao") + " " + r.s("infoid")));
        m.put("App.Default.UpToken", r -> trace("uptoken", (r.user == null ? "" : r.user.uid) + " " + r.s("infoid")));
        m.put("App.User.SmsCode", this::smsCode);
        m.put("App.User.PhoneLogin", this::phoneLogin);
        m.put("App.User.WxLogin", this::wxLogin);
        m.put("App.User.QqLogin", this::qqLogin);
        m.put("App.User.LoginOut", this::loginOut);
        m.put("App.User.Logoff", this::logoff);
        m.put("App.User.UserInfo", r -> userInfo(r.need()));
        m.put("App.User.EditUserInfo", this::editUserInfo);
        m.put("App.User.EditPhoto", this::editPhoto);
        m.put("App.User.BindPhone", this::bindPhone);
        m.put("App.User.UnBindPhone", this::unbindPhone);
        m.put("App.User.Share", this::share);
        m.put("App.User.Friend", this::friend);
        m.put("App.User.FeedBack", this::feedback);
        m.put("App.User.AddAdr", r -> saveAddress(r, false));
        m.put("App.User.EditAdr", r -> saveAddress(r, true));
        m.put("App.User.AdrList", this::adrList);
        m.put("App.User.AdrDel", this::adrDel);
        m.put("App.User.SetDefault", this::setDefault);
        m.put("App.User.Wallet", this::wallet);
        m.put("App.User.Exchange", this::exchange);
        m.put("App.User.Tixian", this::tixian);
        m.put("App.User.TixianRecord", this::tixianRecord);
        m.put("App.User.AlipayRequest", this::alipayRequest);
        m.put("App.User.BindAlipay", this::bindAlipay);
        m.put("App.User.UnBindAlipay", this::unbindAlipay);
        m.put("App.User.OrderLog", this::orderLog);
        m.put("App.User.BalanceLog", this::balanceLog);
        m.put("App.User.ChapteBuyLog", this::chapteBuyLog);
        m.put("App.User.GiftLog", this::giftLog);
    }

    private Object trace(String kind, String what) {
        st.logs.add(kind + " " + now() + " " + what);
        return done("");
    }

    // ---- sign-in

    private static boolean isMobile(String m) {
        return m.matches("1\\d{10}");
    }

    private Object smsCode(Req r) {
        String mobile = r.must("mobile", "请输入手机号");
        if (!isMobile(mobile)) {
            throw fail(400, "手机号格式不正确");
        }
        int len = 4 + st.random.nextInt(3);
        StringBuilder code = new StringBuilder();
        code.append(1 + st.random.nextInt(9));
        while (code.length() < len) {
            code.append(st.random.nextInt(10));
        }
        st.smsCodes.put(mobile, new String[] {code.toString(), String.valueOf(now())});
        System.out.println("SMS code for " + mobile + ": " + code);
        System.out.flush();
        return new Answer("验证码已发送", done("验证码已发送"));
    }

    private void checkCode(String mobile, String code) {
        String[] c = st.smsCodes.get(mobile);
        if (code.isEmpty()) {
            throw fail(400, "请输入验证码");
        }
        if (c == null || !c[0].equals(code) || now() - Long.parseLong(c[1]) > CODE_TTL) {
            throw fail(400, "验证码错误或已过期");
        }
        st.smsCodes.remove(mobile);
    }

    private Answer login(Store.User u) {
        String token = st.issueToken(u);
        return new Answer("登录成功", o("token", token, "expire_time", String.valueOf(now() + rule("token_days") * 86400),
                "msg", "登录成功", "uid", u.uid, "code", 0));
    }

    private long rule(String key) {
        return st.rule(key, 30);
    }

    private Object phoneLogin(Req r) {
        String mobile = r.must("mobile", "请输入手机号");
        if (!isMobile(mobile)) {
            throw fail(400, "手机号格式不正确");
        }
        checkCode(mobile, r.s("smscode"));
        Store.User u = st.userByMobile(mobile);
        if (u == null) {
            u = st.newUser("用户" + mobile.substring(7), "", r.l("uid", 0), r.s("qudao"));
            u.mobile = mobile;
        }
        return login(u);
    }

    private Object wxLogin(Req r) {
        JsonObject params = srv.parseObject(r.s("params"));
        if (params == null || !params.has("openid") || !params.has("unionid")) {
            throw fail(400, "微信授权信息无效");
        }
        String openid = params.get("openid").getAsString();
        String unionid = params.get("unionid").getAsString();
        String plain = srv.decryptSign(r.s("sign"));
        if (plain == null || !plain.equals(openid + unionid)) {
            throw fail(400, "签名校验失败");
        }
        Store.User u = st.activeUser(x -> unionid.equals(x.unionid));
        if (u == null) {
            u = st.newUser(text(params, "nickname", "微信用户"), text(params, "headimgurl", ""), r.l("uid", 0), r.s("qudao"));
            u.unionid = unionid;
            u.openid = openid;
            u.gender = params.has("sex") ? params.get("sex").getAsInt() : 0;
        }
        st.logs.add("wxlogin " + now() + " " + u.uid + " " + r.s("devices") + " " + r.s("linkid"));
        return login(u);
    }

    private static String text(JsonObject o, String k, String def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? def : e.getAsString();
    }

    private Object qqLogin(Req r) {
        String openid = r.must("openid", "QQ授权信息无效");
        String unionid = r.s("unionid").isEmpty() ? openid : r.s("unionid");
        Store.User u = st.activeUser(x -> ("qq:" + unionid).equals(x.qq_openid));
        if (u == null) {
            JsonObject p = srv.parseObject(r.s("param"));
            u = st.newUser(p == null ? "QQ用户" : text(p, "nickname", "QQ用户"), p == null ? "" : text(p, "figureurl_qq_2", ""),
                    r.l("uid", 0), r.s("qudao"));
            u.qq_openid = "qq:" + unionid;
        }
        return login(u);
    }

    private Object loginOut(Req r) {
        st.tokens.remove(r.token);
        return new Answer("已退出登录", done("已退出登录"));
    }

    private Object logoff(Req r) {
        Store.User u = r.need();
        u.deleted = true;
        st.tokens.values().removeIf(uid -> uid == u.uid);
        return new Answer("账号已注销", done("账号已注销"));
    }

    // ---- profile

    Map<String, Object> info(Store.User u) {
        return o("uid", u.uid, "nickname", u.nickname, "avatar", u.avatar, "gender", u.gender, "mobile", u.mobile,
                "signature", u.signature, "gold", String.valueOf(u.gold), "money", yuan(u.money),
                "balance", String.valueOf(u.balance), "is_pay", u.is_pay, "is_vip", st.isVip(u) ? 1 : 0,
                "isVip", st.isVip(u) ? "1" : "0", "vip_time", st.isVip(u) ? dt(u.vip_until) : "",
                "is_alipay", u.alipay_user.isEmpty() ? 0 : 1, "inviter", u.inviter);
    }

    private Object userInfo(Store.User u) {
        Map<String, Object> d = o("code", 0, "msg", "");
        d.putAll(info(u));
        d.put("list", info(u));
        return d;
    }

    private Object editUserInfo(Req r) {
        Store.User u = r.need();
        boolean any = false;
        if (r.p.containsKey("nickname")) {
            String n = r.s("nickname");
            if (n.isEmpty() || n.length() > 20) {
                throw fail(400, "昵称长度为1-20个字");
            }
            u.nickname = n;
            any = true;
        }
        String g = r.p.containsKey("gender") ? r.s("gender") : r.p.containsKey("sex") ? r.s("sex") : null;
        if (g != null) {
            if (!g.matches("[012]")) {
                throw fail(400, "性别不正确");
            }
            u.gender = Integer.parseInt(g);
            any = true;
        }
        if (r.p.containsKey("signature")) {
            u.signature = r.s("signature");
            any = true;
        }
        if (r.p.containsKey("avatar") && r.has("avatar")) {
            u.avatar = r.s("avatar");
            any = true;
        }
        if (!any) {
            throw fail(400, "没有要修改的资料");
        }
        u.profile_done = true;
        return new Answer("修改成功", inner(0, "修改成功", info(u)));
    }

    private Object editPhoto(Req r) {
        Store.User u = r.need();
        Upload f = r.files.get("file");
        if (f == null || f.bytes.length == 0) {
            throw fail(400, "请选择图片");
        }
        String ext = f.filename.contains(".") ? f.filename.substring(f.filename.lastIndexOf('.')).toLowerCase() : ".png";
        String path = "/media/avatar/u" + u.uid + "-" + st.nextId() + ext;
        st.media.put(path, f);
        u.avatar = st.base + path.substring(1);
        u.profile_done = true;
        return new Answer("上传成功", inner(0, "上传成功", o("avatar", u.avatar)));
    }

    private Object bindPhone(Req r) {
        Store.User u = r.need();
        String mobile = r.must("mobile", "请输入手机号");
        if (!isMobile(mobile)) {
            throw fail(400, "手机号格式不正确");
        }
        Store.User other = st.userByMobile(mobile);
        if (other != null && other.uid != u.uid) {
            throw fail(400, "该手机号已绑定其他账号");
        }
        checkCode(mobile, r.s("smscode"));
        u.mobile = mobile;
        Store.User inv = st.users.get(r.l("uid", 0));
        if (u.inviter == 0 && inv != null && inv.uid != u.uid && !inv.deleted) {
            u.inviter = inv.uid;
        }
        return new Answer("绑定成功", done("绑定成功"));
    }

    private Object unbindPhone(Req r) {
        Store.User u = r.need();
        if (u.mobile.isEmpty()) {
            throw fail(400, "您还没有绑定手机号");
        }
        String mobile = r.has("mobile") ? r.s("mobile") : u.mobile;
        if (!mobile.equals(u.mobile)) {
            throw fail(400, "手机号与绑定的不一致");
        }
        checkCode(mobile, r.s("smscode"));
        u.mobile = "";
        return new Answer("解绑成功", done("解绑成功"));
    }

    private Object share(Req r) {
        Store.User u = r.need();
        JsonObject s = st.cfg("share");
        return ok(o("guize", s.get("guize").getAsString(), "share", a(share(s.get("title").getAsString(),
                s.get("content").getAsString(), s.get("pic").getAsString(), st.base + "page/invite.html?uid=" + u.uid))));
    }

    private Object friend(Req r) {
        Store.User me = r.need();
        List<Store.User> rows = new ArrayList<>();
        for (Store.User u : st.users.values()) {
            if (u.inviter == me.uid && !u.deleted) {
                rows.add(u);
            }
        }
        rows.sort(Comparator.comparingLong((Store.User u) -> -u.addtime).thenComparingLong(u -> -u.uid));
        List<Object> out = new ArrayList<>();
        for (Store.User u : after(rows, u -> String.valueOf(u.uid), r.s("uid"), 20)) {
            out.add(o("uid", u.uid, "nickname", u.nickname, "avatar", u.avatar, "addtime", String.valueOf(u.addtime)));
        }
        return ok(out);
    }

    private Object feedback(Req r) {
        String content = r.must("content", "请填写反馈内容");
        Store.Feedback f = new Store.Feedback();
        f.id = st.nextId();
        f.uid = r.user == null ? 0 : r.user.uid;
        f.content = content;
        f.category = r.s("category");
        f.contact = r.s("contact");
        f.addtime = now();
        st.feedback.add(f);
        return new Answer("感谢您的反馈", done("感谢您的反馈，我们会尽快处理"));
    }

    // ---- addresses

    private List<Store.Address> addresses(long uid) {
        List<Store.Address> out = new ArrayList<>();
        for (Store.Address a : st.addresses) {
            if (a.uid == uid) {
                out.add(a);
            }
        }
        out.sort(Comparator.comparingInt((Store.Address a) -> -a.isdefault).thenComparingLong(a -> -a.adrid));
        return out;
    }

    private Store.Address own(Req r, Store.User u) {
        long id = r.l("adrid", 0);
        for (Store.Address a : st.addresses) {
            if (a.adrid == id && a.uid == u.uid) {
                return a;
            }
        }
        throw fail(400, "地址不存在");
    }

    private void makeDefault(Store.Address d) {
        for (Store.Address a : st.addresses) {
            if (a.uid == d.uid) {
                a.isdefault = a == d ? 1 : 0;
            }
        }
    }

    private Object saveAddress(Req r, boolean edit) {
        Store.User u = r.need();
        if (!r.has("name") || !r.has("tel") || !r.has("area") || !r.has("address")) {
            return inner(1, "请填写完整的收货信息", a());
        }
        if (!r.s("tel").matches("[0-9+\\- ]{5,20}")) {
            return inner(1, "请填写正确的手机号", a());
        }
        Store.Address ad;
        if (edit) {
            ad = own(r, u);
        } else {
            ad = new Store.Address();
            ad.adrid = st.nextId();
            ad.uid = u.uid;
            ad.addtime = now();
            st.addresses.add(ad);
        }
        String[] parts = r.s("area").split("-");
        ad.province = parts.length > 0 ? parts[0] : "";
        ad.city = parts.length > 1 ? parts[1] : "";
        ad.area = parts.length > 2 ? parts[2] : "";
        ad.name = r.s("name");
        ad.tel = r.s("tel");
        ad.address = r.s("address");
        if ("1".equals(r.s("isdefault")) || addresses(u.uid).size() == 1) {
            makeDefault(ad);
        } else if (ad.isdefault == 1 && "0".equals(r.s("isdefault"))) {
            ad.isdefault = 0;
        }
        return inner(0, "保存成功", o("adrid", ad.adrid));
    }

    Map<String, Object> address(Store.Address a) {
        return o("adrid", a.adrid, "name", a.name, "tel", a.tel, "province", a.province, "city", a.city, "area", a.area,
                "address", a.address, "isdefault", a.isdefault);
    }

    private Object adrList(Req r) {
        Store.User u = r.need();
        List<Object> out = new ArrayList<>();
        for (Store.Address a : addresses(u.uid)) {
            if (!"1".equals(r.s("isdefault")) || a.isdefault == 1) {
                out.add(address(a));
            }
        }
        return ok(out);
    }

    private Object adrDel(Req r) {
        Store.User u = r.need();
        Store.Address ad = own(r, u);
        st.addresses.remove(ad);
        List<Store.Address> left = addresses(u.uid);
        if (ad.isdefault == 1 && !left.isEmpty()) {
            makeDefault(left.get(0));
        }
        return new Answer("删除成功", done("删除成功"));
    }

    private Object setDefault(Req r) {
        Store.User u = r.need();
        makeDefault(own(r, u));
        return new Answer("设置成功", done("设置成功"));
    }

    // ---- wallet

    private Object wallet(Req r) {
        Store.User u = r.need();
        String kind = "2".equals(r.s("type")) ? "gold" : "money";
        List<Object> rows = new ArrayList<>();
        long total = 0;
        List<Store.Record> mine = st.recordsOf(u.uid);
        for (int i = mine.size() - 1; i >= 0; i--) {
            Store.Record rec = mine.get(i);
            if (!rec.kind.equals(kind)) {
                continue;
            }
            if (rec.amount > 0) {
                total += rec.amount;
            }
            String amount = "money".equals(kind) ? yuan(Math.abs(rec.amount)) : String.valueOf(Math.abs(rec.amount));
            rows.add(o("id", rec.id, "title", rec.title, "description", rec.description, "addtime", String.valueOf(rec.addtime),
                    "cz", rec.amount < 0 ? "-" : "+", "money", amount, "gold", amount, "time", dt(rec.addtime)));
        }
        return ok(o("gold", String.valueOf(u.gold), "money", yuan(u.money),
                "total", "money".equals(kind) ? yuan(total) : String.valueOf(total), "time", dt(now()), "record", rows));
    }

    private Object exchange(Req r) {
        Store.User u = r.need();
        return ok(o("gold", String.valueOf(u.gold), "money", yuan(u.money), "exchange", st.plain(st.seed.get("exchange"))));
    }

    private Object tixian(Req r) {
        Store.User u = r.need();
        JsonObject opt = null;
        for (JsonElement e : st.seed.getAsJsonArray("exchange")) {
            if (e.getAsJsonObject().get("exid").getAsString().equals(r.s("exid"))) {
                opt = e.getAsJsonObject();
            }
        }
        if (opt == null) {
            throw fail(400, "请选择提现金额");
        }
        if (u.alipay_user.isEmpty()) {
            throw fail(400, "请先绑定支付宝");
        }
        long cost = fen(opt.get("saleprice").getAsString());
        if (u.money < cost) {
            throw fail(400, "零钱余额不足");
        }
        st.credit(u, "money", -cost, "提现", "提现" + opt.get("money").getAsString() + "元到支付宝");
        Store.Withdrawal w = new Store.Withdrawal();
        w.id = st.nextId();
        w.uid = u.uid;
        w.exid = r.s("exid");
        w.money = fen(opt.get("money").getAsString());
        w.addtime = now();
        st.withdrawals.add(w);
        return new Answer("提现申请已提交", inner(0, "提现申请已提交", o("money", yuan(u.money))));
    }

    private Object tixianRecord(Req r) {
        Store.User u = r.need();
        List<Object> out = new ArrayList<>();
        for (int i = st.withdrawals.size() - 1; i >= 0; i--) {
            Store.Withdrawal w = st.withdrawals.get(i);
            if (w.uid == u.uid) {
                out.add(o("id", w.id, "addtime", String.valueOf(w.addtime), "money", yuan(w.money), "status", "审核中"));
            }
        }
        return ok(out);
    }

    private Object alipayRequest(Req r) {
        Store.User u = r.need();
        return ok(o("param", "apiname=com.alipay.account.auth&app_id=2021000000000000&app_name=mc&auth_type=AUTHACCOUNT"
                + "&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=2088000000000000&product_id=APP_FAST_LOGIN"
                + "&scope=kuaijie&sign_type=RSA2&target_id=" + u.uid + now() + "&sign=" + st.randomHex(32)));
    }

    private Object bindAlipay(Req r) {
        Store.User u = r.need();
        r.must("auth_code", "支付宝授权失败");
        u.alipay_user = r.must("user_id", "支付宝授权失败");
        return new Answer("绑定成功", done("绑定成功"));
    }

    private Object unbindAlipay(Req r) {
        Store.User u = r.need();
        if (u.alipay_user.isEmpty()) {
            throw fail(400, "您还没有绑定支付宝");
        }
        u.alipay_user = "";
        return new Answer("解绑成功", done("解绑成功"));
    }

    // ---- logs

    private Object orderLog(Req r) {
        Store.User u = r.need();
        List<Store.RechargeOrder> rows = new ArrayList<>();
        for (Store.RechargeOrder ro : st.rechargeOrders) {
            if (ro.uid == u.uid && ro.status == 1) {
                rows.add(0, ro);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Store.RechargeOrder ro : after(rows, x -> String.valueOf(x.id), r.s("id"), 20)) {
            Store.RechargePlan p = st.plan(ro.recharge_id);
            String got = p == null ? "" : "1".equals(p.is_vip) ? "VIP" + p.days + "天"
                    : String.valueOf(Long.parseLong(p.yuedubi) + (long) Double.parseDouble(p.giving));
            out.add(o("id", ro.id, "title", p == null ? "充值" : p.title, "balance", got, "price", p == null ? "" : p.price,
                    "paytime", String.valueOf(ro.paytime)));
        }
        return ok(out);
    }

    private Object cursorList(List<Map<String, Object>> rows, String cursor) {
        List<Map<String, Object>> pg = after(rows, x -> str(x.get("id")), cursor, 20);
        return o("code", 0, "msg", "", "id", pg.isEmpty() ? "" : str(pg.get(pg.size() - 1).get("id")), "list", pg);
    }

    private Object balanceLog(Req r) {
        Store.User u = r.need();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Record rec : st.recordsOf(u.uid)) {
            if ("balance".equals(rec.kind)) {
                rows.add(0, o("id", String.valueOf(rec.id), "gold", rec.title, "balance", (rec.amount < 0 ? "" : "+") + rec.amount,
                        "description", rec.description, "addtime", String.valueOf(rec.addtime)));
            }
        }
        return cursorList(rows, r.s("id"));
    }

    private Object chapteBuyLog(Req r) {
        Store.User u = r.need();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Purchase p : st.purchases) {
            if (p.uid == u.uid) {
                Store.Book b = st.book(p.book_id);
                Store.Chapter c = b == null ? null : st.chapter(b, p.chapte_id);
                rows.add(0, o("id", String.valueOf(p.id), "book_id", p.book_id, "book_name", b == null ? "" : b.book_name,
                        "chapte_id", p.chapte_id, "chapte_name", c == null ? "" : c.title, "price", String.valueOf(p.price),
                        "paytime", String.valueOf(p.paytime)));
            }
        }
        return cursorList(rows, r.s("id"));
    }

    private Object giftLog(Req r) {
        Store.User u = r.need();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.GiftLog g : st.giftLogs) {
            if (g.uid == u.uid) {
                rows.add(o("id", String.valueOf(g.id), "book_name", g.book_name, "gift_name", g.gift_name,
                        "gift_price", g.gift_price, "gift_time", String.valueOf(g.gift_time)));
            }
        }
        rows.sort(Comparator.comparing((Map<String, Object> x) -> -Long.parseLong(str(x.get("gift_time")))));
        return cursorList(rows, r.s("id"));
    }
}
