/*
 * Keeps one shared loading dialog in a static field. show builds a new dialog if none exists or
 * the stored one was made for another context. close cancels the dialog and clears the field.
 */
package com.brireren.lotuspond.widget;

import android.content.Context;

import com.brireren.lotuspond.R;

/**
 * @desc 系统的菊花显示
 */

public class AppLoading {
    private static CustomDialog dialog;

    public static void show(Context appContext) {
        try {
            // 如果已经是打开状态，则不再打开
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            // 创建菊花显示
            if (dialog == null || dialog.getContext() != appContext) {
                dialog = new CustomDialog(appContext, R.style.DialogActivity);
                dialog.setContentView(R.layout.dialog_loading);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭系统菊花显示
     */
    public static void close() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Clearing the field in finally means the next show always builds a fresh dialog, even
            // if cancel threw.
            dialog = null;
        }
    }
}
