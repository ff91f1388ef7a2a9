/* Stand-in for the Douyin open SDK (not served by any registry): sharing to Douyin is reported as
 * not supported. The API: the Douyin app is absent, so nothing can be shared. */
package com.bytedance.sdk.open.douyin.api;

import com.bytedance.sdk.open.douyin.ShareToContact;

public interface DouYinOpenApi {

    boolean isAppSupportShareToContacts();

    boolean shareToContacts(ShareToContact.Request request);
}
