/*
 * Lays out a share sheet across the full screen width at the bottom. Each share button dismisses
 * the sheet and posts a VideoShareModel on the default EventBus, leaving the actual sharing to
 * whatever subscribes.
 */
package com.brireren.lotuspond.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.evnet.VideoShareModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom share sheet of the video feed. The chosen target goes out as VideoShareModel: 0 WeChat
 * chat, 1 WeChat timeline, 2 Douyin; the feed does the sharing.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    public ShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog_layout);
        init();
        findViewById(R.id.wx).setOnClickListener(this);
        findViewById(R.id.pyq).setOnClickListener(this);
        findViewById(R.id.douyin).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * Runs after setContentView inside onCreate, once the dialog window exists.
     */
    private void init() {
        Window window = getWindow();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = window.getAttributes();
        // Stretches the window to the full screen width in pixels, since the theme's default width
        // would otherwise apply.
        p.width = dm.widthPixels;
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        // Every button closes the sheet first; the cancel button does nothing more, because it
        // falls through to the default case.
        dismiss();
        switch (v.getId()) {
            case R.id.wx:
                EventBus.getDefault().post(new VideoShareModel(0));
                break;
            case R.id.pyq:
                EventBus.getDefault().post(new VideoShareModel(1));
                break;
            case R.id.douyin:
                EventBus.getDefault().post(new VideoShareModel(2));
                break;
            default:
                break;
        }
    }
}
