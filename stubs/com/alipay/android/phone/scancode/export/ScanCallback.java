// Stand-in for the mPaaS scan SDK (not served): the scan result, the scanned text as the intent's data.
package com.alipay.android.phone.scancode.export;

import android.content.Intent;

public interface ScanCallback {
    void onScanResult(boolean success, Intent result);
}
