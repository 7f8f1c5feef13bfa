/*
 * Initializes the component when the framework creates this service. onCreate resolves the host's
 * MAInitParam or a default, and uses the host connection controller or falls back to a gRPC one.
 * It passes the card placeholder and data-inject handler to LuiCardInterfaceManager and
 * initializes the connection. It then fills SectionInfoFactory with a creator per view type and
 * registers the cube JS APIs that cards can call. onDestroy is empty, so none of this is undone
 * there.
 */
package com.mpaas.ai.init;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.ai.action.processor.GetDynamicCardContextExecutor;
import com.mpaas.ai.action.processor.HidePopupViewExecutor;
import com.mpaas.ai.action.processor.QueryActionSupportExecutor;
import com.mpaas.ai.action.processor.RemoveMessageExecutor;
import com.mpaas.ai.action.processor.ScrollToBottomExecutor;
import com.mpaas.ai.action.processor.SendUserMessageExecutor;
import com.mpaas.ai.action.processor.ShowPopupViewExecutor;
import com.mpaas.ai.action.processor.StopContentGenExecutor;
import com.mpaas.ai.action.processor.StreamFinishExecutor;
import com.mpaas.ai.connection.ConnectionManager;
import com.mpaas.ai.connection.IConnectionController;
import com.mpaas.ai.connection.grpc.GrpcConnectionController;
import com.mpaas.ai.expression.widget.LuiCardInterfaceManager;
import com.mpaas.ai.kernel.common.MALogger;
import com.mpaas.ai.kernel.model.BubbleSectionInfo;
import com.mpaas.ai.kernel.model.CubeSectionInfo;
import com.mpaas.ai.kernel.model.DeepThinkingSectionInfo;
import com.mpaas.ai.kernel.model.ErrorSectionInfo;
import com.mpaas.ai.kernel.model.InterceptSectionInfo;
import com.mpaas.ai.kernel.model.QuerySectionInfo;
import com.mpaas.ai.kernel.model.SectionInfoFactory;
import com.mpaas.ai.kernel.model.SugSectionInfo;
import com.mpaas.ai.kernel.model.TaskSectionInfo;
import com.mpaas.ai.kernel.model.TextSectionInfo;
import com.mpaas.ai.kernel.model.ThinkingPlanSectionInfo;
import com.mpaas.ai.kernel.model.ThinkingSectionInfo;
import com.mpaas.ai.kernel.model.ViewType;
import com.mpaas.ai.kernel.model.WelcomeSectionInfo;
import com.mpaas.ai.kernel.model.WithDrawalSectionInfo;
import com.mpaas.core.MPInitParam;
import com.mpaas.core.impl.MPInit;
import com.mpaas.cube.extension.jsapi.mp.MPCubeApiRegistry;

/**
 * MPService 实现类，对外提供的Service的实现。
 */
public class MAInitServiceImpl extends MAInitService {

    public static final String TAG = "MA_Init";

    /**
     * Registers nine API names with MPCubeApiRegistry; each executor is constructed with the same
     * string it is registered under.
     */
    private void registerCubeModule() {
        MPCubeApiRegistry.getInstance().registerApi("sendUserMessage",
                new SendUserMessageExecutor("sendUserMessage"));
        MPCubeApiRegistry.getInstance().registerApi("getDynamicCardContext",
                new GetDynamicCardContextExecutor("getDynamicCardContext"));
        MPCubeApiRegistry.getInstance().registerApi("hidePopupView",
                new HidePopupViewExecutor("hidePopupView"));
        MPCubeApiRegistry.getInstance().registerApi("queryActionSupport",
                new QueryActionSupportExecutor("queryActionSupport"));
        MPCubeApiRegistry.getInstance().registerApi("removeMessage",
                new RemoveMessageExecutor("removeMessage"));
        MPCubeApiRegistry.getInstance().registerApi("scrollToBottom",
                new ScrollToBottomExecutor("scrollToBottom"));
        MPCubeApiRegistry.getInstance().registerApi("showPopupView",
                new ShowPopupViewExecutor("showPopupView"));
        MPCubeApiRegistry.getInstance().registerApi("stopContentGen",
                new StopContentGenExecutor("stopContentGen"));
        MPCubeApiRegistry.getInstance().registerApi("streamingFinish",
                new StreamFinishExecutor("streamingFinish"));
    }

