/*
 * Hosts one cube card inside a LinearLayout. requestCubeCard shows a loading view and asks the
 * shared CubeEngine to load the card, and the engine callback hands the result to renderCubeCard.
 * That method fills the per-card QueryDiagnosisCubeBean and posts to the UI thread either
 * renderView into mCubeView or a failure notice. It then publishes the bean to the diagnosis
 * manager and utilities. Subclasses supply onCubeCardLoaded and the string-based requestCubeCard
 * from IBaseCubeCard. The context given to every constructor must be an Activity, because both
 * result paths cast it to post work to the UI thread.
 */
package com.mpaas.ai.expression.widget.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antcube.CubeService;
import com.dalvebex.cube.antcrystal.api.CCardType;
import com.dalvebex.cube.antcrystal.api.CubeCardLoadInfoCallback;
import com.dalvebex.cube.antcrystal.api.CubeCardResultCode;
import com.dalvebex.cube.antcrystal.api.CubeEngine;
import com.dalvebex.cube.antcrystal.api.CubeView;
import com.dalvebex.cube.antcrystal.api.CubeCard;
import com.dalvebex.cube.antcrystal.api.b_2;
import com.dalvebex.cube.antcrystal.api.c_2;
import com.mpaas.ai.agent.chat.IChatController;
import com.mpaas.ai.expression.widget.LuiCardView;
import com.mpaas.ai.kernel.diagnosis.QueryDiagnosisManager;
import com.mpaas.ai.kernel.diagnosis.QueryDiagnosisUtils;
import com.mpaas.ai.kernel.diagnosis.bean.QueryDiagnosisCubeBean;
import com.mpaas.ai.kernel.stability.PerformanceHandler;
import com.mpaas.mas.adapter.api.MPLogger;

import org.jetbrains.annotations.Nullable;

public abstract class BaseCubeCard extends LinearLayout implements IBaseCubeCard {

    /**
     * Every constructor creates this view through the engine's createView, and renderCubeCard
     * renders each successful card into this same view, so one view serves all requests on this
     * card.
     */
    protected CubeView mCubeView;
    /**
     * Although typed as Context, renderCubeCard casts this to Activity to call runOnUiThread, so a
     * non-Activity context throws ClassCastException once a load completes.
     */
    protected Context mActivity;
    /**
     * There is one diagnosis record per card instance. requestCubeCard stamps its create time and
     * renderCubeCard sets its template fields and result code, so a later request overwrites the
     * earlier values in this same object.
     */
    protected QueryDiagnosisCubeBean queryDiagnosisCubeBean = new QueryDiagnosisCubeBean();
    private static final String TAG = "MA_BaseCubeCard";
    protected CubeCard cubeCard;

    protected LuiCardView.RenderCallback renderCallback;
    /**
     * This is an optional placeholder provider; when it is null, getErrorView and getLoadingView
     * fall back to a plain TextView.
     */
    protected LuiCardPlaceholder luiCardPlaceholder;
    protected IChatController iChatController;

