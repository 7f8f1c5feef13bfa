/*
 * Builds the Android views that display advertisement spaces from a SpaceInfo and its
 * SpaceObjectInfo list. The layouts are two-column grids, single banners, rotating banners,
 * vertical notice scrollers, announcements, system notifications, full-screen and embedded H5
 * pages, inline HTML pages and modal dialogs. Grid and banner entry points first size the space
 * with getViewHeight, then hand each object to createListItem, which picks a builder by
 * contentType and attaches a click handler that runs the action URL and reports AdClick. User
 * clicks, closes and impressions go to AdSpaceBehaviorManager, and several close or hide handlers
 * walk up the view parents to reach CdpAdvertisementViewLogic and clear its lastShowSpaceInfo. H5
 * pages are recorded in the service's h5PageMap under the content view's hash code.
 */
package com.mpaas.cdp.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.decode.APDecodeOptions;
import com.alipay.mobile.antui.basic.banner.BannerView;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.beehive.util.DisplayMetricsUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.multimedia.widget.APMGifView;
import com.mpaas.cdp.CdpAdPosition;
import com.mpaas.cdp.CdpAdvertisementView;
import com.mpaas.cdp.CdpConstant;
import com.mpaas.cdp.CdpContentEum;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.misc.TemplateHelper;
import com.mpaas.cdp.biz.model.DrawItem;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectBehavior;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.trigger.DelayShowWebViewTrigger;
import com.mpaas.cdp.ui.APAnnouncementView;
import com.mpaas.cdp.ui.APNotifyView;
import com.mpaas.cdp.ui.APVerticalAutoScrollView;
import com.mpaas.cdp.ui.CdpAdvertisementViewLogic;
import com.mpaas.cdp.ui.CdpUiResourceIds;
import com.mpaas.cdp.ui.adcontent.TextTemplateImageView;
import com.mpaas.cdp.ui.banner.AdBannerPagerAdapter;
import com.mpaas.cdp.ui.behavoir.BehavoirUtils;
import com.mpaas.cdp.util.AccessibilityUtil;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.MicroServiceUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ui相关工具类
 */
public class AdContent {

    /**
     * Key checked by isOfflineH5. Its mere presence in bizExtInfo, with any value, switches
     * getWebViewByURL to passing appId and url as page parameters instead of calling loadUrl.
     */
    private static String offlineH5Key = "CDP_OFFLINE_H5";

    /**
     * Announcement height in dp. getDefaultContentHeight adds 8 dp to it, so a text item with no
     * configured height gets 44 dp.
     */
    public static final int DEFAULT_ANNOUNCE_HEIGHT = 36;

    /**
     * Looked up from the micro application context on the first decodeBitmap call and reused by
     * every later call.
     */
    private static MultimediaImageProcessor imageProcessor;

    /**
     * No instances; every member is static.
     */
    private AdContent() {
    }

    /**
     * Lays the objects out in rows of two, divided by 1 px lines. With an odd count the first
     * object takes a full row on its own. For 5 objects the rows are [0], [1,2], [3,4]; for 4 they
     * are [0,1], [2,3]. Each row uses the height from getViewHeight. Cells use the short image URL
     * (isMatchHeight true), and the full-width first cell uses the href URL. Returns null for a
     * null activity or an empty object list.
     */
    static View getListView(Activity activity, SpaceInfo spaceInfo, Map<String, Bitmap> bitmaps) {
        if (activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.size() <= 0)
            return null;
        List<SpaceObjectInfo> spaceInfos = spaceInfo.spaceObjectList;
        if (spaceInfos == null || spaceInfos.isEmpty())
            return null;
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        // One height for the whole space, taken from getViewHeight, is applied to every row. Pair
        // rows apply it to each cell rather than to the row itself.
        int height = getViewHeight(activity, spaceInfo);
        AdLog.d("AdContent.getList code:" + spaceInfo.spaceCode + " " + height + "px");
        LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(Color.parseColor("#dddddd"));
        for (int i = 0; i < spaceInfos.size(); i++) {
            // The odd-count branch can only run at i == 0. After it, i is always odd, so the rest
            // of the objects pair up exactly and i + 1 never runs past the end.
            if (i == 0 && spaceInfos.size() % 2 == 1) {
                //奇数时第一个横跨整行
                View item = createListItem(activity, spaceInfo, spaceInfos.get(i), false, bitmaps);
                // A failed item is skipped without a placeholder, so the grid simply has one row
                // fewer.
                if (item == null) {
                    AdLog.w("List:item == null" + spaceInfos.get(i).contentType);
                    continue;
                }
                ll.addView(item, new LinearLayout.LayoutParams(width, height));
            } else {
                //2列排版
                LinearLayout llH = new LinearLayout(activity);
                llH.setOrientation(LinearLayout.HORIZONTAL);
                // Adds a horizontal divider above every pair row except when the pair starts at
                // index 0. In the odd case this places a line between the full-width item and the
                // first pair.
                if (0 != i) {
                    View vLine = getDividerLine(activity);
                    ll.addView(vLine, new LinearLayout.LayoutParams(width, 1));
                }
                // If a cell's item is null it is skipped, and the vertical divider goes in only
                // when the second item exists. A pair with one failed item therefore leaves a
                // single cell that takes the whole row through its weight.
                for (int j = 0; j < 2; j++) {
                    View item = createListItem(activity, spaceInfo, spaceInfos.get(i + j), true, bitmaps);
                    if (item == null) {
                        AdLog.d("List:item == null" + spaceInfos.get(i).contentType);
                        continue;
                    }
                    // A weight of 1 on both cells with MATCH_PARENT width makes the two cells
                    // split the row width evenly.
                    LinearLayout.LayoutParams lpVertical = new LinearLayout.LayoutParams(width, height, 1);
                    if (1 == j) {
                        View vDivider = getDividerLine(activity);
                        vDivider.setLayoutParams(new LinearLayout.LayoutParams(1, height));
                        llH.addView(vDivider);
                    }
                    llH.addView(item, lpVertical);
                }
                ll.addView(llH, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
                // This extra increment, together with the loop's own increment, moves i past the
                // partner item already placed by the inner loop.
                i++;
            }
        }
        return ll;
    }

    /**
     * Resolves the image from the first source that applies. A path starting with "cdp/" is read
     * from the app assets. Otherwise it uses a bitmap already held in drawMap under the same path,
     * or the locally cached file from AdMisc.getImageLocalPathCache. Returns null when imgPath is
     * empty or when loading from cache throws. When needClose is set, the image is wrapped with a
     * close button, except on the asset path, which returns earlier.
     */
    public static View getImgView(Activity activity, String imgPath, final SpaceObjectInfo spaceObjectInfo, boolean needClose, final String spaceCode, Map<String, Bitmap> drawMap) {
        if (StringUtils.isEmpty(imgPath)) {
            AdLog.w("imgPath is empty:" + imgPath);
            return null;
        }
        APMGifView view = null;
        // Objects using the text-image template get a TextTemplateImageView built from the
        // "layoutTextElements" entry of bizExtInfo. It is assigned to the APMGifView variable, so
        // the code below treats both kinds of view the same way.
        if (TemplateHelper.isTextImageTemplate(spaceObjectInfo)) {
            Map<String, String> bizMap = spaceObjectInfo.bizExtInfo;
            String templateContent = bizMap.get("layoutTextElements");
            List<DrawItem> items = TemplateHelper.resolve(templateContent);
            view = new TextTemplateImageView(activity, items);
        } else {
            view = new APMGifView(activity);
        }
        // Gives the view a non-default id derived from its identity hash.
        view.setId(view.hashCode());
        view.setAdjustViewBounds(true);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // Asset images return here, before the close-button step. If the asset cannot be opened,
        // the error is logged and the view is returned with no image.
        if (imgPath.startsWith("cdp/")) {
            AdLog.d("use buildin image " + imgPath);
            InputStream is = null;
            try {
                is = activity.getAssets().open(imgPath);
                Drawable d = Drawable.createFromStream(is, null);
                view.setImageDrawable(d);
            } catch (IOException e) {
                AdLog.e(e);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException ignored) {
                    //关闭失败不影响展示
                }
            }
            return view;
        }
        try {
            // A bitmap that drawMap already holds under this exact path is used directly, with no
            // file access.
            if (drawMap != null && drawMap.get(imgPath) != null) {
                view.setImageBitmap(drawMap.get(imgPath));
                AdLog.d("getImgView,use cache bitmap");
            } else {
                String localPath = AdMisc.getImageLocalPathCache(imgPath);
                if (!TextUtils.isEmpty(localPath)) {
                    File imgFile = new File(localPath);
                    AdLog.d("img localPath " + localPath);
                    // Animated playback is chosen only when drawMap holds the key "isGif_"
                    // followed by the object's href URL. The key is matched by name, whatever its
                    // value. In that case the cached file is handed to the view; otherwise the
                    // file is decoded into a still bitmap through decodeBitmap.
                    if (drawMap != null && drawMap.containsKey("isGif_" + spaceObjectInfo.getHrefUrl())) {
                        view.init(localPath);
                        view.startAnimation();
                        AdLog.d("getImgView,isGif");
                    } else {
                        view.setImageBitmap(decodeBitmap(imgFile));
                        AdLog.w("getImgView,decode bitmap");
                    }
                } else {
                    // With no local file the view is still returned, empty, and may still be
                    // wrapped with a close button below.
                    AdLog.e("getImgView is empty  url=" + imgPath);
                }
            }
        } catch (Exception e) {
            AdLog.e("AdContent.getImgView error:", e);
            return null;
        }
        // If createImageWithCloseButton returns null, for example because the icon asset cannot be
        // loaded, the bare image view is returned instead.
        if (needClose) {
            View viewRel = createImageWithCloseButton(activity, view, spaceCode, spaceObjectInfo.objectId);
            if (viewRel != null) {
                return viewRel;
            }
        }
        return view;
    }

