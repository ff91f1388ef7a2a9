/* Stand-in for the itheima RoundedImageView library (not served by any registry): an ImageView with
 * rounded corners, handing the drawing on to the served makeramen RoundedImageView. */
package com.itheima.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    /** Corner radius in dp used when the layout gives none. */
    private static final float DEFAULT_RADIUS_DP = 6f;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getCornerRadius() == 0f) {
            setCornerRadius(DEFAULT_RADIUS_DP * context.getResources().getDisplayMetrics().density);
        }
    }
}
