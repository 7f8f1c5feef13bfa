/*
 * Saves a cropped avatar bitmap as a PNG file at a given path. It returns the path on success or
 * null on failure, and on failure it also posts the error text to the shared data stream. It also
 * exposes a status LiveData.
 */
package com.melvonex.whilelife.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AvatarCropViewModel: BaseViewModel() {
    companion object {
    }

    private val mutableSaveResult = MutableLiveData<String?>()
    private val saveResult: LiveData<String?> = mutableSaveResult

    private val mutableStatus = MutableLiveData<Boolean>()
    val status: LiveData<Boolean> = mutableStatus

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    // 保存图像到指定路径，成功返回该路径，失败返回 null
    fun saveBitmap(bitmap: Bitmap, filePath: String): String? {
        return try {
            val file = File(filePath)
            // use closes the stream even if compress throws. The quality value 100 has no effect
            // for PNG, because PNG is lossless.
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            filePath
        } catch (e: Exception) {
            mutableData.postValue("保存失败：${e.message}")
            null
        }
    }
}
