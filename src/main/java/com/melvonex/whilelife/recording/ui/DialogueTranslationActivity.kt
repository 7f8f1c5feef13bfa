package com.melvonex.whilelife.recording.ui

import android.os.Bundle
import com.alipay.mobile.framework.app.ui.BaseAppCompatActivity
import com.melvonex.whilelife.databinding.ActivityDialogueTranslationBinding

class DialogueTranslationActivity : BaseAppCompatActivity() {

    internal lateinit var binding: ActivityDialogueTranslationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDialogueTranslationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.dialogueBack.setOnClickListener { finish() }
    }
}
