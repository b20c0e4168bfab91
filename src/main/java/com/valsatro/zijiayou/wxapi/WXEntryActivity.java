/*
 * Receives WeChat SDK callbacks for login and sharing. onCreate hands the launching Intent to the
 * API, which calls back onReq or onResp, and onResp then closes the activity. A failed login
 * response goes to WxCallbackManager.notifyResponse, and a successful login with a non-empty code
 * goes to notifyCode. A share failure broadcasts status 3 and a share success broadcasts status 1,
 * both under the action BROADCAST_SHARE_RETURN_STATUS with the status in an extra of the same
 * name.
 */
package com.valsatro.zijiayou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valsatro.zijiayou.travel.request.WxCallbackManager;
import com.ixvevik.sineo.library.util.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权与分享回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private WxCallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument, false, turns off the SDK's signature check for this app id.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // If handleIntent throws, only a stack trace is printed; no callback runs, so finish is
        // never reached on that path.
        try{
            api.handleIntent(getIntent(), this);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.log("WXEntryActivity ----- onDestroy");
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.log("BaseReq req = " + req.getType());
        // Requests that come from WeChat are only logged; nothing is shown and nothing is sent
        // back.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                LogUtil.log("COMMAND_GETMESSAGE_FROM_WX");
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                LogUtil.log("COMMAND_SHOWMESSAGE_FROM_WX");
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.log("baseResp errCode=" + baseResp.errCode);
        // The shared singleton is fetched for each response, so login listeners registered before
        // this point receive the result.
        callbackManager = WxCallbackManager.getInstance();
        if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            // On failure, only login responses reach the manager; every other response type is
            // treated as a share and becomes a broadcast.
            if (baseResp instanceof SendAuth.Resp) {
                callbackManager.notifyResponse(baseResp);
                LogUtil.log("LOGIN CANCEL");
            } else {
                LogUtil.log("SHARE CANCEL");
                sendStatusBroadcast("BROADCAST_SHARE_RETURN_STATUS", 3);
            }
        } else {
            if (baseResp instanceof SendAuth.Resp) {
                String code = ((SendAuth.Resp)baseResp).code;
                // A null or empty code is dropped, so no listener is told about that login.
                if (!TextUtils.isEmpty(code)) {
                    callbackManager.notifyCode(code);
                }
            } if (baseResp instanceof SendMessageToWX.Resp) {
                sendShareStatus(1);
            }
        }
        // The login paths send no broadcast, so closing the activity here is what ends them.
        finish();
    }

    private void sendStatusBroadcast(String broadcastStr, int state) {
        Intent it = new Intent();
        it.setAction(broadcastStr);
        // The action and the extra key use the same string, so a receiver reads the status under
        // the name it filtered on.
        it.putExtra(broadcastStr, state);
        sendBroadcast(it);
        finish();
    }

    private void sendShareStatus(int state) {
        Intent it = new Intent();
        it.putExtra("BROADCAST_SHARE_RETURN_STATUS", state);
        it.setAction("BROADCAST_SHARE_RETURN_STATUS");
        sendBroadcast(it);
        finish();
    }
}
