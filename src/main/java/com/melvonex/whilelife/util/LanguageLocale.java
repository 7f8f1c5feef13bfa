/*
 * Maps the language type reported by Bailingual to a locale tag: the Chinese type gives "zh-CN"
 * and every other value gives "en-US".
 */
package com.melvonex.whilelife.util;

import com.melvonex.whilelife.bailing.Bailingual;

public final class LanguageLocale {

    public static final LanguageLocale INSTANCE = new LanguageLocale();

    private LanguageLocale() {}

    public static String localeTag() {
        return isChinese() ? "zh-CN" : "en-US";
    }

    public static boolean isChinese() {
        return Bailingual.INSTANCE.getLanguageType() == Bailingual.LanguageType.CHINESE;
    }
}
