/*
 * Static helpers that load image URLs into ImageViews with Glide. with() and circle() skip the
 * load when the context is null and print any exception thrown while setting up the request.
 * showImage and showWiderImage are shortcuts for with() that fix the placeholder and error
 * drawables. showRoundedImage has neither guard.
 */
package com.brireren.lotuspond.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.brireren.lotuspond.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoader {

    /**
     * If ImageDef is 0 there is no placeholder or error image. Any other value is used both while
     * loading and on failure.
     */
    public static void with(Context context, String ImageUrl, int ImageDef, ImageView imageView) {
        if (context != null) {
            try {
                if (ImageDef == 0)
                    Glide.with(context).load(ImageUrl).asBitmap().into(imageView);
                else
                    Glide.with(context).load(ImageUrl).asBitmap().placeholder(ImageDef)//占位图
                            .error(ImageDef).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The transformation is given by the caller, for example a circle crop. A failed load falls
     * back to the default portrait.
     */
    public static void circle(Context context, String ImageUrl, Transformation bitmapTransformations, ImageView imageView) {
        if (context != null) {
            try {
                Glide.with(context).load(ImageUrl).error(R.drawable.ic_default_portrait).bitmapTransform(bitmapTransformations).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showImage(Context context, String imgUrl, ImageView imageView) {
        with(context, imgUrl, R.drawable.default_error, imageView);
    }

    public static void showWiderImage(Context context, String imgUrl, ImageView imageView) {
        with(context, imgUrl, R.drawable.default_error_news, imageView);
    }

    /**
     * Corners are rounded to 10 dp on all four sides. A null context is passed straight to Glide,
     * and exceptions are not caught here.
     */
    public static void showRoundedImage(Context context, String imgUrl, ImageView imageView) {
        Glide.with(context).load(imgUrl)
                .bitmapTransform(new RoundedCornersTransformation(context, Utils.dp2px(context, 10),
                        Utils.dp2px(context, 10), RoundedCornersTransformation.CornerType.ALL))
                .into(imageView);
    }
}
