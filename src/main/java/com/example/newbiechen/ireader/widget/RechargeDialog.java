/*
 * Shows a dialog that lists recharge options in a RecyclerView, lets the user select one, and
 * passes the selected bean to a listener when the recharge button is tapped. The list and
 * CheckType arrive through the constructor but are used only in onCreate, where the adapter is
 * built and filled. The adapter keeps the selected position, and the button reads it back as an
 * index into the same list that was given to refreshItems.
 */
package com.example.newbiechen.ireader.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.newbiechen.ireader.model.bean.RechargeTypeBean;
import com.example.newbiechen.ireader.ui.adapter.RechargeTypeAdapter;
import com.example.newbiechen.ireader.ui.base.adapter.BaseListAdapter;
import com.brireren.dubu.R;

import java.util.List;

public class RechargeDialog extends Dialog {

    public enum CheckType {
        VIP, HOT
    }

    private CheckType checkType;

    private ImageButton closeButton;
    private TextView titleText;
    private TextView subTitleText;
    private Button rechargeButton;
    private RecyclerView recyclerView;

    private List<RechargeTypeBean> rechargeTypeBeans;
    private RechargeTypeAdapter rechargeTypeAdapter;

    private OnRechargeClickListener onRechargeClickListener;

    /**
     * Only stores the values; the views and the adapter do not exist until onCreate runs.
     */
    public RechargeDialog(@NonNull Context context, List<RechargeTypeBean> rechargeTypeBeans, CheckType checkType) {
        super(context);
        this.rechargeTypeBeans = rechargeTypeBeans;
        this.checkType = checkType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_recharge_type);

        closeButton = findViewById(R.id.closeButton);
        titleText = findViewById(R.id.titleText);
        subTitleText = findViewById(R.id.subTitleText);
        rechargeButton = findViewById(R.id.rechargeButton);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // Uses a custom drawable for the gap between rows instead of the platform default divider.
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.shape_divider_row_10dp));
        recyclerView.addItemDecoration(dividerItemDecoration);

        rechargeTypeAdapter = new RechargeTypeAdapter(checkType);
        recyclerView.setAdapter(rechargeTypeAdapter);
        rechargeTypeAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The selection is held by the adapter, not by the dialog; the recharge button
                // reads it back with getSelected.
                rechargeTypeAdapter.setSelected(pos);
            }
        });
        // Fills the adapter with the same list that the button later indexes, so adapter positions
        // and list indices line up.
        rechargeTypeAdapter.refreshItems(rechargeTypeBeans);

        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after the dialog is shown;
                // without one, the button does nothing and the dialog stays open.
                if (onRechargeClickListener != null) {
                    RechargeTypeBean rechargeTypeBean = null;
                    // A null or empty list passes a null item to the listener instead of indexing
                    // into the list.
                    if (rechargeTypeBeans != null && rechargeTypeBeans.size() > 0) {
                        rechargeTypeBean = rechargeTypeBeans.get(rechargeTypeAdapter.getSelected());
                    }
                    onRechargeClickListener.onRechargeClick(v, rechargeTypeBean);
                    // Dismisses only after the listener has run.
                    RechargeDialog.this.dismiss();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeDialog.this.dismiss();
            }
        });
    }

    public void setOnRechargeClickListener(OnRechargeClickListener onRechargeClickListener) {
        this.onRechargeClickListener = onRechargeClickListener;
    }

    public interface OnRechargeClickListener {
        void onRechargeClick(View view, RechargeTypeBean item);
    }
}
