/*
 * A bottom-anchored, full-width dialog that shows the prize amount with a plus sign, plays a sound
 * through MediaPlayerUtils, and closes itself after three seconds or when the gg view is tapped.
 * onCreate sets the content view first, then sizes the window, fills the text and wires the
 * listener, because the findViewById lookups need the layout in place.
 */
package com.brireren.lotuspond.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.utils.MediaPlayerUtils;

public class ChouJiangSuccessDialog extends Dialog {
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    /**
     * Displayed as given after a plus sign, so "50" shows as "+50"; the value is never parsed as a
     * number.
     */
    private String prize_gold;

    public ChouJiangSuccessDialog(Context context, int themeResId,String prize_gold) {
        super(context, themeResId);
        this.mContext = context;
        this.prize_gold = prize_gold;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chou_jiang_sucees_layout);
        init();
        initview();
        initdata();
        initListner();
        // The Handler is bound to the thread running onCreate and dismisses the dialog 3000 ms
        // after creation. A tap on gg can close it sooner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },3000);
    }

    private void initListner() {
        findViewById(R.id.gg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initdata() {
        ((TextView)findViewById(R.id.prize_gold)).setText("+"+prize_gold);
        MediaPlayerUtils.playOverlay("gold1");
    }

    private void initview() {

    }

    private void init() {
        Window window = getWindow();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = window.getAttributes();
        // Width is the full screen width in pixels; the height keeps the window's existing value.
        p.width = 1 * dm.widthPixels;
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        getWindow().setSoftInputMode(
                // 软键盘隐藏状态，当用户进入该活动时软键盘关闭
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }
}
