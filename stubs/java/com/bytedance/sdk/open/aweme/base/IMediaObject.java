/* Stand-in for the Douyin open SDK (not served by any registry): sharing to Douyin is reported as
 * not supported. A piece of shared media. */
package com.bytedance.sdk.open.aweme.base;

public interface IMediaObject {
}
