/* Stand-in for the QQ open SDK (not served by any registry): the QQ app is absent here, so every
 * sign-in, share and user-info call reports it through the listener's onError. The result callback. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
