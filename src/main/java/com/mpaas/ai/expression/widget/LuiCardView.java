/*
 * Card view that turns a CubeConfig plus JSON data into a cube render request and reacts when
 * rendering ends. requestCubeCard builds the request, picks the placeholder by priority and passes
 * the request to the base class overload. When loading ends, onCubeCardLoaded swaps in either the
 * cube view or an error view. It then records the render time and posts a task that scrolls the
 * chat once and may mark the chat finished. destroy releases the cube view and clears the
 * children. mCubeView, renderCallback, iChatController, luiCardPlaceholder and
 * queryDiagnosisCubeBean are inherited from BaseCubeCard.
 */
package com.mpaas.ai.expression.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalvebex.cube.antcrystal.api.CubeView;
import com.dalvebex.cube.antcrystal.api.CubeCard;
import com.dalvebex.cube.antcrystal.api.c_2;
import com.mpaas.ai.agent.Agent;
import com.mpaas.ai.agent.GlobalAgentPool;
import com.mpaas.ai.agent.chat.IChatController;
import com.mpaas.ai.expression.widget.base.BaseCubeCard;
import com.mpaas.ai.kernel.stability.PerformanceHandler;

import org.jetbrains.annotations.Nullable;

/**
 * 渲染widget,接受cube外部的调用
 */
public class LuiCardView extends BaseCubeCard {
    private static final String TAG = "MA_LuiCardView";
    /**
     * Rebuilt by each requestCubeCard call and read later by the task posted in notifyClient.
     * requestCubeCard must therefore run before a load result arrives.
     */
    private c_2 cubeCardConfig;
    /**
     * Ensures the chat scrolls only once per view, even across repeated loads.
     */
    private boolean isScrolled = false;
    /**
     * Created lazily on the first notifyClient call and bound to the calling thread's looper.
     */
    private Handler handler;

    public void destroy() {
        // When no cube view exists, no children are removed.
        CubeView mCubeView = this.mCubeView;
        if (mCubeView != null) {
            mCubeView.destroy();
            removeAllViews();
        }
    }


    @Override
    public void onCubeCardLoaded(CubeCard cubeCard, boolean isSuccess) {
        //首先把所有view都移除掉
        removeAllViews();
        if (isSuccess) {
            addView(mCubeView);
            // Both branches post with zero delay, so the task runs on a later turn of the handler
            // rather than inline.
            notifyClient(cubeCard, 0);
            if (renderCallback != null) {
                renderCallback.onFinish();
            }
        } else {
            addView(getErrorView());
            notifyClient(cubeCard, 0);

            if (renderCallback != null) {
                renderCallback.onError();
            }

        }
        // The render time is stamped in wall-clock milliseconds on both success and failure.
        queryDiagnosisCubeBean.setRenderTime(System.currentTimeMillis());
        PerformanceHandler.getInstance().sendMessage("card_render_cost");
    }


    /**
     * 将事件和错误信息分发给交互层
     */
    private void notifyClient(CubeCard cubeCard, int delay) {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isScrolled && iChatController != null) {
                    // Scrolls by the error view's current height, whichever branch posted the
                    // task.
                    iChatController.scrollVerticallyBy(getErrorView().getHeight());
                    isScrolled = true;
                }
                // The chat is set to FINISH unless cubeCardConfig.a() contains the key
                // "conclusion".
                if (iChatController != null && !cubeCardConfig.a().containsKey("conclusion")) {
                    iChatController.setChatState(IChatController.ChatState.FINISH, null);
                }
            }
        }, delay);

    }

    @Override
    public void requestCubeCard(String json, CubeConfig cubeConfig, boolean ignoreBgColor) {
        cubeCardConfig = new c_2();

        // trim is called on the template id directly, so it must be non-null here.
        cubeCardConfig.g(cubeConfig.getTemplateId().trim());
        if (cubeConfig.getTemplateVer() != null) {
            cubeCardConfig.h(cubeConfig.getTemplateVer().trim());
        }
        // A zero width or height means unset and is not applied.
        if (cubeConfig.getCubeWidth() != 0) {
            cubeCardConfig.i(cubeConfig.getCubeWidth());
        }

        if (cubeConfig.getCubeHeight() != 0) {
            cubeCardConfig.f(cubeConfig.getCubeHeight());
        }

        // Empty or null JSON leaves the data unset. Malformed JSON makes parseObject throw out of
        // this method.
        if (!TextUtils.isEmpty(json)) {
            cubeCardConfig.e(JSON.parseObject(json));
        }
        // Placeholder priority, where the later source wins: global setting, then the top agent's,
        // then the CubeConfig's. If none is set, the inherited field keeps its previous value.
        if (LuiCardInterfaceManager.getLuiCardPlaceholder() != null)
            //使用用户设置的默认placeholder
            luiCardPlaceholder = LuiCardInterfaceManager.getLuiCardPlaceholder();

        Agent agent = GlobalAgentPool.findTop();
        if (agent != null && agent.getLuiCardPlaceholder() != null)
            //Agent优先级更高
            luiCardPlaceholder = agent.getLuiCardPlaceholder();
        if (cubeConfig.getLuiCardPlaceholder() != null)
            //动态配置优先级更高
            luiCardPlaceholder = cubeConfig.getLuiCardPlaceholder();

        Log.i(TAG, "requestCubeCard:" + JSON.toJSONString(cubeCardConfig));
        requestCubeCard(cubeCardConfig);
    }

    /**
     * Lets the owner attach a controller after construction. The posted task reads it only when it
     * runs.
     */
    public void setChatController(IChatController iChatController) {
        this.iChatController = iChatController;
    }

    public LuiCardView(Context context) {
        super(context);
    }


    public LuiCardView(Context context, IChatController iChatController) {
        super(context, iChatController);
    }

    public LuiCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LuiCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LuiCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Called from onCubeCardLoaded after the view swap: onFinish after a successful load, onError
     * after a failed one.
     */
    public interface RenderCallback {
        void onError();

        void onFinish();
    }
}
