/*
 * Lets the user pick a payment method from a two-row list that TypeAdapter builds in the
 * dialog_sex layout. Tapping a row closes the dialog and reports the matching
 * OrderInfoBean.PayType to the registered OnPaySelectedListener, while the cancel view only closes
 * it.
 */
package com.example.newbiechen.ireader.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.newbiechen.ireader.model.bean.OrderInfoBean;
import com.brireren.dubu.R;
import com.brireren.lotuspond.adapter.TypeAdapter;

public class PaySelectDialog extends Dialog {

    public PaySelectDialog(@NonNull Context context) {
        super(context, R.style.DialogActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sex);
        ((TextView) findViewById(R.id.title)).setText("选择支付方式");
        ListView listview = findViewById(R.id.listview);

        // Labels and icons are parallel arrays whose order the switch below depends on: row 0 maps
        // to PayType.ALIPAY and row 1 to PayType.WEIXINPAY.
        CharSequence[] text = new CharSequence[]{"支付宝支付","微信支付　"};
        TypeAdapter typeAdapter = new TypeAdapter(getContext(),text,new int[]{R.drawable.manger_reacharg_alipay,R.drawable.manger_reacharg_wechatpay});
        listview.setAdapter(typeAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses first, then maps the row position to a PayType; a position other than
                // 0 or 1 gives no callback, and without a listener a tap only closes the dialog.
                dismiss();
                if(onPaySelectedListener!=null){
                    switch (position){
                        case 0:
                            onPaySelectedListener.onPaySelected(OrderInfoBean.PayType.ALIPAY);
                            break;
                        case 1:
                            onPaySelectedListener.onPaySelected(OrderInfoBean.PayType.WEIXINPAY);
                            break;
                    }
                }
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    private OnPaySelectedListener onPaySelectedListener;
    public OnPaySelectedListener getOnPaySelectedListener() {
        return onPaySelectedListener;
    }

    public void setOnPaySelectedListener(OnPaySelectedListener onPaySelectedListener) {
        this.onPaySelectedListener = onPaySelectedListener;
    }

    /**
     * Receives the chosen payment type, at most once per row tap and after the dialog has been
     * dismissed.
     */
    public interface OnPaySelectedListener{
        public void onPaySelected(OrderInfoBean.PayType payType);
    }
}
