/*
 * Shows a full-screen consent dialog for the privacy policy and user agreement that cannot be
 * cancelled, so only its two buttons close it. Either button dismisses it, stores the choice in
 * the "privacy_prefs" SharedPreferences under "privacy_agreed", and then tells the listener. The
 * listener comes from setPrivacyPolicyListener or from a host that implements
 * PrivacyPolicyListener. The agreement line gets two colored clickable spans that open the user
 * agreement and the privacy policy through LinkNavigator.
 */
package com.melvonex.whilelife.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.util.LinkNavigator

/**
 * 隐私政策弹窗
 * 用于展示隐私政策和用户协议
 */
class PrivacyPolicyDialog : DialogFragment() {

    private var listener: PrivacyPolicyListener? = null

    /**
     * Returns the dialog itself so the call can be chained after newInstance.
     */
    fun setPrivacyPolicyListener(listener: PrivacyPolicyListener): PrivacyPolicyDialog {
        this.listener = listener
        return this
    }

    interface PrivacyPolicyListener {
        fun onAgree()
        fun onDisagree()
    }

    companion object {
        @JvmStatic
        fun newInstance(): PrivacyPolicyDialog {
            return PrivacyPolicyDialog()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs when the dialog is shown, so a host that implements the interface replaces
        // any listener set earlier through the setter.
        if (context is PrivacyPolicyListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(AppResources.layout.dialog_privacy_policy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Asks ImmersionBar for dark status-bar icons while this fragment is showing.
        com.gyf.immersionbar.ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()

        // 设置对话框全屏
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // 设置背景和不可取消
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back and outside taps are disabled, so a choice is forced through one of the buttons.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        // 获取控件引用
        val agreeButton = view.findViewById<Button>(AppResources.id.btn_agree)
        val disagreeButton = view.findViewById<Button>(AppResources.id.btn_disagree)
        val titleText = view.findViewById<TextView>(AppResources.id.tv_privacy_title)
        val contentText = view.findViewById<TextView>(AppResources.id.tv_privacy_content)
        val policyAgreementText = view.findViewById<TextView>(AppResources.id.tv_privacy_agreement)

        titleText.text = Bailingual.localizedString(
            "welcome_content",
            "欢迎使用Lumio！为了更好地保护您的权益，Lumio将向您说明我们将如何规范安全地收集、存储、保护、使用及对外提供您的信息。"
        )
        contentText.text = Bailingual.localizedString(
            "welcome_content_1",
            "为向您提供包括智能AI眼镜及配套服务在内的基本功能，Lumio将根据具体业务场景收集您的身份信息、联系方式、设备信息等必要个人信息，并申请保障应用运行及功能使用所需的必要权限。您可以通过Lumio服务协议及隐私政策进一步了解相关内容。"
        )

        // 设置按钮文本
        agreeButton.text = Bailingual.localizedString("agree", "同意并继续")
        disagreeButton.text = Bailingual.localizedString("disagree", "不同意")

        // 设置政策协议文本和链接
        setupClickableText(policyAgreementText)

        // 同意按钮点击事件
        agreeButton.setOnClickListener {
            // The choice is saved before the listener runs; apply() updates the in-memory
            // preferences at once, so a listener reading "privacy_agreed" sees the new value.
            dismiss()
            savePrivacyResult(true)
            listener?.onAgree()
        }

        // 不同意按钮点击事件
        disagreeButton.setOnClickListener {
            dismiss()
            // Disagreeing stores false, so only a missing key means the user has not answered yet.
            savePrivacyResult(false)
            listener?.onDisagree()
        }
    }

    /**
     * 保存隐私政策同意结果
     */
    private fun savePrivacyResult(agreed: Boolean) {
        val sharedPref = requireContext().getSharedPreferences("privacy_prefs", Context.MODE_PRIVATE)
        sharedPref.edit()
            .putBoolean("privacy_agreed", agreed)
            .apply()
    }

    /**
     * 设置可点击的协议文本
     */
    private fun setupClickableText(textView: TextView) {
        // Both link words must appear verbatim in this sentence in every language, because their
        // positions are found by a case-sensitive search.
        val text = Bailingual.localizedString(
            "privacy_policy_2",
            "如果你阅读并同意 用户协议 和 隐私政策，请点击下方同意按钮进入服务"
        )

        val spannableString = SpannableString(text)

        // 「用户协议」可点击
        val userAgreement = Bailingual.localizedString("service_agreement_3", "用户协议")
        // With the fallback text, "用户协议" starts at index 9 and ends at 13. A word that is absent
        // gives -1, and setSpan rejects that range with an exception.
        val userAgreementStart = text.indexOf(userAgreement, ignoreCase = false)
        val userAgreementEnd = userAgreementStart + userAgreement.length

        val userAgreementClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                LinkNavigator.openUserAgreement(requireContext())
            }
        }

        spannableString.setSpan(
            userAgreementClickableSpan,
            userAgreementStart,
            userAgreementEnd,
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The same color string is used for both links so they look alike.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#97005CE6")),
            userAgreementStart,
            userAgreementEnd,
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 「隐私政策」可点击
        val privacyPolicy = Bailingual.localizedString("privacy_policy_4", "隐私政策")
        // indexOf finds only the first occurrence, so a word repeated earlier in the sentence
        // would move the span to that spot.
        val privacyPolicyStart = text.indexOf(privacyPolicy, ignoreCase = false)
        val privacyPolicyEnd = privacyPolicyStart + privacyPolicy.length

        val privacyPolicyClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // requireContext is read at tap time, while the dialog is still attached.
                LinkNavigator.openPrivacyPolicy(requireContext())
            }
        }

        spannableString.setSpan(
            privacyPolicyClickableSpan,
            privacyPolicyStart,
            privacyPolicyEnd,
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#97005CE6")),
            privacyPolicyStart,
            privacyPolicyEnd,
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = spannableString
        // Without LinkMovementMethod, taps on ClickableSpan are not delivered; the transparent
        // highlight hides the tint shown when a link is pressed.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
    }
}
