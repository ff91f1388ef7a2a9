/*
 * Shows a bottom-anchored, full-width dialog with a gold amount from the given JSON and a button
 * whose label changes when the status marks the reward as already claimed. onCreate sets up the
 * window, binds huode_btn, fills the data and then attaches two dismiss handlers. initview must
 * run before initdata, because initdata writes to huode_btn.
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
import android.widget.TextView;

import com.brireren.lotuspond.R;

import org.json.JSONObject;

public class MeiRiJinBiDialog extends Dialog {

    private String TAG = getClass().getSimpleName();
    private final Context mContext;
    private JSONObject data;
    private TextView huode_btn;

    public MeiRiJinBiDialog(Context context, int themeResId, JSONObject data) {
        super(context, themeResId);
        this.mContext = context;
        this.data = data;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mei_ri_jin_bi_layout);
        init();
        initview();
        initdata();
        initListner();
    }

    /**
     * Both back and ss only close the dialog; huode_btn gets no click handler here.
     */
    private void initListner() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initdata() {
        if (data != null) {
            TextView gold = findViewById(R.id.gold);
            gold.setText(data.optString("gold"));

            int status = data.optInt("status");

            // Status 2 relabels the button to the "claimed today" text. optInt gives 0 for a
            // missing or non-numeric status, which keeps the label from the layout.
            if (2 == status) {
                huode_btn.setText("今日已领取");
            }
        }
    }

    private void initview() {
        huode_btn = findViewById(R.id.huode_btn);
    }


    /**
     * The window spans the full width, dims by 0.1, sits at the bottom and keeps the keyboard
     * hidden; unlike HongBaoDialog, it sets no animation.
     */
    private void init() {
        Window window = getWindow();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.dimAmount = 0.1f;
        p.width = (int) (dm.widthPixels * 1.0);    //宽度为屏幕
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

}
