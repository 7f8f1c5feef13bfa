// Stand-in for the card render engine (not served, not rebuilt): a loaded card. Rendering fills a CubeView's content with the card's data;
// callModule is the card script calling a registered JS module method.
package com.dalvebex.cube.antcrystal.api;

import com.dalvebex.cube.platform.proxy.CKFuncProxyManager;

public class b_2 extends CubeCard {
    private final CubeEngine engine;
    private final c_2 options;
    private final String cardUid;
    private int nextCallback;

    b_2(CubeEngine engine, c_2 options, String cardUid) {
        this.engine = engine;
        this.options = options;
        this.cardUid = cardUid;
    }

    public c_2 getOptions() {
        return options;
    }

    public String getCardUid() {
        return cardUid;
    }

    @Override
    public void renderView(CubeView view) {
        view.getContentView().render(options.c(), options.a());
    }

    /** Calls method of the module registered as moduleName; args come first, then a callback. */
    public Object callModule(String moduleName, String method, Object... args) throws Exception {
        return engine.invoke(this, moduleName, method, args, newCallback());
    }

    /** The result the last callback of this card received, taken once. */
    public Object takeResult() {
        return CKFuncProxyManager.getInstance().take(cardUid, "cb" + nextCallback);
    }

    private synchronized f_2 newCallback() {
        return new f_2(cardUid, "cb" + (++nextCallback));
    }
}
