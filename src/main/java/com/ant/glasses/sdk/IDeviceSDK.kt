package com.ant.glasses.sdk

import android.content.Context
import com.ant.glasses.sdk.enums.DeviceType
import com.ant.glasses.sdk.model.ScanDevice
import com.ant.glasses.sdk.model.SyncLocationInfo

/**
 * Common operations for every device adapter; DeviceSDKManager keys registered adapters by
 * getSupportedDeviceType.
 */
interface IDeviceSDK {

    /**
     * 连接到扫描到的设备
     * @param device 扫描到的设备对象
     * @return 连接后的SDK实例
     */
    fun connectToDevice(device: ScanDevice): IDeviceSDK

    /**
     * 读取IPC版本号
     */
    fun readIPCVersion()

    /**
     * 获取支持的设备类型
     * @return 设备类型
     */
    fun getSupportedDeviceType(): DeviceType

    /**
     * 检查设备是否可用
     * @return 设备是否可用
     */
    fun isAvailable(): Boolean

    /**
     * 检查是否已绑定
     * @return 是否已绑定
     */
    fun isBound(): Boolean

    /**
     * 打开IPC
     * @param mode IPC模式
     * @param purpose 使用目的
     */
    fun openIPC(mode: Int, purpose: Int)

    /**
     * 关闭IPC
     */
    fun closeIPC()

    /**
     * 拍照
     */
    fun takePhoto()

    /**
     * 开始录音
     */
    fun startRecording()

    /**
     * 停止录音
     */
    fun stopRecording()

    /**
     * 获取固件版本
     */
    fun getFirmwareVersion()

    /**
     * 获取设备电量
     */
    fun getDevicePower()

    /**
     * 获取设备存储信息
     */
    fun getStorageInfo()

    /**
     * 固件升级
     * @param filePath 固件文件路径
     */
    fun upgradeFirmware(filePath: String)

    /**
     * 断开设备连接
     */
    fun disconnect()

    /**
     * 解绑设备
     */
    fun unBind()

    /**
     * 读取SG设置
     */
    fun readSGSet()

    /**
     * 设置语言
     * @param languageCode 语言代码
     */
    fun setLanguage(languageCode: Int)

    /**
     * 进入引导模式
     */
    fun enterGuideMode(){}


    /**
     * 发送AI命令
     * @param command AI命令
     */
    fun sendAICommand(command: Int)
    
    /**
     * 同步位置信息到设备
     * @param locationInfo 位置信息实体
     */
    fun syncLocationToDevice(locationInfo: SyncLocationInfo)

    /**
     * 判断设备是否正在连接
     */
    fun isDeviceConnecting(): Boolean

    /**
     * 恢复出厂设置
     * @param isAll 是否恢复所有设置
     */
    fun restoreFactory(isAll: Boolean)

    /**
     * 设置音频采样时长
     * @param mDuration 时长
     */
    fun setAudioDuration(mDuration: Int)

    /**
     * 设置按键功能
     * @param click 单击
     * @param doubleClick 双击
     * @param mClickTriple 连击
     */
    fun setKeyFunction(click: Int, doubleClick: Int, mClickTriple: Int)

    /**
     * 发送佩戴检测配置
     * @param isCheck 是否检测佩戴
     */
    fun sendWearDetectionConfig(isCheck: Boolean)
    
    /**
     * 设置持续对话
     * @param enable 是否启用持续对话
     */
    fun setOngoingDialogue(enable: Boolean)
    
    /**
     * 设置设备时间
     */
    fun setDeviceTime()
    
    /**
     * 设置设备时区
     */
    fun setDeviceTimeZone()

    /**
     * 设置高清模式
     * @param highImageReco 高清模式值
     */
    fun setHighImageMode(highImageReco: Int) {
        // The default throws, so callers should check isFeatureSupported(HIGH_IMAGE_MODE) first
        // unless the adapter overrides this.
        throw UnsupportedOperationException("设备不支持高清模式")
    }

    /**
     * 读取高清模式
     */
    fun readHighImageMode() {
        throw UnsupportedOperationException("设备不支持读取高清模式")
    }

    /**
     * 设置唤醒词开关
     * @param enabled 开关状态
     */
    fun setWakeWord(enabled: Int) {}

    /**
     * 读取唤醒词状态
     */
    fun readWakeWord() {
        // Unlike setWakeWord, which does nothing by default, reading throws when not overridden.
        throw UnsupportedOperationException("设备不支持读取唤醒词")
    }

    /**
     * 设置休眠状态
     * @param enabled 开关状态
     */
    fun setSleepStatus(enabled: Int) {}

    /**
     * 初始化SDK
     * @param context 应用上下文
     */
    fun initSDK(context: Context)

    // ==================== 新手引导模式扩展接口 ====================
    
    /**
     * 开始新手引导录音
     */
    fun startGuideRecord() {
        // enterGuideMode defaults to a no-op but the record and exit steps throw, so an adapter
        // supporting GUIDE_MODE must override all four.
        throw UnsupportedOperationException("设备不支持新手引导录音")
    }
    
    /**
     * 停止新手引导录音
     */
    fun stopGuideRecord() {
        throw UnsupportedOperationException("设备不支持新手引导结束录音")
    }
    
    /**
     * 退出新手引导模式
     */
    fun exitGuideMode() {
        throw UnsupportedOperationException("设备不支持退出新手引导")
    }

    /**
     * 检查设备是否支持指定功能
     * @param feature 功能类型
     * @return 是否支持
     */
    fun isFeatureSupported(feature: DeviceFeature): Boolean {
        // Adapters must override this to advertise any feature; otherwise even commands they do
        // implement read as unsupported.
        return false // 默认所有功能都不支持，由具体适配器覆盖
    }
}
