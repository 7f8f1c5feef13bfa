/*
 * Base class for feed item builders: each subclass supplies createView. getFeedListItem wraps that
 * call by caching padding and margin from resources, attaching a click handler, and setting
 * accessibility info. The click handler runs the object's action URL when one is present, and on
 * every click it reports an "AdClick" behavior for the space code and object id. setMargin gives
 * callers a default item spacing that subclasses may override.
 */
package com.mpaas.cdp.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.CdpUiResourceIds;
import com.mpaas.cdp.util.AdLog;

import java.util.Map;

abstract class AdFeedViewCreator {

    @NonNull
    protected SpaceObjectInfo objectInfo;
    /**
     * padding and margin are read from resources on the first getFeedListItem call; a subclass
     * that uses them before that sees 0.
     */
    protected int padding;
    protected int margin;

    public AdFeedViewCreator(@NonNull SpaceObjectInfo spaceObjectInfo) {
        objectInfo = spaceObjectInfo;
    }

    /**
     * The default height is wrap-content; the image subclass overrides it.
     */
    protected int getPicHeight(Activity activity) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected abstract View createView(Activity activity, SpaceInfo spaceInfo, Map<String, Bitmap> prefetchImages);

    public View getFeedListItem(final Activity activity, final SpaceInfo spaceInfo, Map<String, Bitmap> localMap) {
        // A null activity or object info produces no view.
        if (activity == null || objectInfo == null) {
            return null;
        }
        // margin serves as the cache flag for both dimensions.
        if (margin == 0) {
            padding = activity.getResources().getDimensionPixelSize(CdpUiResourceIds.dimen.mcdp_feedinfo_container_padding);
            margin = activity.getResources().getDimensionPixelSize(CdpUiResourceIds.dimen.mcdp_feedinfo_container_margin);
        }
        View rootView = createView(activity, spaceInfo, localMap);
        AdLog.w("getFeedListItem: view=" + rootView + " style: " + objectInfo.feedStyleType);
        if (rootView != null) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLog.d("listItem clicked!objectid:" + objectInfo.objectId);
                    if (!TextUtils.isEmpty(objectInfo.actionUrl)) {
                        AdMisc.executeAction(spaceInfo, objectInfo, objectInfo.actionUrl);
                    }
                    // The feedback is sent on every click, even when there is no action URL.
                    AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClick",spaceInfo.spaceCode,objectInfo.objectId);
                }
            });
        }
        AdMisc.setAccessibilityInfo(rootView, objectInfo);
        return rootView;
    }

    /**
     * listitem间距不一样的，需要重写此方法
     */
    public void setMargin(LinearLayout.LayoutParams params, Activity activity) {
        // Reads the margin from resources again rather than using the cached field, so it works
        // before getFeedListItem has run. The bottom margin is 0, which gives spacing above each
        // item but not below it.
        int margin = activity.getResources().getDimensionPixelSize(CdpUiResourceIds.dimen.mcdp_feedinfo_container_margin);
        params.setMargins(margin, margin, margin, 0);
    }

}
