/* Stand-in for the Douyin open SDK (not served by any registry): sharing to Douyin is reported as
 * not supported. The client key configuration. */
package com.bytedance.sdk.open.douyin;

public class DouYinOpenConfig {

    final String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
