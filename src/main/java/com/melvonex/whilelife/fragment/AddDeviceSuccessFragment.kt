/*
 * Shows the success screen after a device is added. It displays the device name passed in its
 * arguments and plays a completion Lottie animation in place of the static glasses image.
 * newInstance sets the arguments, and initView and initData read them back. While the fragment is
 * resumed, a back-press callback swallows the system back gesture. The screen can therefore be
 * left only through the back icon or the tutorial button, and each of these finishes a hosting
 * ConnectDevicesActivity without animation.
 */
package com.melvonex.whilelife.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import com.ant.glasses.sdk.util.AntBluetoothUtil
import com.melvonex.whilelife.R
import com.melvonex.whilelife.activity.ConnectDevicesActivity
import com.melvonex.whilelife.activity.KeyGuideStartActivity
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.view.lottieview.CustomLottieView

class AddDeviceSuccessFragment : BaseFragment() {

    private lateinit var ivBack: ImageView
    private lateinit var ivGlasses: ImageView
    private lateinit var ivDecoration: ImageView
    private lateinit var lottieAnimation: CustomLottieView
    private lateinit var tvTestTitle: TextView
    private lateinit var tvDeviceName: TextView
    private lateinit var tvPairingStatus: TextView
    private lateinit var btnStartTutorial: Button

    private var backCallback: OnBackPressedCallback? = null
    private var antBluetoothUtil: AntBluetoothUtil? = null

    private val logTag = "GLASS_AddDeviceSuccessFragment_"

    override fun getLayoutId(): Int = R.layout.u0

    override fun initView(view: View?) {
        val root = view ?: return

        // If the back icon is not found, the method returns before binding any other view, so the
        // remaining lateinit fields stay unset.
        ivBack = root.findViewById<ImageView>(R.id.T5) ?: return
        ivGlasses = root.findViewById(R.id.m6)
        ivDecoration = root.findViewById(R.id.C6)
        lottieAnimation = root.findViewById(R.id.R7)
        tvTestTitle = root.findViewById(R.id.vd)
        tvDeviceName = root.findViewById(R.id.Yb)
        tvPairingStatus = root.findViewById(R.id.Lc)
        btnStartTutorial = root.findViewById(R.id.B0)

        bindTexts()
        ivBack.setOnClickListener { onBackClicked(it) }
        btnStartTutorial.setOnClickListener { onTutorialClicked(it) }

        // A missing "device_name" argument shows "Unknown" here.
        val deviceName = arguments?.getString("device_name") ?: "Unknown"
        val deviceAddress = arguments?.getString("device_address")

        tvDeviceName.text = deviceName
        showSuccessAnimation()
    }

    override fun initData() {
        // Bundle.getString with a default returns that default only when the key is absent or maps
        // to null. This writes the name again with its own default and overrides the initView
        // value whenever it runs later.
        val deviceName = arguments?.getString("device_name", "AntLing 19") ?: ""
        tvDeviceName.text = deviceName
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lottieAnimation.release()
        antBluetoothUtil?.release()
        antBluetoothUtil = null
    }

    override fun onPause() {
        super.onPause()
        // Removing the callback on pause and creating a new one on resume keeps the interceptor
        // attached only while this screen is in the foreground, without stacking a callback on
        // every resume.
        backCallback?.remove()
        backCallback = null
    }

    override fun onResume() {
        super.onResume()
        registerBackCallback()
    }
    
    private fun registerBackCallback() {
        // The callback is enabled from the start with an empty handler, so the dispatcher treats
        // every system back press as handled and nothing happens. Passing this fragment as the
        // lifecycle owner also detaches the callback when the fragment is destroyed.
        backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 拦截系统返回键，不做处理
            }
        }
        activity?.onBackPressedDispatcher?.addCallback(this, backCallback!!)
    }
    
    private fun bindTexts() {
        tvTestTitle.text = Bailingual.localizedString("add_glasses_title", "添加眼镜")
        tvPairingStatus.text = Bailingual.localizedString("device_pairing_success", "配对成功")
        btnStartTutorial.text = Bailingual.localizedString("guide_start", "开始操作指引 →")
    }
    
    private fun showSuccessAnimation() {
        // The static image is hidden so that only the animation occupies that spot.
        ivGlasses.visibility = View.GONE
        lottieAnimation.visibility = View.VISIBLE
        lottieAnimation.setAnimationFromAssets("lottie/add_glass_finish.json")
    }

    /**
     * Finishes the host only when it is a ConnectDevicesActivity; under any other host the tap
     * does nothing.
     */
    private fun onBackClicked(view: View) {
        (activity as? ConnectDevicesActivity)?.finishWithoutAnimation()
    }

    private fun onTutorialClicked(view: View) {
        onStartTutorial()
    }

    /**
     * 导航到按键指引页面
     *
     * 跳转到按键指引页面，并在 600ms 后结束连接流程
     */
    fun navigateToKeyGuide() {
        // 延迟600ms结束连接流程
        Handler(Looper.getMainLooper()).postDelayed({
            returnToConnectDevices()
        }, 600)
         // The guide activity starts right away, and the posted block finishes the host about 600
         // ms later, so the guide opens over the connect flow before that flow closes. If the
         // fragment is detached by then, activity is null and the finish is skipped.
         startActivity(Intent(context, KeyGuideStartActivity::class.java))
    }

    /**
     * 开始操作指引
     */
    private fun onStartTutorial() {
        navigateToKeyGuide()
    }

    private fun returnToConnectDevices() {
        (activity as? ConnectDevicesActivity)?.finishWithoutAnimation()
    }

    companion object {
        /**
         * Both values are stored under the keys that initView and initData read; only the name is
         * shown.
         */
        fun newInstance(name: String, address: String): AddDeviceSuccessFragment {
            return AddDeviceSuccessFragment().apply {
                arguments = Bundle().apply {
                    putString("device_name", name)
                    putString("device_address", address)
                }
            }
        }
    }
}
