/*
 * A relative layout that hands all its ad work to a CdpAdvertisementViewLogic built by reflection,
 * which receives this view. Each constructor first creates the logic, then asks it to set up the
 * view with the layout attributes (null from the one-argument constructor). If creation fails, the
 * failure is only logged and the view stays an empty layout, because every forwarding method
 * checks for a missing logic and does nothing.
 */
package com.mpaas.cdp;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.ui.CdpAdvertisementViewLogic;

import java.lang.reflect.Constructor;
import java.util.Map;

public class CdpAdvertisementView extends AURelativeLayout {
    private static final String TAG = "CdpAdvertisementView";

    /**
     * Stays null when the reflective construction throws, so getLogic can return null and both
     * updateSpaceCode calls are then ignored.
     */
    private ICdpAdvertisementViewLogic mLogic;

    public CdpAdvertisementView(Context context){
        super(context);
        initLogic();
        initView(context, null);
    }

    /**
     * Needs a public constructor of CdpAdvertisementViewLogic taking exactly a
     * CdpAdvertisementView; if it is missing, or throws inside, control lands in the catch and
     * only the exception message is logged at debug level.
     */
    private void initLogic() {
        if (mLogic == null) {
            try {
                Constructor constructor = CdpAdvertisementViewLogic.class.getConstructor(CdpAdvertisementView.class);
                CdpAdvertisementViewLogic logic = (CdpAdvertisementViewLogic)constructor.newInstance(this);
                mLogic = (ICdpAdvertisementViewLogic)logic;
            } catch (Exception e) {
                MCdpApi.API.api().getCdpLogApi().d(TAG, e.getMessage());
            }
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        if (mLogic != null) {
            mLogic.initView(context, attrs);
        }
    }

    public ICdpAdvertisementViewLogic getLogic() {
        return mLogic;
    }

    public void updateSpaceCode(String spaceCode) {
        if (mLogic != null) {
            mLogic.updateSpaceCode(spaceCode);
        }
    }

    public void updateSpaceCode(String spaceCode, Map<String, String> extraMap, boolean needCheckAction) {
        if (mLogic != null) {
            mLogic.updateSpaceCode(spaceCode, extraMap, needCheckAction);
        }
    }

    /**
     * initLogic must run before initView, since initView only forwards when mLogic is already set.
     */
    public CdpAdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLogic();
        initView(context, attrs);
    }

    public CdpAdvertisementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLogic();
        initView(context, attrs);
    }

    public interface ICdpAdvertisementViewLogic {
        /**
         * 更新空间编号时，启动空间获取流程
         */
        void updateSpaceCode(String spaceCode);
        /**
         * 更新空间编号时，启动空间获取流程
         */
        void updateSpaceCode(String spaceCode, Map<String, String> extraMap, boolean needCheckAction);

        void initView(Context context, AttributeSet attrs);
    }


}
