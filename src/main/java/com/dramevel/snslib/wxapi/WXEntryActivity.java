/*
 * Receives results that the WeChat SDK sends back to the app. onCreate and onNewIntent both hand
 * the delivering intent to an IWXAPI built with the app id from SnsConfig, and the SDK then calls
 * onReq or onResp. A share response only closes the activity. Every other response is treated as a
 * login result: its errCode and any auth code go to SnsConfig.onWxAuthResult, then the activity
 * finishes.
 */
package com.dramevel.snslib.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.snslib.config.SnsConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, SnsConfig.getWxAppId(), false);
        api.handleIntent(getIntent(), this);
	}
	
	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest delivery, so later reads see this intent rather
		// than the one that created the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendMessageToWX.Resp) {
			//分享回调
			finish();
		} else {
			//登录回调
			String code = null;
			// Only ERR_OK casts to SendAuth.Resp and reads the code. Denied, cancelled and any
			// unlisted errCode leave code null, but the errCode is still reported below.
			switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
                    code = sendAuthResp.code;
                    break;
            }
			SnsConfig.onWxAuthResult(resp.errCode, code);
			finish();
		}

	}

}
