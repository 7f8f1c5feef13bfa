package download.notify;

import android.content.Context;
import android.widget.Toast;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.melvonex.whilelife.bailing.Bailingual;

/** Judges a version-check answer and tells the user when there is nothing to install. */
public final class UpgradeChecker {
    private UpgradeChecker() {
    }

    /** Statuses 202 and 204 offer an optional update, 203 and 206 a forced one. */
    public static boolean hasNewVersion(ClientUpgradeRes res) {
        if (res == null || res.resultStatus == null) {
            return false;
        }
        int status = res.resultStatus;
        return status == 202 || status == 203 || status == 204 || status == 206;
    }

    public static void showDataError(Context context) {
        Toast.makeText(context, Bailingual.INSTANCE.localizedString("upgrade_version_11", "版本信息异常，请稍后重试"), Toast.LENGTH_SHORT).show();
    }

    public static void showNoUpdate(Context context, ClientUpgradeRes res) {
        Toast.makeText(context, Bailingual.INSTANCE.localizedString("upgrade_version_10", "当前已经是最新版本"), Toast.LENGTH_SHORT).show();
    }
}
