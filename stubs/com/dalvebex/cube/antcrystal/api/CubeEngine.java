// Stand-in for the card render engine (not served, not rebuilt): creates card views, loads cards from their options and data, keeps the
// registered JS modules and widgets, and dispatches a card's module calls to them.
package com.dalvebex.cube.antcrystal.api;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.dalvebex.cube.cubebridge.CubeKit;
import com.dalvebex.cube.cubebridge.api.CubeInitConfig;
import com.dalvebex.cube.cubecore.api.CKFalconView;
import com.dalvebex.cube.cubecore.api.CKPageInstance;
import com.dalvebex.cube.cubecore.api.CKPageInstanceManger;
import com.dalvebex.cube.platform.api.JsMethod;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class CubeEngine extends CubeLifecycleHelper {
    private final AtomicInteger cardCount = new AtomicInteger();
    private final Map<String, h_2> modules = new LinkedHashMap<>();
    private final List<j_2> widgets = new ArrayList<>();
    private final Map<String, g_2> moduleInstances = new HashMap<>();
    private CubeInitConfig2 initConfig2;
    private Application application;

    void start(CubeInitConfig2 initConfig2, CubeInitConfig initConfig, Application application) {
        this.initConfig2 = initConfig2;
        this.application = application;
        CubeKit.init(application, initConfig, null);
    }

    public CubeInitConfig2 getInitConfig() {
        return initConfig2;
    }

    public View createView(Context context, Context activity) {
        return new CubeView(activity, new CKFalconView(activity));
    }

    public void loadCard(c_2 options, CubeCardLoadInfoCallback callback) {
        if (options == null || TextUtils.isEmpty(options.c()) || options.a() == null) {
            callback.onLoaded(null, CCardType.C_CARD_TYPE_NONE, options, CubeCardResultCode.CubeCardResultParamError);
            return;
        }
        String uid = options.c() + "_" + cardCount.incrementAndGet();
        CKPageInstanceManger.getInstance().putPageInstance(uid, new CKPageInstance(options.c(), options.d(), "cube"));
        callback.onLoaded(new b_2(this, options, uid), CCardType.C_CARD_TYPE_BUNDLE, options, CubeCardResultCode.CubeCardResultSucc);
    }

    public synchronized void registerModules(Collection<h_2> models) {
        for (h_2 m : models) {
            modules.put(m.name, m);
        }
    }

    public synchronized void registerWidgets(Collection<j_2> infos) {
        widgets.addAll(infos);
    }

    public synchronized h_2 getModule(String name) {
        return modules.get(name);
    }

    public synchronized List<j_2> getWidgets() {
        return new ArrayList<>(widgets);
    }

    Object invoke(b_2 card, String moduleName, String methodName, Object[] args, f_2 callback) throws Exception {
        h_2 model = getModule(moduleName);
        if (model == null || !Arrays.asList(model.methods).contains(methodName)) {
            throw new NoSuchMethodException(moduleName + "." + methodName);
        }
        final g_2 module = moduleFor(card, model);
        for (final Method m : module.getClass().getMethods()) {
            JsMethod js = m.getAnnotation(JsMethod.class);
            Class<?>[] types = m.getParameterTypes();
            if (js == null || !m.getName().equals(methodName)) {
                continue;
            }
            final Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (i < args.length) {
                    values[i] = args[i];
                } else if (types[i].isAssignableFrom(f_2.class)) {
                    values[i] = callback;
                }
            }
            if (js.uiThread() && Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            m.invoke(module, values);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
                return null;
            }
            return m.invoke(module, values);
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }

    private synchronized g_2 moduleFor(b_2 card, h_2 model) throws Exception {
        String key = card.getCardUid() + "/" + model.name;
        g_2 module = moduleInstances.get(key);
        if (module == null) {
            module = (g_2) Class.forName(model.className).newInstance();
            module.cardUid = card.getCardUid();
            moduleInstances.put(key, module);
        }
        return module;
    }
}
