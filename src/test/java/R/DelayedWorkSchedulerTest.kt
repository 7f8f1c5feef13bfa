/*
 * Checks the delay and cancel behaviour of DelayedWorkScheduler using a recording WorkLauncher.
 * DefaultRunnableScheduler posts its delayed runnables on Robolectric's main looper, which the
 * test advances by hand.
 */
package R

import android.os.Looper
import androidx.work.WorkerParameters
import androidx.work.impl.DefaultRunnableScheduler
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import androidx.work.impl.model.WorkGenerationalId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A scheduled token is stopped (reason 3, timeout) once the delay has passed, unless cancelled first. */
@RunWith(RobolectricTestRunner::class)
class DelayedWorkSchedulerTest {
    /**
     * Each stopWork call as a (token, reason) pair, in call order; startWork calls are not
     * recorded.
     */
    private val stopped = mutableListOf<Pair<StartStopToken, Int>>()
    private val launcher = object : WorkLauncher {
        override fun startWork(workSpecId: StartStopToken, runtimeExtras: WorkerParameters.RuntimeExtras?) {}
        override fun stopWork(workSpecId: StartStopToken, reason: Int) { stopped += workSpecId to reason }
    }

    @Test
    fun scheduledTokenIsStoppedAfterTheDelayAndCancelledOneIsNot() {
        val scheduler = DelayedWorkScheduler(DefaultRunnableScheduler(), launcher)
        val kept = StartStopToken(WorkGenerationalId("transcribe", 0))
        val cancelled = StartStopToken(WorkGenerationalId("upload", 0))
        scheduler.schedule(kept)
        scheduler.schedule(cancelled)
        scheduler.cancel(cancelled)

        // Idling the paused main looper moves its clock forward; at 89 minutes neither token has
        // been stopped yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(89))
        assertEquals(emptyList<Pair<StartStopToken, Int>>(), stopped)
        // At 91 minutes in total only the kept token is stopped. So the delay ends between 89 and
        // 91 minutes, and cancel removed the other token's runnable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        assertEquals(listOf(kept to 3), stopped)
    }
}
