/*
 * Builds a card-style feed item. The card is a vertical LinearLayout with a shared background, an
 * optional center-cropped image, up to two lines of text, and an optional row of left and right
 * corner labels. feedStyleType decides which parts may appear: styles 5 to 8 allow the image, and
 * styles 2 to 4 and 6 to 8 allow corners. Each part also needs its own content to be non-empty.
 * Pixel sizes are read from resources on first use and cached in fields, and setMargin uses the
 * shadow widths to offset the card's margins.
 */
package com.mpaas.cdp.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.CdpUiResourceIds;

import java.util.Map;

/**
 * 图文信息流，图片居中裁剪，高度按宽度比例计算
 */
class AdFeedInfoViewCreator extends AdFeedViewCreator {

    /**
     * The shadow widths stay 0 until createView runs. setMargin reads them, so calling it before
     * createView leaves the margins unreduced.
     */
    private int topShadowWidth;
    private int leftShadowWidth;
    private int bottomShadowWidth;
    private int cornerBottomMargin;
    private int cornerMaxWidth;
    private int imgBottomMargin;

    public AdFeedInfoViewCreator(@NonNull SpaceObjectInfo spaceObjectInfo) {
        super(spaceObjectInfo);
    }

    /**
     * Example: style 6 with a non-empty href URL shows the image, while style 2 never does, even
     * with a URL.
     */
    private boolean hasImage() {
        int style = objectInfo.feedStyleType;
        return (style == 5 || style == 6 || style == 7 || style == 8) && !TextUtils.isEmpty(SpaceObjectInfo.hrefUrl(objectInfo));
    }

    @Override
    protected final View createView(Activity activity, SpaceInfo spaceInfo, Map<String, Bitmap> localMap) {
        // cornerBottomMargin serves as the cache flag for all six dimensions; if that resource
        // resolves to 0, all six are read again on every call.
        if (cornerBottomMargin == 0) {
            cornerBottomMargin = activity.getResources().getDimensionPixelSize(CdpUiResourceIds.dimen.mcdp_feedinfo_corner_bottom_margin);
            cornerMaxWidth = activity.getResources().getDimensionPixelSize(CdpUiResourceIds.dimen.mcdp_feedinfo_corner_max_width);
            imgBottomMargin = activity.getResources().getDimensionPixelSize(CdpUiResourceIds.dimen.mcdp_feedinfo_img_bottom_margin);
            topShadowWidth = activity.getResources().getDimensionPixelSize(CdpUiResourceIds.dimen.mcdp_feedinfo_container_topshadow_width);
            leftShadowWidth = activity.getResources().getDimensionPixelSize(CdpUiResourceIds.dimen.mcdp_feedinfo_container_leftshadow_width);
            bottomShadowWidth = activity.getResources().getDimensionPixelSize(CdpUiResourceIds.dimen.mcdp_feedinfo_container_bottomshadow_width);
        }
        LinearLayout linerLayout = new LinearLayout(activity);
        linerLayout.setOrientation(LinearLayout.VERTICAL);
        linerLayout.setBackgroundResource(CdpUiResourceIds.drawable.mcdp_feed_item_background);
        // When corners are shown, the bottom padding is replaced by cornerBottomMargin, because
        // the corner row is the last child.
        linerLayout.setPadding(padding, padding, padding, hasCorners() ? cornerBottomMargin : padding);

        if (hasImage()) {
            View imgView = AdContent.getImgView(activity, SpaceObjectInfo.hrefUrl(objectInfo), objectInfo, false, spaceInfo.spaceCode, localMap);
            if (imgView instanceof ImageView) {
                ((ImageView) imgView).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Passes margin + padding and a fixed ratio to AdContent. A result of 0 means no known
            // height, and the image then wraps its content.
            int height = AdContent.getPicBizExtInfoHeight(activity, objectInfo, margin + padding, 0.2236842F);
            int imgHeight = (height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight);
            params.bottomMargin = imgBottomMargin;
            linerLayout.addView(imgView, params);
        }

        TextView content = new TextView(activity);
        // The text shrinks from 14dp to 12dp when an image is shown above it.
        content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, hasImage()? 12 : 14);
        content.setTextColor(Color.parseColor("#D9000000"));
        content.setText(objectInfo.content);
        content.setIncludeFontPadding(false);
        // The text is capped at two lines and ellipsized at the end.
        content.setMaxLines(2);
        content.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linerLayout.addView(content, params);

        // Corners are added after the text so that they form the bottom row.
        addCorners(activity, linerLayout);
        return linerLayout;
    }

    @Override
    public void setMargin(LinearLayout.LayoutParams params, Activity activity) {
        // The horizontal margins shrink by the left shadow width, and the top margin shrinks by
        // both the top and bottom shadow widths. Example: margin 12, left shadow 2, top 3 and
        // bottom 3 give margins 10, 6, 10, 0.
        params.setMargins(margin - leftShadowWidth, margin - topShadowWidth - bottomShadowWidth, margin - leftShadowWidth, 0);
    }

    /**
     * The corner row is a RelativeLayout that spans the card width and sits imgBottomMargin below
     * the text. Each label is added only when its text is non-empty and is pinned to the left or
     * right edge.
     */
    private void addCorners(Activity activity, LinearLayout linerLayout) {
        if (!hasCorners()) {
            return;
        }
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = imgBottomMargin;
        linerLayout.addView(relativeLayout, params);

        if (!TextUtils.isEmpty(objectInfo.leftCorner)) {
            TextView leftCorner = createCornerView(activity, objectInfo.leftCorner);
            RelativeLayout.LayoutParams leftParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            leftParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            relativeLayout.addView(leftCorner, leftParam);
        }

        if (!TextUtils.isEmpty(objectInfo.rightCorner)) {
            TextView rightCorner = createCornerView(activity, objectInfo.rightCorner);
            RelativeLayout.LayoutParams rightParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relativeLayout.addView(rightCorner, rightParam);
        }
    }

    private TextView createCornerView(Activity activity, String text) {
        TextView textView = new TextView(activity);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setTextColor(Color.parseColor("#73000000"));
        textView.setText(text);
        textView.setMaxLines(1);
        textView.setIncludeFontPadding(false);
        textView.setMaxWidth(cornerMaxWidth);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /**
     * Example: style 3 with only rightCorner set has corners, while style 5 never does, even with
     * both set. Requiring some non-empty corner text means no empty row is added and the bottom
     * padding stays normal.
     */
    private boolean hasCorners() {
        int style = objectInfo.feedStyleType;
        return (style == 2 || style == 3 || style == 4 || style == 6 || style == 7 || style == 8) && (!TextUtils.isEmpty(objectInfo.leftCorner) || !TextUtils.isEmpty(objectInfo.rightCorner));
    }
}
