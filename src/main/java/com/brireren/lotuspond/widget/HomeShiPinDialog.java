/*
 * A dialog with close and claim buttons. Claim sets MyApplication.isNeedSaveHistory to false,
 * posts FinishReadActEvent and a SwithTabEvent for index 3, dismisses the dialog, and posts a
 * sticky ShowSpHbDialogEvent half a second later.
 */
package com.brireren.lotuspond.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.evnet.FinishReadActEvent;
import com.brireren.lotuspond.evnet.ShowSpHbDialogEvent;
import com.brireren.lotuspond.evnet.SwithTabEvent;
import com.brireren.lotuspond.http.MyApplication;

import org.greenrobot.eventbus.EventBus;

public class HomeShiPinDialog extends Dialog {
    private static final String TAG="HomeShiPinDialog";
    public HomeShiPinDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setContentView(R.layout.home_shi_pin_layout);
        findViewById(R.id.home_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ling).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Log.w(TAG, "onClick: 1111" );
                // This shared static flag is cleared before the events are posted, so any
                // subscriber that reads it while handling them sees false.
                MyApplication.isNeedSaveHistory=false;
                EventBus.getDefault().post(new FinishReadActEvent());
                EventBus.getDefault().post(new SwithTabEvent(3));
                dismiss();
                try {
                    // The Handler runs on the thread that handled the click and fires after 500
                    // ms. Because the event is sticky, a subscriber that registers after the post
                    // still receives it on registration.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().postSticky(new ShowSpHbDialogEvent());
                        }
                    }, 500);
                } catch (Exception e) {
                }

            }
        });
    }
}
