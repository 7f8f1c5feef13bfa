// Stand-in for the mPaaS storage SDK: a file under the app's files folder, <files>/<group>/<name>.
package com.alipay.android.phone.mobilesdk.storage.file;

import android.content.Context;

import java.io.File;

public class ZFile extends File {
    public ZFile(Context context, String group, String name) {
        super(new File(context.getFilesDir(), group), name);
    }

    protected ZFile(File parent, String name) {
        super(parent, name);
    }
}
