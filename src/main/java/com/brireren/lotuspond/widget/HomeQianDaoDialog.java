/*
 * A dialog with a close button and a claim button. When the user is logged in, claim opens
 * UserWelfareActivity and posts FinishReadActEvent; otherwise it posts ShowReadLoginEvent. The
 * dialog dismisses itself in both cases.
 */
package com.brireren.lotuspond.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.activity.UserWelfareActivity;
import com.brireren.lotuspond.evnet.FinishReadActEvent;
import com.brireren.lotuspond.evnet.ShowReadLoginEvent;
import com.brireren.lotuspond.utils.LoginManager;

import org.greenrobot.eventbus.EventBus;

public class HomeQianDaoDialog extends Dialog {
    private static final String TAG="HomeQianDaoDialog";
    public HomeQianDaoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps do not close the dialog, but setCancelable(true) still lets the back key
        // cancel it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setContentView(R.layout.home_qian_dao_layout);
        findViewById(R.id.home_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ling).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.isLogin()){
                    // UserWelfareActivity is started before FinishReadActEvent is posted, so the
                    // new screen is already requested when subscribers react.
                    UserWelfareActivity.start(getContext());
                    EventBus.getDefault().post(new FinishReadActEvent());
                    dismiss();
                }else {
                    EventBus.getDefault().post(new ShowReadLoginEvent());
                    dismiss();
                }
            }
        });
    }
}
