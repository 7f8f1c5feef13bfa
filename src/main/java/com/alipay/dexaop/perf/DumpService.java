/*
 * Relays dump and clear requests. A start command carrying one of three actions is re-sent as a
 * broadcast limited to this app's package and stamped with the current local time. initReceiver
 * registers a DumpReceiver for the same three actions. The service cannot be bound and asks not to
 * be recreated after the system stops it.
 */
package com.alipay.dexaop.perf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DumpService extends Service {
    static final String TAG = "DumpService";
    static final String ACTION_DUMP = "com.alipay.dexaop.perf.dump";
    static final String ACTION_DUMP_CLEAR = "com.alipay.dexaop.perf.dump.clear";
    static final String ACTION_CLEAR = "com.alipay.dexaop.perf.clear";
    static final String EXTRA_DUMP_TIME = "dump_time";

    public static void initReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        // These literals equal ACTION_DUMP, ACTION_DUMP_CLEAR and ACTION_CLEAR.
        intentFilter.addAction("com.alipay.dexaop.perf.dump");
        intentFilter.addAction("com.alipay.dexaop.perf.dump.clear");
        intentFilter.addAction("com.alipay.dexaop.perf.clear");
        // Each call registers another DumpReceiver instance.
        context.registerReceiver(new DumpReceiver(), intentFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                Intent bintent = new Intent(action);
                // setPackage restricts delivery to receivers in this app.
                bintent.setPackage(this.getPackageName());
                // The stamp uses the pattern year-month-day_hour:minute:second in the default time
                // zone, under the EXTRA_DUMP_TIME key. A new formatter is made on every call.
                bintent.putExtra("dump_time", new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(new Date()));
                // Any other action builds the intent but never sends it.
                switch (action) {
                    case "com.alipay.dexaop.perf.dump":
                    case "com.alipay.dexaop.perf.dump.clear":
                    case "com.alipay.dexaop.perf.clear":
                        this.sendBroadcast(bintent);
                        break;
                }
            }
        }

        return START_NOT_STICKY;
    }
}
