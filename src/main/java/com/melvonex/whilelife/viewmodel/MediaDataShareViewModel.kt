package com.melvonex.whilelife.viewmodel

import androidx.lifecycle.H_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.v_2

class MediaDataShareViewModel : H_2() {
    private val mutableFiles = v_2<List<*>>()
    /**
     * Read-only view; changes go only through setFiles.
     */
    val files: LiveData<List<*>> = mutableFiles

    // 更新 LiveData 的值
    fun setFiles(files: List<*>) {
        mutableFiles.l(files)
    }
}
