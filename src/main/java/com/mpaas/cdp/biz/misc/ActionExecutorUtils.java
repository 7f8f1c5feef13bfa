package com.mpaas.cdp.biz.misc;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.structure.SpaceObjectInfo;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class ActionExecutorUtils {

    public static int executeAction(SpaceObjectInfo info, String schema){
        Uri uri = Uri.parse(schema);
        if (!TextUtils.equals(uri.getScheme(), "mpaas")){
            return -1;
        }
        if (!TextUtils.equals(uri.getHost(), "open")){
            return -1;
        }
        Bundle params = getParams(uri);
        String h5AppId = params.getString("h5AppId");
        if (StringUtils.isEmpty(h5AppId)){
            return -1;
        }
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, h5AppId, params);
        return 1;
    }


    /**
     * get params from schema
     */
    public static Bundle getParams(Uri uri){
        Bundle bundle = new Bundle();
        for(String key:getQueryParameterNames(uri)){
            // For a repeated key, Uri.getQueryParameter returns the first value, so later
            // duplicates are lost.
            String value = uri.getQueryParameter(key);
            bundle.putString(key,value);
        }
        return bundle;
    }

    public static Set<String> getQueryParameterNames(Uri uri) {
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptySet();
        } else {
            // LinkedHashSet keeps names in first-seen order and drops duplicates.
            Set<String> names = new LinkedHashSet();
            int start = 0;

            do {
                int next = query.indexOf('&', start);
                int end = next == -1 ? query.length() : next;
                // A pair without '=' counts as a name only. Example for "a&b=2": at start 0, end
                // is 1 and '=' is found at 3, beyond end, so separator becomes 1 and the name is
                // "a".
                int separator = query.indexOf('=', start);
                if (separator > end || separator == -1) {
                    separator = end;
                }

                String name = query.substring(start, separator);
                names.add(Uri.decode(name));
                // Skips past the '&'. With a trailing '&', as in "a=1&", start becomes 4, which
                // equals the length, so no empty name is added.
                start = end + 1;
            } while(start < query.length());

            return Collections.unmodifiableSet(names);
        }
    }
}
