// Stand-in for the mPaaS upgrade SDK's dialog base (AdapterDialog), which is not served: a plain Dialog.
package com.alipay.mobile.upgrade.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class AdapterDialog extends Dialog {
    public AdapterDialog(Context context) {
        super(context);
    }

    public AdapterDialog(Context context, int theme) {
        super(context, theme);
    }

    public AdapterDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
