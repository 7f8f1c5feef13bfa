/*
 * Fills an ad container view with content for one space code, taken from an XML attribute or from
 * update calls. Each lookup tries a local announcement pool first, then, for the start page, a
 * cached space whose resources are already cached, and otherwise asks the service asynchronously.
 * Found space info is filtered and its images pre-decoded on the calling thread, and rendering is
 * handed to the helper on the UI thread. After each remote request a data-change callback is
 * registered under a key made of the space code and the host context's class name, and that
 * callback re-runs the update. The class also de-duplicates shown-object feedback, forwards show
 * results, toggles banner rotation and controls parent touch interception.
 */
package com.mpaas.cdp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.banner.BannerView;
import com.alipay.mobile.common.utils.StringUtils;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.CdpAdvertisementView;
import com.mpaas.cdp.biz.IAdDataChangeCallBack;
import com.mpaas.cdp.biz.logic.pool.DataPoolWrapper;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.impl.AdHelper;
import com.mpaas.cdp.impl.CdpAdvertisementServiceImpl;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.util.AdLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CdpAdvertisementViewLogic implements CdpAdvertisementView.ICdpAdvertisementViewLogic{

    /**
     * Every view operation here is delegated to this wrapped view, including getContext() for the
     * Activity cast and the callback key.
     */
    private CdpAdvertisementView mAdvertisementView;
    private String mSpaceCode;
    /**
     * Passed to the parent's requestDisallowInterceptTouchEvent on every touch event in
     * dispatchTouchEvent.
     */
    private boolean mScrollDisable;
    public SpaceInfo lastShowSpaceInfo;
    /**
     * Returned by getLastShowInfos; it is public, so it can be assigned from outside this class.
     */
    public Map<String, Object> lastShowInfoMap;
    private IonShowNotify onShowNotify = null;
    /**
     * Object ids already reported since the last showAd; it is cleared on each showAd, so each
     * display reports each id at most once.
     */
    private List<String> hadfeedbackObjectidList = new ArrayList<>();

    public CdpAdvertisementViewLogic(CdpAdvertisementView advertisementView)
    {
        mAdvertisementView = advertisementView;
    }

    protected void onAttachedToWindow() {
        AdLog.d("onAttachedToWindow " + getSpaceCode());
    }

    protected void onDetachedFromWindow() {
        AdLog.d("onDetachedFromWindow " + getSpaceCode());
    }

    public void setSpaceCode(String spaceCode) {
        mSpaceCode = spaceCode;
    }

    public String getSpaceCode() {
        return mSpaceCode;
    }

    @Override
    public void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    CdpUiResourceIds.styleable.ad);
            this.setSpaceCode(typedArray.getString(CdpUiResourceIds.styleable.ad_space_code));
            // A TypedArray must be recycled after reading; the space code has already been copied
            // out as a String.
            typedArray.recycle();
        }
        AdLog.d("APAdvertisementView initView spaceCode:" +mSpaceCode);
        getAdInfo((Activity) context, null,null,false);
    }

    @Override
    public void updateSpaceCode(String spaceCode) {
        // Same as the three-argument form, with no extra info and without an immediate request.
        updateSpaceCode(spaceCode,null,false);
    }

    @Override
    public void updateSpaceCode(String spaceCode,Map<String,String> extInfo,boolean immediately)
    {
        AdLog.d("APAdvertisementView updateSpaceCode:" +spaceCode+ " extInfo:"+extInfo+ " immediately:"+immediately);
        getAdInfo((Activity) mAdvertisementView.getContext(), spaceCode,extInfo,immediately);
    }

    private void getAdInfo(final Activity activity, String spaceCode, Map<String,String> extInfo,boolean immediately) {
        // With no code passed in and none stored there is nothing to look up, so no listener is
        // notified and no callback is registered.
        if(StringUtils.isEmpty(spaceCode) && StringUtils.isEmpty(mSpaceCode)){
            return;
        }
        // keep the previously set space code when none is passed in
        if (!StringUtils.isEmpty(spaceCode)) {
            mSpaceCode = spaceCode;
        }

        // A local announcement entry wins over everything else: it is shown and the method returns
        // before any service request or callback registration.
        SpaceInfo localSpaceInfo = getLocalAnnouncementSpaceInfo();
        if (localSpaceInfo != null)
        {
            AdLog.d("APAdvertisementView showLocalSpace " + localSpaceInfo);
            showAd(activity,localSpaceInfo);
            return;
        }


        // If the service singleton is not yet available the method returns without notifying the
        // show listener.
        if(CdpAdvertisementServiceImpl.getInstance() == null)
        {
            AdLog.w("CdpAdvertisementServiceImpl.getInstance() null");
            return;
        }
        // This compares the code passed in, not mSpaceCode, so initView (which passes null) never
        // takes this branch.
        if (TextUtils.equals(spaceCode, "STARTPAGE")) {
            SpaceInfo spaceInfo  = CdpAdvertisementServiceImpl.getInstance().queryCachedSpaceInfo(mSpaceCode);
            // A cached space is shown only when its resources are cached too. Otherwise failure is
            // reported and control still falls through to the remote request below, which may show
            // the ad later.
            if(spaceInfo !=null && AdMisc.isResCached(spaceInfo))
            {
                showAd(activity,spaceInfo);
                return;
            }
            else {
                returnShowResult(false);
            }
        }
        CdpAdvertisementServiceImpl.getInstance().getSpaceInfoByCode(mSpaceCode, extInfo,(boolean)(immediately), new CdpAdvertisementService.IAdGetSingleSpaceInfoCallBack() {
            // Set on success, so an onFail arriving after onSuccess does not report a failure for
            // an ad that was already shown.
            private boolean hadCallback = false;

            @Override
            public void onFail() {
                if (!hadCallback){
                    returnShowResult(false);
                }
                AdLog.d("APAdvertisementView.getSpaceInfoByCode  onFail " + hadCallback);
            }

            @Override
            public void onSuccess(SpaceInfo spaceInfo) {
                hadCallback = true;
                showAd(activity,spaceInfo);
            }
        });
        // Registration happens after every remote request, under the same key for a given code and
        // host class.
        registerAdvertisementViewCallBack(mSpaceCode);
    }

    private SpaceInfo getLocalAnnouncementSpaceInfo()
    {
        // The pool is keyed by space code; with no code there is nothing to look up.
        if (mSpaceCode != null) {
            return (SpaceInfo) DataPoolWrapper.getInstance().viewAnnouncementSpaceInfoMap().get(mSpaceCode);
        }
        return null;
    }
    public void showAd(final Activity activity, final SpaceInfo spaceInfo) {
        // Both guards return silently, without calling returnShowResult.
        if (activity == null || spaceInfo == null) {
            return;
        }
        AdMisc.filterSpaceInfo(spaceInfo);
        // Resetting the list here lets a fresh display report its objects again.
        hadfeedbackObjectidList.clear();
        mAdvertisementView.setTag(spaceInfo.spaceCode);
        // Images are decoded on the calling thread before posting, so the UI-thread task only
        // draws.
        final Map drawMap = AdHelper.preDecodeImgAd(spaceInfo);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdLog.i("start showAD(): " + Thread.currentThread().getName());
                    // Exceptions from rendering are caught and logged so a bad space cannot crash
                    // the UI thread.
                    AdHelper.showAD(activity, CdpAdvertisementViewLogic.this, spaceInfo, drawMap);
                } catch (Exception e) {
                    AdLog.e("showPitView error:", e);
                }
            }
        });

    }

    public void returnShowResult(boolean successed) {
        // The listener is optional; with none set only the log line runs.
        if (onShowNotify != null)
            onShowNotify.onShow(successed);
        AdLog.d("APAdvertisementView show success?" + successed + " spaceCode:" + mSpaceCode);
    }

    public void removeAllViews() {
        mAdvertisementView.removeAllViews();
    }

    public void addView(View child)
    {
        mAdvertisementView.addView(child);
    }

    public void setVisibility(int value)
    {
        mAdvertisementView.setVisibility(value);
    }

    public void addView(View child, ViewGroup.LayoutParams params) {
        mAdvertisementView.addView(child, params);
    }

    public void feedbackRotationShow(String spaceCode, String objectid, String objectCode) {
        // Example: ids A, A, B record A and then B; the second A returns here. Empty ids are
        // ignored.
        if (TextUtils.isEmpty(objectid) || hadfeedbackObjectidList.contains(objectid)) {
            return;
        }
        hadfeedbackObjectidList.add(objectid);
        AdLog.d("feedbackRotationShow:"+objectid);

    }

    /**
     * Static and holding the logic only through a WeakReference, so a registered callback does not
     * keep the logic and its view reachable.
     */
    private static class AdViewDataChangedCallback implements IAdDataChangeCallBack
    {
        WeakReference<CdpAdvertisementViewLogic> weakRef;
        String spaceCode;

        public AdViewDataChangedCallback(String spaceCode,CdpAdvertisementViewLogic logic)
        {
            this.spaceCode = spaceCode;
            weakRef = new WeakReference<>(logic);
        }

        @Override
        public void onChange(SpaceInfo spaceInfo) {
            // A null update falls back to the code this callback was registered with.
            String newSpaceCode = spaceInfo==null?spaceCode:spaceInfo.spaceCode;
            CdpAdvertisementViewLogic dyAdvertisementView = null;
            if (weakRef != null)
            {
                dyAdvertisementView = weakRef.get();
            }
            // If the logic has been garbage-collected the change is dropped.
            if (dyAdvertisementView != null){
                dyAdvertisementView.updateSpaceCode(newSpaceCode);
                AdLog.d("APAdvertisementView onChange callback! spaceCode:"+ newSpaceCode);
            }

        }
    }

    /**
     * 回调的key为 spaceCode + "+" + 所在Context的类名，这样相同的spaceCode在不同页面不会冲突
     */
    public void registerAdvertisementViewCallBack(final String spaceCode)
    {
        if (TextUtils.isEmpty(spaceCode))
        {
            return;
        }
        if (CdpAdvertisementServiceImpl.getInstance() != null)
        {
            // Example: code "banner" in an activity class com.x.MainActivity gives the key
            // "banner+com.x.MainActivity".
            CdpAdvertisementServiceImpl.getInstance().registerAdvertisementViewCallBack(spaceCode + "+" +mAdvertisementView.getContext().getClass().getName(), new AdViewDataChangedCallback(spaceCode,this));
        }
    }
    /**
     * @see #registerAdvertisementViewCallBack(String)
     */
    public void unregisterAdvertisementViewCallBack(String spaceCode)
    {
        if (CdpAdvertisementServiceImpl.getInstance() != null)
        {
            // Builds the same key as registration from the given code and the current host context
            // class.
            CdpAdvertisementServiceImpl.getInstance().unregisterAdvertisementViewCallBack(spaceCode + "+" +mAdvertisementView.getContext().getClass().getName());
        }
    }

    /**
     * @see #registerAdvertisementViewCallBack(String)
     */
    public void unregisterAdvertisementViewCallBack()
    {
        if (CdpAdvertisementServiceImpl.getInstance() != null)
        {
            // Uses the current mSpaceCode, so after updateSpaceCode switched codes this removes
            // the key for the new code only.
            CdpAdvertisementServiceImpl.getInstance().unregisterAdvertisementViewCallBack(mSpaceCode + "+" +mAdvertisementView.getContext().getClass().getName());
        }
    }

    /**
     * Inverse of the registration key: returns the text before the first "+", for example
     * "banner+com.x.MainActivity" gives "banner". A null or empty key is returned unchanged.
     */
    public static String decodeKey(String key)
    {
        if (TextUtils.isEmpty(key))
        {
            return key;
        }
        // TextUtils.split treats its pattern as a regex, so the plus sign is escaped.
        String []keys = TextUtils.split(key,"\\+");
        if (keys.length > 0)
        {
            return keys[0];
        }
        return "";
    }

    public void setOnShowNotify(IonShowNotify onShowNotify){
        this.onShowNotify = onShowNotify;
    }

    /**
     * 展示结果回调
     */
    public interface IonShowNotify {
        public void onShow (boolean successed);
    }

    public Map<String, Object> getLastShowInfos(){
        return lastShowInfoMap;
    }

    /**
     * Only the layout where the view's first child is a ViewGroup whose first child is a
     * BannerView is handled. It returns true when rotation was started or stopped, and false for
     * any other layout or on an exception.
     */
    public boolean setRotationViewRunning(boolean running)
    {
        try {
            if(mAdvertisementView.getChildCount() > 0) {
                if (mAdvertisementView.getChildAt(0) instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup)mAdvertisementView.getChildAt(0);
                    if (vg != null && vg.getChildCount() > 0)
                    {
                        View view = vg.getChildAt(0);
                        if (view instanceof BannerView){
                            BannerView rotationView = (BannerView)view;
                            if (running)
                            {
                                rotationView.startRotation();
                            }
                            else
                            {
                                rotationView.stopRotation();
                            }
                            AdLog.d("setRotationViewRunning success running:"+running);
                            return true;
                        }
                    }
                }

            }
        }catch (Exception e)
        {
            AdLog.e("setRotationViewRunning",e);
        }
        AdLog.d("setRotationViewRunning fail");
        return false;
    }

    public IonShowNotify getOnShowNotify() {
        return onShowNotify;
    }

    /**
     * On every event the parent is told to stop intercepting when scrolling is disabled and
     * allowed to intercept otherwise; the method returns true for every event.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAdvertisementView.getParent() != null){
            mAdvertisementView.getParent().requestDisallowInterceptTouchEvent(mScrollDisable);
        }
        return true;
    }

    public boolean isScrollDisable() {
        return mScrollDisable;
    }

    /**
     * Takes effect on the next touch event, because dispatchTouchEvent reads the flag each time.
     */
    public void setScrollDisable(boolean scrollDisable) {
        mScrollDisable = scrollDisable;
    }
}
