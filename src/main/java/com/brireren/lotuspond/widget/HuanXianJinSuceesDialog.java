/*
 * Shows the result of an exchange reply as a full-screen dialog: the amount and description from
 * the reply, plus a success or failure layout chosen by its status field. onCreate sizes the
 * window, sets the visibility and click handlers, then fills the texts. refresh replaces the reply
 * and repeats both steps, so a reused instance shows the new result. The dialog subscribes to the
 * EventBus while visible and closes on four VideoHongBaoEvent types.
 */
package com.brireren.lotuspond.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.evnet.VideoHongBaoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HuanXianJinSuceesDialog extends Dialog {


    private String TAG = getClass().getSimpleName();
    private final Context mContext;
    /**
     * Reply JSON, read for its "dhmoney", "desc" and "status" fields.
     */
    private JSONObject data;

    public HuanXianJinSuceesDialog(Context context, int themeResId, JSONObject data) {
        super(context, themeResId);
        this.mContext = context;
        this.data = data;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.huan_xian_jin_success_layout);
        init();
        initview();
        initdata();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The isRegistered check keeps unregister from running on an instance that is not
        // currently subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Replaces the reply and rewrites only the two texts, leaving the success/failure layout as it
     * was; refresh updates both.
     */
    public void setList(JSONObject data) {
        this.data = data;
        initdata();
    }

    private void initdata() {
        if (data != null) {
            TextView dhmoney = findViewById(R.id.dhmoney);
            dhmoney.setText(data.optString("dhmoney"));

            TextView desc = findViewById(R.id.desc);
            desc.setText(data.optString("desc"));
        }

    }

    /**
     * HongBaoDialog calls this before showing a reused instance; a null argument is ignored.
     * Running initview again sets the click listeners anew, which replaces the earlier ones.
     */
    public void refresh(JSONObject user) {
        if (user != null) {
            data = user;
            initdata();
            initview();
        }
    }

    private void initview() {
        if (data != null) {
            String status = data.optString("status");
            // Only a status equal to "1", ignoring case, counts as success; any other value, or a
            // missing key, shows the failure container. The failure branch uses INVISIBLE for the
            // success views, so they keep their layout space.
            if ("1".equalsIgnoreCase(status)) {
                findViewById(R.id.fail_container).setVisibility(View.GONE);
                findViewById(R.id.sucees_container).setVisibility(View.VISIBLE);
                findViewById(R.id.dui_huan_success_icon).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.btn)).setText("去赚更多的金币");
            } else {
                findViewById(R.id.fail_container).setVisibility(View.VISIBLE);
                findViewById(R.id.sucees_container).setVisibility(View.INVISIBLE);
                findViewById(R.id.dui_huan_success_icon).setVisibility(View.INVISIBLE);
                ((TextView) findViewById(R.id.btn)).setText("去赚金币");
            }
        }

        // The back control and the main button both only dismiss, whatever the status.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The window fills the screen in both dimensions with a 0.1 dim; unlike HongBaoDialog, it sets
     * no gravity or animation.
     */
    private void init() {
        Window window = getWindow();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.dimAmount = 0.1f;
        p.height = (int) (dm.heightPixels * 1.0);    //高度
        p.width = (int) (dm.widthPixels * 1.0);    //宽度为屏幕
        window.setAttributes(p);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Main-thread subscriber: the four listed types close the dialog, and others are only logged.
     */
    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onGetMessage(VideoHongBaoEvent event) {
        Log.w(TAG, "onGetMessage: " + event.getType());
        switch (event.getType()) {
            case "videojb":
            case "readxj":
            case "readtk":
            case "sharexj":
                dismiss();
                break;
        }
    }
}
