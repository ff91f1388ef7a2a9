/* Stand-in for the app's backend server (not available): the web pages its answers link to (articles, books, group buys, shares). */
package stubserver;

final class Pages {
    private Pages() {
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static long id(String path, String prefix) {
        try {
            return Long.parseLong(path.substring(prefix.length(), path.length() - ".html".length()));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String render(Store st, String path) {
        if (path.startsWith("/page/news/") && path.endsWith(".html")) {
            Store.News n = st.newsItem(id(path, "/page/news/"));
            if (n == null) {
                return null;
            }
            StringBuilder b = new StringBuilder("<p>" + esc(n.source_name) + " " + Api.dt(n.newstime) + "</p>");
            for (String para : n.body.split("\n")) {
                b.append("<p>").append(esc(para)).append("</p>");
            }
            return page(n.title, b.toString());
        }
        if (path.startsWith("/page/book/") && path.endsWith(".html")) {
            Store.Book bk = st.book(id(path, "/page/book/"));
            return bk == null ? null : page(bk.book_name, "<p>" + esc(bk.author) + "</p><p>" + esc(bk.description) + "</p>");
        }
        if (path.startsWith("/page/pt/") && path.endsWith(".html")) {
            Store.PtProduct p = st.product(id(path, "/page/pt/"));
            return p == null ? null : page(p.title, "<p>" + esc(p.ftitle) + "</p><p>" + esc(p.description) + "</p><p>拼团价 "
                    + esc(p.price) + " 元，单买价 " + esc(p.yuanjia) + " 元</p>");
        }
        if (path.startsWith("/page/video/") && path.endsWith(".html")) {
            Store.Video v = st.video(id(path, "/page/video/"));
            return v == null ? null : page(v.intro, "<video src=\"" + esc(v.url) + "\" poster=\"" + esc(v.cover) + "\" controls></video>");
        }
        if ("/page/invite.html".equals(path)) {
            return page("邀请好友", "<p>" + esc(st.cfg("share").get("guize").getAsString()) + "</p>");
        }
        if ("/page/ys.html".equals(path)) {
            return page("隐私政策", "<p>" + esc(st.cfg("config").getAsJsonObject("yslist").get("content").getAsString()) + "</p>");
        }
        if ("/page/yhxy.html".equals(path)) {
            return page("用户协议", "<p>" + esc(st.seed.get("agreement").getAsString()) + "</p>");
        }
        if ("/page/activity.html".equals(path)) {
            return page("限时活动", "<p>" + esc(st.cfg("share").get("content").getAsString()) + "</p>");
        }
        return null;
    }
}
