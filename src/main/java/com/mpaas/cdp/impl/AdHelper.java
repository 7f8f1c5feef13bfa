/*
 * Renders advertising space content into the current Activity along two entry points. The pit form
 * of showAD fills a CdpAdvertisementViewLogic container. The dynamic form of showAD attaches a
 * view into the activity's content root at a location parsed from the space. Both validate the
 * space, wait for H5Service.ucIsReady when any object carries URL or HTML content, build the view
 * through createAdView, and then either display it on the UI thread or park it in
 * AdPendingViewManager. A parked view is finished by resumePending with its session id, or dropped
 * after a 30-second timeout. Dynamic views are tagged with spaceCode so a later render finds and
 * replaces the previous one, and shown ads are reported through AdSpaceBehaviorManager.
 */
package com.mpaas.cdp.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5UcReadyCallBack;
import com.alipay.mobile.h5container.service.H5Service;
import com.mpaas.cdp.CdpAdPosition;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.CdpConstant;
import com.mpaas.cdp.CdpContentEum;
import com.mpaas.cdp.biz.log.AdBizLog;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.CdpAdvertisementViewLogic;
import com.mpaas.cdp.ui.floatview.AdFloatView;
import com.mpaas.cdp.ui.layer.AbstractLayer;
import com.mpaas.cdp.ui.layer.BtnLayer;
import com.mpaas.cdp.ui.layer.NormalLayer;
import com.mpaas.cdp.ui.layer.SpecialLayer;
import com.mpaas.cdp.ui.layer.StandardLayer;
import com.mpaas.cdp.ui.splash.NormalSplash;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.CollectionUtils;
import com.mpaas.cdp.util.MicroServiceUtil;
import com.mpaas.cdp.util.StatusBarUtil;
import com.mpaas.cdp.util.media.ImageFileType;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告业务基础类：
 * 完成广告在当前activity的渲染，如UC容器加载、开屏/浮层/模板等广告相关的处理
 */
public class AdHelper {
    /**
     * Written only by recordLastPopupAdInMainActivity, together with lastPopupView; it holds the
     * tab app id read from the main activity at the moment the popup was recorded.
     */
    private static String lastPopupAppId;
    /**
     * Weak reference so that the recorded popup view, and through it its activity, can still be
     * garbage collected.
     */
    private static WeakReference<View> lastPopupView;

    /**
     * Maps a space code to a weakly held notice dialog; removeDialogs takes the entry out and
     * dismisses the dialog if it has not been collected yet.
     */
    static Map<String, WeakReference<AUNoticeDialog>> dialogMap = new HashMap<String,
            WeakReference<AUNoticeDialog>>();

    /**
     * Holds everything needed to finish a display deferred by savePendingView. resumePending
     * routes on position: non-null means the dynamic path, null means the pit path through
     * logicRef. Activity and logic are weak so a waiting entry does not keep them alive, while
     * view and spaceInfo are held strongly until the entry is removed.
     */
    public static class PendingInfo {
        WeakReference<Activity> activityRef;
        WeakReference<CdpAdvertisementViewLogic> logicRef;
        View view;
        SpaceInfo spaceInfo;
        CdpAdPosition position; //dynamic requires it.
        /**
         * Set to System.currentTimeMillis() when the entry is saved; the timeout in
         * removePendingAfterTimeout is a fixed delay counted from scheduling, not from this value.
         */
        long createTime;
    }

    /**
     * Static helpers only; no instances.
     */
    private AdHelper() {
    }

    /**
     * 根据展位中部署的location枚举值,返回展位location
     *
     * @param spaceInfo
     * @return
     */
    private static CdpAdPosition parsePosition(SpaceInfo spaceInfo) {
        // A missing location yields null, which the dynamic showAD rejects unless the space is a
        // launcher space.
        if (spaceInfo.location == null) {
            return null;
        }

        // Matching trims and upper-cases both sides, and the first enum constant in declaration
        // order wins; for example location " full " becomes "FULL" and returns CdpAdPosition.FULL.
        for (CdpAdPosition position : CdpAdPosition.values()) {
            if (TextUtils.equals(spaceInfo.location.trim().toUpperCase(), position.name().toUpperCase())) {
                return position;
            }
        }

        return null;

    }

    /**
     * 返回展位类型是否是LAUNCHER开屏广告
     *
     * @param spaceInfo
     * @return
     */
    private static boolean isLauncherSpace(SpaceInfo spaceInfo) {
        // Delegates to SpaceInfo.isLauncher, passing the same object as its argument.
        return spaceInfo.isLauncher(spaceInfo);
    }

    /**
     * 弹窗触发时，验证mainActivty栈顶Activity，当前应用，tab是否发生变化.
     */
    public static boolean checkMainActivity(Activity activity, SpaceInfo spaceInfo) {

        // Without an activity the popup cannot be validated, so it is rejected.
        if (activity == null) {
            return false;
        }

        // The tab and top-app checks run only for the two named main activity classes; any other
        // activity passes straight through to true.
        if (TextUtils.equals("com.eg.android.AlipayGphone.AlipayLogin", activity.getClass().getName())
                || TextUtils.equals("com.alipay.mobile.quinox.LauncherActivity", activity.getClass().getName())) {

            // Rejects when the current tab's app id is empty or differs from spaceInfo.appId,
            // meaning the user is no longer on the tab the space belongs to.
            final String tabAppId = AdMisc.getAppId(activity);
            if (TextUtils.isEmpty(tabAppId) || !tabAppId.equals(spaceInfo.appId)) {
                AdLog.w("checkMainActivity tab is changed,"
                        + spaceInfo.spaceCode + " tab:" + tabAppId);
                return false;
            }

            try {
                String topAppid;
                // A top running micro app must exist and must not be the one fixed app id compared
                // below; either case returns false, and any exception from the framework lookup is
                // also treated as failure.
                MicroApplication topApp = LauncherApplicationAgent.getInstance().
                        getMicroApplicationContext().findTopRunningApp();
                topAppid = topApp != null ? topApp.getAppId() : null;
                AdLog.d("topAppid:" + topAppid);
                if (TextUtils.isEmpty(topAppid)
                        || TextUtils.equals(topAppid, "20000992")) {
                    AdLog.w("checkMainActivity app is changed, curApp is " + topAppid
                            + " " + spaceInfo.spaceCode);
                    return false;
                }
            } catch (Exception e) {
                AdLog.e("show popup ", e);
                return false;
            }
        }
        return true;

    }

