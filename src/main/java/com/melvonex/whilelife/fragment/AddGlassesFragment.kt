/*
 * Shows the glasses pairing instructions inside a host activity. initView looks up the views,
 * wires the back and start buttons, then fills the texts through Bailingual and plays a
 * locale-chosen Lottie tip. Each tap on the start button checks Bluetooth first. If Bluetooth is
 * off, a confirm dialog can open system Bluetooth settings. If it is on and the host is
 * ConnectDevicesActivity, the host swaps in ScanDevicesFragment. onDestroyView releases the
 * animation view that initView assigned, so it depends on initView having reached that assignment.
 */
package com.melvonex.whilelife.fragment

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.melvonex.whilelife.R
import com.melvonex.whilelife.activity.ConnectDevicesActivity
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.dialog.CommonConfirmDialog
import com.melvonex.whilelife.util.LanguageLocale
import com.melvonex.whilelife.view.lottieview.CustomLottieView

class AddGlassesFragment : BaseFragment() {

    private lateinit var ivBack: ImageView
    private lateinit var ivGlasses: ImageView
    private lateinit var lottieAnimation: CustomLottieView
    private lateinit var btnStartAdding: Button
    /**
     * These text views are nullable and only written through ?., so a layout without one of these
     * ids leaves that text unset instead of throwing.
     */
    private var titleText: TextView? = null
    private var tipText: TextView? = null
    private var noteText: TextView? = null
    private var longPressHintText: TextView? = null

    override fun getLayoutId(): Int = R.layout.fragment_add_glasses

    override fun initView(view: View?) {
        if (view == null) return
        
        // 初始化返回按钮
        ivBack = view.findViewById(R.id.ivBack) ?: return
        
        // 初始化 Lottie 动画视图
        ivGlasses = view.findViewById(R.id.ivGlasses)
        lottieAnimation = view.findViewById(R.id.lottieView)
        
        // 初始化开始添加按钮
        btnStartAdding = view.findViewById(R.id.btnStartAdding)
        // 设置文本控件
        titleText = view.findViewById(R.id.titleText)
        tipText = view.findViewById(R.id.tipText)
        noteText = view.findViewById(R.id.noteText)
        longPressHintText = view.findViewById(R.id.longPressHintText)
        
        // 设置返回按钮点击事件
        ivBack.setOnClickListener {
            // Back finishes the whole host activity rather than stepping back to an earlier
            // fragment.
            activity?.finish()
        }

        btnStartAdding.setOnClickListener {
            // 检查蓝牙是否开启
            if (!isBluetoothEnabled()) {
                showBluetoothDisabledDialog()
                return@setOnClickListener
            }
            // 蓝牙已开启，正常跳转
            activity?.let {
                // With Bluetooth on but a host other than ConnectDevicesActivity, the tap does
                // nothing.
                if (it is ConnectDevicesActivity) {
                    val fragment = ScanDevicesFragment.newInstance()
                    it.switchFragment(fragment)
                }
            }
        }
        
        // Texts and animation are applied only after every view above has been assigned, since
        // both helpers write to those fields.
        applyTexts()
        showLottieTip()
    }

    override fun onDestroyView() {
        // 释放 Lottie 资源
        lottieAnimation.release()
        super.onDestroyView()
    }

    override fun initData() {
    }
    
    private fun applyTexts() {
        // Each text is requested by a key together with a Chinese default string.
        titleText?.text = Bailingual.localizedString("add_glasses_title", "添加眼镜")
        tipText?.text = Bailingual.localizedString(
            "long_press_7",
            "长按右镜腿上的按键 3 秒\n直到白色指示灯闪烁"
        )
        noteText?.text = Bailingual.localizedString(
            "device_glasses_21",
            "*图中眼镜为标准款示意"
        )
        btnStartAdding.text = Bailingual.localizedString(
            "start_3",
            "白色指示灯已闪烁，开始添加"
        )
        longPressHintText?.text = Bailingual.localizedString(
            "long_press_8",
            "若白色指示灯未闪烁，则长按该按键 10 秒，直到白色指示灯闪烁"
        )
    }
    
    /**
     * 显示 Lottie 动画
     */
    private fun showLottieTip() {
        ivGlasses.visibility = View.GONE
        lottieAnimation.visibility = View.VISIBLE
        
        // 从 assets 文件夹加载动画
        val animationPath = if (LanguageLocale.isChinese()) {
            "lottie/add_glass_tip.json"
        } else {
            "lottie/add_glass_tip_en.json"
        }
        lottieAnimation.setAnimationFromAssets(animationPath)
    }

    /**
     * 检查蓝牙是否开启
     * @return true表示蓝牙已开启，false表示蓝牙未开启
     */
    private fun isBluetoothEnabled(): Boolean {
        // The safe cast makes a detached fragment, or a service that is not a BluetoothManager,
        // yield null, and a device without an adapter also ends as false.
        val bluetoothManager = activity?.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        val bluetoothAdapter = bluetoothManager?.adapter
        return bluetoothAdapter?.isEnabled == true
    }

    /**
     * 打开系统蓝牙设置页面
     */
    private fun openBluetoothSettings() {
        // Starting the settings screen can throw, for example when no activity handles
        // ACTION_BLUETOOTH_SETTINGS; the user then gets a short toast instead.
        try {
            val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
            startActivity(intent)
        } catch (e: Exception) {
            // 如果无法打开蓝牙设置，显示提示
            Toast.makeText(
                activity,
                Bailingual.localizedString("unable_open_bluetooth", "无法打开蓝牙设置"),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * 显示蓝牙未开启的确认弹窗
     */
    private fun showBluetoothDisabledDialog() {
        // With no attached activity no dialog is built, so the tap has no visible effect.
        activity?.let {
            CommonConfirmDialog.Builder(it)
                .setTitle(Bailingual.localizedString("ble_not_turned", "蓝牙未开启"))
                .setMessage(Bailingual.localizedString("device_common_search_1", "需要开启蓝牙才能搜索设备"))
                .setConfirmText(Bailingual.localizedString("go_to_settings", "去设置"))
                .setCancelText(Bailingual.localizedString("cancel", "取消"))
                .setConfirmBgColor(Color.parseColor("#007AFF"))
                .show(object : CommonConfirmDialog.OnConfirmListener {
                    override fun onConfirm() {
                        // 用户点击确定，打开蓝牙设置页面
                        openBluetoothSettings()
                    }

                    // Cancel leaves the user on this screen; Bluetooth stays off until they change
                    // it elsewhere.
                    override fun onCancel() {
                        // 用户点击取消，不做操作
                    }
                })
        }
    }
}
