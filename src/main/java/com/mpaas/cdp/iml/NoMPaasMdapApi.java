/*
 * Writes CDP behavior events through the behavior logger, for logging libraries whose mpaas logger
 * lacks the four-argument behavior method. isNewMapVersion is the probe DefaultIMCdpApiProvider
 * uses to choose between this class and DefaultMCdpMdapApi.
 */
package com.mpaas.cdp.iml;

import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.mpaas.cdp.api.IMCdpMdapApi;

import java.lang.reflect.Method;

public class NoMPaasMdapApi implements IMCdpMdapApi {

    /**
     * Looks up behavior(Behavor, BizType, String, String) by reflection. A missing method raises
     * NoSuchMethodException, which is caught and returned as false, as is any error while getting
     * the logger. getMethod does not return null, so reaching true means the method exists.
     */
    public static boolean isNewMapVersion() {
        try {
            Method method = LoggerFactory.getMpaasLogger().getClass().getMethod("behavior", Behavor.class, BizType.class, String.class, String.class);
            if (method != null) {
                return true;
            }
        } catch (Throwable throwable) {
            return false;
        }
        return false;
    }

    /**
     * Prints the probe result to standard output when run as a standalone program.
     */
    public static void main(String[] args){
        System.out.print(isNewMapVersion());
    }


    @Override
    public void click(Behavor behavor) {
        // click uses the logger's dedicated click method, while the other three methods call event
        // with a fixed label.
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    @Override
    public void event(String eventId, Behavor behavor) {
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    @Override
    public void exposure(Behavor behavor) {
        LoggerFactory.getBehavorLogger().event("exposure", behavor);
    }

    @Override
    public void openPage(Behavor behavor) {
        LoggerFactory.getBehavorLogger().event("openPage", behavor);

    }
}
