/* Stand-in for the XBanner library (not served by any registry): page change effects. Default is
 * the plain ViewPager slide. */
package com.stx.xhb.xbanner.transformers;

public enum Transformer {
    Default
}
