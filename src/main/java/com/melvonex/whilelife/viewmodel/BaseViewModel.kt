package com.melvonex.whilelife.viewmodel

import androidx.lifecycle.H_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.v_2

open class BaseViewModel : H_2() {

    /**
     * Subclasses write their messages here, and only the read-only data view is exposed.
     */
    protected val mutableData = v_2<Any>()
    val data: LiveData<Any> = mutableData

}
