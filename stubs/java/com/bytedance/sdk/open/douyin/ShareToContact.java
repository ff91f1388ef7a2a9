/* Stand-in for the Douyin open SDK (not served by any registry): sharing to Douyin is reported as
 * not supported. A share-to-contacts request. */
package com.bytedance.sdk.open.douyin;

import com.bytedance.sdk.open.aweme.base.MediaContent;

public final class ShareToContact {

    private ShareToContact() {
    }

    public static class Request {
        public MediaContent mMediaContent;
    }
}
