/*
 * Shows a welfare screen with a sign-in streak grid and a list of reward tasks, both filled from
 * the WelfareIndex response that initData fetches on create and again on every restart. Taps on
 * list rows reach click through the adapter callback. A task whose status is 1 has its reward
 * claimed and the screen reloaded. A task whose status is 0 sends the user to the screen or tab
 * that completes it, often by setting a result code or posting a tab-switch event and finishing.
 * onSign claims the daily sign-in, and loadHongBao fetches gift data straight over OkHttp into a
 * dialog.
 */
package com.brireren.lotuspond.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.newbiechen.ireader.ui.activity.TrialReadingActivity;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.adapter.WelfareAdapter;
import com.brireren.lotuspond.adapter.WelfareSignAdapter;
import com.brireren.lotuspond.evnet.SwithTabEvent;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.WelfareIndex;
import com.brireren.lotuspond.model.WelfareReceiveAward;
import com.brireren.lotuspond.model.WelfareSign;
import com.brireren.lotuspond.widget.AppLoading;
import com.brireren.lotuspond.widget.MeiRiXianJinDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserWelfareActivity extends BaseActivity implements WelfareAdapter.Callback {

    private static final String TAG = "UserWelfareActivity";
    private GridView gridview;
    private ListView listview;
    /**
     * Last parsed index response, replaced on every reload; click reads rows from it by position,
     * so it expects at least one load to have succeeded.
     */
    private WelfareIndex model;
    private Button status;
    /**
     * Starts at 1, so onSign sends nothing until a loaded response reports 0.
     */
    private int sign = 1;
    /**
     * user and gift are filled by loadHongBao from the response's data object; gift is handed
     * whole to the dialog.
     */
    private JSONObject user;
    private JSONObject gift;
    // 签到红包数据
    private JSONObject signhb;

    /**
     * A caller started through these helpers gets RESULT_OK once a loaded index shows sign-in
     * done, or result code 2 or 3 from the task routing in click.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UserWelfareActivity.class), requestCode);
    }


    public static void startForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), UserWelfareActivity.class), requestCode);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserWelfareActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_welfare);
        gridview = findViewById(R.id.gridview);
        listview = findViewById(R.id.listview);
        status = findViewById(R.id.status);
        initData();
    }

    private void initData() {
        MainHttp.WelfareIndex(new ResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    model = new Gson().fromJson(response, new TypeToken<WelfareIndex>() {
                    }.getType());
                    // A status of 1 means today's sign-in is done; it also sets RESULT_OK so an
                    // opener that used startForResult can tell.
                    sign = model.list.sign.status;
                    ((TextView) findViewById(R.id.day)).setText(model.list.sign.day + "天");
                    ((TextView) findViewById(R.id.gold)).setText(model.list.sign.gold + "金币");
                    if (sign == 1) {
                        status.setText("已签到");
                        setResult(RESULT_OK);
                    } else {
                        status.setText("立即签到");
                    }
                    // The grid adapter also receives the streak day count, and the list adapter
                    // gets this activity as its Callback so row taps come back to click.
                    WelfareSignAdapter gridAdapter = new WelfareSignAdapter(UserWelfareActivity.this, model.list.sign.list, model.list.sign.day);
                    gridview.setAdapter(gridAdapter);
                    WelfareAdapter listAdapter = new WelfareAdapter(UserWelfareActivity.this, model.list.welfare, UserWelfareActivity.this);
                    listview.setAdapter(listAdapter);
                } catch (Exception e) {
                    // Parse or view errors go to onFailure, which shows the message, and the
                    // screen keeps its previous contents.
                    onFailure("您的网络不给力呀");
                }
            }

            @Override
            public void onFailure(String message) {
                showText(message);
            }
        });
    }


    /**
     * The row position comes from the tapped view's tag, so the adapter must tag each view with
     * its Integer index; statuses other than 0 and 1 fall through and do nothing.
     */
    @Override
    public void click(View v) {
        int i = (int) v.getTag();
        if (model.list.welfare.get(i).status == 1) {
            // 可以领取
            AppLoading.show(this);
            // The loading overlay is closed on both success and failure before anything else is
            // shown.
            MainHttp.WelfareReceiveAward(model.list.welfare.get(i).type, new ResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    Log.w(TAG, "onSuccess: " + response);
                    AppLoading.close();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Code 0 means the claim worked; any other code shows the server's msg
                        // text and leaves the list as it was.
                        if (jsonObject.optInt("code") == 0) {
                            WelfareReceiveAward model = new Gson().fromJson(response, new TypeToken<WelfareReceiveAward>() {
                            }.getType());
                            // The reward toast only appears for a real amount, e.g. gold "30"
                            // shows a toast, while "" or "0" shows none.
                            if (!model.list.gold.equals("") && !model.list.gold.equals("0")) {
                                showToast(model.list.gold);
                            }
                            // Reloading fetches fresh statuses, so the claimed row no longer reads
                            // as claimable.
                            initData();
                        } else {
                            String msg = jsonObject.optString("msg");
                            ToastUtils.show(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String message) {
                    AppLoading.close();
                    showText(message);
                }
            });
        } else if (model.list.welfare.get(i).status == 0) {
            // 去领取
            String type_name = model.list.welfare.get(i).type_name;
            // Routing matches the task's type_name text exactly; a name that matches no branch
            // does nothing.
            if (type_name.equals("完善资料") || type_name.equals("绑定手机号")) {
                // 完善资料,跳转到用户信息页面
                Intent intent = new Intent(UserWelfareActivity.this, UserInfoActivity.class);
                startActivity(intent);
            } else if (type_name.equals("添加书架") || type_name.equals("每日分享")) {
                // The result code (2 here, 3 below) goes back with the original intent and the
                // screen closes, leaving the opener to decide which page fits the task.
                setResult(2, getIntent());
                finish();
            } else if (type_name.equals("阅读资讯")) {
                setResult(3, getIntent());
                finish();
            } else if (type_name.equals("小说试读")) {
                // 小说试读
                TrialReadingActivity.start(this);
            } else if (type_name.equalsIgnoreCase("看视频赚金币")) {
                // The tab index is sent over the default EventBus for whichever subscriber
                // switches tabs, then this screen closes.
                EventBus.getDefault().post(new SwithTabEvent(3));
                finish();
            } else if (type_name.equalsIgnoreCase("下单返现金")) {
                EventBus.getDefault().post(new SwithTabEvent(4));
                finish();
            }else if (type_name.equalsIgnoreCase("每日签到")) {
                // 每日签到
            }else if (type_name.equalsIgnoreCase("每日红包")) {
                // 每日红包
                loadHongBao();
            }
        }
    }

    /**
     * Posts the session token as a form field and handles the reply on OkHttp's own callback
     * thread, so UI work has to be sent back to the main thread.
     */
    private void loadHongBao() {
        AppLoading.show(this);
        String url = "https://api.reader-service.example/?s=App.Gift.Index";
        RequestBody requestBody = new FormBody.Builder()
                .add("token", HttpBase.token)
                .build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        MyApplication.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only hides the loading overlay; no message is shown.
                AppLoading.close();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body consumes it, so result is the only copy used below.
                String result = response.body().string();
                Log.w(TAG, "红包数据: " + result);
                AppLoading.close();
                // A body that is not a JSON object, such as an HTML error page, is logged and
                // dropped.
                if (!result.startsWith("{")) {
                    return;
                }
                try {
                    JSONObject data = new JSONObject(result).optJSONObject("data");
                    // Missing data or gift objects end the handler quietly, and the dialog never
                    // opens.
                    if (data == null) return;
                    user = data.optJSONObject("user");
                    gift = data.optJSONObject("gift");

                    if (gift == null) return;
                    JSONObject meirixj = gift.optJSONObject("meirixj");
                    JSONObject meirijb = gift.optJSONObject("meirijb");
                    JSONObject readxj = gift.optJSONObject("readxj");
                    JSONObject videojb = gift.optJSONObject("videojb");
                    JSONObject choujing = gift.optJSONObject("choujing");
                    // signhb is kept in a field, unlike the other gift entries, which stay local
                    // to this handler.
                    signhb = gift.optJSONObject("signhb");
                    JSONObject readtk = gift.optJSONObject("readtk");
                    JSONObject sharexj = gift.optJSONObject("sharexj");

                    // Collects the gift entries that exist, in a fixed order; missing ones are
                    // skipped.
                    List<JSONObject> list = new ArrayList<>();
                    if (meirixj != null) {
                        list.add(meirixj);
                    }
                    if (meirijb != null) {
                        list.add(meirijb);
                    }
                    if (readxj != null) {
                        list.add(readxj);
                    }
                    if (videojb != null) {
                        list.add(videojb);
                    }
                    if (choujing != null) {
                        list.add(choujing);
                    }
                    if (signhb != null) {
                        list.add(signhb);
                    }
                    if (readtk != null) {
                        list.add(readtk);
                    }
                    if (sharexj != null) {
                        list.add(sharexj);
                    }

                    if (data != null) {
                        // The dialog must be built on the main thread, and the OkHttp callback
                        // does not run there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (gift == null) {
                                    ToastUtils.show("未获取到红包数据,请稍后再试");
                                    return;
                                }
                                // The dialog receives the whole gift object and uses the
                                // commentDialog style.
                                MeiRiXianJinDialog signDialog = new MeiRiXianJinDialog(UserWelfareActivity.this, R.style.commentDialog, gift);
                                signDialog.show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only acts while the loaded status is 0; once a reload reports 1, taps are ignored.
     */
    public void onSign(View view) {
        if (sign == 0) {
            MainHttp.WelfareSign(new ResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    // Unlike initData, this parse has no try block, so a malformed reply is not
                    // caught here.
                    WelfareSign model = new Gson().fromJson(response, new TypeToken<WelfareSign>() {
                    }.getType());
                    if (!model.list.gold.equals("") && !model.list.gold.equals("0")) {
                        showToast(model.list.gold);
                    }
                    // Reloading refreshes sign, the day count and the grid after the claim.
                    initData();
                }

                @Override
                public void onFailure(String message) {
                    showText(message);
                }
            });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }
}
