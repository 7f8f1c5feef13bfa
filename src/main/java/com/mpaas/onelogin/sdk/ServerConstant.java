/*
 * String constants: the certify-id and service-type keys, the ONE_LOGIN and ONE_PASS service
 * types, and a mode key with its custom-view and add-other-view values.
 */
package com.mpaas.onelogin.sdk;

public class ServerConstant {
    public static final String CERTIFYID = "certifyId";
    public static final String SERVICETYPE = "serviceType";

    /**
     * The service types that OneLoginInitHandler and StartSdkCallback compare against.
     */
    public static final String ONE_LOGIN = "ONE_LOGIN";
    public static final String ONE_PASS = "ONE_PASS";

    public static final String ONELOGIN_MODE = "MPAAS_ONELOGIN_MODE";
    public static final String CUSTOM_VIEW = "CUSTOM_VIEW";

    public static final String ADD_OTHER_VIEW = "ADD_OTHER_VIEW";



}