    /**
     * Picks the layer class from the object's LAYER_TYPE value by exact, case-sensitive comparison
     * against "normal", "button", "special" and "standard"; any other value, including null, is
     * logged and yields null. Only NormalLayer is handed the predecoded bitmaps.
     */
    public static AbstractLayer createLayoutType(Activity activity, SpaceInfo spaceInfo, SpaceObjectInfo soi, Map<String, Bitmap> imgBitmap) {
        String ad_layout_type = SpaceObjectInfo.LAYER_TYPE(soi);
        if (TextUtils.equals(ad_layout_type, "normal")) {
            return new NormalLayer(activity, spaceInfo, soi, imgBitmap);
        } else if (TextUtils.equals(ad_layout_type, "button")) {
            return new BtnLayer(activity, spaceInfo, soi);
        } else if (TextUtils.equals(ad_layout_type, "special")) {
            return new SpecialLayer(activity, spaceInfo, soi);
        } else if (TextUtils.equals(ad_layout_type, "standard")) {
            return new StandardLayer(activity, spaceInfo, soi);
        } else {
            AdLog.d("showNativeTemplate:type error");
            return null;
        }


    }

    /**
     * 当前展位中是否含有url类型的广告
     *
     * @param spaceInfo
     * @return
     */
    private static boolean hasUrlContent(SpaceInfo spaceInfo) {

        // Null entries are skipped; the list itself must be non-null, which callers establish
        // through hasValidSpaceObjects first. Returns at the first URL-typed object.
        for (SpaceObjectInfo soi : spaceInfo.spaceObjectList) {

            if (soi == null) {
                continue;
            }
            if (CdpConstant.CONTENT_TYPE_URL.equals(soi.contentType)) {
                return true;
            }

        }
        return false;
    }

    /**
     * 当前展位中是否含有html类型的广告
     *
     * @param spaceInfo
     * @return
     */
    private static boolean hasHtmlContent(SpaceInfo spaceInfo) {

        // Same scan as hasUrlContent, but for the HTML content type.
        for (SpaceObjectInfo soi : spaceInfo.spaceObjectList) {

            if (soi == null) {
                continue;
            }
            if (CdpConstant.CONTENT_TYPE_HTML.equals(soi.contentType)) {
                return true;
            }

        }
        return false;
    }

    /**
     * 上屏埋点上报
     *
     * @param spaceInfo
     */
    private static void reportAdShow(SpaceInfo spaceInfo) {

        // Sends an "AdShow" feedback only when the space holds exactly one object, using that
        // object's id; spaces with zero or several objects report nothing here.
        if (spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() == 1) {

            AdSpaceBehaviorManager.getInstance()
                    .onUserBehaviorFeedback("AdShow",
                            spaceInfo.spaceCode,
                            spaceInfo.spaceObjectList.get(0).objectId);
        }
    }

    /**
     * 父 View添加视图
     *
     * @param vg
     * @param activity
     * @param spaceInfo
     * @param view
     * @param params
     */
    public static void parentAddView(ViewGroup vg, Activity activity, SpaceInfo spaceInfo, View view, ViewGroup.LayoutParams params) {

        // For a FragmentActivity, looks for an attached fragment whose class name equals
        // spaceInfo.androidViewId; if found and its root view is a FrameLayout, that root replaces
        // vg as the parent. Otherwise the given vg is used.
        if (activity instanceof FragmentActivity) {

            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();

            // With no fragment list to search, the view goes straight into vg.
            if (fragments == null) {
                if (params != null) {
                    vg.addView(view, params);
                } else {
                    vg.addView(view);
                }
                return;
            }
            for (Fragment fragment : fragments) {
                if (TextUtils.equals(spaceInfo.androidViewId, fragment.getClass().getName())) {

                    // A matching fragment whose root is not a FrameLayout still ends the search,
                    // but vg stays unchanged.
                    if (fragment.getView() instanceof FrameLayout) {
                        vg = (FrameLayout) fragment.getView();
                    }
                    break;

                }
            }
        }

        // With null params the parent generates its own default layout params.
        if (params != null) {
            vg.addView(view, params);
        } else {
            vg.addView(view);
        }
    }

    /**
     * 预解析
     *
     * @param spaceInfo
     * @return
     */
    public static Map<String, Bitmap> preDecodeImgAd(SpaceInfo spaceInfo) {
        // Returns null for missing input; otherwise a map keyed by href URL. For example, a cached
        // PNG at URL "b" gives "b" mapped to its decoded bitmap, while a GIF at "a.gif" gives key
        // "isGif_a.gif" mapped to null so it is not decoded here.
        if (spaceInfo == null || spaceInfo.spaceObjectList == null) {
            return null;
        }
        File file = null;
        String filePath = null;
        Map<String, Bitmap> imgBitmap = new HashMap<String, Bitmap>();
        for (SpaceObjectInfo soi : spaceInfo.spaceObjectList) {
            // Skips objects that are not picture or information content, or that have no href URL.
            if (!isImageContent(soi)) {
                continue;
            }
            // Only images already present in the local cache are decoded; an empty path means not
            // cached, and the object is skipped rather than fetched.
            filePath = AdMisc.getImageLocalPathCache(soi.getHrefUrl());

            if (TextUtils.isEmpty(filePath)) {
                continue;
            }

            try {

                file = new File(filePath);
                if (ImageFileType.isGif(file)) {
                    imgBitmap.put("isGif_" + soi.getHrefUrl(), null);
                    AdLog.d("preDecodeImgAd isGif " + soi.getHrefUrl());
                    continue;
                }
                Bitmap b = AdContent.decodeBitmap(file);
                imgBitmap.put(soi.getHrefUrl(), b);
                AdLog.d("preDecodeImgAd " + soi.getHrefUrl());
            } catch (Exception e) {
                AdLog.e("preDecodeImgAd", e);
            }

        }
        return imgBitmap;
    }

