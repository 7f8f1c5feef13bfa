// Stand-in for the quinox framework's agent (not served): finds installed bundles in the bundle list
// of the running version. There are no "slinks" (linked-in) bundles here.
package com.alipay.mobile.quinox.api;

import android.content.Context;

import com.alipay.mobile.quinox.bundle.IBundle;
import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundleOperator;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.ContextHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuinoxAgent {
    private static final QuinoxAgent INSTANCE = new QuinoxAgent();

    public static QuinoxAgent getInstance() {
        return INSTANCE;
    }

    public boolean isSlinksBundle(String name) {
        return false;
    }

    public IBundle findBundleByName(String name) {
        Context context = ContextHolder.getContext();
        Map<String, IBundle> bundles = new HashMap<>();
        try {
            new ByteDataBundleOperator(context.getDir("plugins", Context.MODE_PRIVATE),
                    UpgradeHelper.getInstance(context).getProductVersion()).readBundlesFromCfg(new ArrayList<>(), bundles);
        } catch (IOException e) {
            return null;
        }
        return bundles.get(name);
    }
}
