package upgradehelper;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.melvonex.whilelife.bailing.Bailingual;
import com.melvonex.whilelife.upgrade.UpgradeManager;

import download.notify.UpgradeChecker;

/**
 * Outcomes of the check that the upgrade dialog's "update now" starts: the loading dialog while
 * checking, then the download of the offered package, or the install of one already downloaded.
 * The check reports on a worker thread; each outcome is handled on the UI thread.
 */
public class UpgradeCallbackImpl implements MPaaSCheckVersionService.MPaaSCheckCallBack {
    private final Activity activity;

    public UpgradeCallbackImpl(Activity activity) {
        this.activity = activity;
    }

    private void onUi(Runnable r) {
        activity.runOnUiThread(r);
    }

    @Override
    public void isUpdating() {
        onUi(() -> Toast.makeText(activity, Bailingual.INSTANCE.localizedString("download_2", "正在下载安装包，请稍候..."), Toast.LENGTH_SHORT).show());
    }

    @Override
    public void startCheck() {
        onUi(() -> UpgradeManager.getInstance().showLoadingDialog());
    }

    @Override
    public void dealDataInValid(Activity a, ClientUpgradeRes res) {
        onUi(() -> {
            UpgradeManager.getInstance().dismissLoadingDialog();
            UpgradeChecker.showDataError(activity);
        });
    }

    @Override
    public void dealHasNoNewVersion(Activity a, ClientUpgradeRes res) {
        onUi(() -> {
            UpgradeManager.getInstance().dismissLoadingDialog();
            UpgradeChecker.showNoUpdate(activity, res);
        });
    }

    @Override
    public void alreadyDownloaded(Activity a, ClientUpgradeRes res, boolean isForceUpdate) {
        onUi(() -> {
            UpgradeManager.getInstance().dismissLoadingDialog();
            MPaaSCheckVersionService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(MPaaSCheckVersionService.class.getName());
            UpgradeManager.getInstance().installApk(service.apkFilePath(res));
        });
    }

    @Override
    public void onLimit(Activity a, ClientUpgradeRes res, String msg) {
        // The user asked for the update, so the 202 reminder limit does not hold it back.
        onUi(() -> {
            UpgradeManager.getInstance().dismissLoadingDialog();
            UpgradeManager.getInstance().startDownload(res);
        });
    }

    @Override
    public void showUpgradeDialog(Activity a, ClientUpgradeRes res, boolean isForceUpdate) {
        onUi(() -> {
            UpgradeManager.getInstance().dismissLoadingDialog();
            UpgradeManager.getInstance().startDownload(res);
        });
    }

    @Override
    public void onException(Throwable throwable) {
        onUi(() -> {
            UpgradeManager.getInstance().dismissLoadingDialog();
            UpgradeChecker.showDataError(activity);
        });
    }
}
