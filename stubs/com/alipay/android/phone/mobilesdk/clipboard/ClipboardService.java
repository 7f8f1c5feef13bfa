// Stand-in for the mPaaS clipboard service (not served): hands out the system ClipboardManager.
package com.alipay.android.phone.mobilesdk.clipboard;

import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardService {
    public void getClipboardManagerAsync(Context context, String bizId, OnGetClipboardCallback callback) {
        callback.onGetClipboard((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE));
    }

    public interface OnGetClipboardCallback {
        void onGetClipboard(ClipboardManager clipboardManager);
    }
}
