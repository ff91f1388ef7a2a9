/* Stand-in for the Douyin open SDK (not served by any registry): sharing to Douyin is reported as
 * not supported. The media of a share request. */
package com.bytedance.sdk.open.aweme.base;

public class MediaContent {
    public IMediaObject mMediaObject;
}
