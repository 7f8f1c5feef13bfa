/*
 * Asks the push proxy for this device's push type and returns PushOsType.UNKNOWN when the proxy
 * reports null, so callers never receive null.
 */
package push.os;

import app.push3.PushProxyFactory;

import android.content.Context;

import com.alipay.pushsdk.data.PushOsType;

/**
 * PushOsTypeResolver解析当前设备所属push方式
 */
public class PushOsTypeResolver {

    public static PushOsType resolveOsType(Context context) {
        PushOsType pushOsType = PushProxyFactory.getProxy(context).getType();

        // 确保pushOsType不为空值
        if (pushOsType == null) {
            pushOsType = PushOsType.UNKNOWN;
        }

        return pushOsType;
    }

}
