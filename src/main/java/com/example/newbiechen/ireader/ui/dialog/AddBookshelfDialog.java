/*
 * Two-button dialog whose actions come from outside. The owner sets the ok and cancel listeners,
 * and onCreate wires okText and cancelText to close the dialog first and then forward the click.
 * Each listener is read at click time, so it may be set before or after the dialog is shown, and a
 * null listener means the button only closes it.
 */
package com.example.newbiechen.ireader.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brireren.dubu.R;

/**
 * Asked when leaving a book that is not on the shelf: add it or not. Either button dismisses the
 * dialog before its listener runs.
 */
public class AddBookshelfDialog extends Dialog {
    private View.OnClickListener onOkClickListener;
    private View.OnClickListener onCancelClickListener;

    public AddBookshelfDialog(@NonNull Activity activity) {
        // The look comes from the DialogActivity2 style, not from code.
        super(activity, R.style.DialogActivity2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_bookshelf);

        TextView okText = findViewById(R.id.okText);
        TextView cancelText = findViewById(R.id.cancelText);
        okText.setOnClickListener(v -> {
            // The dialog is closed before the listener runs, so a listener that starts new UI does
            // not have it on top.
            dismiss();
            if (onOkClickListener != null) {
                onOkClickListener.onClick(v);
            }
        });
        cancelText.setOnClickListener(v -> {
            dismiss();
            if (onCancelClickListener != null) {
                onCancelClickListener.onClick(v);
            }
        });
    }

    public void setOnOkClickListener(View.OnClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    public void setOnCancelClickListener(View.OnClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }
}
