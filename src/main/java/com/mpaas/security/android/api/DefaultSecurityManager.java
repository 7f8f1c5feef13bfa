/*
 * Chooses one of three signing back ends and up to two crypto back ends, and routes the
 * SecurityManager calls to them. The back end comes from the integer mode that
 * getSecurityModeFromReflect resolves on every call: 1 uses SecurityGuardManager and
 * WirelessCrypto, 2 uses TrustedTerminalManager modules, and 3 uses ClientSigner for signing only.
 * The mode is taken from a manifest meta-data key first, then from probing which library classes
 * can be loaded. Auth codes and the app key also come from manifest meta-data. The two auth codes
 * are cached in static fields after their first lookup, and the app key is read again on every
 * call.
 */
package com.mpaas.security.android.api;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alipay.blueshield.ISafeSignatureModule;
import com.alipay.blueshield.IStaticCryptoModule;
import com.alipay.blueshield.TrustedTerminalManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.netsdkextdependapi.security.SignRequest;
import com.alipay.mobile.common.netsdkextdependapi.security.SignResult;
import com.mpaas.security.android.sign.ClientSigner;
import com.mpaas.security.android.sign.CustomSigner;
import com.mpaas.security.android.api.util.EnvUtil;

import java.util.HashMap;
import java.util.Map;

import wireless.WirelessCrypto;

/**
 * Lazily created singleton whose state is all static, so every caller shares the same cached auth
 * codes and the same override set through setDynamicBsAuthCode.
 */
public class DefaultSecurityManager implements SecurityManager {

    private static final String TAG = "SecurityManager";


    /**
     * Null means the meta-data has not been read yet. After the first read it holds the meta-data
     * value, or an empty string when the key is missing or the read threw, so the manifest is not
     * read again.
     */
    private static String sAuthCode;
    private static DefaultSecurityManager instance;
    private static final String SECURITY_GUARD_AUTH_CODE = "security_guard_auth_code";
    private static final String ANT_GUARD_AUTH_CODE = "ant_guard_auth_code";
    private static final String WRONG_SIGN_MODE = "4012";
    /**
     * Same caching rule as sAuthCode, but for the key read by getBsAuthCodeFromMetaData.
     */
    private static String bsAuthCode;
    /**
     * Override that getBsAuthCode returns ahead of meta-data whenever it is non-null, even if it
     * is empty. It is written only by setDynamicBsAuthCode.
     */
    private static String dynamicBsAuthCode;

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two racing threads from each building one.
     */
    public static SecurityManager getInstance() {
        if (instance == null) {
            synchronized (DefaultSecurityManager.class) {
                if (instance == null) {
                    instance = new DefaultSecurityManager();
                }
            }
        }
        return instance;
    }

    @Override
    public byte[] dynamicEncrypt(byte[] data) {
        return new byte[0];
    }

    @Override
    public byte[] dynamicDecrypt(byte[] data) {
        return new byte[0];
    }