    /**
     * Template id, version and data are recorded before the branch, so both success and failure
     * reports carry them. Only the result code picks the branch; on success the card renders into
     * the cube view before onCubeCardLoaded, on failure that receives a null card.
     */
    private void renderCubeCard(final CubeCard card, CCardType ct, final c_2 cardOptions, CubeCardResultCode errorCode) {
        queryDiagnosisCubeBean.setTemplateId(cardOptions.c());
        queryDiagnosisCubeBean.setTemplateVer(cardOptions.d());
        queryDiagnosisCubeBean.setTemplateData(cardOptions.a().toJSONString());
        // Only CubeCardResultSucc counts as success; every other result code takes the failure
        // branch, which passes a null card.
        if (errorCode == CubeCardResultCode.CubeCardResultSucc) {
            ((Activity) mActivity).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Rendering touches mCubeView, so it runs inside the UI-thread runnable, and
                    // onCubeCardLoaded follows it so the subclass is told only after the card has
                    // been drawn into the view.
                    card.renderView(mCubeView);
                    onCubeCardLoaded(card, true);
                }
            });
            queryDiagnosisCubeBean.setCode(errorCode);
            MPLogger.info(TAG, "succ " + cardOptions.c() + " style " + ct);
        } else {
            ((Activity) mActivity).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onCubeCardLoaded(null, false);
                }
            });
            MPLogger.info(TAG, "fail " + cardOptions.c() + " style " + ct + " error " + errorCode);
            queryDiagnosisCubeBean.setCode(errorCode);
            // Failures also send the card_create_error event to the shared PerformanceHandler,
            // whose callback MAInitParam.setPerformanceListener sets.
            PerformanceHandler.getInstance().sendMessage("card_create_error");
        }

        // The global query diagnosis bean may be absent, so the card record is attached only when
        // one exists; the JSON copy below is sent to QueryDiagnosisUtils in either case.
        if (QueryDiagnosisManager.getQueryDiagnosisBean() != null) {
            QueryDiagnosisManager.getQueryDiagnosisBean().addCards(queryDiagnosisCubeBean);
        }
        QueryDiagnosisUtils.getInstance().setDiagnosis(mActivity, JSON.toJSONString(queryDiagnosisCubeBean));
    }

    public BaseCubeCard(Context context) {
        super(context);
        this.mActivity = context;
        // The card's CubeView is created from the shared engine at construction, so it exists
        // before requestCubeCard or renderCubeCard use it.
        mCubeView = (CubeView) CubeService.instance().getEngine().createView(mActivity, mActivity);
    }

    /**
     * A fresh view is built on every call: the placeholder receives an empty JSONObject as props,
     * and without one a wrap-content TextView with a fixed failure message at text size 20 is
     * created.
     */
    protected View getErrorView() {
        if (luiCardPlaceholder != null) {
            return luiCardPlaceholder.getErrorView(new JSONObject(), mActivity);
        } else {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView errorView = new TextView(mActivity);
            errorView.setText("卡片加载失败");
            errorView.setTextSize(20);
            errorView.setLayoutParams(lp);
            return errorView;
        }
    }

    /**
     * This follows the same fallback as getErrorView but for the in-progress state;
     * requestCubeCard adds the result as the only child while the engine loads.
     */
    protected View getLoadingView() {
        if (luiCardPlaceholder != null) {
            return luiCardPlaceholder.getLoadingView(new JSONObject(), mActivity);
        } else {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView loadingView = new TextView(mActivity);
            loadingView.setText("加载中...");
            loadingView.setTextSize(20);
            loadingView.setLayoutParams(lp);
            return loadingView;
        }
    }

    /**
     * Existing children are cleared first so the loading view becomes the sole child, and the
     * create time is recorded before the load starts. The result arrives asynchronously in
     * onLoaded and is forwarded unchanged to renderCubeCard.
     */
    public void requestCubeCard(c_2 options) {
        this.removeAllViews();
        this.addView(getLoadingView());
        queryDiagnosisCubeBean.setCreateTime(System.currentTimeMillis());
        CubeEngine ce = CubeService.instance().getEngine();
        ce.loadCard(options,
                new CubeCardLoadInfoCallback() {
                    // This runs on whatever thread the engine chooses, which is why renderCubeCard
                    // posts all its view work through runOnUiThread.
                    public void onLoaded(b_2 card, CCardType ct, final c_2 cardOptions, final CubeCardResultCode errorCode) {
                        renderCubeCard(card, ct, cardOptions, errorCode);
                    }

                });
    }

    public CubeCard getCubeCard() {
        return null;
    }

    public void setCubeCard(CubeCard cubeCard) {
    }

    public void callJsFunction(String funcName, Object... props) {

    }

    /**
     * The callback is only stored here, for subclasses to invoke.
     */
    public void setRenderCallback(LuiCardView.RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    /**
     * This constructor also keeps the chat controller; every other constructor leaves
     * iChatController null.
     */
    public BaseCubeCard(Context context, IChatController iChatController) {
        super(context);
        this.mActivity = context;
        this.iChatController = iChatController;
        mCubeView = (CubeView) CubeService.instance().getEngine().createView(mActivity, mActivity);
    }

    public BaseCubeCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mActivity = context;
        mCubeView = (CubeView) CubeService.instance().getEngine().createView(mActivity, mActivity);
    }

    public BaseCubeCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mActivity = context;
        mCubeView = (CubeView) CubeService.instance().getEngine().createView(mActivity, mActivity);
    }

    public BaseCubeCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mActivity = context;
        mCubeView = (CubeView) CubeService.instance().getEngine().createView(mActivity, mActivity);
    }
}