    /**
     * Text item used by createListItem for grid and banner cells. Any missing or unparsable text,
     * button or background color falls back to fixed greys or white, so Color.parseColor errors
     * never escape this method. Returns null for a null activity or object.
     */
    private static View createAnnouncementView(Activity activity, SpaceInfo spaceInfo, final SpaceObjectInfo spaceObjectInfo) {
        if (activity == null || spaceObjectInfo == null)
            return null;
        final APAnnouncementView announcement = new APAnnouncementView(activity, false);
        ShowType showType = getShowType(spaceObjectInfo);
        // The show-type bit flags and showTimes from getShowType control how the announcement may
        // close; the third argument is always 0.
        announcement.setAnnouncementType(showType.flags, showType.showTimes, 0);
        announcement.setAnnouncement(spaceObjectInfo.content);
        announcement.setTextSize(16);
        try {
            if (!StringUtils.isEmpty(spaceObjectInfo.textColor)) {
                announcement.setTextColor(Color.parseColor(spaceObjectInfo.textColor));
            } else {
                announcement.setTextColor(Color.parseColor("#a5a5a5"));
            }
        } catch (Exception e) {
            announcement.setTextColor(Color.parseColor("#a5a5a5"));
        }
        announcement.setTextEllipsize(TextUtils.TruncateAt.END);
        announcement.setHorizontalMargin(16, 16);
        try {
            if (!StringUtils.isEmpty(spaceObjectInfo.widgetColor)) {
                announcement.setBtnColor(Color.parseColor(spaceObjectInfo.widgetColor));
            } else {
                announcement.setBtnColor(Color.parseColor("#a5a5a5"));
            }
        } catch (Exception e) {
            announcement.setBtnColor(Color.parseColor("#a5a5a5"));
        }
        int bgColorStart = Color.parseColor("#ffffff");
        int bgColorEnd = Color.parseColor("#ececec");
        try {
            if (!StringUtils.isEmpty(spaceObjectInfo.bgColor)) {
                bgColorStart = Color.parseColor(spaceObjectInfo.bgColor);
            }
        } catch (Exception e) {
            bgColorStart = Color.parseColor("#ffffff");
        }
        try {
            if (!StringUtils.isEmpty(spaceObjectInfo.fgColor)) {
                bgColorEnd = Color.parseColor(spaceObjectInfo.fgColor);
            }
        } catch (Exception e) {
            bgColorEnd = Color.parseColor("#ececec");
        }
        // Without an action URL both gradient ends take the start color, so the background is a
        // flat color.
        if (StringUtils.isEmpty(spaceObjectInfo.actionUrl)) {
            bgColorEnd = bgColorStart;
        }
        //背景
        announcement.setBackgroundColor(bgColorStart, bgColorEnd);
        //不显示小喇叭
        announcement.setSpeakerIconVisibility(View.GONE);
        // A jump runs the action only when actionUrl is non-empty, but AdClick is reported either
        // way. A close tap reports AdClose, and an auto-hide only logs.
        announcement.setCallBack(new APAnnouncementView.UserBehaviorCallBack() {
            @Override
            public void onJump() {
                AdLog.d("textView onJump!");
                if (!StringUtils.isEmpty(spaceObjectInfo.actionUrl)) {
                    AdMisc.executeAction(spaceInfo, spaceObjectInfo, spaceObjectInfo.actionUrl);
                }
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClick", spaceInfo.spaceCode, spaceObjectInfo.objectId);
            }

            @Override
            public void onAutoHide() {
                AdLog.d("textView onAutoHide!");
            }

            @Override
            public void onCloseButtonClick() {
                AdLog.d("textView onCloseButtonClick!");
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClose", spaceInfo.spaceCode, spaceObjectInfo.objectId);
            }
        });
        return announcement;
    }

    /**
     * 公告类型广告位，颜色支持bizExtInfo中配置的透明度
     */
    private static View createNoticeAnnouncementView(Activity activity, final SpaceObjectInfo spaceObjectInfo, final SpaceInfo spaceInfo) {
        // Notice-style announcement used for announcement and vertical-scroll spaces. Its colors
        // come from calcColor, so bizExtInfo can add alpha. For example, a default text color of
        // "#F76A24" with CDP_TEXT_ALPHA "0.5" becomes "#80F76A24". Unlike createAnnouncementView
        // it does not check for null arguments.
        final APAnnouncementView announcement = new APAnnouncementView(activity);
        announcement.setAnnouncement(spaceObjectInfo.content);
        ShowType showType = getShowType(spaceObjectInfo);
        announcement.setAnnouncementType(showType.flags, showType.showTimes, 0);
        announcement.setTextColor(Color.parseColor(calcColor(spaceObjectInfo.textColor, spaceObjectInfo.bizExtInfo, "CDP_TEXT_ALPHA", "#F76A24")));
        announcement.setBtnColor(Color.parseColor(calcColor(spaceObjectInfo.widgetColor, spaceObjectInfo.bizExtInfo, "CDP_WIDGET_ALPHA", "#F86E21")));
        String bgColorStart = calcColor(spaceObjectInfo.bgColor, spaceObjectInfo.bizExtInfo, "CDP_BG_ALPHA", "#FEFCEC");
        String fgColor = calcColor(spaceObjectInfo.fgColor, spaceObjectInfo.bizExtInfo, "CDP_FG_ALPHA", "#FEF7D5");
        // The gradient end switches to the foreground color only when there is an action URL.
        // Otherwise the background is the flat start color.
        String bgColorEnd = StringUtils.isEmpty(spaceObjectInfo.actionUrl) ? bgColorStart : fgColor;
        announcement.setBackgroundColor(Color.parseColor(bgColorStart), Color.parseColor(bgColorEnd));
        // Both hide paths clear the host's shown state through notifyHide. Only a close tap also
        // removes the announcement from the service and reports AdClose.
        announcement.setCallBack(new APAnnouncementView.UserBehaviorCallBack() {
            @Override
            public void onAutoHide() {
                notifyHide(false);
            }

            @Override
            public void onCloseButtonClick() {
                notifyHide(true);
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClose", spaceInfo.spaceCode, spaceObjectInfo.objectId);
            }

            // Has an effect only when the announcement's direct parent is a CdpAdvertisementView
            // whose logic is a CdpAdvertisementViewLogic. It then clears lastShowSpaceInfo, sends
            // onShow(false) to any registered listener and, for a manual close, asks the service
            // to remove the announcement for this space code. Any other parent only logs an error,
            // and exceptions are logged rather than thrown.
            private void notifyHide(boolean removeAnnouncement) {
                try {
                    if (announcement.getParent() instanceof CdpAdvertisementView) {
                        CdpAdvertisementView adView = (CdpAdvertisementView) announcement.getParent();
                        if (adView.getLogic() instanceof CdpAdvertisementViewLogic) {
                            CdpAdvertisementViewLogic advertisementViewLogic = (CdpAdvertisementViewLogic) adView.getLogic();
                            advertisementViewLogic.lastShowSpaceInfo = null;
                            if (advertisementViewLogic.getOnShowNotify() != null) {
                                advertisementViewLogic.getOnShowNotify().onShow(false);
                                AdLog.d("OnShowNotify close:" + spaceInfo.spaceCode + " " + spaceObjectInfo.objectId);
                            }
                            if (removeAnnouncement && CdpAdvertisementServiceImpl.getInstance() != null) {
                                CdpAdvertisementServiceImpl.getInstance().removeAnnouncement(spaceInfo.spaceCode);
                            }
                            return;
                        }
                        AdLog.e("adView.getLogic() not instanceof CdpAdvertisementViewLogic");
                        return;
                    }
                    AdLog.e("announcementView.getParent() not instanceof CdpAdvertisementView");
                } catch (Exception e) {
                    AdLog.e("onCloseButtonClick onShowNotify callback error:" + spaceInfo.spaceCode, e);
                }
            }

            // Unlike createAnnouncementView, this calls executeAction even when actionUrl is
            // empty, and then always reports AdClick.
            @Override
            public void onJump() {
                AdMisc.executeAction(spaceInfo, spaceObjectInfo, spaceObjectInfo.actionUrl);
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClick", spaceInfo.spaceCode, spaceObjectInfo.objectId);
            }
        });
        return announcement;
    }

