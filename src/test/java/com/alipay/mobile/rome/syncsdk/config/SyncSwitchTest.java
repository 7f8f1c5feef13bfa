/*
 * Checks how pushed switch config and the sync config from the config service are parsed and
 * applied. The first test resets SwitchCenter.INSTANCE, feeds JSON strings to
 * SwitchStrategy.updateConfig and reads the switches back through SwitchCenter.getInstance(). The
 * other two tests register a ConfigService in the framework's micro-application context that
 * answers only the key "sync_cfg", call SyncConfigStrategy.initConfig(), and read its getters.
 */
package com.alipay.mobile.rome.syncsdk.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SyncSwitchTest {

    @Test
    public void pushedSwitchesAreParsedAndTurnOnOnlyOnce() {
        // Drops any instance built by an earlier test, so getInstance reflects only the config
        // pushed below.
        SwitchCenter.INSTANCE = null;
        // On is accepted as 1, "T" or "true", and "F" reads as off; the process list is a JSON
        // array.
        SwitchStrategy.updateConfig("{\"enable_database_mutex\":1,\"enable_cpp_process_list\":[\"main\",\"push\"],"
                + "\"enable_cpp_sdk\":\"T\",\"close_mutex\":\"F\",\"enable_shared_preference_mutex\":\"true\"}");
        SwitchCenter center = SwitchCenter.getInstance();
        assertTrue(center.getBoolConfig(SwitchKey.ENABLE_DATABASE_MUTEX));
        assertTrue(center.getBoolConfig(SwitchKey.ENABLE_SHARED_PREFERENCE_MUTEX));
        assertTrue(center.getBoolConfig(SwitchKey.ENABLE_CPP_SDK));
        assertFalse(center.getBoolConfig(SwitchKey.CLOSE_CACHE_MUTEX));
        assertTrue(center.isValueInListConfig(SwitchKey.ENABLE_CPP_PROCESS_WHITE_LIST, "push"));
        // A name missing from the list reads as not listed.
        assertFalse(center.isValueInListConfig(SwitchKey.ENABLE_CPP_PROCESS_WHITE_LIST, "tools"));

        // Malformed config changes nothing.
        SwitchStrategy.updateConfig("{not json");
        assertTrue(center.getBoolConfig(SwitchKey.ENABLE_DATABASE_MUTEX));
        assertTrue(center.isValueInListConfig(SwitchKey.ENABLE_CPP_PROCESS_WHITE_LIST, "main"));

        // Turning off applies at once, and a key left out falls to its default (an empty list);
        // turning on again waits for the next start (DELAY rule).
        SwitchStrategy.updateConfig("{\"enable_database_mutex\":0}");
        assertFalse(center.getBoolConfig(SwitchKey.ENABLE_DATABASE_MUTEX));
        assertFalse(center.isValueInListConfig(SwitchKey.ENABLE_CPP_PROCESS_WHITE_LIST, "main"));
        SwitchStrategy.updateConfig("{\"enable_database_mutex\":1}");
        // Turning on again is held back, so the switch stays off after this update.
        assertFalse(center.getBoolConfig(SwitchKey.ENABLE_DATABASE_MUTEX));

        // Without the native sync engine the C++ switches stay off whatever the config says.
        assertFalse(SwitchStrategy.enableCppSDK());
        assertFalse(SwitchStrategy.enableSharedPreferenceMutex());
    }

    @Test
    public void syncConfigFromTheConfigServiceIsApplied() {
        // The config sits in a one-element array so the anonymous ConfigService reads the current
        // value; reassigning cfg[0] at 380 changes what the next initConfig sees. The "pi" value
        // is a JSON object encoded as a string.
        final String[] cfg = {"{\"syncInfo\":\"1\",\"syncMsg\":\"3\",\"rc\":50,\"sb\":[\"A\",\"\",\"B\"],\"rup\":0,\"gup\":1,"
                + "\"pi\":\"{\\\"wifi\\\":5,\\\"mobile\\\":8}\",\"cs\":\"0\"}"};
        LauncherApplicationAgent.getInstance().init(ApplicationProvider.getApplicationContext());
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .registerService(ConfigService.class.getName(), new ConfigService() {
                    @Override
                    public String getConfig(String key) {
                        return "sync_cfg".equals(key) ? cfg[0] : null;
                    }

                    @Override
                    public boolean addConfigChangeListener(ConfigChangeListener listener) {
                        // Returning false registers no change listener, so config is read only
                        // when initConfig runs.
                        return false;
                    }
                });
        SyncConfigStrategy.initConfig();
        assertEquals("1", SyncConfigStrategy.getSyncInfoStrategy());
        assertEquals("3", SyncConfigStrategy.getSyncMsgStrategy());
        // "rc" is read as an int.
        assertEquals(50, SyncConfigStrategy.getReportRecordCount());
        // The empty entry in "sb" is dropped: ["A", "", "B"] becomes [A, B].
        assertEquals(Arrays.asList("A", "B"), SyncConfigStrategy.getSupportBizType());
        // "rup": 0 reads as false and "gup": 1 as true.
        assertFalse(SyncConfigStrategy.isResponseWithBizType());
        assertTrue(SyncConfigStrategy.isUpWithBizType());
        // A wifi interval of 5 becomes 5000, seconds to milliseconds.
        assertEquals(5000, SyncConfigStrategy.getWifiPollingInterval());
        assertFalse(SyncConfigStrategy.isCompensationSwitchOpened());

        // A config without the required strategies stops at the first missing one.
        cfg[0] = "{\"syncMsg\":\"9\",\"rc\":10}";
        SyncConfigStrategy.initConfig();
        assertEquals("3", SyncConfigStrategy.getSyncMsgStrategy());
        assertEquals(50, SyncConfigStrategy.getReportRecordCount());
    }

    @Test
    public void pollingDefaultIsTwentySecondsAndANonStringForceUpEntryIsSkipped() {
        LauncherApplicationAgent.getInstance().init(ApplicationProvider.getApplicationContext());
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .registerService(ConfigService.class.getName(), new ConfigService() {
                    @Override
                    public String getConfig(String key) {
                        // "pi" gives only a wifi interval, and "fupb" mixes a number with a
                        // string.
                        return "sync_cfg".equals(key) ? "{\"syncInfo\":\"1\",\"syncMsg\":\"3\","
                                + "\"pi\":\"{\\\"wifi\\\":5}\",\"fupb\":[1,\"X\"]}" : null;
                    }

                    @Override
                    public boolean addConfigChangeListener(ConfigChangeListener listener) {
                        return false;
                    }
                });
        SyncConfigStrategy.initConfig();
        // The absent mobile interval falls back to 20000.
        assertEquals(20000, SyncConfigStrategy.getMobilePollingInterval());
        // The number entry keeps its slot as null, so the array stays two long.
        assertArrayEquals(new String[]{null, "X"}, SyncConfigStrategy.forceUpWithBizTypes());
    }
}
