/*
 * Re-exports PushSdkConstants.sdkId for the push2 package and builds a log tag for this class.
 */
package app.push2;

import com.alipay.pushsdk.util.log.LogUtil;

import app.sdk.PushSdkConstants;

public class PushConstants {
    public static final int sdkId = PushSdkConstants.sdkId;
    
    private static final String logTag = LogUtil.makeLogTag(PushConstants.class);
}
