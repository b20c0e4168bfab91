/*
 * Receives WeChat Pay results. The launching Intent, and any new Intent sent to the running
 * activity, is handed to the API, which calls back onResp. onResp broadcasts status 2 for any
 * nonzero error code, or 1 for a successful pay-type response, and then closes the activity.
 */
package com.valsatro.zijiayou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixvevik.sineo.library.util.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest launch when the running activity
        // receives a new Intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        LogUtil.log("pay errCode = " + resp.errCode);
        LogUtil.log("pay errStr = " + resp.errStr);

        // 0 is the SDK's ERR_OK, so a cancel and an error are both reported as status 2 with the
        // same message.
        if (resp.errCode != 0) {
            sendPayResult(2,"取消授权");
        } else {
            // A successful response of any other type sends no broadcast, but the activity still
            // finishes.
            if(resp.getType()== ConstantsAPI.COMMAND_PAY_BY_WX){
                sendPayResult(1,"支付成功");
            }

        }
        finish();
    }

    private void sendPayResult(int payStatus, String msg) {

        Intent it = new Intent();
        // The action and the status extra share one key, while the message is carried under a
        // separate extra key.
        it.setAction("com.valsatro.monkeyking.WXPay");
        it.putExtra("com.valsatro.monkeyking.WXPay", payStatus);
        it.putExtra("WECHAT_PAY_RESULTS_MSG", msg);
        sendBroadcast(it);
    }
}
