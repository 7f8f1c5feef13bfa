/*
 * Reuses HomeScreenTest as a plain object to reach a signed-in program, often with glasses
 * connected. Screens are then opened through the same clicks the app uses, and each started intent
 * is passed to Robolectric to build the next activity. At each stop, look settles the main looper,
 * saves a drawing through ScreenCheck and appends any problems it reports to found. Each test ends
 * by asserting that found is empty, so one bad screen fails the test with every problem listed.
 * Every controller is recorded so teardown can close them before the shared state is reset.
 */
package com.melvonex.whilelife.fragment

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.melvonex.whilelife.R
import com.melvonex.whilelife.ScreenCheck
import com.melvonex.whilelife.activity.AudioTransActivity
import com.melvonex.whilelife.activity.FeedbackActivity
import com.melvonex.whilelife.activity.FirmwareUpgradeActivity
import com.melvonex.whilelife.activity.ImagePickerActivity
import com.melvonex.whilelife.activity.ImagePreviewActivity
import com.melvonex.whilelife.activity.MainActivity
import com.melvonex.whilelife.activity.SplashActivity
import com.melvonex.whilelife.recording.OneWayMessageRecord
import com.melvonex.whilelife.recording.OneWaySessionRecord
import com.melvonex.whilelife.recording.RecordingRepository
import com.melvonex.whilelife.recording.SessionHistoryStore
import com.melvonex.whilelife.recording.ToneAudio
import com.melvonex.whilelife.recording.ui.AudioTransDetailActivity
import com.melvonex.whilelife.recording.ui.DialogueTranslationActivity
import com.melvonex.whilelife.recording.ui.OneWayTranslationActivity
import com.melvonex.whilelife.service.AzureConfigManager
import com.melvonex.whilelife.util.FirmwareVersionManager
import com.valrevia.smable3.BleKey
import java.io.File
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog

