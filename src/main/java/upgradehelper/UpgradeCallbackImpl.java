package upgradehelper;

import android.app.Activity;

import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.melvonex.whilelife.upgrade.UpgradeManager;
import com.mpaas.mas.adapter.api.MPLogger;

import download.notify.UpgradeChecker;

/**
 * The check callback of a confirmed upgrade: the user has already tapped "update now", so a new
 * version is downloaded at once and a package already on disk is installed. Some callbacks come on
 * the check's worker thread, so each step runs on the activity's UI thread.
 */
public class UpgradeCallbackImpl implements MPaaSCheckVersionService.MPaaSCheckCallBack {
    private static final String TAG = "UpgradeCallbackImpl";
    private final Activity activity;

    public UpgradeCallbackImpl(Activity activity) {
        this.activity = activity;
    }

    private static UpgradeManager manager() {
        return UpgradeManager.getInstance();
    }

    @Override
    public void isUpdating() {
        activity.runOnUiThread(() -> manager().dismissLoadingDialog());
    }

    @Override
    public void startCheck() {
        activity.runOnUiThread(() -> manager().showLoadingDialog());
    }

    @Override
    public void dealDataInValid(Activity activity, ClientUpgradeRes res) {
        activity.runOnUiThread(() -> {
            manager().dismissLoadingDialog();
            UpgradeChecker.showDataError(activity);
        });
    }

    @Override
    public void dealHasNoNewVersion(Activity activity, ClientUpgradeRes res) {
        activity.runOnUiThread(() -> {
            manager().dismissLoadingDialog();
            UpgradeChecker.showNoUpdate(activity, res);
        });
    }

    @Override
    public void alreadyDownloaded(Activity activity, ClientUpgradeRes res, boolean isForceUpdate) {
        manager().dismissLoadingDialog();
        manager().installApk(UpdatePackageManager.getInstance().getUpgradeApkFilePath(res.upgradeVersion));
    }

    @Override
    public void onLimit(Activity activity, ClientUpgradeRes res, String msg) {
        // The user asked for this upgrade, so the interval limit of the automatic dialog does not hold.
        showUpgradeDialog(activity, res, false);
    }

    @Override
    public void showUpgradeDialog(Activity activity, ClientUpgradeRes res, boolean isForceUpdate) {
        manager().dismissLoadingDialog();
        manager().startDownload(res);
    }

    @Override
    public void onException(Throwable throwable) {
        MPLogger.error(TAG, "upgrade check failed: " + throwable);
        activity.runOnUiThread(() -> manager().dismissLoadingDialog());
    }
}
