/*
 * Opens the image preview on three temporary files, moves the pager to the middle one and confirms
 * deletion through the alert dialog. It then checks the files on disk, the pager's item count and
 * the result handed back to the caller. Each item is backed by a real 16-byte file, so deletion
 * shows through File.exists.
 */
package com.melvonex.whilelife.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.melvonex.whilelife.R
import com.melvonex.whilelife.model.ImageItem
import com.melvonex.whilelife.model.MediaFile
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ImagePreviewActivityTest {
    /**
     * One temporary directory per test instance, since JUnit builds a new instance for each test
     * method.
     */
    private val dir = Files.createTempDirectory("preview").toFile()

    private fun item(name: String, type: Int): ImageItem {
        val file = File(dir, name).apply { writeBytes(ByteArray(16)) }
        // The size 16 matches the bytes written above, and both time arguments are read back from
        // the file itself.
        return ImageItem(file.path, null, MediaFile(file, type, 16, file.lastModified(), "0:01"), "2026-12-16", file.lastModified())
    }

    @Test
    fun swipesAndDeletesTheShownItem() {
        val items = arrayListOf(item("20261216_101010.jpg", 0), item("20261216_101011.jpg", 0), item("20261216_101012.jpg", 0))
        val intent = Intent(ApplicationProvider.getApplicationContext(), ImagePreviewActivity::class.java)
            .putExtra("extra_image_list", items).putExtra("extra_current_position", 0)
        val activity = Robolectric.buildActivity(ImagePreviewActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager2)
        // With smoothScroll false the page switch is immediate; idling the main looper lets the
        // activity settle on position 1 before the delete tap.
        pager.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<android.view.View>(R.id.btn_delete).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button confirms, and idling afterwards lets work posted to the main looper
        // finish before the checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Only the middle file goes, so the delete used the pager's current item and not the start
        // position 0.
        assertFalse(items[1].mediaFile!!.file.exists())
        assertTrue(items[0].mediaFile!!.file.exists() && items[2].mediaFile!!.file.exists())
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("result_data_changed", false))
    }
}
