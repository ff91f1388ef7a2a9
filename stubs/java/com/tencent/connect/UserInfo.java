/* Stand-in for the QQ open SDK (not served by any registry): the QQ app is absent here, so every
 * sign-in, share and user-info call reports it through the listener's onError. Reads the user's profile. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        Tencent.reportAbsent(listener);
    }
}