    /**
     * The activity must be non-null because its class name is read. When it is one of the two main
     * activity classes, this logs the current tab's app id.
     */
    public static void recordLastFloatViewInMainActivity(Activity activity, AdFloatView adFloatView) {

        if (TextUtils.equals("com.eg.android.AlipayGphone.AlipayLogin", activity.getClass().getName())
                || TextUtils.equals("com.alipay.mobile.quinox.LauncherActivity", activity.getClass().getName())) {
            String appId = AdMisc.getAppId(activity);
            if (!TextUtils.isEmpty(appId)) {
                AdLog.d("recordLastFloatViewInMainActivity " + appId);
            }
        }
    }

    //仅记录最后一个弹窗及其appId.
    public static void recordLastPopupAdInMainActivity(Activity activity, View view) {

        // Overwrites any earlier record. Nothing is stored when the activity is not a main
        // activity class or the tab app id is empty.
        if (TextUtils.equals("com.eg.android.AlipayGphone.AlipayLogin", activity.getClass().getName())
                || TextUtils.equals("com.alipay.mobile.quinox.LauncherActivity", activity.getClass().getName())) {
            String appId = AdMisc.getAppId(activity);
            if (TextUtils.isEmpty(appId)) {
                return;
            }
            lastPopupAppId = appId;
            lastPopupView = new WeakReference<>(view);
            AdLog.d("recordLastPopupAdInMainActivity " + appId);
        }
    }

    /**
     * 释放资源
     */
    public static void removeDialogs(String spaceCode) {
        // Removing the entry before dismissing means a second call for the same space code finds
        // nothing and does nothing.
        WeakReference<AUNoticeDialog> dialogWf = dialogMap.remove(spaceCode);
        if (dialogWf != null) {
            AUNoticeDialog dialog = dialogWf.get();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 移除Group
     *
     * @param vg
     * @param view
     */
    public static void removeParentView(ViewGroup vg, View view) {

        // Prefers the given parent when the view is its direct child; otherwise detaches the view
        // from whatever parent it actually has.
        if (vg != null && vg.indexOfChild(view) >= 0) {
            vg.removeView(view);

        } else {
            if (view != null) {
                // Covers views nested below vg, for example inside a fragment FrameLayout chosen
                // by parentAddView.
                ViewParent vp = view.getParent();
                if (vp instanceof ViewGroup) {
                    ((ViewGroup) vp).removeView(view);
                }
            }
        }
    }

    /**
     * 页面显示成功后续处理
     *
     * @param sessionID
     */
    public static void resumePending(String sessionID) {

        // Removing the entry here means the later timeout for the same session finds nothing, so
        // it will not exit an H5 page that has already been shown.
        PendingInfo pendingInfo = AdPendingViewManager.API.remove(sessionID);
        if (pendingInfo == null) {
            AdLog.w("resumePending info==null sessionID:" + sessionID);
            return;
        }

        AdLog.d("resumePending sessionID:" + sessionID);

        // The weak references may have been cleared by now; a null activity or logic is then
        // rejected by the display method as a bad parameter.
        if (pendingInfo.position != null) {
            displayDynamicAdView(pendingInfo.activityRef.get(), pendingInfo.view, pendingInfo.spaceInfo, pendingInfo.position);
        } else {
            displayPitAdView(pendingInfo.activityRef.get(), pendingInfo.logicRef.get(), pendingInfo.view, pendingInfo.spaceInfo);
        }

    }

    /**
     * 展示广告，梳理入口函数
     *
     * @param activity
     * @param logic
     * @param spaceInfo
     */
    public static void showAD(Activity activity, CdpAdvertisementViewLogic logic, SpaceInfo spaceInfo, Map<String, Bitmap> imgBitmap) {

        // In each early failure the container is cleared and lastShowSpaceInfo is reset, so the
        // next call re-renders, and false is reported. logic must be non-null.
        if (activity == null || activity.isFinishing()) {
            logic.removeAllViews();
            logic.lastShowSpaceInfo = null;
            logic.returnShowResult(false);
            return;
        }

        if (spaceInfo == null) {
            logic.removeAllViews();
            logic.lastShowSpaceInfo = null;
            logic.returnShowResult(false);
            return;
        }

        if (!hasValidSpaceObjects(spaceInfo)) {
            logic.removeAllViews();
            logic.lastShowSpaceInfo = null;
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "埋坑渲染失败,展位下无有效广告 spaceCode:"
                    + spaceInfo.spaceCode);
            logic.returnShowResult(false);
            return;
        }

        /**
         * 如果展位数据未变, 则不重新渲染.
         */
        if (logic.lastShowSpaceInfo != null && logic.lastShowSpaceInfo.equals(spaceInfo)) {
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "埋坑ADHelper.showAD spaceInfo数据未变,不重新渲染" + spaceInfo.spaceCode);
            logic.returnShowResult(true);
            return;
        }

        AdBizLog.w(spaceInfo.spaceCode, "SHOW", "埋坑ADHelper.showAD spaceInfo信息:" + spaceInfo.toString());
        // URL and HTML ads need the web kernel, so rendering waits until ucIsReady calls back; if
        // the kernel is not ready, the failure is only logged.
        if (hasUrlContent(spaceInfo) || hasHtmlContent(spaceInfo)) {
            H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
            if (h5Service == null) {
                AdLog.w("H5Service == null,error in showAD");
                return;
            }

            h5Service.ucIsReady(new H5UcReadyCallBack() {
                @Override
                public void usIsReady(boolean isReady) {
                    if (isReady) {
                        AdBizLog.w(spaceInfo.spaceCode, "SHOW", "ucIsReady " + spaceInfo.spaceCode);
                        View v = createAdView(activity, spaceInfo, null, imgBitmap);
                        showAdView(activity, logic, spaceInfo, v);
                    } else {
                        AdBizLog.w(spaceInfo.spaceCode, "SHOW", "ucIsReady=false,uc容器加载失败 " + spaceInfo.spaceCode);
                    }
                }
            });
        } else {
            // Native content needs no web kernel and is built and shown at once.
            View v = createAdView(activity, spaceInfo, null, imgBitmap);
            showAdView(activity, logic, spaceInfo, v);
        }

    }

