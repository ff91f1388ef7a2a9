/* Stand-in for the Douyin open SDK (not served by any registry): sharing to Douyin is reported as
 * not supported. Images to share, by local file path. */
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class ImageObject implements IMediaObject {
    public ArrayList<String> mImagePaths;
}
