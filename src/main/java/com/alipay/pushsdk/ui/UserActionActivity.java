/*
 * Invisible handler that receives a notification action, reads the MPPushMsg parcel from the
 * "mp_push_msg" extra, and reports it. A click action also opens the message's URL; an ignore
 * action only reports. The activity finishes in every case, including when the extra is missing or
 * of the wrong type.
 */
package com.alipay.pushsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.pushsdk.content.AliPushRcvServiceReporter;
import com.alipay.pushsdk.data.MPPushMsg;
import com.alipay.pushsdk.util.PushUtil;
import com.alipay.pushsdk.util.log.LogUtil;

public class UserActionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("mPush.UserActionActivity","UserActionActivity has been created");

        Intent intent = getIntent();
        String action = intent.getAction();
        // Checking instanceof first turns a missing or foreign extra into null, which makes the
        // activity log the problem and close.
        MPPushMsg msg = (intent.getParcelableExtra("mp_push_msg") instanceof MPPushMsg) ? (MPPushMsg) intent.getParcelableExtra("mp_push_msg") : null;
        if (msg == null) {
            LogUtil.e("mPush.UserActionActivity","msg value is not instanceof MPPushMsg");
            finish();
            return;
        }
        LogUtil.d("mPush.UserActionActivity","msg in onCreate="+msg.toString());
        // The open is reported before the URL is opened; an action matching neither string only
        // finishes.
        if ("mpaas.push.action.MESSAGE_CLICKED".equals(action)) {
            AliPushRcvServiceReporter.reportPushOpen(msg);
            PushUtil.openUrl(getApplicationContext(), msg);
        }
        if ("mpaas.push.action.MESSAGE_IGNORED".equals(action)) {
            AliPushRcvServiceReporter.reportPushIgnored(msg);
        }
        finish();
    }
}
