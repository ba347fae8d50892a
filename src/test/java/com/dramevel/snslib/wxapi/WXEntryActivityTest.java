/*
 * Checks how WXEntryActivity handles WeChat SDK responses. A login response (SendAuth.Resp) is
 * passed to the static listener set on SnsConfig as its error code and auth code, and the activity
 * then finishes. A share response (SendMessageToWX.Resp) reaches no listener and only finishes the
 * screen.
 */
package com.dramevel.snslib.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.dramevel.snslib.config.SnsConfig;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The WeChat entry screen: a login answer hands its code on, a share answer only closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * The listener lives in static SnsConfig state, so it is cleared after each test to keep one
     * test's lambda from catching another test's responses.
     */
    @After
    public void clearListener() {
        SnsConfig.setWxAuthResultListener(null);
    }

    @Test
    public void grantedLoginPassesTheCodeAndCloses() {
        List<String> results = new ArrayList<>();
        SnsConfig.setWxAuthResultListener((errCode, code) -> results.add(errCode + " " + code));
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";

        activity.onResp(resp);

        // The listener sees errCode 0 (ERR_OK) together with the code set on the response.
        assertEquals("[0 wx-code-1]", results.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedLoginReportsNoCodeAndShareOnlyCloses() {
        List<String> results = new ArrayList<>();
        SnsConfig.setWxAuthResultListener((errCode, code) -> results.add(errCode + " " + code));
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        activity.onResp(denied);
        // A denied login still reaches the listener, with the denial error code and a null code,
        // because none was set on the response.
        assertEquals("[" + BaseResp.ErrCode.ERR_AUTH_DENIED + " null]", results.toString());

        WXEntryActivity shareActivity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // A share response goes to a separate activity instance so that its finishing state can be
        // checked on its own.
        shareActivity.onResp(new SendMessageToWX.Resp());
        // Still one entry: the share response did not call the auth listener.
        assertEquals(1, results.size());
        assertTrue(shareActivity.isFinishing());
    }
}
