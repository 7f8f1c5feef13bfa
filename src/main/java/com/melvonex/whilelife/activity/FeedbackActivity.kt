/*
 * The activity keeps two pieces of state, the selected issue type and a submitting flag, while the
 * picker result, the type views and the text field feed a form that submit() turns into one
 * GlassesFeedbackSavePostReq. The submit button stays disabled from the moment the request is
 * built until FeedbackViewModel's flow reports an outcome. If log sharing is on, the log upload
 * has to finish before the feedback is sent, because its URLs are written into the same request
 * body.
 */
package com.melvonex.whilelife.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.adapter.ImagePickerAdapter
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityFeedbackBinding
import com.melvonex.whilelife.service.model.feedback
import com.melvonex.whilelife.service.request.GlassesFeedbackSavePostReq
import com.melvonex.whilelife.service.rpc.rpcRequest.FeedBackRpc
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.viewmodel.FeedbackViewModel
import com.melvonex.whilelife.viewmodel.FileUploadViewModel
import com.blankj.utilcode.util.PathUtils
import androidx.recyclerview.widget.GridLayoutManager
import android.net.Uri
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.io.File

/**
 * Feedback from the Mine tab: a problem type, a description, up to four pictures (from the
 * image picker) and a contact, sent through FeedBackRpc. An empty description is refused here.
 * With "share log" ticked, the BLE log files go up first and their URLs travel with the feedback.
 */
class FeedbackActivity : BaseActivity<ActivityFeedbackBinding>() {

    private lateinit var viewModel: FeedbackViewModel
    private val imageAdapter = ImagePickerAdapter()
    private var issueType = FeedBackRpc.IssueType.SUGGESTION
    /**
     * Blocks a second submit while one is running; it is set before the coroutine starts and
     * cleared on every result the feedback flow emits.
     */
    private var submitting = false

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started. Each returned path is added only while canAddMore allows it, so any
     * extra paths from a larger pick are dropped in order.
     */
    private val pickImages = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        result.data?.getStringArrayExtra(ImagePickerActivity.EXTRA_IMAGE_PATHS)?.forEach { path ->
            if (imageAdapter.canAddMore()) imageAdapter.addImage(Uri.fromFile(File(path)), File(path))
        }
    }

    override fun getLayoutId(): Int = AppResources.layout.activity_feedback

    override fun initData() {
        viewModel = ViewModelProvider(this)[FeedbackViewModel::class.java]
        mBinding.vm = viewModel
        mBinding.titleTv.text = Bailingual.localizedString("feedback", "意见反馈")
        mBinding.tvBack.setOnClickListener { finish() }

        // The same map is passed to selectType, so every click updates issueType and sets exactly
        // one of these five views as selected.
        val types = mapOf(
            mBinding.tvTypeCannotConnect to FeedBackRpc.IssueType.CANNOT_CONNECT,
            mBinding.tvTypeAppError to FeedBackRpc.IssueType.APP_EXCEPTION,
            mBinding.tvTypeSuggestion to FeedBackRpc.IssueType.SUGGESTION,
            mBinding.tvTypeUpgrade to FeedBackRpc.IssueType.UPGRADE,
            mBinding.tvTypeOther to FeedBackRpc.IssueType.OTHERS
        )
        types.forEach { (view, type) ->
            view.setOnClickListener { selectType(types, type) }
        }
        // Highlights the default, SUGGESTION, on the first display.
        selectType(types, issueType)

        mBinding.etDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // This counts the raw, untrimmed text, while submit trims the text first and then
                // keeps MAX_DESC characters.
                mBinding.tvCharCount.text = "${s?.length ?: 0}/$MAX_DESC"
            }
        })
        mBinding.tvCharCount.text = "0/$MAX_DESC"

        mBinding.rvImages.layoutManager = GridLayoutManager(this, 4)
        mBinding.rvImages.adapter = imageAdapter
        // Tapping a picked image removes it; the add cell opens ImagePickerActivity through
        // pickImages.
        imageAdapter.onImageClickListener = { imageAdapter.removeImage(it) }
        imageAdapter.onAddClickListener = {
            pickImages.launch(Intent(this, ImagePickerActivity::class.java))
        }
        // The contact field is prefilled with the stored value under userPhoneKey, and the same
        // value is sent as userId.
        mBinding.etContact.setText(ChatStorage.getStringValue(AppConfig.accessor.userPhoneKey))
        mBinding.tvSubmit.setOnClickListener { submit() }
    }

    private fun selectType(types: Map<TextView, FeedBackRpc.IssueType>, type: FeedBackRpc.IssueType) {
        issueType = type
        types.forEach { (view, t) -> view.isSelected = t == type }
    }

    private fun submit() {
        if (submitting) return
        // Trimming first means a description made only of spaces counts as empty.
        val desc = mBinding.etDescription.text.toString().trim()
        if (desc.isEmpty()) {
            Toast.makeText(this, Bailingual.localizedString("feedback_desc_empty", "请填写问题描述"), Toast.LENGTH_SHORT).show()
            return
        }
        val request = GlassesFeedbackSavePostReq().apply {
            _requestBody = feedback().apply {
                issueType = this@FeedbackActivity.issueType.name
                // For example, a 620-character description is sent as its first 500 characters.
                issueDesc = desc.take(MAX_DESC)
                contact = mBinding.etContact.text.toString().trim()
                userId = ChatStorage.getStringValue(AppConfig.accessor.userPhoneKey)
                // Each image file is read whole and Base64-encoded without line breaks; items with
                // no file, or whose file is not an existing regular file, are dropped by
                // mapNotNull.
                imageBase64 = imageAdapter.getImages().mapNotNull { item ->
                    item.file?.takeIf { it.isFile }?.let { Base64.encodeToString(it.readBytes(), Base64.NO_WRAP) }
                }
            }
        }
        submitting = true
        mBinding.tvSubmit.isEnabled = false
        lifecycleScope.launch {
            // Only the first emission of the upload flow is awaited, and its successUrls go into
            // the request before sendFeedback runs.
            if (mBinding.cbShareLog.isChecked) {
                val logDir = File(PathUtils.getExternalAppFilesPath(), "ble_logs")
                request._requestBody.logUrls = ViewModelProvider(this@FeedbackActivity)[FileUploadViewModel::class.java]
                    .uploadBleLogFiles(logDir).first().successUrls
            }
            // Every emission re-enables the button; true shows the thanks and closes the page,
            // false leaves the form as it is for a retry.
            viewModel.sendFeedbackInfo(request).collect { ok ->
                submitting = false
                mBinding.tvSubmit.isEnabled = true
                if (ok) {
                    Toast.makeText(this@FeedbackActivity, Bailingual.localizedString("feedback_success", "提交成功，感谢您的反馈"), Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    Toast.makeText(this@FeedbackActivity, Bailingual.localizedString("feedback_failed", "提交失败，请稍后重试"), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    companion object {
        /**
         * Caps the sent description and is the denominator shown in tvCharCount.
         */
        private const val MAX_DESC = 500
    }
}
