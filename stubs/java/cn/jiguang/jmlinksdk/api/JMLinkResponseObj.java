/* Stand-in for the JMLink SDK (not served by any registry): one routed link, with its URI and its
 * query parameters. */
package cn.jiguang.jmlinksdk.api;

import android.net.Uri;

import java.util.Map;

public class JMLinkResponseObj {

    /** Where the link came from: opened directly, or replayed after install. */
    public enum Source {
        DIRECT, REPLAY
    }

    public Map<String, String> paramMap;
    public Uri uri;
    public Source source;
    public String type;

    JMLinkResponseObj(Map<String, String> paramMap, Uri uri, Source source, String type) {
        this.paramMap = paramMap;
        this.uri = uri;
        this.source = source;
        this.type = type;
    }
}
