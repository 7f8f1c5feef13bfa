// Stand-in for the GeeTest carrier number-check SDK (OnePass, a sign-in service). No carrier here:
// getToken(phone) checks the phone against the device's own number (see OneLoginHelper) and answers
// onTokenSuccess with process_id and accesscode (same form as the one-click token), else onTokenFail
// with code -40101, metadata and process_id.
package com.geetest.onepassv2;

import android.content.Context;

import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onepassv2.listener.OnePassListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class OnePassHelper {
    private static final OnePassHelper INSTANCE = new OnePassHelper();
    private Context context;
    private String appId;

    public static OnePassHelper with() { return INSTANCE; }

    public void init(Context ctx, String appId, int timeout) {
        context = ctx.getApplicationContext();
        this.appId = appId;
    }

    public void getToken(String phone, OnePassListener listener) {
        String processId = UUID.randomUUID().toString().replace("-", "");
        String number = OneLoginHelper.deviceNumber(context);
        try {
            if (number != null && number.equals(phone)) {
                listener.onTokenSuccess(new JSONObject().put("process_id", processId)
                        .put("accesscode", OneLoginHelper.token(processId, appId, number)));
            } else {
                listener.onTokenFail(new JSONObject().put("code", "-40101")
                        .put("metadata", "phone is not this device's number").put("process_id", processId));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void cancel() { }
}
