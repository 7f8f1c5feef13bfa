package upgradehelper;

import android.content.Context;

import com.melvonex.whilelife.util.LanguageLocale;

/** Whether the upgrade texts are shown in Chinese: follows the app's language. */
public final class LanguageChecker {
    private LanguageChecker() {
    }

    public static boolean isChinese(Context context) {
        return LanguageLocale.isChinese();
    }
}
