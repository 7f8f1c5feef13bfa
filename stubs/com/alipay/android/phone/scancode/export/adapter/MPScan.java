// Stand-in for the mPaaS scan SDK (not served, a camera device is not rebuilt): a scan answers
// with the code text set through setNextResult; with none, the scan fails.
package com.alipay.android.phone.scancode.export.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;

public class MPScan {
    private static volatile String nextResult;

    public static void setNextResult(String code) {
        nextResult = code;
    }

    public static void startMPaasScanActivity(Activity activity, ScanRequest request, ScanCallback callback) {
        String code = nextResult;
        nextResult = null;
        if (code == null) {
            callback.onScanResult(false, null);
        } else {
            callback.onScanResult(true, new Intent().setData(Uri.parse(code)));
        }
    }
}
