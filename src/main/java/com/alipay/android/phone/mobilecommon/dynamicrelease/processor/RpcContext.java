/*
 * Carries one request's timing, trigger, token, strategy items, resource ids, client position and
 * callback, and tracks the network requests made for it so they can be cancelled together.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.mobile.common.transport.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RpcContext {
    public int when;		//触发时机
    public String trigger;  //触发原因
    public int token;		//序列号
    public List strategyItems; //拉取资源配置
    public List resIds;		//需要拉取的资源id
    public String clientPosition;	//Client位置
    public IDynamicReleaseCallback callback = null;
    /**
     * Holds WeakReferences, so listed requests stay collectable; cancelAll calls cancel only on
     * those still reachable, and both methods lock this object so adding and cancelling do not
     * interleave.
     */
    private List pendingRequests = new ArrayList();
    
    
    public synchronized void cancelAll(){
    	Iterator iterator = pendingRequests.iterator();
    	while (iterator.hasNext()) {
    		WeakReference<Request> weakRequest = (WeakReference<Request>)iterator.next();
    		if(weakRequest != null){
    			Request request = weakRequest.get();
    			if(request != null){
    				request.cancel();
    			}
    		}
		}
    }
    
    public synchronized void addRequest(Request request){
    	pendingRequests.add(new WeakReference<Request>(request));
    }
}
