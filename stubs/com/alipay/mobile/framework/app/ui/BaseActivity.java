// Stand-in for the mPaaS framework's Activity base (com.alipay.mobile.framework.app.ui.BaseActivity): a plain Activity.
package com.alipay.mobile.framework.app.ui;

import android.app.Activity;

public class BaseActivity extends Activity {
}
