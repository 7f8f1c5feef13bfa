/*
 * Shares one untyped list of items, exposed read-only through files.
 */
package com.melvonex.whilelife.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MediaDataShareViewModel : ViewModel() {
    private val mutableFiles = MutableLiveData<List<*>>()
    val files: LiveData<List<*>> = mutableFiles

    // 更新 LiveData 的值
    fun setFiles(files: List<*>) {
        // postValue can be called from any thread, and only the latest value posted before
        // delivery reaches observers.
        mutableFiles.postValue(files)
    }
}
