/*
 * Tests KillProcessManager's handling of a needed restart. setNeedRestart schedules a kill when
 * the app's own process is reported in the background and not when it is in the foreground. Pause
 * and resume report whether there was a scheduled task to move, and clearing the restart cancels
 * the pending kill. The process importance is faked through the shadow ActivityManager.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** A needed restart schedules the kill only while the app is in the background; pause and resume move it. */
@RunWith(RobolectricTestRunner.class)
public class KillProcessManagerTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Replaces the running-process list with one entry for this pid and package name, so the
     * manager sees the given importance for its own process.
     */
    private void ownProcess(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = android.os.Process.myPid();
        info.processName = context.getPackageName();
        info.importance = importance;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
    }

    @Test
    public void restartSchedulesKillOnlyInBackground() {
        KillProcessManager manager = KillProcessManager.getInstance(context);
        ownProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        KillProcessManager.setNeedRestart(context, true);
        // In the foreground no kill is scheduled, so there is nothing to pause.
        assertFalse(manager.pauseKillTask());

        ownProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        KillProcessManager.setNeedRestart(context, true);
        // In the background the kill is scheduled: the first pause succeeds, a second finds
        // nothing left to pause, and resume puts the task back.
        assertTrue(manager.pauseKillTask());
        assertFalse(manager.pauseKillTask());
        assertTrue(manager.resumeKillProcess());
        // With the resumed task pending, startKillProcess reports false.
        assertFalse(manager.startKillProcess());

        // stop cancels the pending task, and the flag is cleared so the shared instance carries no
        // pending kill into another test.
        assertTrue(manager.stopKillProcess());
        KillProcessManager.setNeedRestart(context, false);
    }

    @Test
    public void clearingTheRestartCancelsThePendingKill() {
        KillProcessManager manager = KillProcessManager.getInstance(context);
        ownProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        KillProcessManager.setNeedRestart(context, true);
        KillProcessManager.setNeedRestart(context, false);

        // Needed again while in the foreground: nothing may be pending from before.
        ownProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        KillProcessManager.setNeedRestart(context, true);
        // stop returns false: clearing the flag cancelled the background kill, and the foreground
        // request scheduled nothing.
        assertFalse(manager.stopKillProcess());
        KillProcessManager.setNeedRestart(context, false);
    }
}
