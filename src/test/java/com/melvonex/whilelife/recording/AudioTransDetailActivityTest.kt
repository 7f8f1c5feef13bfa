/*
 * Drives the recording detail screen under Robolectric against a real RecordingRepository. Setup
 * writes a two-utterance tone WAV into the phone-named IPCAudios folder and indexes it, so each
 * test starts with one known record. Each test opens the screen on that record's id and waits for
 * the title to load. It then clicks views, polls the repository until the stored record or
 * transcript reflects the action, and checks both the database and the shown list. The last test
 * exercises TranscriptSegmentAdapter's list diff on its own, with no screen.
 */
package com.melvonex.whilelife.recording

import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.R
import com.melvonex.whilelife.adapter.TranscriptSegmentAdapter
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.dialog.CommonInputDialog
import com.melvonex.whilelife.recording.db.AudioRecordEntity
import com.melvonex.whilelife.recording.db.TranscriptSegmentEntity
import com.melvonex.whilelife.recording.ui.AudioTransDetailActivity
import com.melvonex.whilelife.service.AzureConfigManager
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The recording detail screen: language pick, transcription into saved segments, rename, delete. */
@RunWith(RobolectricTestRunner::class)
class AudioTransDetailActivityTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var repository: RecordingRepository
    private lateinit var record: AudioRecordEntity

    @Before
    fun indexAGlassesRecording() = runBlocking {
        // The same number is stored as the user phone and used as the folder name below, so the
        // stored phone and the folder path agree.
        ChatStorage.putStringValue(AppConfig.userPhoneKey, "13800000000")
        val dir = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "13800000000/IPCAudios").apply { mkdirs() }
        // The "|" pause splits the audio into two utterances, which later become the two segments
        // "hello world" and "thank you".
        ToneAudio.wav(File(dir, "REC_20260101_093000.wav"), "hello world | thank you")
        repository = RecordingRepository(app)
        // single() throws unless this sync reports exactly one new record, so a test never starts
        // on a stale or doubled index.
        record = repository.syncIpcAudioIndexWithResult().newRecords.single()
        // Transcription needs credentials; AudioTranscribeServiceTest shows that an empty key
        // makes it throw IllegalArgumentException.
        AzureConfigManager.setConfig("key", "region")
    }

    /**
     * setup() runs the activity through create, start and resume; a non-empty title is the sign
     * that the record has loaded asynchronously.
     */
    private fun open() = Robolectric.buildActivity(
        AudioTransDetailActivity::class.java, AudioTransDetailActivity.createIntent(app, record.id)
    ).setup().get().also { waitFor { it.findViewById<TextView>(R.id.detail_title_tv).text.isNotEmpty() } }

    /**
     * Reads fresh from the database on every call; after deletion it returns null, which the
     * rename/delete test asserts.
     */
    private fun stored() = runBlocking { repository.getRecordById(record.id) }

    /**
     * Polls the condition, each round running the main looper's queued tasks and then sleeping 20
     * ms so background work can move on; throws "timed out" after 20 seconds.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Opens the target language dialog and taps the row at [index]; returns the dialog. */
    private fun pickTarget(activity: AudioTransDetailActivity, index: Int): BottomSheetDialog {
        activity.findViewById<TextView>(R.id.detail_target_lang_btn).performClick()
        // Assumes the target button opens a BottomSheetDialog as the latest dialog; the cast fails
        // otherwise.
        val dialog = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val list = dialog.findViewById<RecyclerView>(R.id.lang_list_rv)!!
        val adapter = list.adapter!!
        // The sheet's list is never laid out in the test, so a holder for view type 0 is created
        // and bound to the wanted position by hand and its row clicked.
        val row = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, index) }
        row.itemView.performClick()
        return dialog
    }

    @Test
    fun picksTheTargetLanguage() {
        val activity = open()
        val dialog = pickTarget(activity, 7) // French
        // The language is saved asynchronously, so the test polls for it before asserting; by then
        // the pick has also closed the sheet.
        waitFor { stored()?.targetLanguage == "fr-FR" }
        assertFalse(dialog.isShowing)
        assertEquals("fr-FR", stored()!!.targetLanguage)
    }

    @Test
    fun aRecordingIndexedUnderTheEnglishInterfaceIsTranslatedIntoEnglish(): Unit = runBlocking {
        // The interface language is global, so it is saved here and restored in finally to keep
        // other tests unaffected.
        val before = Bailingual.getLanguageType()
        Bailingual.setLanguageType(Bailingual.LanguageType.ENGLISH)
        try {
            // Put in the same folder as the first recording, so the next sync finds only this file
            // as new.
            ToneAudio.wav(File(File(record.filePath).parentFile, "REC_20260102_093000.wav"), "hello")
            assertEquals("en-US", repository.syncIpcAudioIndexWithResult().newRecords.single().targetLanguage)
        } finally {
            Bailingual.setLanguageType(before)
        }
    }

    @Test
    fun transcribesTheRecordingIntoSavedSegments() {
        // The target is stored before the screen opens, so the screen starts with French as its
        // target.
        runBlocking { repository.updateRecordTargetLanguage(record.id, "fr-FR") }
        val activity = open()
        activity.findViewById<TextView>(R.id.btn_transcript).performClick()
        // Waits for the stored flag, then takes one snapshot of the transcript flow with first().
        waitFor { stored()!!.isTranscribed }
        val segments = runBlocking { repository.observeTranscript(record.id).first() }
        assertEquals(listOf("hello world", "thank you"), segments.map { it.originalText })
        // Translations come back in the same order as the utterances: index 0 belongs to "hello
        // world", index 1 to "thank you".
        assertEquals(listOf("bonjour monde", "merci vous"), segments.map { it.translatedText })
        val shown = activity.findViewById<RecyclerView>(R.id.detail_transcript_rv)
        // The database write reaches the list through an observed flow, so the row count is polled
        // rather than read once.
        waitFor { shown.adapter!!.itemCount == 2 }
    }

    @Test
    fun anotherTargetLanguageAfterTranscriptionIsTranscribedShownAndSaved() {
        runBlocking { repository.updateRecordTargetLanguage(record.id, "fr-FR") }
        val activity = open()
        val transcribe = activity.findViewById<TextView>(R.id.btn_transcript)
        val shown = activity.findViewById<RecyclerView>(R.id.detail_transcript_rv)
        transcribe.performClick()
        // The first run, into French, must show its two rows before the language changes.
        waitFor { shown.adapter!!.itemCount == 2 }

        pickTarget(activity, 6) // Spanish
        waitFor { stored()!!.targetLanguage == "es-ES" }
        transcribe.performClick()
        // lastTranscribedLanguage changes only when the second run finishes, so the saved segments
        // are read after that.
        waitFor { stored()!!.lastTranscribedLanguage == "es-ES" }
        val segments = runBlocking { repository.observeTranscript(record.id).first() }
        // The two stored segments now carry the Spanish text in place of the French.
        assertEquals(listOf("hola mundo", "gracias tú"), segments.map { it.translatedText })
        // The list is measured and laid out by hand at 1080 by 1080 on each poll, so its rows are
        // bound and the new text is in the view tree for findViewsWithText.
        val exactly = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
        waitFor {
            shown.measure(exactly, exactly)
            shown.layout(0, 0, 1080, 1080)
            arrayListOf<View>().also { shown.findViewsWithText(it, "hola mundo", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
        }
    }

    @Test
    fun renamesThenDeletesTheRecording() {
        val activity = open()
        activity.findViewById<android.view.View>(R.id.detail_more_btn).performClick()
        // The more button opens a popup window; its rename row is found through the application
        // shadow's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<android.view.View>(R.id.popup_rename_ll).performClick()
        // Runs the queued fragment transaction so the input dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val input = activity.supportFragmentManager.findFragmentByTag(CommonInputDialog.TAG)!!.requireView()
        // The input dialog's views come from AppResources ids, not from this app's R.
        input.findViewById<EditText>(AppResources.id.et_input).setText("Meeting")
        input.findViewById<android.view.View>(AppResources.id.tv_confirm).performClick()
        // The title on screen changes before the stored title is checked.
        waitFor { activity.findViewById<TextView>(R.id.detail_title_tv).text.toString() == "Meeting" }
        assertEquals("Meeting", stored()!!.title)

        activity.findViewById<android.view.View>(R.id.detail_more_btn).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<android.view.View>(R.id.popup_delete_ll).performClick()
        // Deleting finishes the screen; after that both the database row and the audio file must
        // be gone.
        waitFor { activity.isFinishing }
        assertNull(stored())
        assertFalse(File(record.filePath).exists())
    }

    @Test
    fun aSegmentWhoseTranslationChangesIsUpdatedInItsRow() {
        // The adapter is used with no RecyclerView; the observer records each notification as
        // text.
        val shown = TranscriptSegmentAdapter()
        val changes = mutableListOf<String>()
        shown.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { changes += "changed $positionStart" }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { changes += "inserted $positionStart" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { changes += "removed $positionStart" }
        })
        val segment = TranscriptSegmentEntity(3, record.id, 0, 1_000, "hello world", "bonjour monde", "fr-FR")
        shown.submitList(listOf(segment))
        // The copy keeps the first four constructor values and changes only the translation and
        // language, so the diff must report one change at position 0, not a remove and an insert.
        shown.submitList(listOf(segment.copy(translatedText = "hola mundo", targetLanguage = "es-ES")))
        // submitList diffs off the main thread, so the current list is polled until the new
        // translation arrives.
        waitFor { shown.currentList.single().translatedText == "hola mundo" }
        assertEquals(listOf("inserted 0", "changed 0"), changes)
    }
}
