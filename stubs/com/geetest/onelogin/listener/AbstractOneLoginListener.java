// Stand-in for the GeeTest carrier one-click login SDK (a sign-in service): the auth page's result
// (status 200 with process_id/token/authcode, else errorCode/metadata/process_id) and clause clicks.
package com.geetest.onelogin.listener;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {
    public abstract void onResult(JSONObject result);

    public void onPrivacyClick(String name, String url) { }
}
