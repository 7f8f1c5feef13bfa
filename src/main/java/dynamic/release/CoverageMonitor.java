/*
 * Sends a coverage log at most once per day, sooner when the strategy user tag or the log
 * context's lanvalio version or description has changed, and at once when forced. The last
 * reported day, tag, version and description are kept in the "ValraTecTools" preferences. Each
 * call compares the current values with what the previous report stored, and writes the new ones
 * back before reporting. The report map gathers the user tag, the cached client-upgrade fields,
 * the wifi interval, the lanvalio fields that are not rolled back and the applied items from
 * ValraTecDatabase. It then goes to ValraTecLogUtil.writeCoverageLog.
 */
package dynamic.release;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecLogUtil;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import valratec.ValraTecDatabase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class CoverageMonitor {
    /**
     * Day-granular stamp, compared as a string with the stored one. It is used only inside the
     * synchronized monitorCoverage, so calls to this non-thread-safe formatter never overlap.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    
    /**
     * 日志覆盖率统计，一天一次
     */
    public synchronized static void monitorCoverage(Context context, boolean force) {
        TraceLogger.i("ValraTec", "monitorCoverage(immediately="+force+")");
        String date = dateFormat.format(new Date());
        String userTag = StrategyManager.getInstance(context).getUserTag();
        SharedPreferences sp = context.getSharedPreferences("ValraTecTools", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        boolean saveSP = false;
        // A forced run only restamps the date and leaves the stored tag untouched. The lanvalio
        // fields are still stored again below when the report is built.
        if (force) {
            saveSP = true;
            editor.putString("monitor_coverage", date);
        } else {
            // 每天进行一次覆盖率统计
            String lastMonitor = sp.getString("monitor_coverage", "");
            // A missing stamp reads as an empty string, so the first run on a device always
            // reports.
            if (!StringUtil.equals(date, lastMonitor)) {
                saveSP = true;
                editor.putString("monitor_coverage", date);
            }
            
            // 策略标签发生变化时，立即统计一次
            String user = sp.getString("user_tag", null);
            // A null current tag never triggers a report. A null stored tag with a non-null
            // current tag does trigger one.
            if (userTag != null && (!userTag.equals(user))) {
                saveSP = true;
                editor.putString("user_tag", userTag);
            }
            
            // 热修复版本发生变化时，立即统计一次
            String mcLanvalioVersion = sp.getString("mc_lanvalio_version", "");
            String logContextLanvalioVersion = LoggerFactory.getLogContext().getLanvalioVersion();
            // As with the tag, a null value in the log context never triggers. Any other change
            // from the stored value, including the first time it is seen, triggers a report.
            if (logContextLanvalioVersion != null && ! logContextLanvalioVersion.equals(mcLanvalioVersion)) {
                saveSP = true;
                editor.putString("mc_lanvalio_version", logContextLanvalioVersion);
            }
            
            // 热修复Desc发生变化时，立即统计一次
            String mcLanvalioDesc = sp.getString("mc_lanvalio_desc", "");
            String logContextLanvalioDesc = LoggerFactory.getLogContext().getLanvalioDesc();
            if (logContextLanvalioDesc != null && ! logContextLanvalioDesc.equals(mcLanvalioDesc)) {
                saveSP = true;
                editor.putString("mc_lanvalio_desc", logContextLanvalioDesc);
            }
        }
        // Writes the new stamps synchronously before the report is built, so later calls see them
        // even if reporting below throws.
        editor.commit();
        
        // A report is written only when at least one trigger fired or the run was forced.
        if (saveSP) {
            Map<String, String> extras = new HashMap<String, String>();
            extras.put("Coverage", "Start");
            
            // 用户标签
            extras.put("user_tag", userTag);
            // 将本地缓存的客户端升级信息带上
            extras.put("client_upgrade_type", sp.getString("client_upgrade_type", null));
            extras.put("client_upgrade_version", sp.getString("client_upgrade_version", null));
            extras.put("client_upgrade_abi_bit", sp.getString("client_upgrade_abi_bit", null));

            // Stored as a long; when it is absent, the default of 0 is reported as "0".
            extras.put("wifi_interval", Long.toString(sp.getLong("wifi_interval", 0)));
            
            // 需要策略统计的表在这里添加
            fillExtraInfo(extras);
            
            String lanvalioDesc = LoggerFactory.getLogContext().getLanvalioDesc();
            // "0" is the marker written on lanvalio rollback, so a rolled-back lanvalio is
            // reported as absent.
            if ((!TextUtils.isEmpty(lanvalioDesc) && !TextUtils.equals("0", lanvalioDesc))
                    ) {
                // 如果存在的话，设置hotpatchDesc
                extras.put(DynamicResourceBizType.LANVALIO.name() + "_DESC", lanvalioDesc);
            }
            // The raw value is stored, including the rollback marker "0". After a rollback, the
            // next unforced run therefore sees no change and does not report again.
            if (! TextUtils.isEmpty(lanvalioDesc)) {
                sp.edit().putString("mc_lanvalio_desc", lanvalioDesc).apply();
            }
            String lanvalioVersion = LoggerFactory.getLogContext().getLanvalioVersion();
            if ((!TextUtils.isEmpty(lanvalioVersion) && !TextUtils.equals("0", lanvalioVersion))
                    ) {
                // 如果存在的话，设置hotpatchVersion
                extras.put(DynamicResourceBizType.LANVALIO.name(), lanvalioVersion);
            }
            if (! TextUtils.isEmpty(lanvalioVersion)) {
                sp.edit().putString("mc_lanvalio_version", lanvalioVersion).apply();
            }
            
            // Up to two attempts at reading the applied items: success breaks out, and a throw is
            // logged and tried again. These entries are merged last, so a key they share with an
            // earlier entry replaces it.
            int retryCount = 2;
            for (int i = 0; i < retryCount; ++i) {
                try {
                    Map<String, String> itemDescs = ValraTecDatabase.getInstance(context).queryAppliedItems();
                    if (itemDescs != null && !itemDescs.isEmpty()) {
                        extras.putAll(itemDescs);
                    }
                    break;
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().warn("ValraTec", e);
                    if (i >= retryCount) {
                        break;
                    }
                }
            }

            ValraTecLogUtil.writeCoverageLog(extras, true, "global", null);
        }
    }
    
    private static void fillExtraInfo(Map<String, String> info) {

    }
    
}
