package com.alipay.mobile.upgrade.service.normal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/** Version check with the module's own dialogs (the About page's "check for update"). */
public interface CheckVersionService {
    int checkHasNewVersion();

    void checkNewVersion(Activity activity, Drawable upgradeIcon);

    ClientUpgradeRes getClientUpgradeRes();
}
