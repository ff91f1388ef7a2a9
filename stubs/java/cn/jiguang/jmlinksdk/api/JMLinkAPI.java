/* Stand-in for the JMLink SDK (not served by any registry): routerV2(uri) hands the link's URI (and
 * so its host) and its query parameters to the registered response, at once, on the calling thread.
 * A null URI (the app opened without a link) routes nothing. */
package cn.jiguang.jmlinksdk.api;

import android.content.Context;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public final class JMLinkAPI {

    private static final JMLinkAPI INSTANCE = new JMLinkAPI();

    private JMLinkResponse response;
    private boolean debugMode;

    private JMLinkAPI() {
    }

    public static JMLinkAPI getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void init(Context context) {
    }

    public void register(JMLinkResponse response) {
        this.response = response;
    }

    public void routerV2(Uri uri) {
        if (uri == null || response == null) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        response.response(new JMLinkResponseObj(params, uri, JMLinkResponseObj.Source.DIRECT, "router"));
    }
}
