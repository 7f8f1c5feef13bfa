// Stand-in for the GeeTest carrier number-check SDK (OnePass, a sign-in service): the token result.
package com.geetest.onepassv2.listener;

import org.json.JSONObject;

public abstract class OnePassListener {
    public abstract void onTokenSuccess(JSONObject result);

    public abstract void onTokenFail(JSONObject result);
}
