/*
 * Supplies banner pages, building each page's view from its SpaceObjectInfo according to content
 * type, and recycles views the pager removes. destroyItem stores a removed view in cachedViewItems
 * at the position held in its tag. getView returns that view the next time the position is
 * requested and clears the slot, so a cached view is reused once. setDrawMap and setSpaceInfo
 * should be called before pages are built, because getView passes both values to the view
 * factories.
 */
package com.mpaas.cdp.ui.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.mobile.antui.basic.banner.BannerView;
import com.mpaas.cdp.CdpContentEum;
import com.mpaas.cdp.impl.AdContent;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.util.AccessibilityUtil;
import com.mpaas.cdp.util.AdLog;

import java.util.List;
import java.util.Map;

public class AdBannerPagerAdapter extends BannerView.BaseBannerPagerAdapter {

    private static final String TAG = "BannerView";

    private Map<String, Bitmap> drawMap;

    private SpaceInfo mSpaceInfo;

    private ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    private View[] cachedViewItems;

    public AdBannerPagerAdapter(BannerView bannerView, List<BannerView.BannerItem> items) {
        super(bannerView, items);
        // There is one cache slot per item. The array size is fixed here, so positions beyond the
        // initial item count are never cached.
        cachedViewItems = new View[items.size()];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            View view = (View) object;
            container.removeView(view);
            // The tag is the position set in getView. A view without an Integer tag throws here,
            // is only logged, and is not cached.
            int index = (int) view.getTag();
            if (cachedViewItems != null && index < cachedViewItems.length) {
                cachedViewItems[index] = view;
            }

        } catch (Exception e) {
            Log.e(TAG, "destroyItem", e);
        }
    }

    public Map<String, Bitmap> getDrawMap() {
        return drawMap;
    }

    public SpaceInfo getSpaceInfo() {
        return mSpaceInfo;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        if (cachedViewItems != null && position < cachedViewItems.length) {
            // A cache hit skips view creation entirely, so the view keeps its earlier content
            // description and tag.
            View cachedView = cachedViewItems[position];
            if (cachedView != null) {
                cachedViewItems[position] = null;
                container.addView(cachedView, layoutParams);
                return cachedView;
            }
        }

        BannerView.BannerItem item = items.get(position);
        SpaceObjectInfo objectInfo = (SpaceObjectInfo) item.param;
        View imageView = null;

        //为picture的图片设置图片与文本模板的bitmap
        if (CdpContentEum.isPicture(objectInfo.contentType)) {
            imageView = AdContent.getImgView((Activity) container.getContext(), objectInfo.getHrefUrl(), objectInfo, false, null, drawMap);
        }
        if(CdpContentEum.isLottie(objectInfo.contentType)){
            imageView = AdContent.getLottieView((Activity) container.getContext(), mSpaceInfo, objectInfo);
        }
        if (CdpContentEum.isWeb(objectInfo.contentType)) {
            imageView = AdContent.getRotationWebViewByURL((Activity) container.getContext(),objectInfo.content,objectInfo,mSpaceInfo);
        }

        // An unknown content type, or a factory returning null, gets an empty ImageView so that
        // the pager still has a page.
        if (imageView == null) {
            imageView = new ImageView(container.getContext());
            AdLog.e("AdBannerPagerAdapter imageView null");
        }
        container.addView(imageView, layoutParams);
        if (!TextUtils.isEmpty(item.contentDesc)) {
            imageView.setContentDescription(item.contentDesc);
        }
        AccessibilityUtil.setDisable(imageView);
        // Stores the position so destroyItem knows which cache slot to fill.
        imageView.setTag(position);
        return imageView;
    }

    public void setDrawMap(Map<String, Bitmap> drawMap) {
        this.drawMap = drawMap;
    }

    public void setSpaceInfo(SpaceInfo spaceInfo) {
        this.mSpaceInfo = spaceInfo;
    }
}
