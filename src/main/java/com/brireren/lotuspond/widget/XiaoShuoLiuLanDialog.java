/*
 * A themed dialog with two tap targets in its layout: go_read closes the dialog and then opens the
 * trial-reading screen with the dialog's context, while dialog_x only closes it. Both listeners
 * are bound in onCreate after setContentView, because findViewById finds nothing before the layout
 * is set.
 */
package com.brireren.lotuspond.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.newbiechen.ireader.ui.activity.TrialReadingActivity;
import com.brireren.lotuspond.R;

/**
 * "Read novels for cash" prompt of the reward hub: leads to the trial-reading list, where reading
 * earns the reward.
 */
public class XiaoShuoLiuLanDialog extends Dialog {

    /**
     * themeResId goes straight to Dialog, so the caller decides the window style.
     */
    public XiaoShuoLiuLanDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiao_shuo_liu_lan_layout);
        findViewById(R.id.go_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // getContext() still returns the dialog's context after dismiss, so the screen can
                // be started after the dialog is closed.
                TrialReadingActivity.start(getContext());
            }
        });
        findViewById(R.id.dialog_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