    /**
     * Maps each ViewType integer to a creator, fourteen registrations in all. Both bubble
     * positions share BubbleSectionInfo, and LOADING_INT is served by ThinkingSectionInfo.
     */
    private void registerSectionInfo() {
        SectionInfoFactory.register(ViewType.TEXT_QUERY_INT, new QuerySectionInfo.creator());
        SectionInfoFactory.register(ViewType.TEXT_RESP_INT, new TextSectionInfo.creator());
        SectionInfoFactory.register(ViewType.CUBE_RESP_INT, new CubeSectionInfo.creator());
        SectionInfoFactory.register(ViewType.WELCOME_INT, new WelcomeSectionInfo.creator());
        SectionInfoFactory.register(ViewType.LOADING_INT, new ThinkingSectionInfo.creator());
        SectionInfoFactory.register(ViewType.BUBBLE_TOP_INT, new BubbleSectionInfo.creator());
        SectionInfoFactory.register(ViewType.BUBBLE_BOTTOM_INT, new BubbleSectionInfo.creator());
        SectionInfoFactory.register(ViewType.SUG_INT, new SugSectionInfo.creator());
        SectionInfoFactory.register(ViewType.THINKING_PLAN_INT, new ThinkingPlanSectionInfo.creator());
        SectionInfoFactory.register(ViewType.INTERCEPT_INT, new InterceptSectionInfo.creator());
        SectionInfoFactory.register(ViewType.WITHDRAWAL_INT, new WithDrawalSectionInfo.creator());
        SectionInfoFactory.register(ViewType.ERROR_INT, new ErrorSectionInfo.creator());
        SectionInfoFactory.register(ViewType.TASK_INT, new TaskSectionInfo.creator());
        SectionInfoFactory.register(ViewType.DEEP_THINKING_INT, new DeepThinkingSectionInfo.creator());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace logger is installed first so the init log lines that follow are recorded.
        MALogger.set(LoggerFactory.getTraceLogger());
        MALogger.i(TAG, "init start");
        long startTime = System.currentTimeMillis();
        // Falls back to MPInitParam.obtain when the host set no init parameters.
        MPInitParam mpInitParam = MPInit.getMPInitParam();
        if (mpInitParam == null) {
            mpInitParam = MPInitParam.obtain();
        }
        // The cast requires whatever is stored under NAME to be an MAInitParam; a missing entry
        // falls back to getDefault.
        MAInitParam maInitParam = (MAInitParam) mpInitParam.getComponentInitParam(MAInitParam.NAME);
        if (maInitParam == null) {
            maInitParam = MAInitParam.getDefault();
        }

        IConnectionController controller = maInitParam.getConnectionController();
        if (controller == null) {
            // Without a host controller the gRPC controller is created, so a non-null controller
            // is always installed and initialized.
            controller = new GrpcConnectionController();
        }

        MALogger.i(TAG, "getLuiCardPlaceholder: " + maInitParam.getLuiCardPlaceholder());
        // The placeholder and inject handler are passed through as-is, including null when the
        // host configured neither.
        LuiCardInterfaceManager.setLuiCardPlaceholder(maInitParam.getLuiCardPlaceholder());
        LuiCardInterfaceManager.setCardDataInjectHandler(maInitParam.getCardDataInjectHandler());

        MALogger.i(TAG, "IConnectionController: " + controller);

        ConnectionManager.setConnectionController(controller);
        // The controller is installed in ConnectionManager before onInit is called, with an empty
        // JSONObject as its init data.
        controller.onInit(new JSONObject());

        // The cost logged here runs from logger setup through controller init; section and API
        // registration below happen after the measurement.
        MALogger.i(TAG, "init end, cost: " + (System.currentTimeMillis() - startTime));
        registerSectionInfo();
        registerCubeModule();
    }

    /**
     * This is left empty, so the registrations and the installed controller stay in place after
     * the service is destroyed.
     */
    @Override
    protected void onDestroy(Bundle savedInstanceState) {

    }
}
