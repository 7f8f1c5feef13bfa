/*
 * Describes a fetch: which space codes to ask for, optional extra info, and a bit mask saying
 * whether cached data, remote data or both may be used.
 */
package com.mpaas.cdp.biz.logic.pool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataRequest {

    /**
     * Bit flags that are OR-ed into requestLevel: cached is 2, remote is 8, both together 10.
     */
    public final static  int REQUEST_CACHED = 1 << 1;

    public final static  int REQUEST_REMOTE = 1 << 3;

    /**
     * Defaults to both sources (10), which the two-argument createRequest keeps.
     */
    private int requestLevel = REQUEST_CACHED | REQUEST_REMOTE;

    private List<String> requestCodes = new ArrayList<>();

    private Map<String, String> extInfo;

    /**
     * A null or false argument leaves its bit clear; e.g. (true, null) gives 8 and (false, false)
     * gives 0.
     */
    public static int buildDataRequestLevel(Boolean remote,Boolean cached){
        int level = 0;
        if(remote != null && remote == true){
            level = level | REQUEST_REMOTE ;
        }

        if(cached != null && cached == true){
            level = level | REQUEST_CACHED ;
        }

        return level;
    }


    public static DataRequest createRequest(List<String> requestCodes,Map<String,String> extInfo,boolean isRemote) {
        DataRequest dataRequest = new DataRequest();
        dataRequest.setRequestLevel(REQUEST_CACHED | REQUEST_REMOTE);
        dataRequest.setRequestCodes(requestCodes);
        dataRequest.extInfo = extInfo;

        return dataRequest;
    }

    public static DataRequest createRequest(List<String> requestCodes,Map<String,String> extInfo) {
        DataRequest dataRequest = new DataRequest();
        dataRequest.setRequestCodes(requestCodes);
        dataRequest.extInfo = extInfo;

        return dataRequest;
    }


    /**
     * Exact equality, so a level of 10, with both bits set, counts as neither only-cached nor
     * only-remote.
     */
    public static boolean isOnlyCached(DataRequest request) {
        return request != null && request.getRequestLevel() == REQUEST_CACHED;
    }

    public static boolean isOnlyRemote(DataRequest request){
        return request != null && request.getRequestLevel() == REQUEST_REMOTE;
    }

    /**
     * Returns REQUEST_CACHED (2).
     */
    public static int buildDataRequestLocal(){
        int level = 0;
        level = level | REQUEST_CACHED;
        return level;
    }

    public static int buildDataRequestRemote(){
        int level = 0 ;
        level  |=  REQUEST_REMOTE;
        return level;
    }


    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public int getRequestLevel() {
        return requestLevel;
    }

    public List<String> getRequestCodes() {
        return requestCodes;
    }

    /**
     * Stores the list as given and accepts null, which replaces the default empty list.
     */
    public DataRequest setRequestCodes(List<String> requestCodes) {
        this.requestCodes = requestCodes;
        return this;
    }

    public DataRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

}
