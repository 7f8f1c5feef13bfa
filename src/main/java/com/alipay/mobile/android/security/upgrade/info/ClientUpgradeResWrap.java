package com.alipay.mobile.android.security.upgrade.info;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/** An upgrade answer with where it came from ("upgrade_from_login" or "upgrade_from_sync"). */
public class ClientUpgradeResWrap {
    public ClientUpgradeRes clientUpgradeRes;
    public String dataSourceType;
}
