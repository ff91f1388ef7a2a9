/*
 * Shows a full-width sign-in red-envelope dialog pinned to the bottom of the screen, with a gold
 * amount and three day cells, driven by the "signhb" JSON passed in. initdata sets the gold text
 * and labels and keeps the sign.list array; updateUI then paints each day cell on the main thread
 * according to its status. The sign button closes the dialog when the status is "2". Otherwise it
 * posts the token to the sign endpoint, marks the first N cells as done for day N in the shared
 * list, repaints, plays a sound and shows a toast. The list and signhb fields are shared between
 * these steps, and initview must run before initdata so that the TextViews exist.
 */
package com.brireren.lotuspond.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brireren.lotuspond.R;
import com.brireren.lotuspond.activity.HomeActivity3;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.utils.MediaPlayerUtils;
import com.brireren.lotuspond.utils.MyToast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QianDaoHongBaoDialog extends Dialog {
    /**
     * Gift state for this dialog; its "status" field decides whether the sign button sends a
     * request or just closes.
     */
    private JSONObject signhb;
    private TextView sign;
    private TextView title;
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    /**
     * The sign.list array from signhb; the success path edits its entries in place, and updateUI
     * reads entries 0 to 2 from it.
     */
    private JSONArray list;

    public QianDaoHongBaoDialog(Context context, int themeResId, JSONObject data) {
        super(context, themeResId);
        this.mContext = context;
        signhb = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qian_dao_hong_bao_layout);
        init();
        initview();
        initdata();
        initListner();
    }

    private void initListner() {

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QianDaoHongBaoDialog.this.dismiss();

            }
        });

        findViewById(R.id.sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = signhb.optString("status");
                // Status "2" means today is already signed, so the tap only closes the dialog.
                if ("2".equalsIgnoreCase(status)) {
                    QianDaoHongBaoDialog.this.dismiss();

                    return;
                }

                AppLoading.show(mContext);
                String url = "https://api.reader.example/?s=App.Gift.SignHb";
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
                        result = response.body().string();
                        // The loader is closed before parsing, so it is gone on every outcome past
                        // this point, including a body that is not JSON.
                        AppLoading.close();
                        Log.w(TAG, "onResponse:  签到结果 result: " + result);
                        try {
                            JSONObject result1 = new JSONObject(result);
                            result1.optInt("ret");
                            // Any response that carries a data object is treated as a result,
                            // whatever its ret value.
                            JSONObject data = result1.optJSONObject("data");
                            if (data == null) {
                                return;
                            }
                            // day counts consecutive sign-ins: day 2, for example, sets status "1"
                            // on entries 0 and 1, so the first two cells turn gold. A day outside
                            // 1 to 3 changes no entry, but the cells are still repainted.
                            int day = data.optInt("day");
                            //签到成功后，数据更新
                            if (list != null && list.length() != 0) {
                                if (day == 1) {
                                    list.optJSONObject(0).put("status", "1");
                                }
                                if (day == 2) {
                                    list.optJSONObject(0).put("status", "1");
                                    list.optJSONObject(1).put("status", "1");
                                }
                                if (day == 3) {
                                    list.optJSONObject(0).put("status", "1");
                                    list.optJSONObject(1).put("status", "1");
                                    list.optJSONObject(2).put("status", "1");
                                }
                                // updateUI posts to the main looper, which is needed because this
                                // callback runs on OkHttp's worker thread.
                                updateUI();
                            }

                            // The message defaults to success; status "1" also plays a sound, and
                            // status "2" replaces the message with the streak count, so day 3
                            // reports three days in a row.
                            String msg="签到成功!";
                            String isSignSuccess = data.optString("status");
                            if (isSignSuccess.equalsIgnoreCase("1")) {
                                MediaPlayerUtils.play("signhb2");

                            } else if(isSignSuccess.equalsIgnoreCase("2")){
                                msg="已连续签到"+day+"天";
                            }



                            // Lets the home screen reload its own gift data when it is the host of
                            // this dialog.
                            if (mContext instanceof HomeActivity3) {
                                HomeActivity3 homeActivity3 = (HomeActivity3) mContext;
                                homeActivity3.loadHongBaoData(true);


                            }
                            MyToast.toast(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyToast.toast("签到失败");
                        }

                    }


                });

            }


        });
    }

    /**
     * Requests the gift index again; if it holds gift.signhb, that object replaces signhb and
     * initdata reruns on the main thread. A body not starting with "{", or one lacking data or
     * gift, is ignored.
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
                    if (gift == null) {
                        return;
                    }
                    signhb = gift.optJSONObject("signhb");
                    if (signhb != null) {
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

    /**
     * Returns without touching any view when signhb is null. Status "2" switches the button and
     * the heading to their already-signed texts, and the day cells are painted only when a sign
     * object exists.
     */
    private void initdata() {
        if (signhb == null) {
            return;
        }

        TextView gold = findViewById(R.id.gold);
        gold.setText(signhb.optString("gold"));


        String status = signhb.optString("status");

        if ("2".equalsIgnoreCase(status)) {
            sign.setText("今日已签到");
            title.setText("明日签到可得");

        }
        JSONObject sign = signhb.optJSONObject("sign");
        if (sign != null) {
            // Stored in the field so that the sign callback can later mark entries on this same
            // array.
            list = sign.optJSONArray("list");
            updateUI();
        }


        // Closes any loader still showing from a sign request.
        AppLoading.close();

    }

    /**
     * Paints the three day cells: status "0" gets the red not-yet background, and any other value
     * gets the gold done background plus the claimed badge. Entries 0, 1 and 2 are read, one for
     * each cell in the layout.
     */
    private void updateUI() {
        // Posted to the main looper so that it can be called from the network callback as well as
        // from onCreate.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (list == null) {
                    return;
                }
                String day_1_status = list.optJSONObject(0).optString("status");

                // A missing status comes back from optString as "", which is not "0", so such a
                // cell is drawn as done.
                if ("0".equalsIgnoreCase(day_1_status)) {
                    findViewById(R.id.day_1_container).setBackgroundResource(R.mipmap.qiandao_hong_bg);
                } else {
                    findViewById(R.id.day_1_container).setBackgroundResource(R.mipmap.qiandao_jin_done);
                    findViewById(R.id.ylq_iv_day_1).setVisibility(View.VISIBLE);
                }
                String day_2_status = list.optJSONObject(1).optString("status");
                if ("0".equalsIgnoreCase(day_2_status)) {
                    findViewById(R.id.day_2_container).setBackgroundResource(R.mipmap.qiandao_hong_bg);
                } else {
                    findViewById(R.id.day_2_container).setBackgroundResource(R.mipmap.qiandao_jin_done);
                    findViewById(R.id.ylq_iv_day_2).setVisibility(View.VISIBLE);
                }
                String day_3_status = list.optJSONObject(2).optString("status");
                if ("0".equalsIgnoreCase(day_3_status)) {
                    findViewById(R.id.day_3_container).setBackgroundResource(R.mipmap.qiandao_hong_bg);
                } else {
                    findViewById(R.id.day_3_container).setBackgroundResource(R.mipmap.qiandao_jin_done);
                    findViewById(R.id.ylq_iv_day_3).setVisibility(View.VISIBLE);
                }

            }
        });
    }

    private void initview() {
        sign = findViewById(R.id.sign);
        title = findViewById(R.id.title);


    }


    /**
     * Full screen width, pinned to the bottom, with the soft keyboard kept hidden.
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


}
