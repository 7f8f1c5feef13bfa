package com.melvonex.whilelife.recording.ui

import android.os.Bundle
import com.alipay.mobile.framework.app.ui.BaseAppCompatActivity
import com.melvonex.whilelife.databinding.ActivityOneWayTranslationBinding

class OneWayTranslationActivity : BaseAppCompatActivity() {

    internal lateinit var binding: ActivityOneWayTranslationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOneWayTranslationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.oneWayBack.setOnClickListener { finish() }
    }
}
