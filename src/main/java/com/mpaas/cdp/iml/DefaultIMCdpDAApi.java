/*
 * Waits until the first share call to create the data-analysis delegate from DefaultDAApiIml. It
 * uses double-checked locking on the class with a volatile field, so other threads see a fully
 * built instance; creation errors are logged by their message.
 */
package com.mpaas.cdp.iml;

import com.mpaas.cdp.api.IMcdpDAApi;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.api.iml.DefaultDAApiIml;

class DefaultIMCdpDAApi implements  IMcdpDAApi {

    private volatile IMcdpDAApi delegate;

    private static String logTag = "com.mpaas.cdp.iml.DefaultIMCdpDAApi";

    @Override
    public void share(String bizType, String objectId) {
        if (delegate == null) {
            synchronized (DefaultIMCdpDAApi.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (delegate == null) {
                    try {
                        Class daApiClass = DefaultDAApiIml.class;
                        delegate = (IMcdpDAApi) daApiClass.newInstance();
                    }catch (Exception e){
                        MCdpApi.API.api().getCdpLogApi().e(logTag,e.getMessage());
                    }

                }
            }
        }
        // Once the delegate exists, each call is forwarded with its arguments unchanged.
        delegate.share(bizType,objectId);
    }
}
