/*
 * Handles three broadcast actions. Dump and dump.clear write the perf text to a file in the app's
 * files directory. Dump.clear and clear then clear the data. Within one dump.clear call the write
 * comes before the clear, so the data it erases is saved first.
 */
package com.alipay.dexaop.perf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alipay.dexaop.DumpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Receives the dump actions that DumpService relays: dump writes the perf data (when sampling is on) to
 * files/dexaop_perf_&lt;dump_time&gt;.txt, dump.clear dumps and then clears, clear only clears.
 */
public class DumpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DumpService.ACTION_DUMP.equals(action) || DumpService.ACTION_DUMP_CLEAR.equals(action)) {
            String data = DumpUtils.dumpPerfData();
            String time = intent.getStringExtra(DumpService.EXTRA_DUMP_TIME);
            // Colons in the given time become dashes, so an extra of 12:30:05 names the file
            // dexaop_perf_12-30-05.txt. With no extra, the current time in milliseconds is used
            // instead.
            File file = new File(context.getFilesDir(), "dexaop_perf_" + (time == null ? System.currentTimeMillis() : time.replace(':', '-')) + ".txt");
            // Null data writes no file. A failed write is only logged, so dump.clear still goes on
            // to clear the data below.
            if (data != null) try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                Log.e(DumpService.TAG, "dump failed", e);
            }
        }
        if (DumpService.ACTION_DUMP_CLEAR.equals(action) || DumpService.ACTION_CLEAR.equals(action)) {
            DumpUtils.clearData();
        }
    }
}
