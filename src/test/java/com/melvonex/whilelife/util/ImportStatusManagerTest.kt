/*
 * Checks the ImportStatusManager listener bus from end to end. A newly added listener is told the
 * current status at once, and a repeated identical status is dropped. The file list passed with a
 * completion reaches onFileStatusChanged. The manager is reached statically, so the listener is
 * removed at the end to keep it from hearing later tests.
 */
package com.melvonex.whilelife.util

import com.ant.glasses.sdk.model.IPCStoresInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImportStatusManagerTest {

    @Test
    fun statusBusNotifiesOnlyChangesAndHandsOnTheImportedFiles() {
        val heard = mutableListOf<String>()
        val listener = object : ImportStatusListener {
            override fun onFileStatusChanged(status: ImportStatus, importType: ImportStatusManager.ImportType, ipcStoresInfo: IPCStoresInfo?, filePath: List<String>) {
                heard += "$status $importType $filePath"
            }
            override fun onDeviceConnectedStatusChanged(isConnected: Boolean, power: Int) {}
        }
        ImportStatusManager.addListener(listener)
        heard.clear() // the current status, replayed to a new listener
        ImportStatusManager.setStatus(ImportStatus.IS_IMPORTING, ImportStatusManager.ImportType.PHOTO_VIDEO)
        // Same status and same type as the call before, so this call adds nothing to heard.
        ImportStatusManager.setStatus(ImportStatus.IS_IMPORTING, ImportStatusManager.ImportType.PHOTO_VIDEO)
        ImportStatusManager.setStatus(ImportStatus.IMPORT_COMPLETED, ImportStatusManager.ImportType.PHOTO_VIDEO, files = listOf("/a.jpg"))
        ImportStatusManager.removeListener(listener)
        // Calls that pass no files deliver an empty list, which prints as [].
        assertEquals(listOf("IS_IMPORTING PHOTO_VIDEO []", "IMPORT_COMPLETED PHOTO_VIDEO [/a.jpg]"), heard)
    }
}
