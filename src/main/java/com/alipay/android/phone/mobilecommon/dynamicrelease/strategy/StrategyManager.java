package com.alipay.android.phone.mobilecommon.dynamicrelease.strategy;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a dynamic-release check asks for and how: a check the user starts asks for bundles only,
 * every other check for every kind of resource; checks start without delay; a diff file is fetched
 * only below DIFF_MAX_SIZE, on any network.
 */
public class StrategyManager {
    public static final int DIFF_MAX_SIZE = 10 * 1024 * 1024;

    private static StrategyManager instance;

    public static synchronized StrategyManager getInstance(Context context) {
        if (instance == null) instance = new StrategyManager();
        return instance;
    }

    /** Seconds to wait before a check of this timing starts. */
    public long getDelay(int when) {
        return 0;
    }

    /** The DynamicResourceBizType values a check of this timing asks for. */
    public List<Integer> getStrategyItems(int when) {
        if (when == StartTiming.WHEN_USER.getValue()) {
            return new ArrayList<>(Arrays.asList(DynamicResourceBizType.BUNDLE.getValue()));
        }
        return new ArrayList<>(Arrays.asList(DynamicResourceBizType.BUNDLE.getValue(), DynamicResourceBizType.BIRDNEST.getValue(),
                DynamicResourceBizType.LANVALIO.getValue(), DynamicResourceBizType.CMD.getValue()));
    }

    /** The group the user belongs to for coverage counts: the user id of the log context. */
    public String getUserTag() {
        return LoggerFactory.getLogContext().getUserId();
    }

    public int getDiffMaxSize() {
        return DIFF_MAX_SIZE;
    }

    /** Whether downloads of items that may use Wi-Fi only are held to Wi-Fi. */
    public boolean isWifiOnlyDownload() {
        return false;
    }
}
