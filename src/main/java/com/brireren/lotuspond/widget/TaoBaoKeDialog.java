/*
 * Shows a caller-supplied list of TaoBaoKeModel items in a dialog anchored to the bottom, spanning
 * the full screen width and 75% of its height. onCreate sizes the window in init, looks up views
 * and sets the layout manager in initview, and only then attaches the adapter in initdata. The
 * list given to the constructor is therefore read when the dialog is first created, not when it is
 * constructed.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.TaoBaoKeAdapter;
import com.brireren.lotuspond.model.TaoBaoKeModel;

import java.util.List;

public class TaoBaoKeDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    private RecyclerView comment_rv;
    private TaoBaoKeAdapter heJiAdapter;

    private View bottomContainer;
    /**
     * Held as given; the adapter receives this same reference in initdata.
     */
    private List<TaoBaoKeModel> mList;

    public TaoBaoKeDialog(@NonNull Context context, int themeResId, List<TaoBaoKeModel> list) {
        super(context, themeResId);
        mContext = context;
        mList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heji_layout);
        init();
        initview();
        initdata();
    }

    private void initdata() {
        heJiAdapter = new TaoBaoKeAdapter(mContext, mList);
        // The adapter is attached after initview has given the RecyclerView its layout manager.
        comment_rv.setAdapter(heJiAdapter);
    }

    private void initview() {
        comment_rv = findViewById(R.id.comment_rv);
        bottomContainer = findViewById(R.id.bottomContainer);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        comment_rv.setLayoutManager(linearLayoutManager);
        bottomContainer.setOnClickListener(this);
    }


    /***
     * 使用Dialog的方式
     */
    private void init() {
        Window window = getWindow();
        DisplayMetrics dm;
        dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // A low dim amount keeps the content behind the dialog mostly visible.
        p.dimAmount = 0.1f;//这里是设置背景锭的明暗度的
        // On a 1920 px tall screen this gives 1440 px; the cast drops any fraction.
        p.height = (int) (dm.heightPixels * (0.75)); // 高度设置为屏幕的0.75
        p.width = dm.widthPixels * 1; // 宽度设置为屏幕的1.0
        window.setAttributes(p);
        // Bottom gravity together with the fixed height keeps the dialog on the lower part of the
        // screen.
        window.setGravity(Gravity.BOTTOM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

}
