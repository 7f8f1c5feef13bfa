package com.melvonex.whilelife.util

import android.content.Context
import com.melvonex.whilelife.bailing.Bailingual

/**
 * Drawable 资源解析工具，按当前语言优先加载 `_en` 后缀资源。
 */
object DrawableResolver {

    /**
     * 获取 drawable 资源 ID，英文模式下优先加载 `_en` 后缀。
     *
     * @param context Context
     * @param drawableName 原始 drawable 名称（中文模式）
     * @return drawable 资源 ID，未找到返回 0
     */
    fun getDrawableId(context: Context, drawableName: String): Int {
        // In English mode the name with the _en suffix is tried first. A 0 from getIdentifier
        // means not found, so the plain name is used instead, and that lookup may also return 0.
        if (LanguageUtils.getLanguageType() == Bailingual.LanguageType.ENGLISH) {
            val enName = "${drawableName}_en"
            val id = context.resources.getIdentifier(enName, "drawable", context.packageName)
            if (id != 0) return id
        }
        return context.resources.getIdentifier(drawableName, "drawable", context.packageName)
    }
}