    /**
     * 根据点位参数，构建广告样式
     *
     * @param activity
     * @param spaceInfo
     * @param location
     * @return
     */
    private static View createAdView(Activity activity, SpaceInfo spaceInfo, CdpAdPosition location, Map<String, Bitmap> imgBitmap) {
        // Branch order matters. A FULL location whose first object is URL content gets the
        // full-screen view; the pit path passes a null location, so this branch applies only to
        // dynamic ads. An announcement with more than one object becomes a vertical scroller,
        // while a single-object announcement falls through to getAnnouncementView further down.
        // multiStyle is trimmed before each comparison and must be non-null.
        View view = null;
        if (location == CdpAdPosition.FULL
                && CdpConstant.CONTENT_TYPE_URL.equalsIgnoreCase(spaceInfo.spaceObjectList.get(0).contentType)) {
            view = AdContent.getFullScreenView(activity, spaceInfo);

        } else if (TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_ANNOUNCEMENT)
                && spaceInfo.spaceObjectList.size() > 1) {
            view = AdContent.getVerticalScrollView(activity, spaceInfo);
        } else if (TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_ROTATION)) {
            view = AdContent.getRotationView(activity, spaceInfo, imgBitmap);
        } else if (TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_LIST)) {
            view = AdContent.getListView(activity, spaceInfo, imgBitmap);
        } else if (TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_ANNOUNCEMENT)) {
            view = AdContent.getAnnouncementView(activity, spaceInfo);
        } else if (TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_BANNER)) {
            view = AdContent.getBannerView(activity, spaceInfo, imgBitmap);
        } else if (TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_NOTIFY)) {
            view = AdContent.createNotifyView(activity, spaceInfo);
        } else if (TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_LAUNCHER)) {
            // The launcher style builds a splash with no event handler.
            view = createStartPageView(activity, spaceInfo, null, imgBitmap);
        } else if (TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_BUOY)) {
            // The float view gets an empty position string here.
            view = createFloatView("", activity, spaceInfo, imgBitmap);
        } else if (TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_FEED)) {
            view = AdContent.getFeedList(activity, spaceInfo, imgBitmap);
        } else {
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "getAdView:illeagle spaceInfo.multiStyle:" + spaceInfo.multiStyle);
            view = null;

        }
        //没有取到对应样式的View
        if (view == null) {
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "show ad failed can not found ad type view");
        }
        return view;
    }

    /**
     * A space is usable only with a non-empty object list and a non-null multiStyle, since
     * createAdView trims multiStyle and several callers read the first object.
     */
    private static boolean hasValidSpaceObjects(SpaceInfo spaceInfo) {
        if (spaceInfo == null) {
            return false;
        }
        if (spaceInfo.spaceObjectList == null) {
            return false;
        }
        if (spaceInfo.spaceObjectList.isEmpty()) {
            return false;
        }
        if (spaceInfo.multiStyle == null) {
            return false;
        }

        return true;
    }

    /**
     * 展示挖坑广告
     *
     * @param activity
     * @param logic
     * @param adView
     * @param spaceInfo
     */
    private static void displayPitAdView(final Activity activity, final CdpAdvertisementViewLogic logic, final View adView, final SpaceInfo spaceInfo) {
        // Any missing piece reports false to logic when logic exists; otherwise the call just
        // returns.
        if (activity == null || activity.isFinishing() || logic == null || adView == null) {
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "埋坑ADHelper.displayPitAdView param null " + spaceInfo.spaceCode);
            if (logic != null) {
                logic.returnShowResult(false);
            }
            return;
        }

        System.err.println("displayPitAdView start");

        if (activity.isFinishing()) {
            return;
        }

        // All view changes are posted to the UI thread, because callers may arrive from the
        // ucIsReady callback or from resumePending.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The previous ad is removed and the marker is reset first; the marker is set
                // again only after the new view is added and made visible.
                logic.removeAllViews();
                logic.lastShowSpaceInfo = null;
                // Rotation views take the container's default layout params; every other style
                // gets explicit RelativeLayout params.
                if (CdpConstant.MULTI_STYLE_ROTATION.equalsIgnoreCase(spaceInfo.multiStyle)) {
                    logic.addView(adView);
                } else {
                    //当前容器进行布局，可以服务端控制
                    int width = ViewGroup.LayoutParams.MATCH_PARENT;
                    int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // Announcement height is spaceInfo.height in dp when positive, else 36 dp; for
                    // example, a height of 0 gives 36 dp converted to pixels for the current
                    // display.
                    if (TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_ANNOUNCEMENT)) {
                        if (spaceInfo.height > 0) {
                            height = AdContent.dip2px(activity, spaceInfo.height);
                        } else {
                            height = AdContent.dip2px(activity, 36);
                        }
                    } else if (TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_BUOY)) {
                        if (spaceInfo.width > 0) {
                            width = AdContent.dip2px(activity, spaceInfo.width);
                        }
                        if (spaceInfo.height > 0) {
                            height = AdContent.dip2px(activity, spaceInfo.height);
                        }
                    }
                    logic.addView(adView, new RelativeLayout.LayoutParams(width, height));
                }

                logic.setVisibility(View.VISIBLE);

                // showAD compares the next request against this value to skip a redundant render.
                logic.lastShowSpaceInfo = spaceInfo;

                // The pit path passes true, so a rotation space with exactly one object reports
                // through reportAdShow; every other case goes to onUerBehaviorShow.
                AdHelper.notifyBehaviorShow(logic.lastShowSpaceInfo, true);

                logic.returnShowResult(true);

            }
        });
    }

    /**
     * Before building, any view tagged with this space code is removed from the content root, and
     * the space's dialog is dismissed. The first object must have an href URL and a LAYER_TYPE
     * entry. The splash gets a SplashActions callback wrapping handler, which is null when called
     * from createAdView.
     */
    private static View createStartPageView(Activity activity, SpaceInfo spaceInfo, CdpAdvertisementService.IAdEventHandler handler, Map<String, Bitmap> imgBitmap) {
        if (activity == null
                || spaceInfo == null
                || spaceInfo.spaceObjectList == null
                || spaceInfo.spaceObjectList.size() <= 0) {
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "showStartPage:param error");
            return null;
        }

        ViewGroup vg = (ViewGroup) activity.findViewById(android.R.id.content);
        View contentV = vg.findViewWithTag(spaceInfo.spaceCode);
        if (contentV != null) {
            removeParentView(vg, contentV);
        }

        removeDialogs(spaceInfo.spaceCode);

        SpaceObjectInfo soi = spaceInfo.spaceObjectList.get(0);
        if (TextUtils.isEmpty(soi.getHrefUrl())
                || soi.bizExtInfo == null || soi.bizExtInfo.get("LAYER_TYPE") == null) {
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "showStartPage:soi param null");
            return null;
        }
        NormalSplash splash = new NormalSplash(activity, spaceInfo, soi, imgBitmap);
        SplashActions actions = new SplashActions(handler);
        splash.setSplashCallback(actions);
        return splash;
    }

    /**
     * 提供给开发者,供其切入广告展示
     *
     * @param activity
     * @param spaceInfo
     * @param handler
     */
    public static void showAD(Activity activity, SpaceInfo spaceInfo, Map<String, Bitmap> imgBitmap, final CdpAdvertisementService.IAdEventHandler handler) {

        // The dynamic path reports no result; invalid input simply returns.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (spaceInfo == null) {
            return;
        }

        if (!hasValidSpaceObjects(spaceInfo)) {
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "动态切入渲染失败,展位下无有效广告 spaceCode:"
                    + spaceInfo.spaceCode);
            return;
        }

        // A space must either parse to a known position or be a launcher space; a launcher space
        // proceeds even without a position.
        CdpAdPosition position = parsePosition(spaceInfo);
        boolean isLauncher = isLauncherSpace(spaceInfo);
        if (position == null && !isLauncher) {
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "spaceInfo.location is illeagle:"
                    + spaceInfo.location
                    + " spaceInfo.spaceCode:"
                    + spaceInfo.spaceCode);
            return;
        }

        AdBizLog.w(spaceInfo.spaceCode, "SHOW", "动态切入ADHelper.showAD spaceInfo信息:" + spaceInfo.toString());

        // Dispatch order: launcher gives a splash. FULL with BANNER and pic-text, lottie or
        // picture content gives a native template layer. A buoy location with BANNER and picture
        // content gives a float view. FULL with BANNER and "DIALOG" content gives a dialog. URL or
        // HTML content waits for the web kernel; anything else is built and shown at once.
        if (isLauncher) {
            createStartPageView(activity, spaceInfo, handler, imgBitmap);

        } else if (TextUtils.equals(spaceInfo.location, CdpAdPosition.FULL.name())
                && TextUtils.equals(spaceInfo.multiStyle, CdpConstant.MULTI_STYLE_BANNER)
                && (CdpConstant.CONTENT_TYPE_PIC_TEXT.equals(spaceInfo.spaceObjectList.get(0).contentType)
                || CdpConstant.CONTENT_TYPE_LOTTIE.equals(spaceInfo.spaceObjectList.get(0).contentType)
                || CdpContentEum.isPicture(spaceInfo.spaceObjectList.get(0).contentType))) {

            showNativeTemplate(activity, spaceInfo, imgBitmap);
        } else if (CdpAdPosition.isBUOY(spaceInfo.location)
                && TextUtils.equals(spaceInfo.multiStyle, CdpConstant.MULTI_STYLE_BANNER)
                && CdpContentEum.isPicture(spaceInfo.spaceObjectList.get(0).contentType)) {
            createFloatView("", activity, spaceInfo, imgBitmap);
        } else if (TextUtils.equals(spaceInfo.location, CdpAdPosition.FULL.name())
                && TextUtils.equals(spaceInfo.multiStyle, CdpConstant.MULTI_STYLE_BANNER)
                && "DIALOG".equals(spaceInfo.spaceObjectList.get(0).contentType)) {
            AdContent.showDialog(activity, spaceInfo, spaceInfo.spaceObjectList.get(0));
        } else if (hasUrlContent(spaceInfo) || hasHtmlContent(spaceInfo)) {
            H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
            if (h5Service == null) {
                AdBizLog.w(spaceInfo.spaceCode, "SHOW", "H5Service == null,error in showAD");
                return;
            }

            h5Service.ucIsReady(new H5UcReadyCallBack() {
                @Override
                public void usIsReady(boolean isReady) {
                    if (isReady) {
                        AdBizLog.w(spaceInfo.spaceCode, "SHOW", "ucIsReady " + spaceInfo.spaceCode);
                        // The position is passed so createAdView can choose the full-screen view
                        // for FULL URL ads.
                        View v = createAdView(activity, spaceInfo, position, imgBitmap);
                        checkAndDisplayDynamicAdView(activity, spaceInfo, position, v);
                    } else {
                        AdBizLog.w(spaceInfo.spaceCode, "SHOW", "ucIsReady=false,uc容器加载失败 " + spaceInfo.spaceCode);
                    }
                }
            });
        } else {
            View v = createAdView(activity, spaceInfo, position, imgBitmap);
            checkAndDisplayDynamicAdView(activity, spaceInfo, position, v);
        }
    }

    /**
     * Depth-first search in child order that stops at the first ListView found, including ones
     * inside nested ViewGroups; returns null when there is none.
     */
    private static ListView findListView(ViewGroup vg) {
        int count = vg.getChildCount();
        ListView listView = null;
        for (int i = 0; i < count && listView == null; i++) {
            View child = vg.getChildAt(i);
            if (child instanceof ListView) {
                listView = (ListView) child;
            } else if (child instanceof ViewGroup) {
                listView = findListView((ViewGroup) child);
            }
        }
        return listView;
    }

    /**
     * 展示广告，无论是动态切入，还是挖坑
     *
     * @param activity
     * @param logic
     * @param spaceInfo
     * @param adView
     */
    private static void showAdView(Activity activity, CdpAdvertisementViewLogic logic, SpaceInfo spaceInfo, View adView) {

        // A null view clears the container and reports false; otherwise the view is either
        // deferred with logic kept and a null location, or displayed now.
        if (adView == null) {
            logic.removeAllViews();
            logic.lastShowSpaceInfo = null;
            logic.returnShowResult(false);
        } else {

            if (AdHelper.savePendingView(spaceInfo, adView, activity, logic, null)) {
                return;
            } else {
                AdHelper.displayPitAdView(activity, logic, adView, spaceInfo);
            }
        }
    }

    /**
     * If a float view tagged with this space code exists and isNewSpaceInfo reports no change, it
     * is reused and notified instead of being rebuilt. Otherwise any view holding that tag, float
     * or not, is removed, and a new AdFloatView is initialised from the first object.
     */
    private static AdFloatView createFloatView(String parsePostionStr, Activity activity, SpaceInfo spaceInfo, Map<String, Bitmap> imgBitmap) {

        if (activity == null
                || spaceInfo == null
                || spaceInfo.spaceObjectList == null
                || spaceInfo.spaceObjectList.size() <= 0) {
            AdLog.d("showFloatView:param error");
            return null;
        }
        ViewGroup vg = (ViewGroup) activity.findViewById(android.R.id.content);
        View oldFloatView = vg.findViewWithTag(spaceInfo.spaceCode);
        if (oldFloatView instanceof AdFloatView) {
            AdFloatView floatView = (AdFloatView) oldFloatView;
            /**
             * 页面上已经有此浮层了，并且浮层对应的spaceInfo没有变化，直接使用旧的浮层.
             */
            if (!floatView.isNewSpaceInfo(spaceInfo)) {
                floatView.notifyHasShowed();
                AdLog.d("showNativeTemplate same spaceInfo, won't show it again.");
                return floatView;
            }
        }
        if (oldFloatView != null) {
            removeParentView(vg, oldFloatView);
        }

        SpaceObjectInfo soi = spaceInfo.spaceObjectList.get(0);
        AdFloatView floatView = new AdFloatView(activity);
        floatView.init(parsePostionStr, spaceInfo, soi, imgBitmap);

        return floatView;
    }

    /**
     * 检查是否需要等待，再展示动态切入广告
     *
     * @param activity
     * @param spaceInfo
     * @param location
     * @param adView
     */
    private static void checkAndDisplayDynamicAdView(Activity activity, SpaceInfo spaceInfo, CdpAdPosition location, View adView) {

        // A null view means template rendering failed for this point.
        if (adView == null) { //模板渲染错误点位
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "checkAndDisplayDynamicAdView adview==null");
            return;
        }

        //是否需要等待页面就绪后再展示
        if (AdHelper.savePendingView(spaceInfo, adView, activity, null, location)) {
            return;
        } else {
            AdHelper.displayDynamicAdView(activity, adView, spaceInfo, location);
        }
    }

    /**
     * 展示动态切入广告
     *
     * @param activity
     * @param adView
     * @param spaceInfo
     * @param location
     */
    private static void displayDynamicAdView(final Activity activity, final View adView, final SpaceInfo spaceInfo, final CdpAdPosition location) {

        if (activity == null) {
            AdBizLog.w(spaceInfo.spaceCode, "SHOW", "displayDynamicAdView activity==null");
            return;
        }

        // Attaching runs on the UI thread; exceptions are caught and logged, and the show is
        // reported only when addDynamicAdView returns true.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AdHelper.addDynamicAdView(activity, adView, spaceInfo, location)) {
                        AdHelper.notifyBehaviorShow(spaceInfo, false);
                    }
                } catch (Exception e) {
                    AdBizLog.e(spaceInfo.spaceCode, "SHOW", "displayDynamicAdView", e);
                }
            }
        });
    }

    /**
     * 按展位location把广告View添加到当前页面
     *
     * @param activity
     * @param adView
     * @param spaceInfo
     * @param location
     * @return 是否添加成功
     */
    private static boolean addDynamicAdView(Activity activity, View adView, SpaceInfo spaceInfo, CdpAdPosition location) {
        // Every parameter must be present and the activity must not be finishing; spaceInfo is
        // checked again for the log tag because it may be null here.
        if (activity == null || activity.isFinishing() || adView == null || spaceInfo == null || location == null) {
            AdBizLog.w(spaceInfo == null ? "" : spaceInfo.spaceCode, "SHOW", "addDynamicAdView invaild param");
            return false;
        }

        boolean added = false;
        try {
            ViewGroup vg = (ViewGroup) activity.findViewById(android.R.id.content);
            if (vg == null) {
                return false;
            }
            // The old view is looked up before the new one takes the same tag, so oldView is the
            // previous render of this space.
            View oldView = vg.findViewWithTag(spaceInfo.spaceCode);
            adView.setTag(spaceInfo.spaceCode);

            int height;
            // Announcement and notify styles get a fixed height, from spaceInfo.height in dp when
            // positive or 36 dp otherwise; all other styles wrap their content.
            if (TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_ANNOUNCEMENT)
                    || TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_NOTIFY)) {
                if (spaceInfo.height > 0) {
                    height = AdContent.dip2px(activity, spaceInfo.height);
                } else {
                    height = AdContent.dip2px(activity, 36.0);
                }
            } else {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            // TOP tries three hosts in order: the view tagged "h5_titlebar", then the
            // title_bar_kernel view's parent, then a view tagged "h5_title_bar_tag" or
            // "title_bar_tag".
            if (location == CdpAdPosition.TOP) {
                ViewGroup h5TitleBar = (ViewGroup) vg.findViewWithTag("h5_titlebar");
                if (h5TitleBar != null) {
                    h5TitleBar.removeView(oldView);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    if (oldView == null) {
                        params.topMargin = h5TitleBar.getHeight();
                    } else {
                        // On replacement the new view keeps the old view's top margin; this relies
                        // on the old view having been added with FrameLayout params by this
                        // branch.
                        params.topMargin = ((FrameLayout.LayoutParams) oldView.getLayoutParams()).topMargin;
                    }
                    params.gravity = Gravity.BOTTOM;
                    h5TitleBar.addView(adView, params);
                    h5TitleBar.setVisibility(View.VISIBLE);
                    added = true;
                } else {
                    added = false;
                }
                if (h5TitleBar == null) {
                    if (activity.findViewById(R.id.title_bar_kernel) != null) {
                        ViewGroup titleBarKernel = (ViewGroup) activity.findViewById(R.id.title_bar_kernel);
                        ViewGroup parent = (ViewGroup) titleBarKernel.getParent();
                        if (oldView != null) {
                            // The old view is detached from its actual parent when it has one.
                            if (oldView.getParent() == null) {
                                parent.removeView(oldView);
                            } else {
                                ((ViewGroup) oldView.getParent()).removeView(oldView);
                            }
                        }
                        // The ad goes into the kernel's parent, directly below the kernel by id.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                        params.addRule(RelativeLayout.BELOW, titleBarKernel.getId());
                        parent.addView(adView, params);
                        return true;
                    }
                    ViewGroup titleBar = (ViewGroup) vg.findViewWithTag("h5_title_bar_tag");
                    if (titleBar == null) {
                        titleBar = (ViewGroup) vg.findViewWithTag("title_bar_tag");
                    }
                    if (titleBar != null) {
                        titleBar.removeView(oldView);
                        titleBar.addView(adView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                        titleBar.setVisibility(View.VISIBLE);
                        return true;
                    }
                }
                return added;
            }

            // The ad is wrapped in a layout that carries the space tag while adView's own tag is
            // cleared, so the next call finds the wrapper as oldView and removeHeaderView takes it
            // out. A new header is added only when the list then has no headers; otherwise added
            // stays false.
            if (location == CdpAdPosition.HEADER) {
                ListView listView = findListView(vg);
                if (listView != null) {
                    adView.setTag(null);
                    listView.removeHeaderView(oldView);
                    if (listView.getHeaderViewsCount() == 0) {
                        AULinearLayout layout = new AULinearLayout(activity);
                        layout.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                        layout.setTag(spaceInfo.spaceCode);
                        listView.addHeaderView(layout);
                        return true;
                    }
                }
                return added;
            }

            // Mirrors HEADER: the old footer wrapper is removed, and a new one is added only when
            // no footers remain.
            if (location == CdpAdPosition.FOOTER) {
                ListView listView = findListView(vg);
                if (listView != null) {
                    adView.setTag(null);
                    listView.removeFooterView(oldView);
                    if (listView.getFooterViewsCount() == 0) {
                        AULinearLayout layout = new AULinearLayout(activity);
                        layout.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                        layout.setTag(spaceInfo.spaceCode);
                        listView.addFooterView(layout);
                        return true;
                    }
                }
                return added;
            }

            // BOTTOM wraps the ad in a RelativeLayout aligned to its parent's bottom; the wrapper
            // carries the tag so it is replaced on the next render.
            if (location == CdpAdPosition.BOTTOM) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                AURelativeLayout layout = new AURelativeLayout(activity);
                layout.addView(adView, params);
                adView.setTag(null);
                layout.setTag(spaceInfo.spaceCode);
                removeParentView(vg, oldView);
                parentAddView(vg, activity, spaceInfo, layout, null);
                return true;
            }

            // A first object with startType "startApp" runs its action instead of showing a view,
            // and still counts as shown.
            if (location == CdpAdPosition.FULL) {
                Map<String, String> bizExtInfo = spaceInfo.spaceObjectList.get(0).bizExtInfo;
                if (bizExtInfo != null && TextUtils.equals(bizExtInfo.get("startType"), "startApp")) {
                    AdMisc.executeAction(spaceInfo, spaceInfo.spaceObjectList.get(0),
                            spaceInfo.spaceObjectList.get(0).content);
                    return true;
                }
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                removeParentView(vg, oldView);
                parentAddView(vg, activity, spaceInfo, adView, params);
                return true;
            }

            // Any location not handled above other than FLOAT_TOP yields added, which is still
            // false on this path.
            if (location != CdpAdPosition.FLOAT_TOP) {
                return added;
            }

            // FLOAT_TOP overlays the ad just below the title bar, found by kernel id, then by
            // "title_bar_tag", then for H5Activity by "h5_titlebar".
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            View titleBar = vg.findViewById(R.id.title_bar_kernel);
            if (titleBar == null) {
                titleBar = vg.findViewWithTag("title_bar_tag");
            }
            if (titleBar == null && "H5Activity".equals(activity.getClass().getSimpleName())) {
                try {
                    titleBar = vg.findViewWithTag("h5_titlebar");
                } catch (Exception e) {
                    AdLog.w("Adhelper.ShowAd findViewWithTag h5_titlebar error:" + e);
                }
            }
            if (titleBar == null) {
                return added;
            }

            titleBar.setVisibility(View.VISIBLE);
            if (!(titleBar.getParent() instanceof AUTitleBar)
                    || ((AUTitleBar) titleBar.getParent()).getVisibility() == View.VISIBLE) {
                titleBar.getVisibility();
            }
            int topMargin;
            // In H5Activity the offset is a fixed 48 dp plus the status bar height when supported.
            // Elsewhere the title bar is measured with unspecified specs (0, 0) to get its natural
            // height.
            if ("H5Activity".equals(activity.getClass().getSimpleName())) {
                topMargin = DensityUtil.dip2px(activity, 48.0F)
                        + (StatusBarUtil.isSupport() ? StatusBarUtil.getStatusBarHeight(activity) : 0);
            } else {
                titleBar.measure(0, 0);
                topMargin = titleBar.getMeasuredHeight();
            }
            params.setMargins(0, topMargin, 0, 0);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            removeParentView(vg, oldView);
            parentAddView(vg, activity, spaceInfo, adView, params);
            return true;
        } catch (Exception e) {
            AdLog.e("addDynamicAdView error", e);
            return added;
        }
    }

    /**
     * 当前广告上屏，通知用户行为
     *
     * @param spaceInfo
     * @param isPreDecode
     */
    private static void notifyBehaviorShow(SpaceInfo spaceInfo, boolean isPreDecode) {
        // Only the pit path passes true; for a rotation space with exactly one object it sends the
        // per-object AdShow feedback, and every other case reports the whole space through
        // onUerBehaviorShow.
        if (isPreDecode && TextUtils.equals(spaceInfo.multiStyle, CdpConstant.MULTI_STYLE_ROTATION) && CollectionUtils.size(spaceInfo.spaceObjectList) == 1) {
            reportAdShow(spaceInfo);
        } else {
            AdSpaceBehaviorManager.getInstance().onUerBehaviorShow(spaceInfo);
        }
    }

    /**
     * 展示模板广告
     *
     * @param activity
     * @param spaceInfo
     * @param imgBitmap
     */
    private static void showNativeTemplate(Activity activity, SpaceInfo spaceInfo, Map<String, Bitmap> imgBitmap) {
        // Like createStartPageView, it first clears any view tagged with this space code and its
        // dialog, then requires an href URL and LAYER_TYPE on the first object before building the
        // layer.
        if (activity == null
                || spaceInfo == null
                || spaceInfo.spaceObjectList == null
                || spaceInfo.spaceObjectList.size() <= 0) {
            AdLog.d("showNativeTemplate:param error");
            return;
        }

        ViewGroup vg = (ViewGroup) activity.findViewById(android.R.id.content);
        View contentV = vg.findViewWithTag(spaceInfo.spaceCode);
        if (contentV != null) {
            removeParentView(vg, contentV);
        }

        removeDialogs(spaceInfo.spaceCode);

        SpaceObjectInfo soi = spaceInfo.spaceObjectList.get(0);
        if (TextUtils.isEmpty(soi.getHrefUrl())
                || soi.bizExtInfo == null
                || soi.bizExtInfo.get("LAYER_TYPE") == null) {
            AdLog.d("showNativeTemplate:soi param null");
            return;
        }
        createLayoutType(activity, spaceInfo, soi, imgBitmap);

    }

    /**
     * Decides whether to defer display until the page signals success. FULL ads with pic-text,
     * lottie or picture content, or with a startApp action, are never deferred. Otherwise deferral
     * needs a view, at least one URL object (HTML alone does not count) and a non-rotation style.
     * The object list must be non-empty because its first entry is read.
     */
    private static boolean savePendingView(SpaceInfo spaceInfo, View adView, Activity activity, CdpAdvertisementViewLogic logic, CdpAdPosition location) {

        //当前是否需要等待页面成功，如果有webview就等待
        SpaceObjectInfo obj = spaceInfo.spaceObjectList.get(0);
        if (location == CdpAdPosition.FULL) {
            if (CdpConstant.CONTENT_TYPE_PIC_TEXT.equals(obj.contentType)
                    || CdpConstant.CONTENT_TYPE_LOTTIE.equals(obj.contentType)
                    || CdpContentEum.isPicture(obj.contentType)) {
                return false;
            }

            if (obj.bizExtInfo != null && TextUtils.equals(obj.bizExtInfo.get("startType"), "startApp")) {
                return false;
            }
        }

        if (adView == null
                || !hasUrlContent(spaceInfo)
                || TextUtils.equals(spaceInfo.multiStyle.trim(), CdpConstant.MULTI_STYLE_ROTATION)) {
            return false;
        }

        PendingInfo info = new PendingInfo();
        info.activityRef = new WeakReference<>(activity);
        info.logicRef = new WeakReference<>(logic);
        info.view = adView;
        info.spaceInfo = spaceInfo;
        info.position = location;
        info.createTime = System.currentTimeMillis();

        // Reuses the manager's current session id when one is set; otherwise one is derived from
        // the space.
        String sessionID = AdPendingViewManager.API.getPendingSessionID();

        if (TextUtils.isEmpty(sessionID)) {
            sessionID = AdPendingViewManager.pendingId(spaceInfo);
        }

        AdPendingViewManager.API.put(sessionID, info);

        AdLog.d("pending show adView sessionID:" + sessionID);

        // Each saved entry gets its own timer keyed by this session id.
        removePendingAfterTimeout(sessionID);

        AdPendingViewManager.API.setPendingSessionID(sessionID);

        return true;
    }

    /**
     * 当前pending迟迟不能加载时，直接删除
     *
     * @param pendingKey
     */
    private static void removePendingAfterTimeout(final String pendingKey) {
        // After 30 * 1000 ms on the main looper, an entry that was never resumed is removed; if
        // its view's tag is an H5Page, that page is exited. An entry already taken by
        // resumePending is left alone.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    PendingInfo info = AdPendingViewManager.API.remove(pendingKey);
                    if (info != null) {
                        AdLog.w("remove timeout pending spaceinfo," + pendingKey);
                        if (info.view != null && info.view.getTag() instanceof H5Page) {
                            ((H5Page) info.view.getTag()).exitPage();
                        }
                    }
                } catch (Exception e) {
                    AdLog.e(e);
                }
            }
        }, 30 * 1000);

    }

    /**
     * True for picture or information content that has a non-null href URL; null input returns
     * false despite the annotation.
     */
    private static boolean isImageContent(@NonNull SpaceObjectInfo spaceObjectInfo) {
        return spaceObjectInfo != null
                && (CdpContentEum.isPicture(spaceObjectInfo.contentType)
                || CdpContentEum.isInformation(spaceObjectInfo.contentType))
                && spaceObjectInfo.getHrefUrl() != null;
    }
}
