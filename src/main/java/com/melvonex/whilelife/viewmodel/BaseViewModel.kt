/*
 * Gives every subclass one LiveData channel that only subclasses can write and others can only
 * read.
 */
package com.melvonex.whilelife.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {

    protected val mutableData = MutableLiveData<Any>()
    val data: LiveData<Any> = mutableData

}
