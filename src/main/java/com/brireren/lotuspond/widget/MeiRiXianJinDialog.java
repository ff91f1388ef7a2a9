/*
 * Shows a full-width daily cash sign-in dialog pinned to the bottom of the screen, filled from a
 * JSON object passed in at construction. onCreate sizes the window, binds the views and fills the
 * title, description and a four-column grid of reward cells from the "meirixj" entry, then wires
 * up the sign button. Tapping sign posts the token to the sign endpoint on OkHttp's worker thread.
 * On success, the day count goes into the adapter on the main thread, a sound plays, and a second
 * request reloads the gift data, replacing mData and running initdata again. The fields list, day
 * and mData are shared between these steps, and initdata needs initview to have run first so that
 * its TextViews and RecyclerView exist.
 */
package com.brireren.lotuspond.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.activity.HomeActivity3;
import com.brireren.lotuspond.adapter.SignAdapter;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.model.CommentModel;
import com.brireren.lotuspond.utils.DemoSpanSizeLookup;
import com.brireren.lotuspond.utils.MediaPlayerUtils;
import com.brireren.lotuspond.utils.MyToast;
import com.brireren.lotuspond.utils.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MeiRiXianJinDialog extends Dialog {
    private TextView title;
    private TextView desc;
    private TextView sign;
    /**
     * Backing list handed to SignAdapter by reference; initdata clears and refills this same
     * instance, so the adapter sees the new rows after notifyDataSetChanged.
     */
    private List<SignModel> list = new ArrayList<>();
    private RecyclerView rv;
    private SignAdapter signAdapter;
    /**
     * Current sign-in streak day, written both by the sign response and by the "sign" object in
     * initdata.
     */
    private int day = 0;
    /**
     * Gift payload read by initdata; replaced by the "gift" object after a successful reload.
     */
    private JSONObject mData;
    private String TAG = getClass().getSimpleName();
    private Context mContext;

    public MeiRiXianJinDialog(Context context, int themeResId, JSONObject data) {
        super(context, themeResId);
        this.mContext = context;
        mData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mei_ri_xian_jin_layout);
        init();
        initview();
        initdata();
        initListner();
    }

    private void initListner() {
        findViewById(R.id.sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label decides the action: once initdata has set the
                // already-claimed text, a tap only closes the dialog instead of calling the server
                // again.
                String txt = sign.getText().toString();
                if (!TextUtils.isEmpty(txt) && txt.equalsIgnoreCase("今日已领取")) {
                    Log.w(TAG, "onClick:   2222");
                    MeiRiXianJinDialog.this.dismiss();

                } else {
                    sign();
                }


            }
        });
    }

    /**
     * Posts the sign-in request; onFailure and onResponse both close the loader shown here, and
     * onResponse does so right after reading the body, before any parsing.
     */
    private void sign() {
        AppLoading.show(mContext);
        String url = "https://api.reader.example/?s=App.Gift.Sign";
        RequestBody requestBody = new FormBody
                .Builder()
                .add("token", HttpBase.token)
                .build();
        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {


            @Override
            public void onFailure(final Call call, IOException e) {
                AppLoading.close();
                MyToast.toast("签到失败");
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                String result;
                // Runs on OkHttp's worker thread, so no views are touched here; all UI work is
                // posted to the main looper below.
                result = response.body().string();
                AppLoading.close();
                Log.w(TAG, "签到结果 result: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only ret 200 with a data object leads to a visible change; other ret values,
                    // or a missing data object, end here with only the loader closed.
                    int ret = jsonObject.optInt("ret");

                    if (ret == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            int status = data.optInt("status");
                            // Written on the worker thread and read later by the posted Runnable.
                            day = data.optInt("day");

                            // Moves to the main thread after 10 ms, because the adapter update and
                            // the reload trigger must run there; status 1 means a new sign-in,
                            // status 2 means already signed today, and any other value does
                            // nothing.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (status == 1) {//签到成功
                                        if (signAdapter != null) {
                                            // The adapter is refreshed with the new day at once,
                                            // before the reload in loadHongBaoDataAndUpdate
                                            // replaces the row data.
                                            signAdapter.setDay(day);
                                            signAdapter.notifyDataSetChanged();
                                        }
                                        MediaPlayerUtils.play("money_tx");
                                        loadHongBaoDataAndUpdate();

                                        // Only when the dialog was opened from HomeActivity3 is
                                        // the host's own gift data refreshed as well.
                                        if (mContext instanceof HomeActivity3) {

                                            HomeActivity3 homeActivity3 = (HomeActivity3) mContext;
                                            homeActivity3.loadHongBaoData(true);
                                            Log.w(TAG, "run: loadHongBaoData");

                                        }


                                    } else if (status == 2) {//已经签到
                                        ToastUtils.show("今日已签到");
                                        AppLoading.close();
                                    }


                                }
                            }, 10);

                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppLoading.close();
                    MyToast.toast("签到失败");
                }

            }


        });

    }

    /**
     * Fetches the full gift payload again; if it has a "gift" object, that object is swapped into
     * mData and initdata reruns on the main thread, so the title, label and grid show the new
     * sign-in state.
     */
    private void loadHongBaoDataAndUpdate() {
        final String url = "https://api.reader.example/?s=App.Gift.Index";
        RequestBody requestBody = new FormBody
                .Builder()
                .add("token", HttpBase.token)
                .build();
        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                AppLoading.close();

            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                String result;
                result = response.body().string();
                Log.w(TAG, "红包数据: " + result);


                // A body that does not start with "{" is ignored, including an empty one, so HTML
                // or blank replies never reach the JSON parser.
                if (!result.startsWith("{")) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);


                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    JSONObject gift = data.optJSONObject("gift");
                    android.util.Log.w(TAG, "onResponse: 44444444");
                    if (gift != null) {
                        // Assigned on the worker thread before the post, so initdata on the main
                        // thread reads the new object.
                        mData = gift;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                android.util.Log.w(TAG, "onResponse: 555555555");
                                initdata();

                            }
                        });
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    AppLoading.close();
                }

            }

        });
    }

    public void setList(List<CommentModel> list) {
    }

    /**
     * Reads mData["meirixj"] and fills the title and description, then parses sign.list into
     * SignModel rows. Returns early when meirixj or sign is missing, leaving the earlier content
     * in place.
     */
    private void initdata() {
        JSONObject meirixj = mData.optJSONObject("meirixj");
        if (meirixj == null) {
            return;
        }

        title.setText(meirixj.optString("title"));
        desc.setText(meirixj.optString("desc"));
        String status = meirixj.optString("status");
        // Only status "2" changes the label; any other value leaves the text from the layout or
        // from a previous call unchanged.
        if ("2".equalsIgnoreCase(status)) {
            sign.setText("今日已领取");
            sign.setEnabled(true);


        }

        JSONObject sign = meirixj.optJSONObject("sign");
        if (sign == null) {
            return;
        }
        // The day arrives as a string and is parsed here; for example "3" gives 3.
        day = Integer.valueOf(sign.optString("day"));


        // The org.json array is turned back into text so that fastjson can bind each element to
        // SignModel by property name (title, money, status, tags).
        List<SignModel> listtem = JSON.parseArray(sign.optJSONArray("list").toString(), SignModel.class);

        // A null parse result keeps the old rows rather than clearing them.
        if (listtem != null) {
            list.clear();
            list.addAll(listtem);
        }


        if (list != null) {
            // The adapter is created on the first load that gets this far; later loads reuse it
            // and only notify it, since list is the same instance it holds.
            if (signAdapter == null) {
                signAdapter = new SignAdapter(mContext, list);
                // A sign click reported by the adapter closes this dialog.
                signAdapter.setHongBaoListner(new HongBaoListner() {
                    @Override
                    public void onQianDaoClick() {
                        MeiRiXianJinDialog.this.dismiss();
                    }
                });
                rv.setAdapter(signAdapter);
            } else {
                signAdapter.notifyDataSetChanged();
            }

        }

        // Last step of the reload path, so it also closes any loader still showing from sign().
        AppLoading.close();

    }

    private void initview() {


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeiRiXianJinDialog.this.dismiss();
            }
        });
        rv = findViewById(R.id.rv);

        // Four spans per row; DemoSpanSizeLookup decides how many spans each cell takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,
                4);
        rv.setLayoutManager(gridLayoutManager);

        DemoSpanSizeLookup demoSpanSizeLookup = new DemoSpanSizeLookup();
        gridLayoutManager.setSpanSizeLookup(demoSpanSizeLookup);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 5 dp on the left and at the bottom of every cell to space out the grid.
                outRect.set(Utils.dp2px(mContext, 5), 0, 0, Utils.dp2px(mContext, 5));
            }
        });

        title = findViewById(R.id.title);
        desc = findViewById(R.id.desc);
        sign = findViewById(R.id.sign);


    }

    /**
     * Makes the dialog as wide as the screen (the factor 1 keeps the full width), pins it to the
     * bottom edge and keeps the soft keyboard hidden.
     */
    private void init() {
        Window window = getWindow();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

        // 获取对话框当前的参数值
        WindowManager.LayoutParams p = window.getAttributes();
        // 宽度设置为屏幕宽度
        p.width = (int) (dm.widthPixels * 1);
        // 将属性设置给窗体
        window.setAttributes(p);

        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置

        // 始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


    }


    /**
     * One reward cell of the sign-in grid, filled by fastjson from the server list; every field
     * stays a string as sent.
     */
    public static class SignModel implements Serializable {
        private String title;
        private String money;
        private String status;
        private String tags;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }
    }

    /**
     * Callback the adapter uses to report a sign click; this dialog answers by dismissing itself.
     */
    public interface HongBaoListner {
        void onQianDaoClick();
    }

}
