/*
 * Receives the WeChat payment result, broadcasts it through PayManager, and shows a message for
 * failure or cancellation. On success it asks the app server to confirm the order stored in
 * HttpBase.orderid. If the server marks the order paid, it clears that id and notifies the static
 * OnPayListener once. Responses of any command type other than payment are ignored and do not
 * close the activity.
 */
package com.brireren.dubu.wxapi;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brireren.lotuspond.activity.BaseActivity;
import com.brireren.lotuspond.http.HttpBase;
import com.brireren.lotuspond.http.MainHttp;
import com.brireren.lotuspond.http.ResponseHandler;
import com.brireren.lotuspond.model.PtCheckOrder;
import com.brireren.lotuspond.utils.PayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    private String TAG = getClass().getSimpleName();
    /**
     * Static, so a caller sets it before starting the payment; it is set to null after the first
     * confirmed success.
     */
    public static OnPayListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        wxApi.handleIntent(getIntent(),this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * With no pending order id the check is skipped. A paid status, zt == 1, clears the order id
     * and the listener, so repeat callbacks cannot report the same order twice.
     */
    private void PtCheckOrder(){
        if(!TextUtils.isEmpty(HttpBase.orderid)){
            MainHttp.PtCheckOrder(HttpBase.orderid,new ResponseHandler(){
                @Override
                public void onSuccess(String response) {

                    PtCheckOrder model = new Gson().fromJson(response, new TypeToken<PtCheckOrder>(){}.getType());

                    // Any missing level of the parsed model, or a status other than 1, is treated
                    // as not paid and left silent.
                    if(model!=null && model.list!=null && model.list.zt==1){
                        showText("支付成功");
                        HttpBase.orderid = null;
                        if(listener!=null){
                            listener.onPaySuccess(model.list.tzinfoid);
                            listener = null;
                        }
                    }
                }
                @Override
                public void onFailure(String message) {

                }
            });
        }
    }

    public interface OnPayListener{
        void onPaySuccess(String tzinfoId);
    }


    @Override
    public void onResp(BaseResp resp) {

        if(resp.getType()==ConstantsAPI.COMMAND_PAY_BY_WX){

            Log.w(TAG, "onResp: "+ resp.errStr+"     "+resp.errCode+"    "+resp.toString());
            // Every payment response is broadcast before its code is inspected, so receivers get
            // cancels and failures too.
            PayManager.sendWxPayBroadcast(this,resp);

            switch (resp.errCode){

                case BaseResp.ErrCode.ERR_COMM:
                    showText("支付失败");
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    showText("支付已取消");
                    break;

                case BaseResp.ErrCode.ERR_OK:
                    PtCheckOrder();
                    break;

            }

            // Runs for every payment response; the server check started for ERR_OK finishes in its
            // own callback.
            finish();
        }
    }
}