    /**
     * Never throws to the caller. A SecException becomes an error result carrying that exception's
     * error code as a string, and any other Throwable becomes empty sign data, so callers must
     * inspect the result.
     */
    @Override
    public SignResult signature(SignRequest request) {
        SignResult signResult = null;
        try {
            signResult = doSignature(request);
        } catch (SecException e) {
            LoggerFactory.getTraceLogger().error(TAG, "[signature] Exception: " + e.toString(), e);
            signResult = SignResult.newErrorResult(String.valueOf(e.getErrorCode()));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "[signature] Exception: " + e.toString(), e);
            signResult = SignResult.newEmptySignData();
        }
        return signResult;
    }

    /**
     * 获取签名结果
     */
    private SignResult doSignature(SignRequest request) throws SecException {
        // The mode is resolved again on every request, so a meta-data change or a library found on
        // the classpath takes effect without restarting this singleton.
        int securityModeFromReflect = getSecurityModeFromReflect();
        // Writes the manifest "appkey" back into the caller's request object. If the key is
        // absent, getAppKeyFromMetaData yields an empty string, not null.
        if (TextUtils.isEmpty(request.appkey)) {
            request.appkey = getAppKeyFromMetaData(EnvUtil.getContext());
        }
        if (securityModeFromReflect == 1) {
            LoggerFactory.getTraceLogger().info(TAG, "use wireless sign");
            return wirelessSign(request);
        } else if (securityModeFromReflect == 2) {
            LoggerFactory.getTraceLogger().info(TAG, "use landun sign");
            return antSign(EnvUtil.getContext(), request);
        } else if (securityModeFromReflect == 3) {
            LoggerFactory.getTraceLogger().info(TAG, "use client sign");
            return ClientSigner.sign(request);
        } else {
            SignResult signData = new SignResult();
            signData.setErrorCode(WRONG_SIGN_MODE);
            return signData;
        }
    }

    /**
     * An explicit meta-data mode always wins. Otherwise the probes run in a fixed order. For
     * example, with no meta-data and both libraries present the result is 1. With only the
     * TrustedTerminalManager library present it is 2. With neither present it is 3.
     */
    private static int getSecurityModeFromReflect() {
        int securityMode = getSecurityModeFromMetaData(EnvUtil.getContext());
        if (securityMode != -1){
            return securityMode;
        }
        if (checkSecurityGuardExist()) {
            securityMode = 1;
        } else if (checkAntGuardExist()) {
            securityMode = 2;
        } else {
            securityMode = 3;
        }
        return securityMode;
    }

    /**
     * Only the two exact, case-sensitive strings compared below map to 1 and 2. Any other value, a
     * missing key, or a missing meta-data bundle (the resulting exception is caught) gives -1,
     * which lets auto-detection decide.
     */
    private static int getSecurityModeFromMetaData(Context context){
        int ret = -1;
        String securityMode = null;
        try {
            Object objectValue = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("mpaas_security_mode");
            if (null != objectValue) {
                securityMode = objectValue.toString();
            }
            if (TextUtils.equals("alibaba", securityMode)) {
                ret = 1;
            } else if (TextUtils.equals("antGroup", securityMode)) {
                ret = 2;
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, "getAppKeyFromMetaData get appkey fail", t);
        }
        return ret;
    }

    /**
     * The catch takes Throwable rather than Exception because a missing library shows up as a
     * linkage error such as NoClassDefFoundError, which an Exception catch would miss.
     */
    private static boolean checkSecurityGuardExist() {
        try {
            // 访问字段以确认SecurityGuard类可加载
            int probe = SecurityGuardManager.h;
            return true;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().debug(TAG, "security guard reflect failed");
            return false;
        }
    }

    /**
     * Probed only after checkSecurityGuardExist has failed, so when both libraries are present
     * this one never decides the mode.
     */
    private static boolean checkAntGuardExist() {
        try {
            // 访问字段以确认AntGuard类可加载
            int probe = TrustedTerminalManager.a;
            return true;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().debug(TAG, "ant guard reflect failed");
            return false;
        }
    }


    /**
     * The request's signType is copied into the result before signing, whether or not signing
     * succeeds. Each known sign type maps to its own algorithm id, and any unlisted type falls
     * through to the default id rather than failing.
     */
    public static SignResult antSign(Context context, SignRequest request) {
        TrustedTerminalManager bsManager = TrustedTerminalManager.getInstance(context, getBsAuthCode());
        // If the module returned here is null, the signString call below throws
        // NullPointerException. When reached through signature, that lands in its Throwable
        // handler and becomes empty sign data.
        ISafeSignatureModule safeSignatureModule = (ISafeSignatureModule) bsManager.getModule(ISafeSignatureModule.class);
        String rsaSign;
        SignResult signData = new SignResult();
        signData.signType = request.signType;
        switch (request.signType) {
            case SignRequest.SIGN_TYPE_HMACSHA1: {
                rsaSign = safeSignatureModule.signString(34, request.appkey, request.content);
                break;
            }
            case SignRequest.SIGN_TYPE_HMACSHA256: {
                rsaSign = safeSignatureModule.signString(35, request.appkey, request.content);
                break;
            }
            case SignRequest.SIGN_TYPE_SHA256: {
                rsaSign = safeSignatureModule.signString(99, request.appkey, request.content);
                break;
            }
            case SignRequest.SIGN_TYPE_SM3: {
                rsaSign = safeSignatureModule.signString(96, request.appkey, request.content);
                break;
            }
            default: {
                rsaSign = safeSignatureModule.signString(97, request.appkey, request.content);
                break;
            }
        }
        // A null or empty signature counts as failure. This is the only failure path here that
        // returns an explicit error code instead of throwing.
        if (TextUtils.isEmpty(rsaSign)) {
            signData.setSuccess(false);
            signData.setErrorCode("landun sign failed");
            return signData;
        } else {
            signData.sign = rsaSign;
            signData.setSuccess(true);
            return signData;
        }
    }

    /**
     * A missing manager or signature component returns empty sign data instead of throwing, so
     * signature sees a normal return. Any SecException from the component propagates to signature.
     */
    private static SignResult wirelessSign(SignRequest request) throws SecException {
        SecurityGuardManager sgMng = SecurityGuardManager.getInstance(EnvUtil.getContext());
        if (sgMng == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "[doSignature] request data sign fail, sgMng is null");
            return SignResult.newEmptySignData();
        }
        ISecureSignatureComponent ssComp = sgMng.getSecureSignatureComp();
        if (ssComp == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "[doSignature] request data sign fail, ssComp is null");
            return SignResult.newEmptySignData();
        }

        SignResult signData = new SignResult();
        SecurityGuardParamContext paramCtx = new SecurityGuardParamContext();
        // The map is attached to paramCtx by reference, so the extra entry put in the ATLAS branch
        // after this assignment still reaches the component.
        Map<String, String> map = new HashMap<String, String>();
        map.put("INPUT", request.content);
        paramCtx.paramMap = map;
        paramCtx.appKey = request.appkey;

        // The custom type is handled entirely by CustomSigner and returns before the auth-code
        // lookup and the component call. A null from CustomSigner becomes empty sign data.
        if (request.isSignTypeCustom()) {
            String sign = CustomSigner.sign(request.content);
            if (sign == null) {
                return SignResult.newEmptySignData();
            }
            signData.sign = sign;
            signData.signType = SignRequest.SIGN_TYPE_CUSTOM;
            signData.setSuccess(true);
            return signData;
        } else if (request.isSignTypeMD5()) {
            paramCtx.requestType = 4;
        } else if (request.isSignTypeHmacSha1()) {
            paramCtx.requestType = 3;
            signData.signType = SignRequest.SIGN_TYPE_HMACSHA1;
        } else if (request.isSignTypeAtlas()) {
            map.put("ATLAS", "a");
            paramCtx.requestType = 5;
            signData.signType = SignRequest.SIGN_TYPE_ATLAS;
        } else if (request.isSignTypeHMACSHA256()) {
            paramCtx.requestType = 10;
            signData.signType = SignRequest.SIGN_TYPE_HMACSHA256;
        } else if (request.isSignTypeSHA256()) {
            paramCtx.requestType = 11;
            signData.signType = SignRequest.SIGN_TYPE_SHA256;
        } else if (request.isSignTypeSM3()) {
            paramCtx.requestType = 12;
            signData.signType = SignRequest.SIGN_TYPE_SM3;
        }


        // Like the app key above, the fallback is written back into the caller's request. The
        // meta-data value is cached, so after the first lookup this costs no manifest read.
        if (TextUtils.isEmpty(request.authCode)) {
            request.authCode = getAuthCodeFromMetaData();
        }
        // Success is set whenever signRequest returns without throwing. A SecException thrown here
        // is turned by signature into an error result with its code.
        String signedStr = ssComp.signRequest(paramCtx, request.authCode);
        signData.sign = signedStr;
        signData.setSuccess(true);
        LoggerFactory.getTraceLogger().warn(TAG, "[doSignature] Get security signed string: " + signedStr + ",  requestType: " + paramCtx.requestType + ",  appKey: " + paramCtx.appKey);
        return signData;
    }

    /**
     * Resolution order is dynamic override, then cached meta-data, then the fixed fallback
     * literal. For example, with no override and no meta-data key, every call returns the literal.
     * After setDynamicBsAuthCode with any non-null value, that value is returned instead.
     */
    public static String getBsAuthCode() {
        if (dynamicBsAuthCode != null) {
            return dynamicBsAuthCode;
        } else {
            String authCode = getBsAuthCodeFromMetaData();
            if (TextUtils.isEmpty(authCode)) {
                //返回abs_1222兜底
                return "abs_1222";
            } else {
                return authCode;
            }
        }
    }

    /**
     * The context comes from the logging framework's log context, not from EnvUtil, so this lookup
     * works independently of EnvUtil's context. Whatever it finds on the first call, including an
     * empty result after an exception, is kept for the life of the process.
     */
    public static String getAuthCodeFromMetaData() {
        if (sAuthCode == null) {
            try {
                Context context = LoggerFactory.getLogContext().getApplicationContext();
                Object objectValue = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(SECURITY_GUARD_AUTH_CODE);
                String authCode = null;
                if (null != objectValue) {
                    authCode = objectValue.toString();
                }
                if (!TextUtils.isEmpty(authCode)) {
                    sAuthCode = authCode;
                } else {
                    sAuthCode = "";
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TAG, t);
                sAuthCode = "";
            }
        }
        return sAuthCode;
    }

    /**
     * Same pattern as getAuthCodeFromMetaData, for the other meta-data key. getBsAuthCode treats
     * an empty result as absent and substitutes its fallback.
     */
    public static String getBsAuthCodeFromMetaData() {
        if (bsAuthCode == null) {
            try {
                Context context = LoggerFactory.getLogContext().getApplicationContext();
                Object objectValue = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(ANT_GUARD_AUTH_CODE);
                String authCode = null;
                if (null != objectValue) {
                    authCode = objectValue.toString();
                }
                if (!TextUtils.isEmpty(authCode)) {
                    bsAuthCode = authCode;
                } else {
                    bsAuthCode = "";
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TAG, t);
                bsAuthCode = "";
            }
        }
        return bsAuthCode;
    }


    /**
     * The EnvUtil context is checked first, so a missing context fails with IllegalStateException
     * before any back end is touched. Mode 3 has no crypto back end and ends in the checked
     * IllegalAccessException.
     */
    @Override
    public byte[] encrypt(byte[] data) throws IllegalAccessException {
        if (EnvUtil.getContext() == null) {
            throw new IllegalStateException("The context in EnvUtil is null");
        }
        int securityModeFromReflect = getSecurityModeFromReflect();
        if (1 == securityModeFromReflect) {
            // The cast requires the EnvUtil context to be a ContextWrapper, which Application and
            // Activity instances are. Any other Context type fails with ClassCastException.
            return WirelessCrypto.encrypt((ContextWrapper) EnvUtil.getContext(), data);
        } else if (2 == securityModeFromReflect) {
            // A module is fetched on every call with the current auth code, which is also passed
            // to the encrypt call itself. A change made through setDynamicBsAuthCode therefore
            // applies to the next call.
            IStaticCryptoModule cryptoModule = (IStaticCryptoModule) TrustedTerminalManager.getInstance(EnvUtil.getContext(),
                    getBsAuthCode()).getModule(IStaticCryptoModule.class);
            return cryptoModule.encryptBase64(16, getAppKeyFromMetaData(EnvUtil.getContext()), data, getBsAuthCode());
        } else {
            throw new IllegalAccessException("encrypt not wireless or landun module encrypt");
        }
    }


    @Override
    public byte[] decrypt(byte[] data) throws IllegalAccessException {
        if (EnvUtil.getContext() == null) {
            throw new IllegalStateException("The context in EnvUtil is null");
        }
        int securityModeFromReflect = getSecurityModeFromReflect();
        if (1 == securityModeFromReflect) {
            return WirelessCrypto.decrypt((ContextWrapper) EnvUtil.getContext(), data);
        } else if (2 == securityModeFromReflect) {
            IStaticCryptoModule cryptoModule = (IStaticCryptoModule) TrustedTerminalManager.getInstance(EnvUtil.getContext(),
                    getBsAuthCode()).getModule(IStaticCryptoModule.class);
            return cryptoModule.decryptBase64(16, getAppKeyFromMetaData(EnvUtil.getContext()), data, getBsAuthCode());
        } else {
            throw new IllegalAccessException("decrypt not wireless or landun module encrypt");
        }
    }

    /**
     * The keyed overloads ignore the resolved mode and always use WirelessCrypto, even when mode 2
     * or 3 would be chosen for the unkeyed calls.
     */
    @Override
    public byte[] encrypt(byte[] data, String string) {
        if (EnvUtil.getContext() == null) {
            throw new IllegalStateException("The context in EnvUtil is null");
        }
        return WirelessCrypto.encrypt((ContextWrapper) EnvUtil.getContext(), data, string);
    }

    @Override
    public byte[] decrypt(byte[] data, String string) {
        if (EnvUtil.getContext() == null) {
            throw new IllegalStateException("The context in EnvUtil is null");
        }
        return WirelessCrypto.decrypt((ContextWrapper) EnvUtil.getContext(), data, string);
    }

    /**
     * Unlike the byte[] overloads, the String overloads do not check the EnvUtil context first.
     * Otherwise they choose the back end by the same mode rules.
     */
    @Override
    public String encrypt(String data) throws IllegalAccessException {
        int securityModeFromReflect = getSecurityModeFromReflect();
        if (1 == securityModeFromReflect) {
            return WirelessCrypto.encrypt((ContextWrapper) EnvUtil.getContext(), data);
        } else if (2 == securityModeFromReflect) {
            IStaticCryptoModule cryptoModule = (IStaticCryptoModule) TrustedTerminalManager.getInstance(EnvUtil.getContext(),
                    getBsAuthCode()).getModule(IStaticCryptoModule.class);
            return cryptoModule.encryptStringBase64(16, getAppKeyFromMetaData(EnvUtil.getContext()), data, getBsAuthCode());
        } else {
            throw new IllegalAccessException("decrypt not wireless or landun module encrypt");
        }
    }

    @Override
    public String decrypt(String data) throws IllegalAccessException {
        // Decryption resolves the mode again, so text encrypted under one mode can only be read
        // back while the same mode is still resolved.
        int securityModeFromReflect = getSecurityModeFromReflect();
        if (1 == securityModeFromReflect) {
            return WirelessCrypto.decrypt((ContextWrapper) EnvUtil.getContext(), data);
        } else if (2 == securityModeFromReflect) {
            IStaticCryptoModule cryptoModule = (IStaticCryptoModule) TrustedTerminalManager.getInstance(EnvUtil.getContext(),
                    getBsAuthCode()).getModule(IStaticCryptoModule.class);
            return cryptoModule.decryptStringBase64(16, getAppKeyFromMetaData(EnvUtil.getContext()), data, getBsAuthCode());
        } else {
            throw new IllegalAccessException("decrypt not wireless or landun module encrypt");
        }
    }


    @Override
    public SignResult signatureExt(SignRequest request) {
        return null;
    }

    @Override
    public String getAuthCodeForSecurityGuard(SignRequest request) {
        return null;
    }

    @Override
    public String getApDid() {
        return "";
    }


    /**
     * Read afresh on each call with no caching. It returns an empty string when the key is
     * missing, empty, or unreadable, and it logs the found value at info level.
     */
    private static String getAppKeyFromMetaData(Context context) {
        String appKey = null;
        try {
            Object objectValue = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("appkey");
            if (null != objectValue) {
                appKey = objectValue.toString();
            }
            if (!TextUtils.isEmpty(appKey)) {
                LoggerFactory.getTraceLogger().info(TAG, "getAppKeyFromMetaData. appkey=[" + appKey + "]");
                return appKey;
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, "getAppKeyFromMetaData get appkey fail", t);
        }
        return "";
    }

    /**
     * Passing null removes the override, so getBsAuthCode falls back to meta-data and then to its
     * literal on the next call.
     */
    public static void setDynamicBsAuthCode(String dynamicBsAuthCode) {
        DefaultSecurityManager.dynamicBsAuthCode = dynamicBsAuthCode;
    }
}
