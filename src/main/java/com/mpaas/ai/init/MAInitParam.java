/*
 * Collects host configuration for this component through fluent setters that return this for
 * chaining. The connection controller, init callback, card placeholder and data-inject handler are
 * stored on the instance and read later by MAInitServiceImpl.onCreate. Dialog style, performance
 * listener and markdown settings are instead written straight into their global managers when the
 * setter is called.
 */
package com.mpaas.ai.init;

import com.mpaas.ai.connection.IConnectionController;
import com.mpaas.ai.expression.interaction.dialog.DialogStyleManager;
import com.mpaas.ai.expression.widget.CardDataInjectHandler;
import com.mpaas.ai.expression.widget.base.LuiCardPlaceholder;
import com.mpaas.ai.kernel.stability.OnPerformanceCallback;
import com.mpaas.ai.kernel.stability.PerformanceHandler;
import com.mpaas.core.ComponentInitParam;
import com.mpaas.markdown.adapter.setting.MarkDownBaseSetting;
import com.mpaas.markdown.adapter.setting.MarkdownSettingManager;

/**
 * 初始化参数
 */
public class MAInitParam extends ComponentInitParam {

    /**
     * MAInitServiceImpl looks this object up in MPInitParam under this key, and getName returns
     * it, so the two stay matched.
     */
    public static final String NAME = "MA_LUI";
    private MAInitCallback initCallback = null;
    private IConnectionController connectionController = null;
    private LuiCardPlaceholder luiCardPlaceholder = null;
    private CardDataInjectHandler cardDataInjectHandler;

    /**
     * Returns a new instance with every stored field null; onCreate uses it when the host
     * registered none, so fallbacks such as the gRPC controller apply.
     */
    public static MAInitParam getDefault() {
        return new MAInitParam();
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * 设置初始化Callback
     *
     * @param initCallback 初始化回调
     * @return MAInitParam
     */
    public MAInitParam setInitCallback(MAInitCallback initCallback) {
        this.initCallback = initCallback;
        return this;
    }

    /**
     * 获取初始化回调
     *
     * @return 初始化回调
     */
    public MAInitCallback getInitCallback() {
        return initCallback;
    }

    /**
     * 设置ConnectionController
     *
     * @param connectionController 连接控制器 (主要用于不使用默认协议提供连接的情况)
     * @return MAInitParam
     */
    public MAInitParam setConnectionController(IConnectionController connectionController) {
        this.connectionController = connectionController;
        return this;
    }

    /**
     * 获取ConnectionController
     *
     * @return 连接控制器
     */
    public IConnectionController getConnectionController() {
        return connectionController;
    }

    /**
     * 设置对话框样式，具体样式见 DialogStyleManager 定义
     *
     * @param style 样式
     * @return MAInitParam
     */
    public MAInitParam setDialogStyle(int style) {
        // The style takes effect immediately on the DialogStyleManager singleton rather than at
        // init, and getDialogStyle reads it back from there, so the value is shared across all
        // instances.
        DialogStyleManager.getInstance().setStyle(style);
        return this;
    }

    /**
     * 获取对话框样式
     *
     * @return 样式 {@link DialogStyleManager#getStyle()}
     */
    public int getDialogStyle() {
        return DialogStyleManager.getInstance().getStyle();
    }

    public MAInitParam setPerformanceListener(
            OnPerformanceCallback onPerformanceCallback
    ) {
        // The callback is also applied at call time, to the PerformanceHandler singleton that
        // BaseCubeCard reports card_create_error to.
        PerformanceHandler.getInstance()
                .setOnPerformanceCallback(onPerformanceCallback);
        return this;
    }


    /**
     * 设置Markdown
     *
     * @return MAInitParam
     */
    public <T extends MarkDownBaseSetting> MAInitParam setMarkdownSetting(T[] setting) {
        MarkdownSettingManager.getInstance().setSetting(setting);
        return this;
    }

    public LuiCardPlaceholder getLuiCardPlaceholder() {
        return luiCardPlaceholder;
    }

    /**
     * onCreate passes this value to LuiCardInterfaceManager as-is, including null when it is never
     * set.
     */
    public MAInitParam setLuiCardPlaceholder(LuiCardPlaceholder luiCardPlaceholder) {
        this.luiCardPlaceholder = luiCardPlaceholder;
        return this;
    }

    public MAInitParam setCardDataInjectHandler(CardDataInjectHandler cardDataInjectHandler) {
        this.cardDataInjectHandler = cardDataInjectHandler;
        return this;
    }

    public CardDataInjectHandler getCardDataInjectHandler() {
        return cardDataInjectHandler;
    }

    /**
     * 初始化回调
     */
    public interface MAInitCallback {

        void onInit();

        void onError(Exception e);
    }

}
