/*
 * Shows a bottom-anchored, full-width dialog with a three-column grid of JSON items, the user's
 * gold and money values, and buttons for an exchange request and for opening MyMoneyActivity.
 * onCreate sets up the window, builds the grid and click handlers, fills the balances from mUser,
 * and then attaches the exchange handler. refresh swaps in a new user object and refills the
 * balances. The exchange button posts the token, then shows or reuses one HuanXianJinSuceesDialog
 * with the reply, and asks a HomeActivity3 host to reload via loadHongBaoData(true). While
 * visible, the dialog listens on the EventBus and closes itself on four VideoHongBaoEvent types.
 */
package com.brireren.lotuspond.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.activity.HomeActivity3;
import com.brireren.lotuspond.activity.MyMoneyActivity;
import com.brireren.lotuspond.adapter.HongBaoAdapter;
import com.brireren.lotuspond.evnet.VideoHongBaoEvent;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.model.CommentModel;
import com.brireren.lotuspond.utils.CommonCallback;
import com.brireren.lotuspond.utils.Utils;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HongBaoDialog extends Dialog {

    private String TAG = getClass().getSimpleName();
    /**
     * Grid items, passed by reference to HongBaoAdapter in initview.
     */
    private final List<JSONObject> mList;
    private final Context mContext;
    private RecyclerView rv;
    private HongBaoAdapter hongBaoAdapter;
    /**
     * User JSON read for its "gold" and "money" fields and forwarded to MyMoneyActivity; refresh
     * replaces it only with a non-null value.
     */
    private JSONObject mUser;


    public HongBaoDialog(Context context, int themeResId, List<JSONObject> list, JSONObject user) {
        super(context, themeResId);
        this.mContext = context;
        this.mList = list;
        this.mUser = user;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here for the first show. onStart checks isRegistered, so it skips a
        // second registration then and registers again only after onStop has unregistered.
        EventBus.getDefault().register(this);
        setContentView(R.layout.hongbao_layout);
        // Order matters: window attributes first, then initview binds the grid and its handlers,
        // initdata fills the balance texts, and setListner adds the exchange handler last.
        init();
        initview();
        initdata();
        setListner();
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
        // While the dialog is hidden, posted events are not delivered to it; onStart subscribes it
        // again on the next show.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void setListner() {
        findViewById(R.id.hxj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exchange request: a form POST carrying only HttpBase.token, handled by a
                // CommonCallback whose onSuccess receives the reply as a JSONObject.
                String url = "https://api.app-backend.example/?s=App.Gift.Exchange";
                RequestBody requestBody = new FormBody.Builder()
                        .add("token", HttpBase.token)
                        .build();
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                MyApplication.okHttpClient.newCall(request).enqueue(new CommonCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        super.onSuccess(data);
                        Log.w(TAG, "onSuccess: " + data);
                        // Only one result dialog exists per HongBaoDialog. Later replies go
                        // through its refresh, which rebinds the texts and the success/failure
                        // layout before it is shown again.
                        if (huanXianJinSuceesDialog == null) {
                            huanXianJinSuceesDialog = new HuanXianJinSuceesDialog(mContext, R.style.commentDialog, data);
                            huanXianJinSuceesDialog.show();
                        } else {
                            huanXianJinSuceesDialog.refresh(data);
                            huanXianJinSuceesDialog.show();
                        }
                        // Only a HomeActivity3 context gets its data reloaded after an exchange;
                        // other hosts get no reload.
                        if (mContext instanceof HomeActivity3) {
                            ((HomeActivity3) mContext).loadHongBaoData(true);
                            Log.w(TAG, "run: loadHongBaoData");
                        }
                    }
                });
            }
        });
    }

    public void setList(List<CommentModel> list) {
    }

    private void initdata() {
        if (mUser != null) {
            // optString does not throw on a missing key, so an incomplete user object still fills
            // both views.
            String gold = mUser.optString("gold");
            String money = mUser.optString("money");
            TextView goldv = findViewById(R.id.gold);
            TextView moneyv = findViewById(R.id.money);
            Log.w(TAG, "initdata:  update  golde money    " + mUser + "  " + gold + "      " + money + "\n" + goldv + "\n" + moneyv);
            // The null checks skip a view whose id is not found in the current layout.
            if (goldv != null)
                goldv.setText("" + gold);
            if (moneyv != null)
                moneyv.setText("" + money);
        }
    }

    /**
     * A null argument is ignored, so the previous user and its shown values stay in place.
     */
    public void refresh(JSONObject user) {
        if (user != null) {
            mUser = user;
            initdata();
        }
    }

    /**
     * Result dialog for the exchange request, created on the first successful reply and reused
     * after that.
     */
    private HuanXianJinSuceesDialog huanXianJinSuceesDialog;

    private void initview() {
        rv = findViewById(R.id.rv);
        // Three items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rv.setLayoutManager(gridLayoutManager);

        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets a 5 dp left and bottom inset, converted to pixels with
                // Utils.dp2px; the top and right insets stay 0.
                outRect.set(Utils.dp2px(mContext, 5), 0, 0, Utils.dp2px(mContext, 5));
            }
        });

        hongBaoAdapter = new HongBaoAdapter(mContext, mList);
        rv.setAdapter(hongBaoAdapter);
        // A tap on the root view closes the dialog.
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.tixian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyMoneyActivity.class);
                // The user travels as a JSON string under "mUser"; without a user, the activity
                // starts with no extra.
                if (mUser != null)
                    intent.putExtra("mUser", mUser.toString());
                mContext.startActivity(intent);
            }
        });
    }

    private void init() {
        // The window spans the full screen width, dims what is behind it by 0.1, sits at the
        // bottom with a slide animation, and keeps the soft keyboard hidden.
        Window window = getWindow();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.dimAmount = 0.1f;
        p.width = (int) (dm.widthPixels * 1.0);    //宽度为屏幕
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.anim_slide_bottom_in_out2);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Runs on the main thread. Any of the four listed types closes the dialog; other types are
     * only logged.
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
