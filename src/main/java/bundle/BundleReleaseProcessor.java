package bundle;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundleOperator;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;
import java.util.List;

/**
 * Applies bundle releases: each fetched bundle is copied into the plugins folder and entered in the
 * bundle list of the running version and in BundleKeyStore; a rolled-back bundle leaves both (the shipped one is used
 * again). False when a bundle file is missing or can't be stored.
 */
public class BundleReleaseProcessor implements ValraTecProcessor {
    private final Context context;

    public BundleReleaseProcessor(Context context) {
        this.context = context;
    }

    @Override
    public boolean processValraTec(List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities) {
        File pluginDir = context.getDir("plugins", Context.MODE_PRIVATE);
        ByteDataBundleOperator bundles = new ByteDataBundleOperator(pluginDir, UpgradeHelper.getInstance(context).getProductVersion());
        try {
            if (rollbackEntities != null) {
                for (DynamicReleaseEntity entity : rollbackEntities) {
                    bundles.saveBundle(entity.resId, null, null);
                    BundleKeyStore.putBundleVersion(context, entity.resId, null);
                }
            }
            if (applyEntities != null) {
                for (DynamicReleaseEntity entity : applyEntities) {
                    File source = entity.getFilePath() == null ? null : new File(entity.getFilePath());
                    if (source == null || !source.isFile()) {
                        TraceLogger.w("ValraTec", "bundle file missing: " + entity);
                        return false;
                    }
                    File target = new File(pluginDir, entity.resId + "-" + entity.resVersion + ".jar");
                    FileUtil.copySingleFile(source, target);
                    bundles.saveBundle(entity.resId, entity.resVersion, target.getAbsolutePath());
                    BundleKeyStore.putBundleVersion(context, entity.resId, entity.resVersion);
                }
            }
            return true;
        } catch (Exception e) {
            TraceLogger.w("ValraTec", e);
            return false;
        }
    }
}
