/* Stand-in for the ByteDance (Pangle) ad SDK (not served by any registry): it never fills, so the
 * app's no-ad path runs. A splash ad (never handed out). */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);
}
