/* Stand-in for the ByteDance (Pangle) ad SDK (not served by any registry): it never fills, so the
 * app's no-ad path runs. A full-screen video ad (never handed out; the app only names the type). */
package com.bytedance.sdk.openadsdk;

public interface TTFullScreenVideoAd {
}
