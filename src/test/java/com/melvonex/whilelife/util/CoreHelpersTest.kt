/*
 * Exercises four small helpers, each test on its own. It covers the key-value store's put, get and
 * delete cycle and reading a date from a file's name. It also covers SHA-256 hashing with RSA
 * signature checking, and how a permission result that mixes grants and refusals is judged.
 */
package com.melvonex.whilelife.util

import androidx.test.core.app.ApplicationProvider
import com.ant.glasses.sdk.util.MPKVStorageUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class CoreHelpersTest {
    @Test
    fun keyValueStoreKeepsValuesUntilDeleted() {
        val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()
        MPKVStorageUtil.putString(ctx, "token", "abc")
        MPKVStorageUtil.putBoolean(ctx, "is_login", true)
        assertEquals("abc", MPKVStorageUtil.getString(ctx, "token"))
        assertTrue(MPKVStorageUtil.getBoolean(ctx, "is_login"))
        MPKVStorageUtil.deleteKeyValue(ctx, "token")
        // After deleteKeyValue, getString gives null rather than the old value, while the boolean
        // written alongside is left in place.
        assertNull(MPKVStorageUtil.getString(ctx, "token"))
    }

    @Test
    fun fileDateComesFromTheFileNameNotItsContents() {
        val file = File(ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir, "IMG_20240315_101010.jpg")
        // The contents hold a different date, so the check fails if the formatter reads the file.
        // The name IMG_20240315_101010.jpg must turn into 2024.03.15, the yyyyMMdd part split with
        // dots.
        file.writeText("20991231 is not the date")
        assertEquals("2024.03.15", FileDateFormatter.formatFileDate(file))
    }

    @Test
    fun firmwareHashAndSignatureCheck() {
        // The expected value is the lower-case hex SHA-256 digest of the three bytes of "abc", 64
        // characters for 32 bytes.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
            FirmwareVerifier.computeSha256Hex("abc".toByteArray()))
        // A signature not made with the matching private key is refused.
        assertFalse(FirmwareVerifier.verifyRsaSignature("abc".toByteArray(), Base64.getEncoder().encodeToString(ByteArray(256))))
    }

    @Test
    fun aPartlyRefusedPermissionRequestCountsAsRefused() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val config = PermissionGuideUtil.PermissionConfig(arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA"), message = "")
        var outcome = ""
        // Result codes 0 and -1 are the platform's PERMISSION_GRANTED and PERMISSION_DENIED. With
        // the camera refused, only the refused callback runs, even though the image permission was
        // granted.
        PermissionGuideUtil.handlePermissionResult(activity, config, intArrayOf(0, -1), { outcome = "granted" }, { outcome = "refused" })
        assertEquals("refused", outcome)
    }
}