    /**  系统通知类型广告位
     */
    static View createNotifyView(Activity activity, final SpaceInfo spaceInfo) {
        // System-notification view built from the first object only. The space code is set as the
        // view tag; showDialog later finds pending views by that tag with findViewWithTag.
        // Accessibility is disabled on every return path, including the empty one.
        final APNotifyView notifyView = new APNotifyView(activity);
        notifyView.setTag(spaceInfo.spaceCode);
        // With no objects an empty notification view is still returned, not null.
        if (spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()){
            AccessibilityUtil.setDisable(notifyView);
            return notifyView;
        }
        final SpaceObjectInfo objectInfo = spaceInfo.spaceObjectList.get(0);
        notifyView.setContent(objectInfo.content);
        // Both gradient ends default to the same half-transparent dark color, so without
        // configured colors the background is flat.
        int bgColorStart = Color.parseColor("#801b1b11");
        int bgColorEnd = Color.parseColor("#801b1b11");
        if (!StringUtils.isEmpty(objectInfo.bgColor)) {
            // Adds a 0x80 alpha by inserting "80" after the "#". For example "#112233" becomes
            // "#80112233". A configured color therefore always shows at about half opacity.
            String aBgColor = objectInfo.bgColor.replace("#", "#" + "80");
            bgColorStart = Color.parseColor(aBgColor);
        }
        if (!StringUtils.isEmpty(objectInfo.fgColor)) {
            String aFgColor = objectInfo.fgColor.replace("#", "#" + "80");
            bgColorEnd = Color.parseColor(aFgColor);
        }
        //设置关闭按钮的颜色
        if (!StringUtils.isEmpty(objectInfo.widgetColor)) {
            notifyView.setRightIconColor(objectInfo.widgetColor);
        }
        //设置背景
        notifyView.setBackgroundColor(bgColorStart, bgColorEnd);
        //设置文案颜色
        if (!StringUtils.isEmpty(objectInfo.textColor)) {
            notifyView.setContentColor(objectInfo.textColor);
        }
        ShowType showType = getShowType(objectInfo);
        notifyView.setType(showType.flags, showType.showTimes);
        // A jump runs the action, sends the click broadcast through AdMisc with the object's
        // bizExtInfo, then reports AdClick. Auto-hide does nothing.
        notifyView.setCallBack(new APAnnouncementView.UserBehaviorCallBack() {
            @Override
            public void onJump() {
                AdMisc.executeAction(spaceInfo, objectInfo, objectInfo.actionUrl);
                AdMisc.onClickNotifyBroadcast(activity,spaceInfo.spaceCode,objectInfo.objectId,objectInfo.bizExtInfo);
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClick", spaceInfo.spaceCode, objectInfo.objectId);
            }

            @Override
            public void onAutoHide() {

            }

            @Override
            public void onCloseButtonClick() {
                // Reports AdClose using the overload that takes an extra false argument, unlike
                // the other close handlers in this class.
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClose", spaceInfo.spaceCode, objectInfo.objectId,false);
                // checkHasMoreNotify runs on the AdExecutorService thread, not on the thread that
                // handled the tap.
                AdExecutorService.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        notifyView.checkHasMoreNotify();
                    }
                });
            }
        });

        AccessibilityUtil.setDisable(notifyView);
        return notifyView;
    }
    /**
     * Full-screen space built from the first object only, so spaceInfo and a non-empty
     * spaceObjectList are preconditions. Returns null when the activity is null or finishing, or
     * when the first object is null.
     */
    static View getFullScreenView(Activity activity, SpaceInfo spaceInfo) {
        if (activity == null || activity.isFinishing()) {
            AdLog.w("getFullScreenH5 param null");
            return null;
        }
        SpaceObjectInfo spaceObjectInfo = spaceInfo.spaceObjectList.get(0);
        if (spaceObjectInfo == null) {
            AdLog.w("getFullScreenH5 param null");
            return null;
        }
        Map<String, String> bizExtInfo = spaceObjectInfo.bizExtInfo;
        // When bizExtInfo sets startType to "startApp", a blank View is returned in place of a web
        // page.
        if (bizExtInfo != null && TextUtils.equals(bizExtInfo.get("startType"), "startApp")) {
            AdLog.d("getFullScreenH5 startApp");
            return new View(activity);
        }
        // Shown with autoShow true, so the delayed-show trigger does not wait for a
        // "CDPNotification=YES" marker in the URL.
        View fullScreenH5Rel = getWebViewByURL(activity, spaceObjectInfo.content, spaceObjectInfo, spaceInfo, true);
        AdMisc.setAccessibilityInfo(fullScreenH5Rel, spaceObjectInfo);
        return fullScreenH5Rel;
    }

    /**
     * Returns null for a null file and for any Throwable. That includes a missing image-processor
     * service, which makes the decodeBitmap call fail.
     */
    public static Bitmap decodeBitmap(File file) {
        if (file == null)
            return null;
        try {
            if (imageProcessor == null) {
                imageProcessor = (MultimediaImageProcessor) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(MultimediaImageProcessor.class.getName());
            }
            return imageProcessor.decodeBitmap(file, new APDecodeOptions()).bitmap;
        } catch (Throwable e) {
            AdLog.e("decodeBitmap ", e);
        }
        return null;

    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel. At density 3.0, 31 dp gives 31 × 3 +
     * 0.5 = 93.5, which truncates to 93 px.
     */
    public static int dip2px(Context context, double dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns an unsized light-grey view; callers set its size, for example 1 px high between rows
     * or 1 px wide between cells.
     */
    public static View getDividerLine(Context context) {
        if (context == null)
            return null;
        View vLine = new View(context);
        vLine.setBackgroundColor(Color.parseColor("#EDEDEE"));
        return vLine;
    }

    /**
     * Stacks one feed item per object, vertically. The creator for each object, chosen by
     * createFeedViewCreator, supplies the view, its height and its margins. Objects with an
     * unsupported type, or whose creator returns null, are skipped. Returns null for a null
     * activity or an empty list.
     */
    public static View getFeedList(Activity activity, SpaceInfo spaceInfo, Map<String, Bitmap> bitmaps) {
        if (activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.size() <= 0)
            return null;
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        List<SpaceObjectInfo> spaceInfos = spaceInfo.spaceObjectList;
        if (spaceInfos == null || spaceInfos.isEmpty())
            return null;
        LinearLayout llContainer = new LinearLayout(activity);
        llContainer.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < spaceInfos.size(); i++) {
            SpaceObjectInfo spaceObjectInfo = spaceInfos.get(i);
            AdFeedViewCreator adFeedViewCreator = AdContent.createFeedViewCreator(spaceObjectInfo);
            if (adFeedViewCreator == null) {
                AdLog.w("Feed:item == null" + spaceObjectInfo.contentType);
                continue;
            }
            View item = adFeedViewCreator.getFeedListItem(activity, spaceInfo, bitmaps);
            if (item == null) {
                AdLog.w("Feed:item == null" + spaceObjectInfo.contentType);
                continue;
            }
            // Each item's height comes from its own creator, not from getViewHeight.
            int h = adFeedViewCreator.getPicHeight(activity);
            LinearLayout.LayoutParams lpVertical = new LinearLayout.LayoutParams(width, h);
            adFeedViewCreator.setMargin(lpVertical, activity);
            llContainer.addView(item, lpVertical);
        }
        return llContainer;

    }

    /**
     * Image types are checked before information types. Any other contentType gets null, which
     * getFeedList skips.
     */
    private static AdFeedViewCreator createFeedViewCreator(SpaceObjectInfo spaceObjectInfo) {
        String contentType = spaceObjectInfo.contentType;
        if (CdpContentEum.isImg(contentType)) {
            return new AdFeedImgViewCreator(spaceObjectInfo);
        }
        if (CdpContentEum.isInformation(contentType)) {
            return new AdFeedInfoViewCreator(spaceObjectInfo);
        }
        return null;
    }

    /**
     * Lottie content is built entirely by AdHelper.createLayoutType; null is passed as its last
     * argument.
     */
    public static View getLottieView(Activity activity, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
        return AdHelper.createLayoutType(activity, spaceInfo, spaceObjectInfo, null);
    }

    /**
     * Height in pixels for a picture drawn at full screen width, from the picWidth and picHeight
     * entries in bizExtInfo. For a 1080 px screen with picWidth 750 and picHeight 200, the result
     * is 1080 × 200 / 750 = 288. A missing or non-numeric entry makes parseInt throw, and the
     * result is 0. A null bizExtInfo also gives 0.
     */
    public static int getPicBizExtInfoHeight(Context context, SpaceObjectInfo spaceObjectInfo) {
        Map<String, String> bizExtInfo = spaceObjectInfo.bizExtInfo;
        if (bizExtInfo == null) {
            return 0;
        }
        int height = 0;
        try {
            int picWidth = Integer.parseInt(bizExtInfo.get("picWidth"));
            int picHeight = Integer.parseInt(spaceObjectInfo.bizExtInfo.get("picHeight"));
            height = getImageHeight(context, picWidth, picHeight);
        } catch (Exception e) {
            //宽高缺失或非法时返回0
        }
        return height;
    }

    /**
     * Plain WebView, used outside the H5 container. JavaScript, content access and file access are
     * switched on. Returning false from shouldOverrideUrlLoading keeps every navigation inside
     * this WebView. Returns null when the activity or url is null.
     */
    public static View getRotationWebViewByURL(final Activity activity, String url, SpaceObjectInfo spaceObjectInfo, SpaceInfo spaceInfo) {
        if (activity == null || url == null) {
            return null;
        }

        WebView rotationWebView = new WebView(activity);
        rotationWebView.getSettings().setJavaScriptEnabled(true);
        rotationWebView.getSettings().setAllowContentAccess(true);
        rotationWebView.getSettings().setAllowFileAccess(true);
        rotationWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

        });
        rotationWebView.loadUrl(url);
        return rotationWebView;
    }

    /**
     * 获取H5页面View
     *
     * @param activity        activity
     * @param url             url
     * @param spaceObjectInfo
     * @param spaceInfo
     * @return h5View
     */
    public static View getWebViewByURL(final Activity activity, String url, SpaceObjectInfo spaceObjectInfo, SpaceInfo spaceInfo, boolean autoShow) {
        // Builds a container H5 page for the ad. The page parameters identify the space and object
        // and carry a page token of the form objectId_currentMillis. That same token, the pending
        // id and the offline flag are registered with DelayShowWebViewTrigger before the page is
        // created. Returns null if the activity or url is null, if the H5 service is unavailable
        // or if createPage returns null. The returned content view carries its H5Page as its tag.
        if (activity == null || url == null)
            return null;
        H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
        if (h5Service == null) {
            AdLog.w("H5Service == null,error in getWebViewByURL");
            return null;
        }
        boolean offline = isOfflineH5(spaceObjectInfo);

        H5Bundle h5Bundle = new H5Bundle();
        Bundle params = new Bundle();
        params.putString("bizType", "Advertisement");
        // When the host activity's class name contains ".H5Activity" or ".H5TransActivity", the
        // page is told it is created from an H5 activity.
        if (activity.getClass().getName().contains(".H5Activity") || activity.getClass().getName().contains(".H5TransActivity")) {
            params.putString("createPageSence", "H5Activity");
        }
        params.putBoolean("enableScrollBar", false);
        // An int color of 0 is fully transparent, so the space's own background shows through the
        // page.
        params.putInt("backgroundColor", 0);
        params.putString("spaceCode", spaceInfo.spaceCode);
        params.putString("objectId", spaceObjectInfo.objectId);
        String pageToken = spaceObjectInfo.objectId + "_" + System.currentTimeMillis();
        params.putString("cdpPageToken", pageToken);
        // Offline pages receive the widget id as appId and the url as parameters, and loadUrl is
        // skipped for them below.
        if (offline) {
            params.putString("appId", spaceObjectInfo.widgetId);
            params.putString("url", url);
            AdLog.d("offlineH5 id:" + spaceObjectInfo.widgetId + " url:" + url);
        }
        setH5ExtInfo(params, spaceInfo);
        h5Bundle.setParams(params);
        //url带"CDPNotification=YES"时直接展示
        if (!autoShow && url.contains("CDPNotification=YES")) {
            autoShow = true;
        }
        // The same pending id goes to the trigger and, after the page is created, to
        // AdPendingViewManager as its pending session id.
        String pendingId = AdPendingViewManager.pendingId(spaceInfo);
        DelayShowWebViewTrigger.register(activity, url, spaceInfo, autoShow, pendingId, offline, spaceObjectInfo.widgetId, pageToken);
        H5Page h5Page = h5Service.createPage(activity, h5Bundle);
        if (h5Page == null) {
            AdLog.w("H5Page == null,error in getWebViewByURL");
            return null;
        }

        // Online pages load the url directly; offline pages rely on the appId and url parameters
        // set above.
        if (!offline) {
            h5Page.loadUrl(url);
        }
        View view = h5Page.getContentView();
        view.setTag(h5Page);
        AdPendingViewManager.API.setPendingSessionID(pendingId);
        if (CdpAdvertisementServiceImpl.getInstance() != null) {
            // Keyed by the content view's hash code; the weak reference does not keep the page
            // alive by itself. The entry is skipped when the service instance is null.
            CdpAdvertisementServiceImpl.getInstance().h5PageMap.put(view.hashCode(), new WeakReference<H5Page>(h5Page));
        }
        return view;
    }

    /**
     * Copies extLogInfo from the space's extInfo into the page parameters only when that key is
     * present.
     */
    private static void setH5ExtInfo(Bundle params, SpaceInfo spaceInfo) {
        if (spaceInfo.extInfo != null && spaceInfo.extInfo.containsKey("extLogInfo")) {
            params.putString("extLogInfo", spaceInfo.extInfo.get("extLogInfo"));
            AdLog.d("setH5ExtInfo:" + params.get("extLogInfo") + "  bundle:" + params);
        }
    }

    /**
     * Inverse of dip2px, rounding to the nearest dp. At density 3.0, 93 px gives 31 + 0.5, which
     * truncates to 31.
     */
    public static int px2dip(Context context, double pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Like the two-argument version, but the screen width is first reduced by margin pixels. When
     * bizExtInfo is null or the sizes cannot be parsed, the height falls back to the width times
     * defaultRatio. With a 1080 px screen, margin 60 and ratio 0.4, the fallback is 1020 × 0.4 =
     * 408. A parsed width or height of 0 returns 0, not the ratio height.
     */
    public static int getPicBizExtInfoHeight(Context context, SpaceObjectInfo spaceObjectInfo, int margin, float defaultRatio) {
        Map<String, String> bizExtInfo = spaceObjectInfo.bizExtInfo;
        if (bizExtInfo != null) {
            try {
                int picWidth = Integer.parseInt(bizExtInfo.get("picWidth"));
                int picHeight = Integer.parseInt(spaceObjectInfo.bizExtInfo.get("picHeight"));
                return getImageHeightWithMargin(context, picWidth, picHeight, margin);
            } catch (Exception ignored) {
                AdLog.i("getPicBizExtInfoHeight use default ratio: " + defaultRatio);
            }
        }
        return getHeightByRatio(context, defaultRatio, margin);
    }

    /**
     * Rotating banner with one BannerItem per object, in list order. Item clicks run the action
     * and report AdClick together with the position. Each page selection reports an AdShow through
     * the hosting view's logic. The banner sits inside a RelativeLayout whose height comes from
     * getViewHeight. Returns null for a null activity, a null spaceInfo or a null object list.
     */
    static View getRotationView(final Activity activity, final SpaceInfo spaceInfo, Map<String, Bitmap> drawMap) {
        if (activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null) {
            return null;
        }

        int height = getViewHeight(activity, spaceInfo);
        AdLog.d("AdContent.getRotationView code:" + spaceInfo.spaceCode + " " + height + "px");
        List<SpaceObjectInfo> slideObjectList = spaceInfo.spaceObjectList;
        List<BannerView.BannerItem> bannerItems = new ArrayList<BannerView.BannerItem>();
        for (SpaceObjectInfo spaceObjectInfo : slideObjectList) {
            BannerView.BannerItem bannerItem = new BannerView.BannerItem();
            bannerItem.id = spaceObjectInfo.objectId;
            bannerItem.imageUrl = spaceObjectInfo.getHrefUrl();
            bannerItem.actionUrl = spaceObjectInfo.actionUrl;
            bannerItem.contentDesc = AdMisc.getAccessibilityInfo(spaceObjectInfo);
            bannerItem.param=spaceObjectInfo;
            bannerItems.add(bannerItem);
        }
        // rotationTime is multiplied by 1000 before it reaches BannerView; a value of 3 gives
        // 3000.
        final BannerView banner = new BannerView(activity, spaceInfo.rotationTime * 1000);
        AdBannerPagerAdapter bannerAdapter = new AdBannerPagerAdapter(banner, bannerItems);
        bannerAdapter.setDrawMap(drawMap);
        bannerAdapter.setSpaceInfo(spaceInfo);
        bannerAdapter.setItemClickListener(new BannerView.BannerItemClickListener() {
            @Override
            public void onBannerAdClick(View view, int position) {
                // Positions outside the object list, or a null entry, are ignored, so no action
                // runs and nothing is reported.
                if (position < 0 || spaceInfo == null || spaceInfo.spaceObjectList == null || position >= spaceInfo.spaceObjectList.size()) {
                    return;
                }
                SpaceObjectInfo spaceObjectInfo = spaceInfo.spaceObjectList.get(position);
                if (spaceObjectInfo == null) {
                    return;
                }
                AdMisc.executeAction(spaceInfo, spaceObjectInfo, spaceObjectInfo.actionUrl);
                // The position is attached to the click report as a long rotation position.
                AdSpaceBehaviorManager.UserBehaviorFeedbackParams clickParams= AdSpaceBehaviorManager.UserBehaviorFeedbackParams.
                        create("AdClick", spaceInfo.spaceCode, spaceObjectInfo.objectId).setRotationPosition((long)position);
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback(clickParams);
                AdLog.d("Rotation clicked:" + spaceObjectInfo);
            }
        });
        banner.setAdapter(bannerAdapter);
        banner.setBannerPageSelectedListener(new BannerView.BannerPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < 0 || position >= spaceInfo.spaceObjectList.size()) {
                    return;
                }
                SpaceObjectInfo spaceObjectInfo = spaceInfo.spaceObjectList.get(position);
                if (spaceObjectInfo == null) {
                    return;
                }

                try {
                    // The check uses the grandparent because the banner is wrapped in rotationRel,
                    // which is the view expected to sit inside a CdpAdvertisementView. Without
                    // that nesting no AdShow is reported.
                    if (banner.getParent() != null && banner.getParent().getParent() instanceof CdpAdvertisementView) {
                        CdpAdvertisementView adView = (CdpAdvertisementView) banner.getParent().getParent();
                        if (adView.getLogic() instanceof CdpAdvertisementViewLogic) {
                            ((CdpAdvertisementViewLogic) adView.getLogic()).feedbackRotationShow(spaceInfo.spaceCode, spaceObjectInfo.objectId, "AdShow");
                        }
                    }
                } catch (Exception exception) {
                    AdLog.e(exception);
                }
            }
        });
        // Accessibility is turned off on the banner container; each item instead carries its own
        // contentDesc from AdMisc.getAccessibilityInfo.
        AccessibilityUtil.setDisable(banner);
        RelativeLayout rotationRel = new RelativeLayout(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        banner.setLayoutParams(lp);
        rotationRel.addView(banner, lp);
        return rotationRel;
    }

    /**
     * Only the first object is shown, as a notice-style announcement. Returns null for a null
     * activity or an empty list.
     */
    static View getAnnouncementView(Activity activity, SpaceInfo spaceInfo) {
        if (activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            return null;
        }
        List<SpaceObjectInfo> spaceObjectInfos = spaceInfo.spaceObjectList;
        if (spaceObjectInfos != null && !spaceObjectInfos.isEmpty()) {
            return AdContent.createNoticeAnnouncementView(activity, spaceObjectInfos.get(0), spaceInfo);
        }
        AdLog.d("getAnnouncementItem failed,spaceInfo:" + spaceObjectInfos);
        return null;
    }

    /**
     * Needs at least two objects, otherwise it returns null. Each object becomes a notice
     * announcement whose height is its contentHeight in dp, or WRAP_CONTENT when that height
     * converts to 0 px or less. The views are placed in an auto-scrolling vertical list.
     */
    static View getVerticalScrollView(Activity activity, final SpaceInfo spaceInfo) {
        if (activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.size() <= 1) {
            return null;
        }
        List<View> itemViewList = new ArrayList<View>();
        for (SpaceObjectInfo spaceObjectInfo : spaceInfo.spaceObjectList) {
            View adItemView = AdContent.createNoticeAnnouncementView(activity, spaceObjectInfo, spaceInfo);
            int height = AdContent.dip2px(activity, spaceObjectInfo.contentHeight);
            if (height <= 0) {
                height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            int width = LinearLayout.LayoutParams.MATCH_PARENT;
            adItemView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            itemViewList.add(adItemView);
        }

        if (itemViewList.isEmpty()) {
            return null;
        }

        if (itemViewList.size() == 1) {
            return itemViewList.get(0);
        }

        final APVerticalAutoScrollView adScrollView = new APVerticalAutoScrollView(activity);
        adScrollView.setViewList(itemViewList);
        // rotationTime is passed through as is, without the ×1000 scaling that getRotationView
        // applies for BannerView.
        adScrollView.setLoopTime(spaceInfo.rotationTime);
        // Each exposure change reports AdShow for the object at that position, through the logic
        // of the CdpAdvertisementView found as the scroll view's grandparent.
        adScrollView.setExposureChangedListener(new APVerticalAutoScrollView.ItemExposureListener() {
            @Override
            public void onExposureChanged(int position) {
                if (position < 0 || position >= spaceInfo.spaceObjectList.size()) {
                    return;
                }
                SpaceObjectInfo spaceObjectInfo = spaceInfo.spaceObjectList.get(position);
                if (spaceObjectInfo == null) {
                    return;
                }

                try {
                    if (adScrollView.getParent() != null && adScrollView.getParent().getParent() instanceof CdpAdvertisementView) {
                        CdpAdvertisementView adView = (CdpAdvertisementView) adScrollView.getParent().getParent();
                        if (adView.getLogic() instanceof CdpAdvertisementViewLogic) {
                            ((CdpAdvertisementViewLogic) adView.getLogic()).feedbackRotationShow(spaceInfo.spaceCode, spaceObjectInfo.objectId, "AdShow");
                        }
                    }
                } catch (Exception exception) {
                    AdLog.e(exception);
                }
            }
        });
        return adScrollView;
    }

    /**
     * Single-item banner built from the first object only. Returns null if there is no object or
     * if createListItem returns null.
     */
    static View getBannerView(Activity activity, SpaceInfo spaceInfo, Map<String, Bitmap> bitmaps) {
        if (activity == null || spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            return null;
        }
        int height;
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        List<SpaceObjectInfo> spaceInfos = spaceInfo.spaceObjectList;
        if (spaceInfos != null && !spaceInfos.isEmpty()){
            final SpaceObjectInfo spaceObjectInfo=spaceInfos.get(0);
            // A self-adapting URL or "BIRD_NEST" object gets WRAP_CONTENT height, so its content
            // sets the size. Every other object uses getViewHeight.
            if(spaceObjectInfo.selfAdapt && (TextUtils.equals(spaceObjectInfo.contentType, CdpConstant.CONTENT_TYPE_URL)
                    || TextUtils.equals(spaceObjectInfo.contentType, "BIRD_NEST"))){
                //对于微件自适应尺寸的处理
                height=ViewGroup.LayoutParams.WRAP_CONTENT;
                AdLog.d("AdContent.getBannerView code:" + spaceInfo.spaceCode + " height selfAdapt");
            }else {
                height = getViewHeight(activity, spaceInfo);
                AdLog.d("AdContent.getBannerView code:" + spaceInfo.spaceCode + " height:" + height + "px");

            }
        }else {
            AdLog.d("getAnnouncementItem failed,spaceInfo:" + spaceInfos);
            return null;
        }
        LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        // URL and HTML content get a transparent container. Everything else gets the banner
        // background color resource.
        if (TextUtils.equals(spaceInfos.get(0).contentType, CdpConstant.CONTENT_TYPE_URL) || TextUtils.equals(spaceInfos.get(0).contentType, CdpConstant.CONTENT_TYPE_HTML)) {
            ll.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        } else {
            ll.setBackgroundColor(activity.getResources().getColor(CdpUiResourceIds.color.mcp_banner_background));
        }
        // isMatchHeight is false, so a picture uses its full href URL, not the short one.
        View view = createListItem(activity, spaceInfo, spaceInfos.get(0), false, bitmaps);
        if (view == null) {
            AdLog.w("view==null " + spaceInfo.spaceCode);
            return null;
        }
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width, height);

        // Lottie views also carry their LayoutParams as their view tag.
        if (TextUtils.equals(spaceInfos.get(0).contentType, CdpConstant.CONTENT_TYPE_LOTTIE)) {
            view.setTag(itemParams);
        }
        ll.addView(view, itemParams);
        return ll;
    }

    /**
     * Chooses a builder by contentType: text, picture, URL page, Lottie or HTML. The checks are
     * separate ifs, so if a type passed more than one check the later builder would win. Pictures
     * use the short image URL when isMatchHeight is true, otherwise the href URL, and may get a
     * close button from needsCloseButton. Returns null for a null input, an unknown type or a
     * failed build.
     */
    private static View createListItem(Activity activity, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo, boolean isMatchHeight, Map<String, Bitmap> bitmaps) {
        if (activity == null || spaceObjectInfo == null)
            return null;
        View viewItem = null;
        String contentType = spaceObjectInfo.contentType;
        //文字类型
        if (TextUtils.equals(contentType, CdpConstant.CONTENT_TYPE_TEXT)) {
            viewItem = AdContent.createAnnouncementView(activity, spaceInfo, spaceObjectInfo);
        }
        if (CdpContentEum.isPicture(contentType)) {
            boolean needClose = needsCloseButton(spaceInfo, spaceObjectInfo);
            if (true == isMatchHeight) {
                String shortUrl = SpaceObjectInfo.shortImgUrl(spaceObjectInfo);
                viewItem = AdContent.getImgView(activity, shortUrl, spaceObjectInfo, needClose, spaceInfo.spaceCode, bitmaps);
            } else {
                viewItem = AdContent.getImgView(activity, SpaceObjectInfo.hrefUrl(spaceObjectInfo), spaceObjectInfo, needClose, spaceInfo.spaceCode, bitmaps);
            }

        }
        //h5
        if (TextUtils.equals(spaceObjectInfo.contentType, CdpConstant.CONTENT_TYPE_URL)) {
            // Any exception while building the URL page is logged and leaves the item null, so the
            // method returns null.
            try {
                viewItem = getWebViewByURL(activity, spaceObjectInfo.content, spaceObjectInfo, spaceInfo, false);
            } catch (Exception e) {
                AdLog.e("getListItem.url ", e);
            }
        }
        if (TextUtils.equals(spaceObjectInfo.contentType, CdpConstant.CONTENT_TYPE_LOTTIE)) {
            viewItem = AdContent.getLottieView(activity, spaceInfo, spaceObjectInfo);
        }
        if (TextUtils.equals(contentType, CdpConstant.CONTENT_TYPE_HTML)) {
            String content = spaceObjectInfo.content;
            viewItem = createHtmlView(activity,content,spaceInfo);
        }
        if (viewItem == null)
            return null;
        //非web时，统一设置点击事件
        if ((!TextUtils.equals(spaceObjectInfo.contentType, CdpConstant.CONTENT_TYPE_URL) && !TextUtils.equals(spaceObjectInfo.contentType, CdpConstant.CONTENT_TYPE_HTML)
                && !TextUtils.equals(spaceObjectInfo.contentType, "BIRD_NEST"))) {
            // URL, HTML and "BIRD_NEST" items get no container click listener. Every other item
            // runs its action URL when one is present, and reports AdClick on every tap.
            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLog.d("listItem clicked!objectid:" + spaceObjectInfo.objectId);
                    if (!TextUtils.isEmpty(spaceObjectInfo.actionUrl)) {
                        AdMisc.executeAction(spaceInfo, spaceObjectInfo, spaceObjectInfo.actionUrl);
                    }
                    AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClick", spaceInfo.spaceCode, spaceObjectInfo.objectId);
                }
            });
        }
        // Accessibility info is applied only to items that were built; a null item returns before
        // this step.
        AdMisc.setAccessibilityInfo(viewItem,spaceObjectInfo);
        return viewItem;
    }

    /**
     * Overlays a close icon, loaded from the app assets, in the top-right corner of the image.
     * Returns null when the icon cannot be read or decoded, and getImgView then falls back to the
     * bare image.
     */
    private static View createImageWithCloseButton(final Activity activity, ImageView imageView, final String spaceCode,
                                                   final String objectId) {
        InputStream inputStream = null;
        Drawable closeButtonDrawable = null;
        try {
            inputStream = activity.getAssets().open("mcdp/icons/cdp_banner_close_btn.webp");
            closeButtonDrawable = Drawable.createFromStream(inputStream, null);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                AdLog.w("AdContent.getImageViewWithCloseBtn error:" + e);
            }
        }

        if (closeButtonDrawable == null) {
            return null;
        }
        final RelativeLayout container = new RelativeLayout(activity);
        final ImageView closeButton = new ImageView(activity);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton.setImageDrawable(closeButtonDrawable);
        // A tap hides the container at once and then reports AdClose. When the container's
        // grandparent is a CdpAdvertisementView with CdpAdvertisementViewLogic, it also clears
        // lastShowSpaceInfo and sends onShow(false).
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container.setVisibility(View.GONE);
                try {
                    if (container.getParent() != null && container.getParent().getParent() instanceof CdpAdvertisementView) {
                        CdpAdvertisementView adView = (CdpAdvertisementView) container.getParent().getParent();
                        if (adView.getLogic() instanceof CdpAdvertisementViewLogic) {
                            CdpAdvertisementViewLogic advertisementViewLogic = (CdpAdvertisementViewLogic) adView.getLogic();
                            advertisementViewLogic.lastShowSpaceInfo = null;
                            if (advertisementViewLogic.getOnShowNotify() != null) {
                                advertisementViewLogic.getOnShowNotify().onShow(false);
                                AdLog.d("OnShowNotify close:" + spaceCode + " " + objectId);
                            }
                        }
                    }
                } catch (Exception exception) {
                    AdLog.e("getImageViewWithCloseBtn onShowNotify callback error:" + spaceCode + " " + objectId, exception);
                }
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClose", spaceCode, objectId);
            }
        });
        RelativeLayout.LayoutParams lpImgView = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(imageView, lpImgView);
        // The button is 31 dp square with 3 dp padding on each side and sits 10 dp from the top
        // and right edges. At density 3.0 that is 93 px square, 9 px padding and a 30 px inset.
        int sizePx = dip2px(activity, 31);
        RelativeLayout.LayoutParams lpCloseButton = new RelativeLayout.LayoutParams(sizePx, sizePx);
        lpCloseButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpCloseButton.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lpCloseButton.rightMargin = dip2px(activity, 10);
        lpCloseButton.topMargin = dip2px(activity, 10);
        closeButton.setPadding(dip2px(activity, 3), dip2px(activity, 3), dip2px(activity, 3), dip2px(activity, 3));
        container.addView(closeButton, lpCloseButton);
        return container;
    }

    /**
     * Returns false when any argument or the behavior list is null. Banner-style spaces need a
     * close button if any behavior is one of the three close behaviors, and null behaviors are
     * skipped. Announcement-style spaces ask BehavoirUtils for each behavior. Any other style
     * always returns false.
     */
    private static boolean needsCloseButton(SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
        boolean needClose = false;
        if (spaceObjectInfo == null || spaceInfo == null || spaceObjectInfo.behaviors == null) {
            return needClose;
        }
        if (CdpConstant.MULTI_STYLE_BANNER.equals(spaceInfo.multiStyle)) {//banner
            for (SpaceObjectBehavior behavior : spaceObjectInfo.behaviors) {
                if (behavior != null && (CdpConstant.BEHAVIOR_CLOSE_AFTER_SHUT.equals(behavior.behavior)
                        || CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLOSE.equals(behavior.behavior)
                        || CdpConstant.BEHAVIOR_CLOSE_AFTER_CLOSE.equals(behavior.behavior))) {
                    needClose = true;
                    break;
                }
            }
        } else if (CdpConstant.MULTI_STYLE_ANNOUNCEMENT.equals(spaceInfo.multiStyle)) {
            for (SpaceObjectBehavior behavior : spaceObjectInfo.behaviors) {
                if (BehavoirUtils.isNeedCloseBotton(behavior.behavior)) {
                    needClose = true;
                    break;
                }
            }
        }
        return needClose;
    }

    /**
     * 获取一组广告位占位区高度
     *
     * @param spaceInfo
     * @return
     */
    private static int getViewHeight(Context context, SpaceInfo spaceInfo) {
        // Height precedence for the whole space: a FULL location gives MATCH_PARENT; otherwise the
        // largest picture contentHeight is used, or, when there are no pictures, the largest
        // contentHeight of any object. If that is 0, spaceInfo.height in dp is used, then the
        // largest bizExtInfo picture height in pixels, then the largest per-type default. For
        // example, a text object of 40 followed by pictures of 0 and 120 gives dip2px(120).
        if (context == null || spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.size() == 0) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (CdpAdPosition.FULL.name().equalsIgnoreCase(spaceInfo.location)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        //内容控制的最大DP高度，存在图片时只取图片高度
        int maxHeightFromContent = 0;
        //是否存在图片广告
        boolean hasPic = false;
        //业务定制的图片的最大PX高度
        int maxExtHeightPX = 0;
        int height;
        for (SpaceObjectInfo spaceObjectInfo : spaceInfo.spaceObjectList) {
            if (spaceObjectInfo == null)
                continue;
            int objHeight = spaceObjectInfo.contentHeight;
            if (CdpContentEum.isPicture(spaceObjectInfo.contentType)) {
                // The first picture resets the running maximum to its own height, even a smaller
                // one, so earlier non-picture heights never outweigh pictures.
                if (!hasPic) {
                    //第一张图片覆盖之前其他内容的高度
                    hasPic = true;
                    maxHeightFromContent = objHeight;
                } else if (objHeight > maxHeightFromContent) {
                    //图片的话，应取最大图片尺寸
                    maxHeightFromContent = objHeight;
                }
                // Only pictures without a contentHeight consult bizExtInfo. Their pixel height is
                // used only in the third fallback below.
                if (objHeight == 0) {
                    height = getPicBizExtInfoHeight(context, spaceObjectInfo);
                    if (height > maxExtHeightPX)
                        maxExtHeightPX = height;
                }
            } else if (!hasPic && objHeight > maxHeightFromContent) {
                //图片尺寸优先,如果存在图片则不关注其他内容尺寸
                maxHeightFromContent = objHeight;
            }
        }
        int result = 0;
        // maxHeightFromContent is in dp and is converted; maxExtHeightPX is already in pixels and
        // is used as is.
        if (maxHeightFromContent > 0) {
            result = dip2px(context, maxHeightFromContent);
            AdLog.d("AdContent.getViewHeight code:" + spaceInfo.spaceCode + "use maxContentHeight:" + maxHeightFromContent);
        } else if (spaceInfo.height > 0) {
            result = dip2px(context, spaceInfo.height);
            AdLog.d("AdContent.getViewHeight code:" + spaceInfo.spaceCode + "use spaceInfo.Height:" + spaceInfo.height);
        } else if (hasPic && maxExtHeightPX > 0) {
            result = maxExtHeightPX;
            AdLog.d("AdContent.getViewHeight code:" + spaceInfo.spaceCode + "use maxExtHeightPX:" + maxExtHeightPX + "px");
        } else {
            // Starts from WRAP_CONTENT, which is negative, so any positive default wins. A text
            // object gives 44 dp and a URL or HTML object gives 72 dp. With only pictures or
            // unknown types the result stays WRAP_CONTENT.
            int maxDefaultHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            for (SpaceObjectInfo spaceObjectInfo : spaceInfo.spaceObjectList) {
                if (spaceObjectInfo == null) {
                    continue;
                }
                height = getDefaultContentHeight(context, spaceObjectInfo);
                if (height > maxDefaultHeight) {
                    maxDefaultHeight = height;
                }
            }
            result = maxDefaultHeight;
            AdLog.d("AdContent.getViewHeight code:" + spaceInfo.spaceCode + "use maxDefaultHeight:" + maxDefaultHeight);
        }
        return result;
    }

    /**
     * 弹窗形式广告
     *
     * @param activity
     * @param spaceInfo
     */
    static void showDialog(Activity activity, final SpaceInfo spaceInfo, final SpaceObjectInfo objectInfo) {
        // Shows nothing unless bizExtInfo has at least one non-empty button name and the content
        // is non-empty; the title may be missing. A positive tap runs the action only when there
        // is an action URL and reports AdClick if so, otherwise AdClose. A negative tap always
        // reports AdClose. Before showing, the method removes any pending view and earlier dialogs
        // for the same space code, then records the new dialog and reports AdShow.
        Map<String, String> bizExtInfo = objectInfo.bizExtInfo;
        if (bizExtInfo == null ||
                (TextUtils.isEmpty(bizExtInfo.get("CDP_DIALOG_ACTION_BTN_NAME")) && TextUtils.isEmpty(objectInfo.bizExtInfo.get("CDP_CANCEL_ACTION_BTN_NAME")))
                || TextUtils.isEmpty(objectInfo.content)) {
            AdLog.w("showDialog param null");
            return;
        }
        final String title = objectInfo.bizExtInfo.get("CDP_DIALOG_TITLE");
        final String content = objectInfo.content;
        final String positiveName = objectInfo.bizExtInfo.get("CDP_DIALOG_ACTION_BTN_NAME");
        final String actionUrl = objectInfo.actionUrl;
        final String negativeName = objectInfo.bizExtInfo.get("CDP_CANCEL_ACTION_BTN_NAME");
        final AUNoticeDialog dialog = new AUNoticeDialog(activity, title, content, positiveName, negativeName, false);
        dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                AdLog.d("showDialog:dialog click " + objectInfo.objectId);
                if (!TextUtils.isEmpty(actionUrl)) {
                    AdMisc.executeAction(spaceInfo, objectInfo, actionUrl);
                }
                dialog.dismiss();
                String behaviorType = TextUtils.isEmpty(actionUrl) ? "AdClose" : "AdClick";
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback(behaviorType, spaceInfo.spaceCode, objectInfo.objectId);
            }
        });

        dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                AdLog.d("showDialog:dialog close " + objectInfo.objectId);
                dialog.dismiss();
                AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdClose", spaceInfo.spaceCode, objectInfo.objectId);
            }
        });

        //移除非模态窗pendingview
        ViewGroup rootView=(ViewGroup) activity.findViewById(android.R.id.content);
        // Finds any view in the content root tagged with this space code, such as the notification
        // view built by createNotifyView, and removes it before the dialog appears.
        View pendingView=rootView.findViewWithTag(spaceInfo.spaceCode);
        if(pendingView!=null){
            AdHelper.removeParentView(rootView,pendingView);
        }
        // Earlier dialogs for the same space code are removed before this one is shown and stored,
        // so the map entry points at the newest dialog.
        AdHelper.removeDialogs(spaceInfo.spaceCode);
        dialog.show();
        // Stored as a weak reference keyed by space code, which is how removeDialogs finds it on a
        // later call.
        AdHelper.dialogMap.put(spaceInfo.spaceCode, new WeakReference<AUNoticeDialog>(dialog));
        AdLog.d("showDialog:dialog show " + objectInfo.objectId);
        AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback("AdShow", spaceInfo.spaceCode, objectInfo.objectId);

    }

    /**
     * 根据bizExtInfo中配置的透明度计算颜色，颜色非法时返回默认颜色
     */
    private static String calcColor(String color, Map<String, String> bizExtInfo, String alphaKey, String defaultColor) {
        // An empty color falls back to the default, and surrounding spaces are trimmed before
        // parsing. A string that Color.parseColor rejects returns the default immediately.
        String rgbColor = (StringUtils.isEmpty(color) ? defaultColor : color).trim();
        try {
            Color.parseColor(rgbColor);
        } catch (Exception e) {
            return defaultColor;
        }
        // Only a 7-character #RRGGBB colour gets the configured alpha. A 9-character value is
        // passed through as is, with any alpha it already has. Any other length falls back to the
        // default colour. The default is only used when the given colour is empty, unparsable or
        // has a bad length.
        if (rgbColor.length() == 7) {
            // A #RRGGBB color with no alpha entry for this key is returned unchanged.
            if (bizExtInfo != null && bizExtInfo.get(alphaKey) != null) {
                String alphaValue = bizExtInfo.get(alphaKey);
                try {
                    // The alpha entry is a fraction scaled to 0–255 and written as hex. For
                    // example "0.5" gives round(127.5) = 128, which is "80", and "0.02" gives 5,
                    // which is "5" and is padded to "05". "2" gives 510, which is "1fe"; that
                    // length throws, is logged, and the plain RGB color is returned. A negative
                    // value gives a 16-digit hex string and falls back the same way.
                    String alphaHex = Long.toHexString(Math.round(Double.parseDouble(alphaValue) * 255.0));
                    if (alphaHex.length() == 1) {
                        alphaHex = "0" + alphaHex;
                    } else if (alphaHex.length() != 2) {
                        throw new Exception("alpha length illeagle");
                    }
                    // A computed alpha of "00" is replaced by "FF", so an alpha entry of 0 yields
                    // a fully opaque color rather than an invisible one. The result is
                    // upper-cased, for example "#80F76A24".
                    String argbColor = ("#" + ("00".equals(alphaHex) ? "FF" : alphaHex) + rgbColor.substring(1)).toUpperCase();
                    AdLog.d("calcColor argb " + argbColor);
                    return argbColor;
                } catch (Exception e) {
                    AdLog.e("calcColor", e);
                }
            }
            return rgbColor;
        }
        if (rgbColor.length() == 9) {
            return rgbColor;
        }
        return defaultColor;
    }

    /**
     * Bit flags passed to the announcement and notification views. 0x01 means always shown, 0x02
     * manual close, 0x04 close after a moment (with showTimes), 0x08 close after a jump and 0x10
     * an action URL is present.
     */
    private static class ShowType {
        int flags;
        int showTimes;
    }

    /**
     * True only when the object and its bizExtInfo are non-null and the offline key is present,
     * whatever its value.
     */
    private static boolean isOfflineH5(SpaceObjectInfo spaceObjectInfo) {
        return spaceObjectInfo != null && spaceObjectInfo.bizExtInfo != null && spaceObjectInfo.bizExtInfo.containsKey(offlineH5Key);
    }

    /**
     * Renders an inline HTML string in a container H5 page with a transparent background and a
     * null base URL. Like getWebViewByURL it records the page in h5PageMap. It registers no
     * delayed-show trigger, sets no pending session and does not tag the view with its page.
     * Returns null for a null activity or content, a missing H5 service or a failed page creation.
     */
    private static View createHtmlView(Activity activity,String content,SpaceInfo spaceInfo) {
        if (activity == null || content == null) {
            return null;
        }
        H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
        if (h5Service == null) {
            AdLog.w("H5service == null");
            return null;
        }
        H5Bundle h5Bundle = new H5Bundle();
        Bundle params = new Bundle();
        params.putString("bizType", "Advertisement");
        params.putBoolean("enableScrollBar",false);
        params.putInt("backgroundColor",0);
        setH5ExtInfo(params, spaceInfo);
        h5Bundle.setParams(params);
        H5Page h5Page = h5Service.createPage(activity, h5Bundle);
        if (h5Page == null) {
            AdLog.w("H5Page == null,error in createHtmlView");
            return null;
        }
        h5Page.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        View view = h5Page.getContentView();
        if (CdpAdvertisementServiceImpl.getInstance() != null) {
            CdpAdvertisementServiceImpl.getInstance().h5PageMap.put(view.hashCode(), new WeakReference<H5Page>(h5Page));
        }
        return view;
    }

    /**
     * Combines every recognised behavior with bitwise OR, and unknown behaviors add nothing. If
     * several close-after-moment behaviors are present, the last one's showTimes wins. For
     * behaviors ALWAYS and CLOSE_AFTER_MOMENT with showTimes 5, plus an action URL, the result is
     * flags 0x15 and showTimes 5.
     */
    private static ShowType getShowType(SpaceObjectInfo spaceObjectInfo) {
        ShowType showType = new ShowType();
        if (spaceObjectInfo.behaviors != null && !spaceObjectInfo.behaviors.isEmpty()) {
            for (SpaceObjectBehavior behavior : spaceObjectInfo.behaviors) {
                if ((CdpConstant.BEHAVIOR_ALWAYS).equals(behavior.behavior)) {//显示
                    showType.flags |= 0x01;
                } else if ((CdpConstant.BEHAVIOR_CLOSE_AFTER_SHUT).equals(behavior.behavior)
                        || (CdpConstant.BEHAVIOR_CLOSE_AFTER_CLOSE).equals(behavior.behavior)
                        || (CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLOSE).equals(behavior.behavior)) {//手动关闭
                    showType.flags |= 0x02;
                } else if (("CLOSE_AFTER_JUMP").equals(behavior.behavior)) {//点击跳转后关闭
                    showType.flags |= 0x08;
                } else if ((CdpConstant.BEHAVIOR_CLOSE_AFTER_MOMENT).equals(behavior.behavior)) {
                    showType.flags |= 0x04;
                    showType.showTimes = behavior.showTimes;
                }
            }
            // The action-URL bit is added only inside the non-empty branch, so an object with no
            // behaviors gets flags 0 even when it has an action URL.
            if (!TextUtils.isEmpty(spaceObjectInfo.actionUrl))
                showType.flags |= 0x10;
        }
        return showType;
    }

    /**
     * Scales the image to full screen width, multiplying before dividing so the integer result
     * keeps precision. A 1080 px screen with a 750 × 300 image gives 432 px. A width or height of
     * 0 gives 0.
     */
    private static int getImageHeight(Context context, int imageWidth, int imageHeight) {
        int height = 0;
        if (imageHeight != 0 && imageWidth != 0) {
            int screenWidth = DisplayMetricsUtil.getWidthPixels(context);
            height = screenWidth * imageHeight / imageWidth;
        }
        return height;
    }

    private static int getImageHeightWithMargin(Context context, int imageWidth, int imageHeight, int margin) {
        int height = 0;
        if (imageHeight != 0 && imageWidth != 0) {
            int screenWidth = DisplayMetricsUtil.getWidthPixels(context);
            // margin is subtracted in pixels. With a 1080 px screen, margin 60 and a 750 × 300
            // image, the result is 1020 × 300 / 750 = 408.
            screenWidth = screenWidth - margin;
            height = screenWidth * imageHeight / imageWidth;
        }

        return height;
    }

    private static int getHeightByRatio(Context context, float ratio, int margin) {
        int screenWidth = DisplayMetricsUtil.getWidthPixels(context);
        screenWidth = screenWidth - margin;
        // The fractional part is truncated; a width of 1020 with ratio 0.33 gives 336.6, returned
        // as 336.
        return (int) (screenWidth * ratio);
    }

    /**
     * Default height for one object when no size is configured. Text gets 44 dp, URL and HTML
     * pages get 72 dp, and every other type, or a missing type, gets WRAP_CONTENT.
     */
    private static int getDefaultContentHeight(Context context, SpaceObjectInfo spaceObjectInfo) {
        if (context == null || spaceObjectInfo == null || TextUtils.isEmpty(spaceObjectInfo.contentType)) {
            return LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        if (TextUtils.equals(spaceObjectInfo.contentType, CdpConstant.CONTENT_TYPE_TEXT)) {
            return dip2px(context, DEFAULT_ANNOUNCE_HEIGHT + 8);
        } else if (TextUtils.equals(spaceObjectInfo.contentType, CdpConstant.CONTENT_TYPE_URL)||
                TextUtils.equals(spaceObjectInfo.contentType, CdpConstant.CONTENT_TYPE_HTML)) {
            return dip2px(context, 72);
        }
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }
}
