/*
 * Shows a full-screen reward popup after sharing: it displays the prize as "+" followed by the
 * given amount and plays a coin sound. It closes itself after six seconds, or when the view wired
 * up in initListner is clicked.
 */
package com.brireren.lotuspond.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.utils.MediaPlayerUtils;

public class ShareSuccessDialog extends Dialog {
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    private String prize_gold;

    public ShareSuccessDialog(Context context, int themeResId, String prize_gold) {
        super(context, themeResId);
        this.mContext = context;
        this.prize_gold = prize_gold;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_sucees_layout);
        init();
        initview();
        initdata();
        initListner();

        // Closes the popup automatically after 6000 ms; the plain Handler binds to the calling
        // thread's looper, which is the main thread because onCreate runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ShareSuccessDialog.this.dismiss();
            }
        }, 6000);

    }

    private void initListner() {
        findViewById(R.id.gg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSuccessDialog.this.dismiss();

            }
        });
    }

    private void initdata() {
        Log.w(TAG, "initdata: " + prize_gold);
        TextView pring_gold = findViewById(R.id.prize_gold);
        // For example, a prize_gold of "50" shows "+50", and a null value shows "+null" through
        // string concatenation.
        pring_gold.setText("+" + prize_gold);

        MediaPlayerUtils.playOverlay("gold1");

    }

    private void initview() {


    }


    /**
     * Sizes the window to the full screen height and width so the popup covers the whole display,
     * and keeps the soft keyboard hidden.
     */
    private void init() {

        Window window = getWindow();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

        // 获取对话框当前的参数值
        WindowManager.LayoutParams p = window.getAttributes();
        // 宽高设置为屏幕大小
        p.height = (int) (dm.heightPixels * 1);
        p.width = (int) (dm.widthPixels * 1);
        // 将属性设置给窗体
        window.setAttributes(p);

        // 始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


    }


}
