/*
 * Holds the app's fixed settings in one object: Alipay agreement page addresses, the voice agent
 * WebSocket address, string keys for stored user and device values, a JSON list of voice codes per
 * language, and two flags for SDK start-up and agreement acceptance. The voice address is read
 * from MpaasSettings on every access and falls back to a fixed address when that setting is null.
 * Accessor2 forwards each of its properties to this object at the moment it is read, and its two
 * var properties are the only path from outside to the private flags.
 */
package com.melvonex.whilelife.tools

import com.alipay.mobile.framework.MpaasSettings

object AppConfig {
    /**
     * Starts false and is not persisted here; it changes only through Accessor2.sdkInitialized.
     */
    private var sdkInitialized = false
    /**
     * Starts false and is not persisted here; it changes only through Accessor2.agreementAccepted.
     */
    private var agreementAccepted = false
    /**
     * The shared Accessor2. It is built before voiceListJson is assigned. This works because
     * Accessor2 reads each field through a getter at call time and copies nothing during
     * construction.
     */
    val accessor = Accessor2()
    // 支付宝协议地址
    val alipayProtocolUrl: String =
        "https://render.alipay.com/p/c/0beb74e7895bd7281fccc2a1f0706fa9/index.html"
    // 支付宝协议地址
    val alipayPrivacyUrl: String =
        "https://render.alipay.com/p/c/7e1fe89ecfc698a3152168129ba86e45/index.html"
    // 支付宝协议地址
    val alipayAgreementUrl: String =
        "https://render.alipay.com/p/c/180021120000001711/index.html?agreementId=AG01001674"
    // 支付宝协议地址
    val alipayContractUrl: String =
        "https://render.alipay.com/p/c/180021120000001710/index.html?agreementId=AG01001678"

    // The voice agent's address: the voice.agent.url setting (assets/mpaas_settings.properties).
    val rtcWebSocketUrl: String
        get() = MpaasSettings.get("voice.agent.url") ?:
        "wss://premrtc.mpaas.cn-hangzhou.aliyuncs.com/avatar/ws/realtime"
    /**
     * 用户昵称
     */
    val userNickNameKey: String = "user_nick_name"

    /**
     * 开爪弹窗引导标记
     */
    val openClawGuideShownKey: String = "open_claw_guide_shown"

    /**
     * 用户手机号
     */
    val userPhoneKey: String = "user_phone"
    /**
     * 用户头像
     */
    val userAvatarKey: String = "user_avatar"

    /**
     * 录音文件列表
     */
    private val audioFilePathsKey = "audio_file_paths"
    //用户是否注销APP
    val unregisterKey: String = "unregister"
    //用户是否一键登录
    private val oneLoginKey: String = "one_login"
    val alipayLoginKey: String = "alipay_login"
    // 是否跟随系统语言
    val followSysLanguageKey: String = "isFollowSysLanguage"
    /**
     * 设备mac
     */
    val macKey: String = "mac"
    /**
     * 设备名称
     */
    val deviceNameKey: String = "deviceName"
    /**
     * 位置信息
     */
    val locationAddressKey: String = "loaction_address"
    // 唤醒能力
    val awakeKey: String = "awake_key"
    // 佩戴检测能力
    val wearDetectionKey: String = "wear_detection"

    /**
     * token
     */
    val tokenKey:String = "token"

    // 是否发送用户信息
    val sendUserInfoKey:String = "is_send_user_info"

    // APP ID
    val appId:String = "YOUR_APP_ID"

    /**
     * Each of these two keys has the same text as its property name. Renaming the property leaves
     * the stored key unchanged, but editing the literal does not.
     */
    val oneWaySourceBcp:String = "oneWaySourceBcp"
    val oneWayTargetBcp:String = "oneWayTargetBcp"
    /**
     * Holds no state of its own. Every getter and setter reads or writes AppConfig directly, so
     * all callers share one set of values. The internal constructor keeps creation inside this
     * module.
     */
    class Accessor2 internal constructor() {

        val appId:String
            get() = AppConfig.appId
        val tokenKey:String
            get() = AppConfig.tokenKey
        /**
         * The stored key is mixed-case, unlike most keys here. Values already saved can only be
         * found under this exact text.
         */
        val followSysLanguageKey: String
            get() = AppConfig.followSysLanguageKey

        val deviceNameKey: String
            get() = AppConfig.deviceNameKey

        val macKey:String
            get() = AppConfig.macKey
        val userNickNameKey: String
            get() = AppConfig.userNickNameKey

        /**
         * 开爪弹窗引导标记
         */
        val openClawGuideShownKey: String
            get() = AppConfig.openClawGuideShownKey

        val userPhoneKey: String
            get() = AppConfig.userPhoneKey

