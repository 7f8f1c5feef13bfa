package com.melvonex.whilelife.aichat

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.MergedDataBinderMapper
import androidx.databinding.ViewDataBinding
import com.melvonex.whilelife.R
import com.melvonex.whilelife.databinding.ActivityLanguageSettingBindingImpl
import com.melvonex.whilelife.databinding.ActivityVoiceToneSettingBindingImpl

/**
 * While the app's binding mapper (com.melvonex.whilelife.DataBinderMapperImpl) is not in the build yet,
 * DataBindingUtil finds no binding for the settings screens: this maps their two layouts to their
 * bindings, as that mapper does. Does nothing once the mapper is in.
 */
internal fun mapSettingsBindings() {
    if (runCatching { Class.forName("com.melvonex.whilelife.DataBinderMapperImpl") }.isSuccess) return
    val field = DataBindingUtil::class.java.getDeclaredField("sMapper").apply { isAccessible = true }
    (field.get(null) as MergedDataBinderMapper).addMapper(SettingsMapper())
}

private class SettingsMapper : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? = when (layoutId) {
        R.layout.activity_language_setting -> ActivityLanguageSettingBindingImpl(component, view)
        R.layout.activity_voice_tone_setting -> ActivityVoiceToneSettingBindingImpl(component, view)
        else -> null
    }

    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(localId: Int): String? = null
}
