/* Stand-in for the Alipay SDK's AuthTask: the served SDK waits on the Alipay app, which is not here.
 * authV2 answers not authorised (resultStatus "6001", user cancelled) unless a test's own call has set
 * setAnswerAuthorized(true), in which case it answers authorised ("9000") with an auth code and the
 * Alipay user id AUTHORIZED_USER_ID. Nothing is sent anywhere. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public static final String AUTHORIZED_USER_ID = "2088102000000001";

    private static volatile boolean answerAuthorized;

    public AuthTask(Activity activity) {
    }

    /** Test hook: whether authV2 answers authorised (true) or cancelled (false, the default). */
    public static void setAnswerAuthorized(boolean authorized) {
        answerAuthorized = authorized;
    }

    public synchronized Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        if (answerAuthorized) {
            result.put("resultStatus", "9000");
            result.put("result", "success=true&result_code=200&auth_code=" + Long.toHexString(System.nanoTime())
                    + "&scope=kuaijie&alipay_open_id=&user_id=" + AUTHORIZED_USER_ID);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }
}
