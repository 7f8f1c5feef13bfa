// Stand-in for the APDID security SDK's device token maker (device.TokenFactory): the device's build
// data and Android id with the caller's parameters, as sorted key=value pairs joined by '&' and
// Base64-encoded (the real SDK's encrypted fingerprint format can't be had).
package com.alipay.apmobilesecuritysdk.device;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.alipay.apmobilesecuritysdk.env.EnvInfo;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public final class TokenFactory {
    private TokenFactory() {
    }

    public static String createToken(Context context, Map<String, String> inputParams) {
        TreeMap<String, String> fields = new TreeMap<>();
        if (inputParams != null) fields.putAll(inputParams);
        fields.put("brand", Build.BRAND);
        fields.put("model", Build.MODEL);
        fields.put("os", Build.VERSION.RELEASE);
        fields.put("deviceId", EnvInfo.getDeviceId(context));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return Base64.encodeToString(sb.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
