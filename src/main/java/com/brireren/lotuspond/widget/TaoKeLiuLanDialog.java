/*
 * Shows a short-lived reward notice at the bottom of the screen. It writes "+" and the gold value
 * from the JSON given to the constructor, plays a sound, and closes itself three seconds after
 * creation. onCreate sets the layout, widens the window, then fills the text and schedules the
 * close.
 */
package com.brireren.lotuspond.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.utils.MediaPlayerUtils;

import org.json.JSONObject;

public class TaoKeLiuLanDialog extends Dialog {


    private Context mContext;
    private TextView gold;
    private JSONObject data;
    private String TAG = getClass().getSimpleName();

    public TaoKeLiuLanDialog(@NonNull Context context, JSONObject j) {
        // The theme is fixed to commentDialog rather than chosen by callers.
        super(context, R.style.commentDialog);
        mContext = context;
        data = j;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tao_ke_liu_lan_layout);
        init();
        initview();
        initdata();
        initListner();
    }

    private void initListner() {
    }

    private void initdata() {
        if (data != null) {
            TextView gold = findViewById(R.id.gold);
            gold.setText("+" + data.optString("gold"));
            // The sound plays only when data is present, together with the label update.
            MediaPlayerUtils.play("gold1");
        }

        // The 3000 ms timer starts in onCreate even when data is null. The isShowing check skips
        // dismiss if the dialog was already closed another way, such as by the back key.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                if (isShowing()) {
                    dismiss();
                }
            }
        }, 3000);
    }

    private void initview() {
        gold = findViewById(R.id.gold);
    }

    /***
     * 使用Dialog的方式
     */
    private void init() {
        Window window = getWindow();
        DisplayMetrics dm;
        dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Only the width is forced to the full screen; the height keeps whatever the window
        // attributes already hold.
        p.width = dm.widthPixels * 1; // 宽度设置为屏幕的1.0
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }
}
