/*
 * Routes named notifications between card instances through the app's LocalBroadcastManager.
 * addNotify records each callback in a per-name list and registers one ACKCardNotifyReceiver per
 * name on first use. postNotify turns a JSON params object into Intent extras and broadcasts it
 * under that name, and the receiver hands those extras, as a JSONObject, to every callback listed
 * for the name. removeNotify and clearNotifyForInstanceId drop callbacks by instance and
 * unregister a name's receiver once its list is empty. Both concurrent maps are shared by all
 * these paths, and each list is guarded by its own monitor.
 */
package com.mpaas.cube.adapter.api.nofity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.antcrystal.api.NotifyCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * getInstance returns one lazily created shared center, but the constructor is public, so a
 * separately constructed center keeps its own maps and receivers and does not see callbacks added
 * to the shared one.
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class MPCardNotifyCenter {
    private final static String TAG = "MPCardNotifyCenter";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile MPCardNotifyCenter mNotifyCenter;
    /**
     * Maps a notification name to the single receiver registered for it; an entry exists only
     * while that receiver is registered.
     */
    private Map<String, ACKCardNotifyReceiver> mReceiverMap = null;
    /**
     * Maps a notification name to its callbacks in the order they were added; lists are never
     * taken out of the map, so an emptied list is reused by a later add.
     */
    private Map<String, List<MPNotifyWrapper>> mNotifyCallbackMap = null;
    public MPCardNotifyCenter(){
        mNotifyCallbackMap = new ConcurrentHashMap<String, List<MPNotifyWrapper>>();
        mReceiverMap = new ConcurrentHashMap<String, ACKCardNotifyReceiver>();
    }

    /**
     * Checks once without the lock for speed and again inside it, so concurrent first calls still
     * create only one instance.
     */
    public static MPCardNotifyCenter getInstance() {
        if (null == mNotifyCenter) {
            synchronized (MPCardNotifyCenter.class) {
                if (null == mNotifyCenter) {
                    mNotifyCenter = new MPCardNotifyCenter();
                }
            }
        }
        return mNotifyCenter;
    }

    /**
     * An empty name returns silently, and an empty instanceId or null callback only logs an error.
     * Adds are not deduplicated, so the same instance added twice under one name is called twice
     * per broadcast.
     */
    public void addNotify(String notifyName, String instanceId, NotifyCallback callback) {
        LoggerFactory.getTraceLogger().info(TAG, "addNotify:" + notifyName +" instanceId:"+instanceId);
        if (TextUtils.isEmpty(notifyName)) {
            return;
        }
        if (TextUtils.isEmpty(instanceId)|| null == callback) {
            LoggerFactory.getTraceLogger().error(TAG, "addNotify error:" +instanceId);
            return;
        }
        MPNotifyWrapper mpNotifyWrapper = new MPNotifyWrapper();
        mpNotifyWrapper.notifyName = notifyName;
        mpNotifyWrapper.instanceId = instanceId;
        mpNotifyWrapper.callback = callback;
        List<MPNotifyWrapper> callbackList;
        // Locking the map makes the get-then-put atomic, so two threads adding the first callback
        // for a name end up sharing one list.
        synchronized (mNotifyCallbackMap){
            callbackList = mNotifyCallbackMap.get(notifyName);
            if(null == callbackList){
                callbackList = new ArrayList<MPNotifyWrapper>();
                mNotifyCallbackMap.put(notifyName,callbackList);
            }
        }
        // Registration happens under the list's lock, the same lock the remove paths hold while
        // unregistering, so registering and tearing down a receiver for one name cannot
        // interleave. A name whose receiver was dropped after its list emptied gets a new receiver
        // here.
        synchronized (callbackList){
            callbackList.add(mpNotifyWrapper);

            if(null == mReceiverMap.get(notifyName)){
                ACKCardNotifyReceiver receiver = new ACKCardNotifyReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(notifyName);
                LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).registerReceiver(receiver, intentFilter);
                mReceiverMap.put(notifyName,receiver);
            }
        }
    }

    /**
     * Removes every wrapper of this instance under the name, then reports {"sucess": result}
     * through invoke; result is true if at least one wrapper matched. An empty instanceId skips
     * removal and reports false. An empty name reports failure through invokeKeepAlive instead.
     */
    public void removeNotify(String notifyName, String instanceId, NotifyCallback callback) {
        LoggerFactory.getTraceLogger().info(TAG, "removeNotify:" + notifyName +" instanceId:"+instanceId);
        boolean result = false;
        if (TextUtils.isEmpty(notifyName)) {
            if(null != callback){
                JSONObject retMap = new JSONObject();
                retMap.put("sucess", false);
                retMap.put("error", "invalid notifyName");
                callback.invokeKeepAlive(retMap);
            }
            return;
        }
        if(!TextUtils.isEmpty(instanceId)){
            List<MPNotifyWrapper> callbackList = mNotifyCallbackMap.get(notifyName);
            if(null != callbackList){
                synchronized (callbackList){
                    Iterator<MPNotifyWrapper> iterator = callbackList.iterator();
                    while (iterator.hasNext()) {
                        MPNotifyWrapper tempWrapper = iterator.next();
                        // Wrappers in a list always carry that list's name, so in practice only
                        // the instanceId decides the match.
                        if (TextUtils.equals(tempWrapper.notifyName,notifyName)&&TextUtils.equals(tempWrapper.instanceId,instanceId)) {
                            iterator.remove();
                            result = true;
                        }
                    }
                    // Once the last callback is gone the receiver is unregistered and its
                    // mReceiverMap entry removed, while the empty list itself stays.
                    if(callbackList.size() == 0){
                        ACKCardNotifyReceiver receiver = mReceiverMap.get(notifyName);
                        LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).unregisterReceiver(receiver);
                        mReceiverMap.remove(notifyName);
                        LoggerFactory.getTraceLogger().info(TAG, "removeNotify:" + notifyName + " no callback exist , remove receive "+instanceId);
                    }
                }
            }
        }
        if(null != callback){
            JSONObject retMap = new JSONObject();
            retMap.put("sucess", result);
            callback.invoke(retMap);
        }
    }

    /**
     * Broadcasts notifyName locally. JSONObject values of params are put into the extras
     * as serializable, all other non-null values as strings.
     */
    public void postNotify(String notifyName, String instanceId, JSONObject params, NotifyCallback callback) {
        LoggerFactory.getTraceLogger().info(TAG, "postNotify:" + notifyName +" instanceId:"+instanceId);
        if (TextUtils.isEmpty(notifyName)) {
            if(null != callback){
                JSONObject retMap = new JSONObject();
                retMap.put("sucess", false);
                retMap.put("error", "invalid notifyName");
                callback.invoke(retMap);
            }
            return;
        }
        // The action is the notification name, which each receiver's IntentFilter matches.
        // Example: params {"a":1,"b":{"c":2},"d":null} yields extra a="1" as a String, b as the
        // JSONObject itself, and no d.
        Intent intent = new Intent(notifyName);
        Bundle bundle = new Bundle();
        if(null != params){
            try {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if(null == entry.getValue()){
                        continue;
                    }
                    if(entry.getValue() instanceof JSONObject){
                        bundle.putSerializable(entry.getKey().toString(),(JSONObject)entry.getValue());
                    }else{
                        bundle.putString(entry.getKey().toString(), entry.getValue().toString());
                    }
                }
            }catch (Exception e){
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }
        intent.putExtras(bundle);
        // LocalBroadcastManager.sendBroadcast returns true only when a registered receiver matched
        // the action, so posting a name nobody added reports false; delivery itself happens later
        // on the main thread.
        boolean result = LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).sendBroadcast(intent);
        if(null != callback){
            JSONObject retMap = new JSONObject();
            retMap.put("sucess", result);
            callback.invoke(retMap);
        }
    }

    /**
     * Removes the instance's callbacks from every name and unregisters each name's receiver once
     * its list is empty. With an empty instanceId nothing is removed, but any list that is already
     * empty still reaches the unregister step.
     */
    public void clearNotifyForInstanceId(String instanceId) {
        LoggerFactory.getTraceLogger().info(TAG, "clearNotifyForInstanceId:" + instanceId);
        // The ConcurrentHashMap key set iterates weakly consistently, so names added meanwhile may
        // or may not be visited and no ConcurrentModificationException is thrown.
        Iterator notifyNameIterator = mNotifyCallbackMap.keySet().iterator();
        while (notifyNameIterator.hasNext()){
            String notifyName = (String) notifyNameIterator.next();
            List<MPNotifyWrapper> callbackList = mNotifyCallbackMap.get(notifyName);
            if(null == callbackList){
                continue;
            }
            synchronized (callbackList){
                if(callbackList.size() > 0 && !TextUtils.isEmpty(instanceId)){
                    Iterator<MPNotifyWrapper> iterator = callbackList.iterator();
                    while (iterator.hasNext()) {
                        MPNotifyWrapper tempWrapper = iterator.next();
                        if (TextUtils.equals(tempWrapper.instanceId,instanceId)) {
                            iterator.remove();
                        }
                    }
                }
                if(callbackList.size() == 0){
                    ACKCardNotifyReceiver receiver = mReceiverMap.get(notifyName);
                    LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).unregisterReceiver(receiver);
                    mReceiverMap.remove(notifyName);
                    LoggerFactory.getTraceLogger().info(TAG, "clearNotifyForInstanceId:" + notifyName + " no callback exist , remove receive "+instanceId);
                }
            }
        }

    }


    /**
     * One receiver is registered per notification name; as an inner class it reads the center's
     * mNotifyCallbackMap directly, and the action alone selects the callback list.
     */
    @MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
    private class ACKCardNotifyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LoggerFactory.getTraceLogger().info(TAG, "onReceive :" + action);

            List<MPNotifyWrapper> callbackList = mNotifyCallbackMap.get(action);
            if(null != callbackList){
                synchronized (callbackList){
                    Iterator<MPNotifyWrapper> iterator = callbackList.iterator();
                    while (iterator.hasNext()) {
                        MPNotifyWrapper tempWrapper = iterator.next();
                        if (TextUtils.equals(action,tempWrapper.notifyName)) {
                            JSONObject retMap = new JSONObject();
                            // All extras are copied into a fresh JSONObject for each callback, so
                            // one callback changing its map does not affect the next. Values
                            // arrive as postNotify stored them: Strings, or JSONObject for nested
                            // objects.
                            if(null != intent.getExtras()){
                                Set<String> keySet = intent.getExtras().keySet();
                                if(null != keySet){
                                    for (String key : keySet) {
                                        retMap.put(key, intent.getExtras().get(key));
                                    }

                                }
                            }
                            LoggerFactory.getTraceLogger().info(TAG, "onReceive callback:" + action +" instanceId:"+tempWrapper.instanceId);
                            // Callbacks run while this list's lock is held, so add and remove
                            // calls for this name from other threads wait until every callback has
                            // returned.
                            tempWrapper.callback.invokeKeepAlive(retMap);
                        }
                    }
                }
            }
        }
    }
}
