// Stand-in for the mPaaS storage SDK: a file under the app's external files folder.
package com.alipay.android.phone.mobilesdk.storage.file;

import android.content.Context;

import java.io.File;

public class ZExternalFile extends ZFile {
    public ZExternalFile(Context context, String group, String name) {
        super(new File(context.getExternalFilesDir(null), group), name);
    }
}
