/*
 * Builds a feed item that is a single image, loaded from the object's href URL through AdContent
 * along with the space code and any prefetched bitmaps. The picture height comes from the object's
 * business extension info instead of the base class's wrap-content default.
 */
package com.mpaas.cdp.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;

import java.util.Map;

class AdFeedImgViewCreator extends AdFeedViewCreator {


    public AdFeedImgViewCreator(@NonNull SpaceObjectInfo spaceObjectInfo) {
        super(spaceObjectInfo);
    }

    @Override
    protected final View createView(Activity activity, SpaceInfo spaceInfo, Map<String, Bitmap> localMap) {

        return AdContent.getImgView(activity, SpaceObjectInfo.hrefUrl(objectInfo), objectInfo, false, spaceInfo.spaceCode, localMap);
    }

    @Override
    protected final int getPicHeight(Activity activity) {
        return AdContent.getPicBizExtInfoHeight(activity,objectInfo);
    }

}
