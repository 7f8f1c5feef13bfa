// Stand-in for the mPaaS diagnosis adapter: the sync channel for log pulls is only noted.
package com.mpaas.mas.adapter.api;

import android.content.Context;
import android.util.Log;

public class MPDiagnose {
    public static void initSyncChannel(Context context) { Log.d("MPDiagnose", "sync channel ready"); }
}