        val alipayProtocolUrl: String
            get() = AppConfig.alipayProtocolUrl
        val alipayPrivacyUrl: String
            get() = AppConfig.alipayPrivacyUrl

        val userAvatarKey: String
            get() = AppConfig.userAvatarKey

        // 支付宝协议地址
        val alipayContractUrl: String
            get() = AppConfig.alipayContractUrl

        val unregisterKey: String
            get() = AppConfig.unregisterKey

        /**
         * The setter writes straight through to AppConfig's private field, so the new value is
         * seen by every later reader of accessor.
         */
        var sdkInitialized: Boolean
            get() = AppConfig.sdkInitialized
            set(value) {
                AppConfig.sdkInitialized = value
            }

        var agreementAccepted: Boolean
            get() = AppConfig.agreementAccepted
            set(value) {
                AppConfig.agreementAccepted = value
            }

        // 支付宝协议地址
        val alipayAgreementUrl: String
            get() = AppConfig.alipayAgreementUrl

        // 支付宝登录
        val alipayLoginKey: String
            get() = AppConfig.alipayLoginKey

        /**
         * The key's spelling must be kept exactly as it is. Any saved location value is looked up
         * by this literal.
         */
        val locationAddressKey: String
            get() = AppConfig.locationAddressKey

        // 唤醒能力
        val awakeKey: String
            get() = AppConfig.awakeKey
        // 佩戴检测能力
        val wearDetectionKey: String
            get() = AppConfig.wearDetectionKey

        /**
         * Refers to a property declared further down. The getter resolves it at call time, so
         * declaration order does not matter here.
         */
        val voiceListJson:String
            get() = AppConfig.voiceListJson

        val oneWaySourceBcp: String
            get() = AppConfig.oneWaySourceBcp
        val oneWayTargetBcp: String
            get() =  AppConfig.oneWayTargetBcp
        // 是否发送用户信息
        val sendUserInfoKey: String
            get() = AppConfig.sendUserInfoKey
    }



    /**
     * JSON array of objects, where "code" is a voice and "name" is a language tag. The mapping is
     * not one-to-one: for example, hi-IN, el-GR and nine other tags all share
     * zh-CN-XiaoxiaoMultilingualNeural. A lookup from code back to language can therefore match
     * several entries.
     */
    val voiceListJson:String = "[" +
            "{\"code\":\"aitong\",\"name\":\"zh-CN\"}," +
            "{\"code\":\"abby\",\"name\":\"en-US\"}," +
            "{\"code\":\"clara\",\"name\":\"fr-FR\"}," +
            "{\"code\":\"hanna\",\"name\":\"de-DE\"}," +
            "{\"code\":\"camila\",\"name\":\"es-ES\"}," +
            "{\"code\":\"tomoka\",\"name\":\"ja-JP\"}," +
            "{\"code\":\"perla\",\"name\":\"it-IT\"}," +
            "{\"code\":\"zh-CN-XiaoxiaoMultilingualNeural\",\"name\":\"hi-IN\"}," +
            "{\"code\":\"Kyong\",\"name\":\"ko-KR\"}," +
            "{\"code\":\"waan\",\"name\":\"th-TH\"}," +
            "{\"code\":\"masha\",\"name\":\"ru-RU\"}," +
            "{\"code\":\"tien\",\"name\":\"vi-VN\"}," +
            "{\"code\":\"farah\",\"name\":\"ms-MY\"}," +
            "{\"code\":\"indah\",\"name\":\"id-ID\"}," +
            "{\"code\":\"zh-CN-XiaoxiaoMultilingualNeural\",\"name\":\"el-GR\"}," +
            "{\"code\":\"zh-CN-XiaoxiaoMultilingualNeural\",\"name\":\"cs-CZ\"}," +
            "{\"code\":\"zh-CN-XiaoxiaoMultilingualNeural\",\"name\":\"ro-RO\"}," +
            "{\"code\":\"zh-CN-XiaoxiaoMultilingualNeural\",\"name\":\"sv-SE\"}," +
            "{\"code\":\"zh-CN-XiaoxiaoMultilingualNeural\",\"name\":\"nl-NL\"}," +
            "{\"code\":\"zh-CN-XiaoxiaoMultilingualNeural\",\"name\":\"pl-PL\"}," +
            "{\"code\":\"zh-CN-XiaoxiaoMultilingualNeural\",\"name\":\"pt-BR\"}," +
            "{\"code\":\"zh-CN-XiaoxiaoMultilingualNeural\",\"name\":\"ar-SA\"}," +
            "{\"code\":\"zh-CN-XiaoxiaoMultilingualNeural\",\"name\":\"fa-IR\"}," +
            "{\"code\":\"zh-CN-XiaoxiaoMultilingualNeural\",\"name\":\"tr-TR\"}," +
            "{\"code\":\"tala\",\"name\":\"fil-PH\"}" +
            "]"
}
