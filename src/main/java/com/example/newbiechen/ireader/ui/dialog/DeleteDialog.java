/*
 * Confirmation dialog: a title and body stored by the constructors are copied into the
 * dialog_delete layout in onCreate. The OK button closes the dialog and then calls the listener
 * the caller set, while cancel only closes it.
 */
package com.example.newbiechen.ireader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brireren.dubu.R;

public class DeleteDialog extends Dialog {
    TextView titleText;

    /**
     * Every other constructor chains here, so all instances use the DialogActivity2 style.
     */
    public DeleteDialog(@NonNull Context context) {
        super(context, R.style.DialogActivity2);
    }

    public DeleteDialog(@NonNull Context context, String title) {
        this(context);
        this.title = title;
    }

    public DeleteDialog(@NonNull Context context, String title, String content) {
        this(context);
        this.title = title;
        this.content = content;
    }

    private String title;
    TextView contentText;
    private String content;
    TextView cancelText;
    TextView okText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete);

        titleText=findViewById(R.id.titleText);
        contentText=findViewById(R.id.contentText);
        cancelText=findViewById(R.id.cancelText);
        okText=findViewById(R.id.okText);

        // A null title or content leaves whatever text the layout itself defines.
        if(title!=null){
            titleText.setText(title);
        }
        if(content!=null){
            contentText.setText(content);
        }
        okText.setOnClickListener(v -> {
            // Dismisses before calling the listener; with no listener set, OK just closes the
            // dialog.
            dismiss();
            if(onOkClickListener!=null){
                onOkClickListener.onClick(v);
            }
        });
        cancelText.setOnClickListener(v -> {
            dismiss();
        });
    }
    private View.OnClickListener onOkClickListener;
    /**
     * The click lambda reads this field at tap time, so it may be set before or after the dialog
     * is shown.
     */
    public void setOnOkClickListener(View.OnClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }
}
