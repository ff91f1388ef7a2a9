package com.brireren.lotuspond.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog whose look comes entirely from the theme and the content view the caller sets
 * (login choices, share sheet, loading indicator, group lists).
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
