package com.mpaas.cdp.biz;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.mpaas.cdp.structure.SpaceInfo;

import java.util.Map;

/** The service's inner side: the views waiting for data, page matching and page checks. */
public interface IBizInternalService {
    Map<String, IAdDataChangeCallBack> getAdvertisementViewCallBackMap();

    boolean isMatchSpaceInfo(SpaceInfo spaceInfo, String appId, String viewId);

    void checkAndShowAd(Activity activity);

    void checkAndShowAd(Fragment fragment);
}
