// Stand-in for the mPaaS cookie manager (not served): cookies per URL host kept in memory.
package com.alipay.mobile.cookie;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one cookie string per host, each set replacing the previous; hostless URLs key as
 * themselves.
 */
public class AlipayCookieManager {
    private static final AlipayCookieManager INSTANCE = new AlipayCookieManager();
    private final Map<String, String> cookies = new ConcurrentHashMap<>();
    private volatile boolean accept = true;

    public static AlipayCookieManager getInstance() {
        return INSTANCE;
    }

    public void setAcceptCookie(boolean accept) {
        this.accept = accept;
    }

    public void setCookie(String url, String cookie) {
        if (accept && cookie != null) {
            cookies.put(key(url), cookie);
        }
    }

    public String getCookie(String url) {
        return cookies.get(key(url));
    }

    private static String key(String url) {
        String host = Uri.parse(url).getHost();
        return host != null ? host : url;
    }
}
