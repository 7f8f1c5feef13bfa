/*
 * Builds a SecurityParams object from a caller's string map plus values read from the device.
 * build first fills the session, token, device and apdid fields through fillParams, then sets
 * deviceInfo from TokenFactory using the same input map. fillParams reads each apdid pair from
 * ApdidStore first and falls back to ApdidSource only when the stored apdid is empty. It then
 * prefers the primary pair over the secondary one for the combined apdid fields.
 */
package com.alipay.apmobilesecuritysdk.collect;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.device.TokenFactory;
import com.alipay.apmobilesecuritysdk.env.ApdidEntry;
import com.alipay.apmobilesecuritysdk.env.ApdidInfo;
import com.alipay.apmobilesecuritysdk.env.ApdidSource;
import com.alipay.apmobilesecuritysdk.env.ApdidStore;
import com.alipay.apmobilesecuritysdk.env.EnvInfo;
import com.alipay.apmobilesecuritysdk.otherid.UmidSdkWrapper;

import model.SecurityParams;
import util.ParamUtils;

import java.util.Map;

public class SecurityParamsBuilder {

    public static SecurityParams build(final Context context, final Map<String, String> inputParams) {
        SecurityParams securityParams = new SecurityParams();
        fillParams(context, securityParams, inputParams);
        securityParams.deviceInfo = TokenFactory.createToken(context, inputParams);
        return securityParams;
    }

    private static void fillParams(final Context context, SecurityParams securityParams,
                            final Map<String, String> inputParams) {
        String inputAppName = ParamUtils.getStringOr(inputParams, "appName", "");
        String inputSessionId = ParamUtils.getStringOr(inputParams, "sessionId", "");
        String inputRpcVersion = ParamUtils.getStringOr(inputParams, "rpcVersion", "");
        // The generated session id is computed on every call but used only when the caller's
        // sessionId is empty.
        String cacheSessionId = SessionIdGenerator.generateSessionId(context, inputAppName);
        String securityToken = UmidSdkWrapper.getSecurityToken(context);
        String deviceId = EnvInfo.getDeviceId(context);

        securityParams.sessionId  = ParamUtils.isNotEmpty(inputSessionId) ? inputSessionId: cacheSessionId;
        securityParams.securityToken = securityToken;
        securityParams.deviceId = deviceId;
        securityParams.platform = "android";

        // Defaults are empty strings, so the fields hold "" when neither source returns an entry.
        String primaryApdid = "";
        String primaryApdidToken = "";
        String secondaryApdid = "";
        String secondaryApdidToken = "";
        ApdidInfo primaryInfo = ApdidStore.readPrimary(context);
        if (null != primaryInfo) {
            primaryApdid = primaryInfo.apdid;
            primaryApdidToken = primaryInfo.apdidToken;
        }
        // The fallback replaces apdid and token together, so the pair always comes from the same
        // source.
        if ( ParamUtils.isEmpty(primaryApdid)) {
            ApdidEntry apdidEntry = ApdidSource.readPrimary(context);
            if ( apdidEntry != null ) {
                primaryApdid = apdidEntry.apdid;
                primaryApdidToken = apdidEntry.apdidToken;
            }
        }

        ApdidInfo secondaryInfo = ApdidStore.readSecondary(context);
        if (null != secondaryInfo) {
            secondaryApdid = secondaryInfo.apdid;
            secondaryApdidToken = secondaryInfo.apdidToken;
        }
        if ( ParamUtils.isEmpty(secondaryApdid) ) {
            ApdidEntry apdidEntry = ApdidSource.readSecondary(context);
            if ( apdidEntry != null ) {
                secondaryApdid = apdidEntry.apdid;
                secondaryApdidToken = apdidEntry.apdidToken;
            }
        }

        securityParams.primaryApdid = primaryApdid;
        securityParams.secondaryApdid = secondaryApdid;
        // Copied as given, which is "" when the input map lacks rpcVersion.
        securityParams.rpcVersion = inputRpcVersion;

        // For example, with an empty primary and a secondary of "X", apdid becomes "X" with the
        // secondary token; when a primary exists, the secondary appears only in secondaryApdid.
        if ( ParamUtils.isEmpty(primaryApdid) ) {
            securityParams.apdid = secondaryApdid;
            securityParams.apdidToken = secondaryApdidToken;
        } else {
            securityParams.apdid = primaryApdid;
            securityParams.apdidToken = primaryApdidToken;
        }
    }
}
