/*
 * A frame layout holding one text view that, on each query, fetches a JSON reply through RpcHelper
 * on an urgent background executor and then shows the raw JSON text on the main thread. The
 * network call and the view update run on different threads, joined by a post to the main looper.
 */
package com.mpaas.ai.expression;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.mpaas.ai.connection.rpc.RpcHelper;

import java.util.concurrent.Executor;

public class LuiViewImpl extends FrameLayout implements LuiView{

    private TextView textView;

    /**
     * Bound to the main looper so updates posted from the worker thread run on the thread Android
     * requires for view changes.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Every constructor ends with init, so the text view exists however the view is created or
     * inflated.
     */
    public LuiViewImpl(Context context) {
        super(context);
        init();
    }

    public LuiViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LuiViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LuiViewImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Looked up on each query; this is the same urgent executor MaRpcRequestImpl uses.
     */
    protected Executor getExecutor() {
        TaskScheduleService taskService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());

        return taskService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
    }

    protected void init() {
        textView = new TextView(getContext());
        addView(textView);
    }

    @Override
    public void destroy() {

    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public ViewGroup getContentView() {
        return null;
    }

    /**
     * Sends an empty user id and returns at once; the result only appears later in the text view,
     * so callers cannot tell when it finishes.
     */
    public void query(final String query) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;
                // Any exception from the RPC or from parsing is swallowed and treated like a
                // missing reply.
                try {
                    result = RpcHelper.getLuiDsl(query, "");
                } catch (Exception e) {
                    result = null;
                }
                // Copied to a final local because the inner runnable can only capture final
                // variables.
                final JSONObject jo = result;

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result skips the update, leaving whatever text was shown before.
                        if (jo != null) {
                            textView.setText(jo.toJSONString());
                        }
                    }
                });
            }
        });
    }
}
