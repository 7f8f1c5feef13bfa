// Stand-in for the mPaaS logging SDK's behaviour logger: records go to android.util.Log.
package com.alipay.mobile.common.logging.api.behavor;

import android.util.Log;

public class BehavorLogger {
    public void event(String type, Behavor behavor) { Log.i("Behavor", (type == null ? "event" : type) + " " + behavor); }

    public void click(Behavor behavor) { Log.i("Behavor", "click " + behavor); }

    public void openPage(Behavor behavor) { Log.i("Behavor", "openPage " + behavor); }
}
