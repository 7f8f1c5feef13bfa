// Stand-in for the mPaaS logging SDK: user-behaviour records, written to android.util.Log.
package com.alipay.mobile.common.logging.api;

import android.util.Log;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class BehavorLogger {
    public void click(Behavor behavor) { Log.i("Behavor", "click " + behavor); }
    public void openPage(Behavor behavor) { Log.i("Behavor", "openPage " + behavor); }
    public void event(String eventId, Behavor behavor) { Log.i("Behavor", "event " + eventId + " " + behavor); }
}
