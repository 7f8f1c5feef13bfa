// Stand-in for the mPaaS framework's scheme service, which routes an app scheme (alipays://...) to the
// micro application that handles it. No micro applications run here: the uri goes to the system as a
// VIEW intent, and whichever installed app handles the scheme opens it.
package com.alipay.mobile.framework.service.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class SchemeService {

    /** @return 0 when the uri was handed on, -1 when nothing handles it. */
    public int process(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext().startActivity(intent);
            return 0;
        } catch (ActivityNotFoundException e) {
            Log.w("SchemeService", "no handler for " + uri);
            return -1;
        }
    }
}
