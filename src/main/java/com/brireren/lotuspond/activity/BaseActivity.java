/*
 * Gives every activity that extends it the same startup and exit behaviour. onCreate registers the
 * activity with MyApplication, styles the status bar according to the runtime subclass name, and
 * asynchronously fetches recommendation data. A successful fetch stores the "list" object in
 * ExitListData, and Processexit later reads it to choose which exit dialogs to show. If that data
 * never arrived, Processexit simply finishes the activity. The class also refreshes user info into
 * shared preferences and optionally into the screen's views, routes login and activity results
 * through one LoginManager, and pairs AppLog pause and resume calls.
 */
package com.brireren.lotuspond.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bytedance.applog.AppLog;
import com.example.newbiechen.ireader.utils.SharedPreUtils;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.evnet.UpdateTuiJianEvent;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.BookTuiJianBean;
import com.brireren.lotuspond.model.UserInfo;
import com.brireren.lotuspond.utils.ImageLoader;
import com.brireren.lotuspond.utils.LoginManager;
import com.brireren.lotuspond.utils.PushUtil;
import com.brireren.lotuspond.utils.Utils;
import com.brireren.lotuspond.widget.ExitDialog;
import com.brireren.lotuspond.widget.JzvdStdTikTok;
import com.brireren.lotuspond.widget.TuiJianDialog;
import com.brireren.lotuspond.widget.VideoDialog;
import com.tencent.tauth.Tencent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    private Context mContext;
    /**
     * Stays null until a fetch returns code 0 with a "list" object, and keeps its last value when
     * a later fetch fails. Processexit finishes the activity while it is null.
     */
    private JSONObject ExitListData;
    private TuiJianDialog tuiJianDialog;
    /**
     * Reused while non-null and cleared to null after its next step, so the following exit flow
     * builds a fresh dialog.
     */
    private VideoDialog videoDialog;

    /**
     * Built at field initialisation, before onCreate runs. Login, saveToken and onActivityResult
     * all share this one instance, so the listener passed to the Tencent SDK is the one that
     * saveToken feeds.
     */
    private
    LoginManager loginManager = new LoginManager(this);

    public
    void setExitListData(JSONObject exitListData) {
        ExitListData = exitListData;
    }

    @Override
    protected
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        // The status bar is styled before the network request starts; the request only affects
        // later exit handling.
        initToolbar();
        loadTuiJianData();

    }

    private
    void loadTuiJianData() {
        String sex = SharedPreUtils.getInstance().getString("sex");
        MainHttp.getTuiJianData(sex, new ResponseHandler() {
            @Override
            public
            void onSuccess(String r) {
                Log.w(TAG, "onSuccess: 首页推荐数据: " + r);
                try {
                    JSONObject jsonObject = new JSONObject(r);
                    // optInt gives 0 when "code" is absent, so a response without a code counts as
                    // success.
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        // optJSONObject returns null when "list" is missing or not an object,
                        // which sets ExitListData back to null.
                        JSONObject list = jsonObject.optJSONObject("list");
                        setExitListData(list);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public
            void onFailure(String message) {

            }
        });
    }

    private
    void initToolbar() {
        // Behaviour depends on the concrete subclass's simple name, so renaming a subclass
        // silently changes its status-bar style. For example, HomeActivity5 gets reset() and any
        // unlisted activity gets a dark-font init().
        String className = this.getClass()
                            .getSimpleName();
        Log.w(TAG, "initToolbar: " + className);
        switch (className) {
            case "HomeActivity3":
            case "ZhuanPanActivity":
            case "ReadActivity":
            case "HomeActivity5":

                ImmersionBar.with(this)
                            .reset();
                break;
            case "HomeActivity6":

                ImmersionBar.with(this)
                            .reset();
                break;
            default:
                ImmersionBar.with(this)
                            .statusBarDarkFont(true)
                            .init();
        }
    }

    public
    void handleStatusbar() {
        // Layouts without status_bar_container are skipped. The colour comes from
        // getStatusBarColor, which subclasses can override.
        LinearLayout area = findViewById(R.id.status_bar_container);
        if (area != null) {
            area.setBackgroundColor(getResources().getColor(getStatusBarColor()));
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN,
            priority = 0
    )
    public
    void onGetMessage(UpdateTuiJianEvent updateTuiJianEvent) {
        Log.w(TAG, "onGetMessage: updateTuiJianEvent");
        // Runs whenever an UpdateTuiJianEvent is delivered on the main thread, replacing
        // ExitListData with fresh data.
        loadTuiJianData();
    }

    public
    void UserInfo(final boolean isSet) {
        // Without a token no request is made and nothing is updated or shown.
        if (!TextUtils.isEmpty(HttpBase.token)) {
            MainHttp.UserInfo(new ResponseHandler() {
                @Override
                public
                void onSuccess(String r) {
                    Log.w(TAG, "response : " + r);
                    final UserInfo model = new Gson().fromJson(r, UserInfo.class);
                    // Gson returns null for an empty body, and that case is dropped quietly.
                    if (model == null) return;

                    // The pay, VIP and uid preferences are written whether or not isSet is true.
                    SharedPreUtils.getInstance()
                                  .putInt("is_pay", model.getIs_pay());
                    SharedPreUtils.getInstance()
                                  .putInt("is_vip", model.is_vip);
                    SharedPreUtils.getInstance()
                                  .putString("uid_my", model.uid + "");
                    // With isSet true, the layout must contain the gold, money, balance and avatar
                    // views, because their lookups are used without null checks.
                    if (isSet) {
                        PushUtil.setUserTags(model);
                        TextView tvGold = findViewById(R.id.gold);
                        TextView tv_cash = findViewById(R.id.money);
                        TextView cash = findViewById(R.id.balance);
                        ImageView avatar = findViewById(R.id.avatar);
                        tvGold.setText(model.gold);
                        tv_cash.setText(model.money);
                        cash.setText(model.balance);
                        ImageLoader.circle(BaseActivity.this, model.avatar, new Utils.CircleTransform(BaseActivity.this), avatar);
                        // A gender of 1 gives "usex1"; every other value, including 0, gives
                        // "usex2".
                        Utils.addTag((model.gender == 1) ? "usex1" : "usex2");
                        // The "upay" tag is added 5000 ms later on the main looper, and only when
                        // is_pay equals 1.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public
                            void run() {
                                if (model.getIs_pay() == 1) {
                                    Utils.addTag("upay");
                                }
                            }
                        }, 5000);

                    }
                }

                @Override
                public
                void onFailure(String message) {
                    showText(message);
                }
            });
        }
    }

    public
    int getStatusBarColor() {
        // Returns a colour resource id, not a colour value, because handleStatusbar resolves it
        // through getResources().
        return R.color.transparent;
    }

    protected
    void showText(String message) {
        ToastUtils.show(message);
    }

    protected
    void showToast(String message) {
        ToastUtils.showToast(message);
    }

    protected
    void Login() {
        loginManager.showLoginDialog();
    }

    public
    void saveToken(String token, String exp, int is_new) {
        loginManager.saveToken(token, exp, is_new);
    }

    @Override
    protected
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Tencent SDK with the login listener. The one specific
        // request/result pair below is also passed to handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginManager.listener);
        if (requestCode == 10100 && resultCode == 11101) {
            Tencent.handleResultData(data, loginManager.listener);
        }
    }

    /**
     * Returns true if any network reports CONNECTED, and false when the service is unavailable or
     * no networks are listed.
     */
    boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (NetworkInfo anInfo : info) {
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public
    void Processexit() {
        // Exit sequence: recommendation dialog, then video dialog, then ExitDialog. The
        // MyApplication flags decide at which stage the sequence starts. Without data the activity
        // just finishes.
        if (ExitListData != null) {
            //新书推荐页
            JSONObject Tuijian = ExitListData.optJSONObject("Weekly");
            // When "Weekly" is absent, nothing is shown and the activity does not finish.
            if (Tuijian != null) {
                if (!MyApplication.isTuiJianShow) {
                    // The "data" array is re-serialised so fastjson can map it to BookTuiJianBean
                    // objects.
                    List<BookTuiJianBean> bookTuiJianBeanList = JSON.parseArray(Tuijian.optJSONArray("data")
                                                                                       .toString(), BookTuiJianBean.class);
                    tuiJianDialog = new TuiJianDialog(this, R.style.DialogActivity3);

                    tuiJianDialog.show();
                    tuiJianDialog.setmActivity(this);
                    tuiJianDialog.setOnNext(new TuiJianDialog.onNext() {
                        @Override
                        public
                        void onShowNext() {
                            //下一页
                            Log.w(TAG, "onShowNext: 111111");
                            // Moving to the next page closes the recommendation dialog and opens
                            // the video dialog with the same ExitListData.
                            tuiJianDialog.dismiss();
                            if (videoDialog == null) {
                                videoDialog = new VideoDialog(BaseActivity.this, R.style.DialogActivity3);
                            }
                            videoDialog.show();
                            videoDialog.setExitListData(ExitListData);
                            videoDialog.setOnNext(new TuiJianDialog.onNext() {
                                @Override
                                public
                                void onShowNext() {
                                    // In this path, video playback is released before the video
                                    // dialog closes and the exit dialog opens.
                                    JzvdStdTikTok.releaseAllVideos();
                                    videoDialog.dismiss();
                                    videoDialog = null;
                                    ExitDialog exitDialog = new ExitDialog(BaseActivity.this, R.style.DialogActivity3);
                                    exitDialog.show();
                                }
                            });
                        }
                    });
                    tuiJianDialog.setBookTuiJianBeanList(bookTuiJianBeanList);
                    tuiJianDialog.setmActivity(this);
                } else if (!MyApplication.isVideoShow) {
                    if (videoDialog == null) {
                        videoDialog = new VideoDialog(BaseActivity.this, R.style.DialogActivity3);
                    }
                    videoDialog.show();
                    videoDialog.setExitListData(ExitListData);
                    videoDialog.setOnNext(new TuiJianDialog.onNext() {
                        @Override
                        public
                        void onShowNext() {
                            videoDialog.dismiss();
                            videoDialog = null;
                            ExitDialog exitDialog = new ExitDialog(BaseActivity.this, R.style.DialogActivity3);
                            exitDialog.show();
                        }
                    });
                } else {
                    // Both earlier stages have been shown, so the exit dialog appears directly.
                    ExitDialog exitDialog = new ExitDialog(BaseActivity.this, R.style.DialogActivity3);
                    exitDialog.show();
                }

            }
        } else {
            finish();
        }
    }

    @Override
    protected
    void onPause() {
        super.onPause();
        // Paired with AppLog.onResume so that each visible period of the activity is reported.
        AppLog.onPause(this);
    }

    @Override
    protected
    void onResume() {
        super.onResume();

        AppLog.onResume(this);

    }
}
