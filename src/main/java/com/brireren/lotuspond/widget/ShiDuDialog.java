/*
 * Shows a trial-reading dialog whose content comes from a network request started as soon as the
 * dialog is created. onCreate sets the layout, wires the close and "more" buttons in initView,
 * then calls loadData. loadData parses the response, writes the per-chapter seconds text and, when
 * the book list is non-empty, reveals the root view and passes the list and seconds to BuildUI.
 * BuildUI is the only place the RecyclerView gets its layout manager, spacing and adapter, so it
 * relies on initView having already looked up rv.
 */
package com.brireren.lotuspond.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.newbiechen.ireader.model.bean.SdBookBean;
import com.example.newbiechen.ireader.ui.activity.TrialReadingActivity;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.ShiDuAdapter;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShiDuDialog extends Dialog {

    private static final String TAG = "ShiDuDialog";
    private RecyclerView rv;
    private ShiDuAdapter shiDuAdapter;
    public ShiDuDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside never close the dialog; the close button, the back key, and the failure and
        // empty-list paths in loadData do.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setContentView(R.layout.shi_du_layout);
        // The dialog is already showing, but its content stays invisible. On a failure it is
        // closed, and on a non-zero code it is never made visible. The back key can still cancel
        // it because it is cancelable.
        findViewById(R.id.root_view).setVisibility(View.INVISIBLE);
        initView();
        loadData();
    }

    private void initView() {
        rv = findViewById(R.id.rv);
        findViewById(R.id.dialog_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.more_sd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the trial-reading screen but leaves this dialog open behind it.
                TrialReadingActivity.start(getContext()); //试读更多界面
            }
        });
    }

    private void loadData() {

        // Only code 0 is handled. Any other code leaves the dialog open with hidden content; a
        // failure or an unreadable response closes it.
        MainHttp.SdBook(new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.w(TAG, "onSuccess: 试读:" + response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        org.json.JSONArray listArray = jsonObject.optJSONArray("list");
                        // A missing "list" key yields null rather than an exception, so that case
                        // reaches the empty-list dismissal below instead of the catch block.
                        List<SdBookBean> list = listArray == null ? null : JSON.parseArray(listArray.toString(), SdBookBean.class);
                        // Falls back to "30" only when the key is absent; the same string feeds
                        // both the label here and the adapter in BuildUI.
                        String sdmiao = jsonObject.optString("sdmiao", "30");
                        TextView textView = findViewById(R.id.sdmiao);
                        // The label is written before the empty-list check, so it is set even when
                        // the dialog is about to close.
                        textView.setText("每天可试读一本书，试读每一章不得低于" + sdmiao + "秒");
                        if (list == null || list.size() == 0) {
                            dismiss();
                            return;
                        }
                        if (list != null) {
                            findViewById(R.id.root_view).setVisibility(View.VISIBLE);
                            BuildUI(list, sdmiao);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }

            @Override
            public void onFailure(String response) {
                dismiss();
            }
        });


    }

    private void BuildUI(List<SdBookBean> list, String sdmiao) {
        shiDuAdapter = new ShiDuAdapter(getContext(), list);
        shiDuAdapter.setSdmiao(sdmiao);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // BuildUI runs once per successful load; each call to addItemDecoration adds another
        // decoration, so calling it again would stack the gaps.
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 50 raw pixels, not dp, below every row, including the last one.
                outRect.set(0, 0, 0, 50);
            }
        });

        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(shiDuAdapter);
    }
}
