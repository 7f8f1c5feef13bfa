package com.melvonex.whilelife.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.tools.ChatStorage
import com.mpaas.mas.adapter.api.MPLogger
import java.util.Locale
import kotlin.system.exitProcess

/**
 * Language helpers built on Bailingual; persisting the choice and applying it are separate calls.
 */
object LanguageUtils {

    // 语言映射表
    private val languageIndexes = mapOf(
        "zh-CN" to 0,   // 中文
        "en_US" to 1,   // 英语
        "tr" to 2,      // 土耳其语
        "ru" to 4,      // 俄语
        "es" to 5,      // 西班牙语
        "it" to 6,      // 意大利语
        "ko" to 7,      // 韩语
        "pt" to 8,      // 葡萄牙语
        "de" to 9,      // 德语
        "fr" to 10,     // 法语
        "nl" to 11,     // 荷兰语
        "pl" to 12,     // 波兰语
        "cs" to 13,     // 捷克语
        "hu" to 14,     // 匈牙利语
        "sk" to 15,     // 斯洛伐克语
        "ja" to 16,     // 日语
        "da" to 17,     // 丹麦语
        "fi" to 18,     // 芬兰语
        "no" to 19,     // 挪威语
        "sv" to 20,     // 瑞典语
        "sr" to 21,     // 塞尔维亚语
        "th" to 22,     // 泰语
        "hi" to 23,     // 印地语
        "el" to 24,     // 希腊语
        "Hant" to 25,   // 繁体中文
        "lt" to 26,     // 立陶宛语
        "vi" to 27,     // 越南语
        "ar" to 28,     // 阿拉伯语
        "in" to 29,     // 印尼语
        "uk" to 30,     // 乌克兰语
        "iw" to 32,     // 希伯来语
        "bn" to 33,     // 孟加拉语
        "et" to 34,     // 爱沙尼亚语
        "sl" to 35,     // 斯洛文尼亚语
        "fa" to 36,     // 波斯语
        "ro" to 37,     // 罗马尼亚语
        "bg" to 38,     // 保加利亚语
        "hr" to 39,     // 克罗地亚语
        "ur" to 40,     // 乌尔都语
        "ms" to 41,     //马来西亚语
        "jv" to 48,     //爪哇语
        "mr" to 49,     //马拉地语
        "lv" to 50,     //拉脱维亚语
        "la" to 51,     //拉丁语
        "ph" to 52,     //菲律宾语
        "mm" to 53,     //缅甸语
        "ta" to 54,    //泰米尔语
        "te" to 55,     //泰卢固语
        "kn" to 56,     //卡纳达语
        "ne" to 57,     //尼泊尔语
        "lo" to 64,     //老挝语
        "km" to 65,     //高棉语
        "bs" to 66,     //波斯尼亚语
        "uz" to 67,     //乌兹别克语
        "az" to 68,     //阿塞拜疆语
        "ku" to 69,     //库尔德语
        "kk" to 70,     //哈萨克语
        "sw" to 71,     //斯瓦希里语
        "ka" to 72,     //格鲁吉亚语
        "zu" to 73,     //祖鲁语
        "pt_BR" to 80,  // 巴西葡萄牙语
        "mn" to 81,     //蒙古语
        "ps" to 82,     //普什图语
        "ha" to 83,     //豪萨语
        "is" to 84,     //冰岛语
        "kk_cn" to 85,     //哈萨克语（中国）
        "ca" to 86,     //加泰罗尼亚语
        "af" to 87,     //南非荷兰语
        "am" to 88,    //阿姆哈拉语
        "tg" to 89,     //塔吉克语
        "hy" to 96,     //亚美尼亚语
        "si" to 97,     //僧伽罗语
        "mi" to 98,     //毛利语
        "tm" to 99,     //土库曼语
    )

    private val systemLocale: Locale
        get() = Build.VERSION.SDK_INT.run {
            if (this >= Build.VERSION_CODES.N)
                Resources.getSystem().configuration.locales[0]
            else
                Resources.getSystem().configuration.locale
        }

    /**
     * 获取当前语言类型
     * @return LanguageType
     */
    fun getLanguageType(): Bailingual.LanguageType {
        return Bailingual.getLanguageType()
    }

    /**
     * 获取当前语言索引
     * @return 语言索引，默认为 1（英语）
     */
    fun getLanguageIndex(): Int {
        val languageType = Bailingual.getLanguageType().typeName
        // An unknown or unlisted typeName yields 1 instead of null.
        return languageIndexes[languageType]
            ?: 1 // 如果找不到，默认返回1（英语）
    }

    /**
     * 检测系统语言并返回对应的 LanguageType
     * @return LanguageType
     */
    fun detectSystemLanguage(): Bailingual.LanguageType {
        val locale = systemLocale
        return when {
            // Only a Chinese system language selects CHINESE; every other language, English
            // included, resolves to ENGLISH.
            locale.language == Locale.CHINESE.language || locale.language == "zh" ->
                Bailingual.LanguageType.CHINESE
            locale.language == Locale.ENGLISH.language || locale.language == "en" ->
                Bailingual.LanguageType.ENGLISH
            else -> Bailingual.LanguageType.ENGLISH  // 默认使用英语
        }
    }

    /**
     * 应用启动时初始化语言设置
     * 自动检测系统语言并应用
     */
    fun initLanguage(context: Context) {
        // The client is initialised before setLanguageType below applies the detected language.
        Bailingual.initClient(context, "", true)
        // 检测系统语言
        val languageType = detectSystemLanguage()
        MPLogger.info("GLASS_LanguageUtils_","languageType = $languageType")
        // 应用语言设置
        setLanguageType(languageType)
    }

    /**
     * 重启应用的方法
     * @param context 上下文
     */
    fun restartApp(context: Context) {
        try {
            val packageManager: PackageManager = context.packageManager
            // This is null when the package has no launcher activity, in which case the flag and
            // extra calls below are skipped.
            val intent = packageManager.getLaunchIntentForPackage(context.packageName)

            // NEW_TASK is needed because context may not be an Activity; CLEAR_TASK drops the
            // existing back stack so the launch activity starts fresh.
            intent?.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
            )
            // Marks this launch as a restart for whatever reads the intent.
            intent?.putExtra("RESTART", true)
            // The activity is requested before the process exits, so the new task is queued before
            // this process dies.
            context.startActivity(intent)

            // 结束当前进程
            exitProcess(0)
        } catch (e: Exception) {
            // Failures are only logged; the current process keeps running.
            MPLogger.warn("GLASS_LanguageUtils_", "重启应用失败：${e.message}")
        }
    }

    /**
     * Only stores the value under "language_type"; it does not apply the language.
     */
    fun saveLanguageType(type: String) {
        // 使用 ChatStorage 保存语言设置
        ChatStorage.putStringValue("language_type", type)
    }

    /**
     * Applies the language without persisting it; use saveLanguageType to keep the choice.
     */
    fun setLanguageType(languageType: Bailingual.LanguageType) {
        Bailingual.setLanguageType(languageType)
    }
}
