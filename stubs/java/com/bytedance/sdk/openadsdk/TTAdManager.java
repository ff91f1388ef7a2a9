/* Stand-in for the ByteDance (Pangle) ad SDK (not served by any registry): it never fills, so the
 * app's no-ad path runs. Hands out ad loaders that report "no ad". */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new NoFillAdNative();
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
