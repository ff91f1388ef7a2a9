/*
 * Shows a two-button dialog built from exit_dialog_layout. The confirm button dismisses the
 * dialog, then walks the context chain to the hosting Activity and finishes it.
 */
package com.brireren.lotuspond.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;

import com.brireren.lotuspond.R;

/**
 * Last step of the exit flow: "取消" closes the dialog, "退出" closes it and finishes the activity
 * that showed it.
 */
public class ExitDialog extends Dialog {
    private static final String TAG = "ExitDialog";

    public ExitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only taps outside are ignored; the back key can still cancel, because cancelability is
        // left at the Dialog default.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.exit_dialog_layout);
        findViewById(R.id.exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.exit_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog's window is gone before the Activity that owns it
                // finishes.
                dismiss();
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * A Dialog created with a theme holds a ContextThemeWrapper around the Activity, so the base
     * contexts are unwrapped until an Activity appears. Returns null for a context such as the
     * application, which is not wrapped around an Activity.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
