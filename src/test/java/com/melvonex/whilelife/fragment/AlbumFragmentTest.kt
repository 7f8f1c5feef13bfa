/*
 * Drives the album tab on a bare FragmentActivity under Robolectric. Setup writes four 64-byte
 * files (three photos and one video, spread over two days) into the signed-in user's download
 * folder, then adds the fragment, which scans that folder by itself. The tests read the adapter's
 * current list, which mixes day headers (ImageGroupItem) with media rows (ImageItem), only after
 * the scan has settled. They change what is shown through clicks on the filter buttons and through
 * delete mode.
 */
package com.melvonex.whilelife.fragment

import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melvonex.whilelife.R
import com.melvonex.whilelife.adapter.AlbumAdapter
import com.melvonex.whilelife.model.ImageGroupItem
import com.melvonex.whilelife.model.ImageItem
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

/** The album tab: media imported from the glasses, grouped by day, filtered, deleted in delete mode. */
@RunWith(RobolectricTestRunner::class)
class AlbumFragmentTest {
    private lateinit var activity: FragmentActivity
    private lateinit var fragment: AlbumFragment
    private lateinit var files: List<File>

    @Before
    fun importedMediaAndTheAlbumTab() {
        // The same string is the folder name in the path below, so the stored user and the files
        // on disk agree.
        ChatStorage.putStringValue(AppConfig.userPhoneKey, "13800000000") // the signed-in user's folder
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dir = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "13800000000/IPCPhotos").apply { mkdirs() }
        files = listOf("20261214_101010.jpg", "20261214_111010.mp4", "20261215_090000.jpg", "20261215_091500.jpg")
            .map { File(dir, it).apply { writeBytes(ByteArray(64)) } }
        // Registers a 5000 ms duration for the video in the shadow retriever, keyed by its
        // absolute path, so reading the video's metadata returns a value.
        ShadowMediaMetadataRetriever.addMetadata(
            DataSource.toDataSource(files[1].absolutePath), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000"
        )
        fragment = AlbumFragment()
        // commitNow attaches the fragment synchronously, so its view exists before any test calls
        // requireView.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    private fun adapter() = fragment.requireView().findViewById<RecyclerView>(R.id.rc_view).adapter as AlbumAdapter

    /**
     * Polls every 100 ms, running the main looper and rereading the list. It returns once two
     * reads in a row have the same size, or once 10 s have passed. last starts at -1, so the first
     * read never matches: a list that stops at 6 entries returns on the read after the first one
     * that shows 6.
     */
    private fun shownAfterScan(): List<Any> {
        val end = System.currentTimeMillis() + 10_000
        var last = -1
        while (true) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            val list = adapter().currentList
            if (list.size == last || System.currentTimeMillis() > end) return list
            last = list.size
        }
    }

    @Test
    fun listsImportedMediaByDayAndFilters() {
        val all = shownAfterScan()
        assertEquals(listOf("2026-12-15", "2026-12-14"), all.filterIsInstance<ImageGroupItem>().map { it.date })
        // Six entries: two day headers plus four media rows.
        assertEquals(6, all.size)

        fragment.requireView().findViewById<View>(R.id.album_video).performClick()
        val videos = shownAfterScan()
        assertEquals(listOf(files[1].path), videos.filterIsInstance<ImageItem>().map { it.mediaFile!!.file.path })
        // The video filter leaves one header and the one video.
        assertEquals(2, videos.size)

        fragment.requireView().findViewById<View>(R.id.album_pic).performClick()
        // All three photos pass the picture filter.
        assertEquals(3, shownAfterScan().filterIsInstance<ImageItem>().size)
    }

    @Test
    fun deleteModeDeletesTheSelectedFiles() {
        val shown = shownAfterScan()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rc_view)
        // Creates a holder of view type 1 and binds it to the position, which gives that row's
        // image view with the adapter's listeners attached without scrolling the list.
        fun imageAt(position: Int) = adapter().createViewHolder(list, 1)
            .also { adapter().bindViewHolder(it, position) }.itemView.findViewById<View>(R.id.iv_image)
        // The list puts the later day first, so the first two media positions are files[2] and
        // files[3].
        val day15 = shown.indices.filter { shown[it] is ImageItem }.take(2)

        // The long press enters delete mode and shows the delete button; the taps that follow
        // select both photos of the later day.
        imageAt(day15[0]).performLongClick()
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.album_delete_iv).visibility)
        day15.forEach { imageAt(it).performClick() }
        fragment.requireView().findViewById<View>(R.id.album_delete_iv).performClick()

        assertFalse(files[2].exists() || files[3].exists())
        assertTrue(files[0].exists() && files[1].exists())
        val left = shownAfterScan()
        assertEquals(listOf("2026-12-14"), left.filterIsInstance<ImageGroupItem>().map { it.date })
        // One header plus the photo and the video left on the earlier day make three entries.
        assertEquals(3, left.size)
    }
}
