/* Stand-in for the Baidu mobads action SDK (not served by any registry): records nothing. */
package com.baidu.mobads.action;

import org.json.JSONObject;

public final class BaiduAction {

    private BaiduAction() {
    }

    public static void setPrivacyStatus(int status) {
    }

    public static void logAction(String actionType, JSONObject params) {
    }
}
