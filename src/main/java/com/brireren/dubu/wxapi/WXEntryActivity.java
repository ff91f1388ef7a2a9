/*
 * Receives the callback sent back to the app after a WeChat login request or a WeChat share,
 * through the OpenSDK handler in onCreate, and routes it by result code and command type. A
 * successful login code runs a chain of three requests in UserWxLogin: code to access token, token
 * to user info, then the app's own login endpoint. The resulting token is written to HttpBase's
 * static fields and to shared preferences before LoginSuccessEvent is posted. Share results post
 * ShareSuccessEvent, and cancelled or failed calls show a message and close the activity.
 */
package com.brireren.dubu.wxapi;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.GameReportHelper;
import com.example.newbiechen.ireader.utils.SharedPreUtils;
import com.brireren.lotuspond.activity.BaseActivity;
import com.brireren.lotuspond.evnet.LoginSuccessEvent;
import com.brireren.lotuspond.evnet.ShareSuccessEvent;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.http.WeixinHandler;
import com.brireren.lotuspond.utils.ShareManager;
import com.brireren.lotuspond.utils.Utils;
import com.brireren.lotuspond.widget.AppLoading;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument false turns off the SDK's app signature check for this API instance.
        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER",false);
        // handleIntent reads the launching intent and calls onReq or onResp on this activity, so
        // all routing happens from here.
        wxApi.handleIntent(getIntent(),this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.w(TAG, "onReq: "+req);
    }

    /**
     * Each request is nested in the previous one's success callback, so the three steps run
     * strictly in order. The loading overlay shown here must be closed on every exit path, so each
     * onFailure and the parse catch call AppLoading.close.
     */
    private void UserWxLogin(String code){

        AppLoading.show(this);

        MainHttp.access_token(code, new WeixinHandler(){

            @Override
            public void onSuccess(String response) {

                Log.w(TAG, "onSuccess");

                try {

                    JSONObject json = new JSONObject(response);

                    // getString throws if a key is absent, for example a response with no unionid;
                    // control then goes to the catch below, which closes the overlay and stops the
                    // chain.
                    String unionid = json.getString("unionid");
                    String access_token = json.getString("access_token");
                    String openid = json.getString("openid");

                    MainHttp.userinfo(access_token, openid,new WeixinHandler(){

                        @Override
                        public void onSuccess(String response) {
                            Log.w(TAG, "微信登录: "+response);

                            Utils.addTag("ulogin");
                            // The raw user-info body is forwarded unchanged as the third argument,
                            // together with the unionid and openid taken from the token response.
                            MainHttp.UserWxLogin(unionid, openid,response,new ResponseHandler(){
                                @Override
                                public void onSuccess(String response) {

                                    // The whole login response is wrapped under the key "login" as
                                    // the payload for the register analytics event below.
                                    JSONObject param = new JSONObject();
                                    try {
                                        param.put("login",response);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    if(Utils.isBaiDu())BaiduAction.logAction("REGISTER",param);
                                    if(Utils.isTouTiao())GameReportHelper.onEventRegister("wechat",true);

                                    Log.w(TAG, "登录结果");

                                    AppLoading.close();

                                    try {
                                        JSONObject data = new JSONObject(response);
                                        // optString returns an empty string rather than throwing
                                        // when token or expire_time is missing, so those values
                                        // are stored as empty.
                                        saveToken(data.optString("token"),data.optString("expire_time"),0);

                                        HttpBase.token = data.optString("token");
                                        String expire_time = data.optString("expire_time");
                                        Log.w(TAG, "expire_time: "+expire_time);
                                        HttpBase.exp = expire_time;

                                        SharedPreUtils.getInstance().putString("token",HttpBase.token);
                                        SharedPreUtils.getInstance().putString("exp",expire_time);
                                        // The event is posted only after HttpBase and preferences
                                        // hold the new token, so subscribers that start requests
                                        // can already use it.
                                        EventBus.getDefault().post(new LoginSuccessEvent());
                                        WXEntryActivity.this.finish();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(String message) {
                                    Log.w(TAG, "onFailure: "+message);
                                    AppLoading.close();
                                }
                            });
                        }

                        @Override
                        public void onFailure(String message) {
                            AppLoading.close();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    AppLoading.close();
                }
            }

            @Override
            public void onFailure(String message) {
                AppLoading.close();
            }
        });

    }

    @Override
    public void onResp(BaseResp resp) {

        Log.w(TAG, "onResp: "+resp.getType()+" "+resp.errCode);

        switch (resp.errCode){

            // A user cancel shows a message chosen by command type; any other type shows nothing,
            // but the activity still finishes.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                switch (resp.getType()){
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        showText("登录已取消");
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        showText("分享已取消");
                        break;
                }
                finish();
                break;

            case BaseResp.ErrCode.ERR_OK:

                switch (resp.getType()){

                    case  ConstantsAPI.COMMAND_SENDAUTH:
                        try {
                            // The response is serialized with fastjson and read back as a
                            // JSONObject, so its "code" field can be read without casting to the
                            // auth response type.
                            JSONObject json = new JSONObject(JSON.toJSONString(resp));
                            String code = json.getString("code");
                            UserWxLogin(code);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:

                        EventBus.getDefault().post(new ShareSuccessEvent());
                        // Here the activity finishes from the callback of shareSuccessSend instead
                        // of right away.
                        ShareManager.shareSuccessSend(this,(o)->WXEntryActivity.this.finish());
                        break;
                }
                break;
            // Any error code other than OK or user cancel, for example an auth denial, is reported
            // as a generic login or share failure.
            default:
                switch (resp.getType()){
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        showText("登录失败");
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        showText("分享失败");
                        break;
                }
                finish();
                break;
        }
    }
}