/**
 * The home, album, media, recording, feedback and firmware screens as a user sees them at
 * 1080x1920: each is opened as the program opens it, drawn to target/screens, and has no shown
 * view that is 0-size or piled.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = ScreenCheck.SCREEN)
class MediaScreensDrawnTest {
    /** The signed-in start with the gateway and glasses stand-ins, as the home tab's tests set it up. */
    private val program = HomeScreenTest()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Controllers built through open, in the order they were opened; teardown walks this list
     * backwards, so later screens close before the screens that started them.
     */
    private val opened = mutableListOf<ActivityController<*>>()
    /**
     * Problems gathered over a whole test, each prefixed with its screen's name, so a failing
     * assert shows where each one came from.
     */
    private val found = mutableListOf<String>()
    /**
     * Fill colours for the generated photos, one per picture, so the drawn images differ from each
     * other.
     */
    private val colors = listOf(Color.rgb(70, 130, 180), Color.rgb(60, 160, 90), Color.rgb(200, 120, 60), Color.rgb(150, 80, 170), Color.rgb(220, 200, 60))

    @Before
    fun signedIn() {
        // JUnit runs @Before only on the test class's own instance, so the shared setup is called
        // by hand; it starts the gateway and signs the user in.
        program.setUp()
        // Granted on top of the shared setup, so screens that read the phone's images find the
        // permission held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
    }

    @After
    fun tearDown() {
        // Closes the screens this test opened, newest first; the shared teardown after this also
        // destroys the main screen its own helpers built.
        opened.reversed().forEach { it.pause().stop().destroy() }
        program.tearDown()
    }

    /**
     * Builds, sets up and records a controller; a null intent gives the activity Robolectric's
     * default launch intent.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()

    /**
     * Advances the main looper's clock by 500 ms, running posted and delayed work that falls due,
     * so layout and async updates land before the screen is drawn.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** Draws [root] as [name] and notes what a user could not see or tap. */
    private fun look(root: View, name: String) {
        settle()
        ScreenCheck.save(root, name)
        found += ScreenCheck.problems(root).map { "$name: $it" }
    }

    /**
     * Writes a real 320x240 JPEG of one colour, creating the parent folders first, so the screens
     * decode an actual image instead of empty bytes.
     */
    private fun photo(file: File, color: Int) = file.apply {
        parentFile!!.mkdirs()
        outputStream().use { Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    @Test
    fun connectedHomeAlbumPreviewAndFirmware() {
        val album = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "${program.phone}/IPCPhotos")
        // Index 0 gets a name on one day and indexes 1 to 4 get names on the next day at distinct
        // times (i = 1 gives 091000), which makes two day groups in the album.
        colors.forEachIndexed { i, c -> photo(File(album, if (i == 0) "20261214_090000.jpg" else "20261215_09${i}000.jpg"), c) }
        program.peer.mHttp.mMedia["/DCIM/IMG_2.jpg"] = ByteArray(3)
        // The glasses report both versions; the firmware check awaited below runs only once both
        // have been read.
        program.peer.mValues[BleKey.FIRMWARE_VERSION] = "0.1.0".toByteArray()
        program.peer.mValues[BleKey.IPC_VERSION] = "2.1.0".toByteArray()
        val (main, view) = program.connectedHome()
        program.await("the import card") { view.findViewById<View>(R.id.G7).visibility == View.VISIBLE }
        program.await("the firmware check") { FirmwareVersionManager.versionInfo != null }
        main.findViewById<View>(R.id.ll_album).performClick()
        settle()
        val albumTab = main.supportFragmentManager.findFragmentByTag("tab_album")!!.requireView()
        val grid = albumTab.findViewById<RecyclerView>(R.id.rc_view)
        // The grid fills asynchronously; at least five laid-out children are awaited so it is not
        // drawn half filled.
        program.await("the album") { grid.childCount >= 5 }
        look(main.window.decorView, "album")
        grid.getChildAt(1).findViewById<View>(R.id.iv_image).performLongClick() // delete mode: a check on each photo
        look(albumTab, "album_delete_mode")
        // Leaves delete mode, so the later tap on the same cell opens the preview instead of
        // toggling a selection.
        albumTab.findViewById<View>(R.id.album_cancel_delete_iv).performClick()

        main.findViewById<View>(R.id.ll_home).performClick()
        // Three children match the three newest of the five album photos, which the home shows
        // once the album tab has scanned.
        program.await("three recent captures") { view.findViewById<RecyclerView>(R.id.T8).childCount == 3 }
        look(main.window.decorView, "home_connected")
        // ScrollView clamps the offset to its bottom, so this draws the home at its furthest
        // scroll.
        view.findViewById<ScrollView>(R.id.n4).scrollTo(0, 100_000) // scrolled: the bar on top takes the status
        look(main.window.decorView, "home_connected_scrolled")

        main.findViewById<View>(R.id.ll_album).performClick()
        settle()
        grid.getChildAt(1).findViewById<View>(R.id.iv_image).performClick()
        // The preview is built from the intent that the album tap started, so it opens on the
        // photo the program chose.
        val preview = open(ImagePreviewActivity::class.java, shadowOf(main).nextStartedActivity)
        look(preview.window.decorView, "image_preview")

        // Opened with the default intent after the firmware check above has filled
        // FirmwareVersionManager.versionInfo.
        val firmware = open(FirmwareUpgradeActivity::class.java)
        look(firmware.window.decorView, "firmware_upgrade")

        // The next start with Bluetooth off: the home, glasses saved, asks to turn it on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        // A second start while the first main screen is still open; the glasses saved earlier make
        // the new home the connected fragment, which is what asked() expects.
        val splash = open(SplashActivity::class.java)
        program.await("the main screen") { shadowOf(splash).peekNextStartedActivity() != null }
        val again = open(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
        val home = again.supportFragmentManager.findFragmentByTag("tab_home")!!.childFragmentManager
        // Returns null until the connected home exists and has shown the dialog in its own child
        // fragment manager, so the await can poll it without throwing.
        fun asked() = (home.fragments.singleOrNull() as? HomeConnectedFragment)?.childFragmentManager?.findFragmentByTag("OpenBluetoothSetDialog") as DialogFragment?
        program.await("the Bluetooth dialog") { asked() != null }
        val ask = asked()!!.requireDialog()
        look(ask.window!!.decorView, "open_bluetooth_set")
        ask.findViewById<View>(R.id.tv_go_open).performClick()
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(again).nextStartedActivity.action)
        // Empty only if every look in this test found nothing; otherwise the message lists each
        // screen and its problem.
        assertEquals(emptyList<String>(), found)
    }

    @Test
    fun recordingsFromTheConnectedHome() {
        // A recording already on the phone, in the user's IPCAudios folder; the transcript await
        // below expects two segments from its text.
        val dir = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "${program.phone}/IPCAudios").apply { mkdirs() }
        ToneAudio.wav(File(dir, "REC_20261216_093000.wav"), "hello world | thank you")
        // Indexes that folder into the repository before any screen opens, so the list finds the
        // file on its first load; runBlocking waits for the suspend call.
        runBlocking { RecordingRepository(app).syncIpcAudioIndexWithResult() }
        program.peer.mHttp.mMedia["/REC/REC_20261216_100000.opus"] = ByteArray(2) // two recordings left on the glasses
        AzureConfigManager.setConfig("key", "region")
        val (main, view) = program.connectedHome()
        view.findViewById<View>(R.id.X3).performClick()
        val list = open(AudioTransActivity::class.java, shadowOf(main).nextStartedActivity)
        val rows = list.findViewById<RecyclerView>(R.id.audio_trans_recycler)
        // One row for the indexed phone recording; the file left on the glasses appears through
        // the import card instead.
        program.await("the recording listed") { rows.childCount == 1 }
        program.await("the import card") { list.findViewById<View>(R.id.ll_import_audio_layout).visibility == View.VISIBLE }
        look(list.window.decorView, "recordings")

        rows.getChildAt(0).performClick()
        // The detail screen is started after the row's own work, so the test polls for the started
        // intent instead of reading it at once.
        program.await("the detail") { shadowOf(list).peekNextStartedActivity() != null }
        val detail = open(AudioTransDetailActivity::class.java, shadowOf(list).nextStartedActivity)
        program.await("the title") { detail.findViewById<TextView>(R.id.detail_title_tv).text.isNotEmpty() }
        detail.findViewById<View>(R.id.btn_transcript).performClick()
        val segments = detail.findViewById<RecyclerView>(R.id.detail_transcript_rv)
        program.await("the transcript") { segments.childCount == 2 }
        look(detail.window.decorView, "recording_detail")
        detail.findViewById<View>(R.id.detail_more_btn).performClick()
        // The more button opens a popup window, not a dialog, so it is reached through the
        // application's latest popup and drawn from its root view.
        look(shadowOf(app).latestPopupWindow.contentView.rootView, "recording_more_menu")
        shadowOf(app).latestPopupWindow.dismiss()
        detail.findViewById<View>(R.id.detail_original_lang_btn).performClick()
        val languages = ShadowDialog.getLatestDialog()
        look(languages.window!!.decorView, "recording_language_selector")
        languages.findViewById<RecyclerView>(R.id.lang_list_rv).getChildAt(2).performClick() // Chinese
        // The choice is saved asynchronously; each poll reads the repository's first emission and
        // checks for a record with source language zh-CN.
        program.await("the original language saved") { runBlocking { RecordingRepository(app).observeAllRecords().first() }.any { it.sourceLanguage == "zh-CN" } }
        assertEquals(emptyList<String>(), found)
    }

    @Test
    fun homeWithoutGlassesFeedbackAndImagePicker() {
        // Nothing has been saved in this test, so the home shows the add-glasses fragment.
        val main = program.mainScreen()
        val home = main.supportFragmentManager.findFragmentByTag("tab_home")!!.childFragmentManager
        program.await("the add-glasses home") { home.fragments.singleOrNull() is HomeDisconnectedFragment }
        look(main.window.decorView, "home_disconnected")

        val feedback = open(FeedbackActivity::class.java)
        look(feedback.window.decorView, "feedback")

        // The phone's pictures, as the media store lists them to the picker.
        val pictures = colors.mapIndexed { i, c -> photo(File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "IMG_$i.jpg"), c) }
        // Every query returns one row per picture: an id counting from 1, the path and the name.
        // MatrixCursor requires the caller's projection to have exactly these three columns in
        // this order; inserts, updates and deletes change nothing.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, columns: Array<String>?, s: String?, a: Array<String>?, o: String?) =
                MatrixCursor(columns).apply { pictures.forEachIndexed { i, f -> addRow(arrayOf<Any>(i + 1L, f.path, f.name)) } }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        feedback.findViewById<RecyclerView>(R.id.z9).getChildAt(0).performClick() // the "add" cell
        val picker = open(ImagePickerActivity::class.java, shadowOf(feedback).nextStartedActivity)
        val grid = picker.findViewById<RecyclerView>(R.id.rv_images)
        // Settles before each tap so the grid is laid out and the previous selection has landed;
        // children 2 and 4 are picked.
        for (picture in listOf(2, 4)) { settle(); grid.getChildAt(picture).performClick() }
        look(picker.window.decorView, "image_picker")
        assertEquals(emptyList<String>(), found)
    }

    @Test
    fun translationScreensAndTheirLanguagePickers() {
        // One saved one-way session with two messages; the history dialog opened below lists it
        // first.
        SessionHistoryStore(app).upsertSession(OneWaySessionRecord("kept", 1L, 1L, "en-US", "zh-CN", listOf(
            OneWayMessageRecord("09:30:00", "hello world", "你好世界"), OneWayMessageRecord("09:30:05", "thank you", "谢谢你"))))
        /** The sheet the language tapped on [screen] opens: drawn, then the language at [row] chosen. */
        fun pick(screen: AppCompatActivity, name: String, row: Int) {
            settle()
            // The picker is a dialog fragment tagged language_picker on the screen's own fragment
            // manager; its dialog is what gets drawn and tapped.
            val sheet = (screen.supportFragmentManager.findFragmentByTag("language_picker") as DialogFragment).requireDialog()
            look(sheet.window!!.decorView, name)
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
            // row must be visible once the sheet has settled.
            sheet.findViewById<RecyclerView>(R.id.language_picker_list).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        }
        val (main, view) = program.connectedHome()
        view.findViewById<View>(R.id.o4).performClick()
        val oneWay = open(OneWayTranslationActivity::class.java, shadowOf(main).nextStartedActivity)
        oneWay.binding.oneWayHistoryBtn.performClick() // the kept session opened from the history
        // Settles so the history list has laid out, then opens its first entry through that row's
        // O3 view.
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.history_recycler).also { settle() }.getChildAt(0).findViewById<View>(R.id.O3).performClick()
        look(oneWay.window.decorView, "one_way_translation")
        // Two children means both messages fit on screen at once, so no row has taken the whole
        // height.
        assertEquals(2, oneWay.binding.oneWayRecycler.childCount) // both segments on screen, each row its own height
        oneWay.binding.oneWayLangLayout.performClick()
        // Row 4 becomes the source language, which the label then shows.
        pick(oneWay, "language_picker_one_way", 4)
        assertEquals("Japanese", oneWay.binding.oneWayLangSource.text.toString())

        view.findViewById<View>(R.id.e4).performClick()
        val dialogue = open(DialogueTranslationActivity::class.java, shadowOf(main).nextStartedActivity)
        dialogue.binding.dialogueLangPhoneRow.performClick()
        // The dialogue screen's phone-side row opens the same tagged picker, and row 7 sets the
        // phone's language.
        pick(dialogue, "language_picker_dialogue", 7)
        assertEquals("French", dialogue.binding.dialogueLangPhone.text.toString())
        assertEquals(emptyList<String>(), found)
    }
}
