/*
 * Handles user login from a dialog that offers WeChat, QQ and phone-number login, and stores the
 * session token. isLogin and startActivityCheckLogin block screens until a token is stored.
 * showLoginDialog opens the chooser, and each choice closes it and starts its own flow. The phone
 * flow asks for an SMS code, runs a 60-second resend countdown with TimeCount, then logs in and
 * passes the returned token to saveToken. saveToken writes the token to HttpBase and three
 * preference stores, then notifies the OnLoginListener. QQ results go to BaseUiListener, while the
 * WeChat choice only sends an auth request.
 */
package com.brireren.lotuspond.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.newbiechen.ireader.utils.SharedPreUtils;
import com.example.newbiechen.ireader.utils.ToastUtils;
import com.google.gson.Gson;
import com.brireren.lotuspond.R;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.MyApplication;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.UserLogin;
import com.brireren.lotuspond.widget.CustomDialog;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
    /**
     * App id given to the WeChat API factory when the WeChat button is tapped.
     */
    public static final String wxID = "YOUR_WX_APP_ID";
    public static final String wxSecret = "YOUR_WX_APP_SECRET";
    public static String uid= "";
    public static String qudao= "";
    private String TAG = this.getClass().getSimpleName();
    /**
     * App id passed to Tencent.createInstance for QQ login.
     */
    public static final String qqID  = "YOUR_QQ_APP_ID";
    /**
     * Created again on each QQ button tap and read later by BaseUiListener, so its callbacks
     * always use the latest instance.
     */
    private Tencent mTencent;
    public BaseUiListener listener;

    /**
     * getCode points to the button in the most recently opened phone dialog. TimeCount writes to
     * that button, so opening a second dialog moves the countdown display to the new one.
     */
    private TimeCount count;
    private Button getCode;


    private Context context;
    /**
     * The Activity is stored as a plain Context. The QQ flow casts it back to Activity, so an
     * Activity must be passed.
     */
    public LoginManager(Activity context) {
        this.context =context;;
    }
    private Context getContext() {
        return context;
    }

    /**
     * Counts as logged in when the "token" entry in SharedPreUtils is not empty. Any non-empty
     * value passes, and the stored "exp" is not read here.
     */
    public static boolean isLogin() {
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
        String token = SharedPreUtils.getInstance().getString("token");
        if (!TextUtils.isEmpty(token)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The helper LoginManager has no OnLoginListener, so the intent is not started again after a
     * login made from this dialog. The caller has to retry.
     */
    public static void startActivityCheckLogin(Activity context, Intent intent) {
        LoginManager loginManager = new LoginManager(context);
        if (isLogin()) {
            context.startActivity(intent);
        } else
            loginManager.showLoginDialog();
    }

    public void showLoginDialog() {
        if (getContext() == null) return;
        final CustomDialog dialog = new CustomDialog(getContext(), R.style.DialogActivity3);
        dialog.setContentView(R.layout.dialog_login);
        dialog.show();

        dialog.findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This only sends the auth request to WeChat. Nothing in this class receives its
                // result, so saveToken is not called on this path.
                SendAuth.Req req2 = new SendAuth.Req();
                req2.scope = "snsapi_userinfo";
                req2.state = "wechat_sdk_demo_test";
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), wxID);//appid 为APP_ID
                api.sendReq(req2);
            }
        });
        dialog.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mTencent = Tencent.createInstance(qqID, context.getApplicationContext());
                listener = new BaseUiListener();
                // A still-valid QQ session is cleared first so the login flow and its listener run.
                if (mTencent.isSessionValid()) {
                    mTencent.logout(context);
                }
                // The login result, error or cancel goes to BaseUiListener, and the login runs
                // with the "all" scope.
                mTencent.login((Activity) context, "all", listener);
            }
        });
        dialog.findViewById(R.id.mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mobileLogin();
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Two steps: request an SMS code for the number, then send the number and code to log in. The
     * dialog stays open until a login succeeds or close is tapped.
     */
    private void mobileLogin() {
        final CustomDialog dialog = new CustomDialog(getContext(), R.style.DialogActivity);
        dialog.setContentView(R.layout.dialog_login_mobile);
        dialog.show();


        EditText getMobile = dialog.findViewById(R.id.getMobile);
        EditText smsCode = dialog.findViewById(R.id.smsCode);
        getCode = dialog.findViewById(R.id.getCode);


        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = getMobile.getText().toString();
                if (Utils.isMobile(mobile)) {
                    // The button stays disabled while the request is in flight. On success a
                    // 60-second countdown with 1-second ticks takes over and turns it back on. On
                    // failure it is turned back on right away.
                    getCode.setClickable(false);
                    MainHttp.UserSmsCode(mobile, new ResponseHandler() {
                        @Override
                        public void onSuccess(String responseString) {
                            count = new TimeCount(60000, 1000);
                            count.start();
                        }

                        @Override
                        public void onFailure(String e) {
                            ToastUtils.show(e);
                            getCode.setClickable(true);
                        }
                    });
                } else {
                    ToastUtils.show("请输入正确的手机号");
                }
            }
        });


        dialog.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = getMobile.getText().toString();
                String smscode = smsCode.getText().toString();
                // The code is only checked for being non-empty before it is sent. The server
                // decides whether it is correct.
                if (Utils.isMobile(mobile) && !smscode.isEmpty()) {
                    MainHttp.UserPhoneLogin(mobile, smscode, new ResponseHandler() {
                        @Override
                        public void onSuccess(String responseString) {
                            // saveToken already writes the token and expiry to HttpBase and
                            // SharedPreUtils, so the writes below repeat those values. The dialog
                            // is closed only after them, so a failed login leaves it open with the
                            // entered values.
                            UserLogin model = new Gson().fromJson(responseString, UserLogin.class);
                            saveToken(model.token, model.expire_time, 0);
                            HttpBase.token = model.token;
                            HttpBase.exp = model.expire_time;

                            SharedPreUtils.getInstance().putString("token", model.token);
                            SharedPreUtils.getInstance().putString("exp", model.expire_time);

                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(String e) {
                            ToastUtils.show(e);
                        }
                    });
                } else {
                    ToastUtils.show("请输入手机号和验证码");
                }

            }
        });


        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Inner class, so it writes to the getCode field of the LoginManager that created it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            getCode.setText("获取验证码");
            getCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            getCode.setClickable(false);
            // Whole seconds are cut off, not rounded: 59,400 ms left shows "59秒".
            getCode.setText((millisUntilFinished / 1000) + "秒");
        }
    }

    /**
     * The token and expiry are written to HttpBase's static fields, PreferenceHelper, the default
     * SharedPreferences with a synchronous commit, and SharedPreUtils. An empty token is still
     * stored everywhere, which makes isLogin return false. In that case there is no toast and the
     * listener is not called. is_new is not read.
     */
    public void saveToken(String result_success, String timeStamp, int is_new) {
        HttpBase.token = result_success;
        HttpBase.exp = timeStamp;

        PreferenceHelper.getInstance().putSharedString("token", result_success);
        PreferenceHelper.getInstance().putSharedString("exp", timeStamp);

        // The SharedPreUtils token is blanked before the default preferences are written and set
        // again afterwards. So for a moment in between, isLogin returns false.
        SharedPreUtils.getInstance().putString("token", "");
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor edit = mPerferences.edit();
        edit.putString("token", result_success);
        edit.putString("exp", timeStamp);
        edit.commit();

        SharedPreUtils.getInstance().putString("token", result_success);
        SharedPreUtils.getInstance().putString("exp", timeStamp);
        if (!TextUtils.isEmpty(result_success)) {
            ToastUtils.show("登录成功");
            if(onLoginListener != null){
                Log.e("Tag", "onLoginSuccess");
                onLoginListener.onLoginSuccess();
            }
        }


    }

    public OnLoginListener getOnLoginListener() {
        return onLoginListener;
    }

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    /**
     * Only saveToken calls it, and only after a non-empty token was saved. The QQ and WeChat paths
     * in this class never reach it.
     */
    private OnLoginListener onLoginListener;

    public interface OnLoginListener{
        void onLoginSuccess();
    }


    /**
     * Receives the QQ login result. It reads openid, access_token and expires_in from the JSON
     * response and sets them on mTencent. Then it asks for the user's profile, and after that for
     * the union id. A missing key throws JSONException, which stops the chain and is only printed.
     * The values are not passed to saveToken.
     */
    public class BaseUiListener implements IUiListener {

        private BaseUiListener() {
        }

        @Override
        public void onComplete(Object response) {
            //登录
            try {
                String openid = ((JSONObject) response).getString("openid");
                //设置用户的openid
                mTencent.setOpenId(openid);
                //设置用户登录后返回的token类型
                mTencent.setAccessToken(((JSONObject) response).getString("access_token"),
                        ((JSONObject) response).getString("expires_in"));
                //通过QQToken获取用户信息
                UserInfo info = new UserInfo(context, mTencent.getQQToken());
                //获取用户信息后的回调
                info.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        Log.e("Tag", response.toString());
                        //打印登录后的信息（nickname、sex、figureurl等等）
                        IUiListener mListener = new IUiListener() {
                            @Override
                            public void onError(UiError uiError) {

                            }

                            @Override
                            public void onComplete(Object object) {
                                if (response != null) {
                                    try {
                                        ((JSONObject) object).getString("unionid");
                                    } catch (Exception e) {

                                    }
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        };
                        // The union id request is made only after the profile request succeeds,
                        // and it reuses the same QQ token.
                        UnionInfo  unionInfo = new UnionInfo(context, mTencent.getQQToken());
                        unionInfo.getUnionId(mListener);


                    }

                    @Override
                    public void onError(UiError uiError) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            // Only errors from the login step show this toast. Errors from the later profile and
            // union id requests are ignored.
            Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {

        }
    }
}
