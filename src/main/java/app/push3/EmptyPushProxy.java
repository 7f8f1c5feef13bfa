package app.push3;

import android.content.Intent;

import com.alipay.pushsdk.RegisterInfo;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.v2.IExternalPushProxy;

/**
 * Fallback external push proxy with no behaviour: both init calls do nothing, and getType and
 * processMessage return null, so callers must handle null from either.
 */
class EmptyPushProxy implements IExternalPushProxy {

    @Override
    public void init() {

    }

    @Override
    public void init(RegisterInfo info) {

    }

    @Override
    public PushOsType getType() {
        return null;
    }

    @Override
    public NotifierInfo processMessage(Intent intent) {
        return null;
    }
}
