/*
 * Runs an end-to-end check against a LocalSyncServer. The app is started against the server, and
 * the test waits until the current user has registered the MS-DUPGRADE business. It then delivers
 * an upgrade payload and expects it to be acknowledged and kept in the memory cache. startWith and
 * waitFor come from SyncLinkTest, and waitFor polls a condition. The try-with-resources closes the
 * server when the test ends, whether it passes or fails.
 */
package com.alipay.mobile.android.security.upgrade.sync;

import static com.alipay.mobile.rome.syncservice.SyncLinkTest.startWith;
import static com.alipay.mobile.rome.syncservice.SyncLinkTest.waitFor;
import static org.junit.Assert.assertEquals;

import com.alipay.mobile.android.security.upgrade.info.ClientUpgradeResWrap;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.GenericMemCacheService;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import sync.server.LocalSyncServer;

/** From the app's start, an upgrade message of the sync server reaches UpgradeSyncManager. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeSyncTest {
    @Test
    public void anUpgradeMessageForThisDeviceAndVersionIsKeptForTheUpgrade() throws Exception {
        try (LocalSyncServer server = new LocalSyncServer()) {
            // Connects the app's sync link to this local server.
            startWith(server);
            String user = LongLinkAppInfo.getInstance().getUserId();
            // A message delivered before the user registered the biz would find no listener, so
            // wait for the registration first.
            waitFor(() -> {
                List<String> biz = server.registeredBiz(user);
                return biz != null && biz.contains("MS-DUPGRADE");
            });

            // The upgrade data offers version 1.0.8 against the current 1.0.7, with status 202 and
            // this device's id from DeviceInfo, so the message targets this device and a newer
            // version.
            JSONObject data = new JSONObject().put("resultStatus", 202).put("downloadURL", "http://127.0.0.1/app.apk")
                    .put("newestVersion", "1.0.8").put("upgradeVersion", "1.0.8").put("guideMemo", "New")
                    .put("fullMd5", "0123456789abcdef0123456789abcdef").put("netType", "ALL")
                    .put("utdid", DeviceInfo.getInstance().getmDid()).put("currentVersion", "1.0.7");
            // The data object is nested as a string inside pl, and pl as a string inside each
            // array item, so the body is encoded in layers.
            JSONObject pl = new JSONObject().put("type", "upgrade-data").put("data", data.toString());
            // Delivers one message with id u1 to this user under the biz.
            server.deliver(user, "MS-DUPGRADE", "u1", new JSONArray().put(new JSONObject().put("pl", pl.toString())).toString());

            // The server records each ack as user|biz|id.
            waitFor(() -> server.acks.contains(user + "|MS-DUPGRADE|u1"));
            GenericMemCacheService cache = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(GenericMemCacheService.class.getName());
            // Caching may lag behind the ack, so the cache is polled as well.
            waitFor(() -> cache.get(null, "about_update_info_cache_key") != null);
            ClientUpgradeResWrap kept = (ClientUpgradeResWrap) cache.get(null, "about_update_info_cache_key");
            // dataSourceType marks the upgrade info as having come by sync.
            assertEquals("upgrade_from_sync", kept.dataSourceType);
            assertEquals("1.0.8", kept.clientUpgradeRes.newestVersion);
        }
    }
}
