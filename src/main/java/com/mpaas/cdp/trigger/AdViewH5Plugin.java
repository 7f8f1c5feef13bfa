/*
 * Watches page lifecycle events to drive ad display inside H5 pages. onPrepare subscribes to page
 * finished, resume and error, and interceptEvent forwards each one to CheckAdInH5Trigger,
 * DelayShowWebViewTrigger or both, then returns false so the event continues unchanged.
 * handleEvent declines everything, so all the work happens in interception.
 */
package com.mpaas.cdp.trigger;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.mpaas.cdp.util.AdLog;

public class AdViewH5Plugin implements H5Plugin {
    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        h5EventFilter.addAction("h5PageFinished");
        h5EventFilter.addAction("h5PageResume");
        h5EventFilter.addAction("h5PageError");
    }

    @Override
    public void onRelease() {

    }

    @Override
    public boolean interceptEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // A missing event or action is ignored. A target that is not an H5Page yields a null page
        // and url, and both triggers skip those.
        if (h5Event == null || h5Event.getAction() == null) {
            return false;
        }
        String action = h5Event.getAction();
        final H5Page page = getPage(h5Event);
        String url = getPageUrl(h5Event);
        AdLog.d("h5page action:" + action + " url:" + url);

        // A finish event feeds both triggers, a resume only re-checks for ads, and an error only
        // updates delayed web-view ads.
        if ("h5PageFinished".equals(action)) {

            CheckAdInH5Trigger.check(page, url);
            DelayShowWebViewTrigger.postNotify(action, page, url);
        } else if ("h5PageResume".equals(action)) {

            CheckAdInH5Trigger.check(page, url);
        } else if ("h5PageError".equals(action)) {
            DelayShowWebViewTrigger.postNotify(action, page, url);
        }
        return false;
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        return false;
    }

    private static String getPageUrl(H5Event h5Event) {
        H5CoreNode target = h5Event.getTarget();
        if (target instanceof H5Page) {
            H5Page page = (H5Page) target;
            return page.getUrl();
        }
        return null;
    }

    private static H5Page getPage(H5Event h5Event) {
        H5CoreNode target = h5Event.getTarget();
        if (target instanceof H5Page) {
            H5Page page = (H5Page) target;
            return page;
        }
        return null;
    }
}
