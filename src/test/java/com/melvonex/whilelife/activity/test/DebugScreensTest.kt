/*
 * Covers two debug screens. The first test records a Bluetooth connect timing in PerfTimer before
 * building TestDebugActivity. That gives the screen a measured value to show next to the
 * environment, the version and a socket timing that was never recorded. It then clicks through to
 * AudioDebugActivity. The second test places an audio file where the audio page looks for
 * phone-side recordings and checks that it is listed, then switches to the server tab, which has
 * nothing to show.
 */
package com.melvonex.whilelife.activity.test

import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.melvonex.whilelife.databinding.ActivityAudioDebugBinding
import com.melvonex.whilelife.databinding.ActivityTestDebugBinding
import com.melvonex.whilelife.util.PerfTimer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The debug screen that nothing in the app starts, and its audio debug page. */
@RunWith(RobolectricTestRunner::class)
class DebugScreensTest {

    @Test
    fun debugScreenShowsVersionEnvironmentAndTimingsAndOpensTheAudioPage() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        PerfTimer.INSTANCE.markBleConnectStart()
        // The sleep puts a real gap between the start mark and the log call, and the screen must
        // show exactly the stored value with an ms suffix.
        Thread.sleep(5)
        PerfTimer.INSTANCE.logBleConnectElapsed()
        val activity = Robolectric.buildActivity(TestDebugActivity::class.java).setup().get()
        // The view binding is taken from the first child of the content frame, which is the root
        // the activity set.
        val binding = ActivityTestDebugBinding.bind(activity.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })

        assertEquals("Prod-Engine", binding.tvCurrentEnv.text.toString())
        assertEquals("1.0.7", binding.tvAppVersion.text.toString())
        assertEquals("${PerfTimer.INSTANCE.bleConnectElapsed}ms", binding.tvBtConnectTime.text.toString())
        // No socket connect time was recorded, so the screen shows the placeholder.
        assertEquals("--", binding.tvWsConnectTime.text.toString())

        binding.llAudioDebug.performClick()
        assertEquals(AudioDebugActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun audioPageListsTheGlassesAudioOnThePhoneAndShowsAnEmptyServerTab() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Downloads/IPCAudios under the app's external files is the directory this test fills for
        // the page to read.
        val dir = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "IPCAudios").apply { mkdirs() }
        File(dir, "rec_0815.opus").writeBytes(ByteArray(3000))
        val activity = Robolectric.buildActivity(AudioDebugActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = ActivityAudioDebugBinding.bind((activity.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0))

        val row = binding.rvLocalAudioFiles.getChildAt(0)
        assertEquals("rec_0815.opus", row.findViewById<TextView>(com.melvonex.whilelife.R.id.audio_file_name).text.toString())
        // The file holds 3000 bytes, and only the leading digit is checked, which leaves the unit
        // and format free.
        assertTrue(row.findViewById<TextView>(com.melvonex.whilelife.R.id.audio_file_size).text.toString().startsWith("3"))
        assertEquals(View.GONE, binding.tvNoAudio.visibility)

        binding.tabLayoutAudio.getTabAt(1)!!.select()
        assertEquals(View.GONE, binding.rvLocalAudioFiles.visibility)
        assertEquals(View.VISIBLE, binding.tvNoAudio.visibility)
    }
}
