/*
 * Turns a raw error code, given directly or taken from a stream's MpStreamInfo, into an
 * MAException. The exception carries a client code, the raw code as serverCode, a message fetched
 * from ResourceUtils by key, and detail text cut from the server message. Both public entry points
 * run through one switch. Known short codes map to the 1100-prefixed constants, the three
 * client-side eight-digit codes map to themselves, and any other code becomes UNKNOWN_EXCEPTION.
 */
package com.mpaas.ai.kernel.exception;

import android.text.TextUtils;

import com.alipay.mobile.stream.api.mpaas.MpStreamInfo;
import com.mpaas.ai.kernel.common.ResourceUtils;

public class MAExceptionFactory {

    /**
     * Passes no message, so the resulting exception's content is always an empty string.
     */
    public static MAException createException(String errorCode) {
        return createExceptionImp(errorCode, null);
    }

    private static MAException createExceptionImp(String errorCode, String errorMessage) {
        // errorCode must not be null, because a switch on a null String throws
        // NullPointerException. Matching is exact, so "01002" or " 1002" falls to the default
        // branch.
        switch (errorCode) {
            case "1002":
                return new MAException(MAException.TOO_MANY_REQUESTS_EXCEPTION,
                        errorCode,
                        ResourceUtils.getInstance()
                            .getResourceString("MA_TOO_MANY_REQUESTS_EXCEPTION"),
                        getErrorContent(errorMessage));
            case "2000":
                return new MAException(MAException.NEED_LOGIN_EXCEPTION,
                        errorCode,
                        ResourceUtils.getInstance().getResourceString("MA_NEED_LOGIN_EXCEPTION"),
                        getErrorContent(errorMessage));
            case "2004":
                return new MAException(MAException.SESSION_CUSTOMER_STATUS_EXCEPTION,
                        errorCode,
                        ResourceUtils.getInstance()
                            .getResourceString("MA_SESSION_CUSTOMER_STATUS_EXCEPTION"),
                        getErrorContent(errorMessage));
            case "3000":
                return new MAException(MAException.API_NOT_FOUND_EXCEPTION,
                        errorCode,
                        ResourceUtils.getInstance().getResourceString("MA_API_NOT_FOUND_EXCEPTION"),
                        getErrorContent(errorMessage));
            case "4001":
                return new MAException(MAException.RPC_TIME_OUT_EXCEPTION,
                        errorCode,
                        ResourceUtils.getInstance().getResourceString("MA_RPC_TIME_OUT_EXCEPTION"),
                        getErrorContent(errorMessage));
            case "4002":
                return new MAException(MAException.UPSTREAM_NOT_AVAILABLE_EXCEPTION,
                        errorCode,
                        ResourceUtils.getInstance()
                            .getResourceString("MA_UPSTREAM_NOT_AVAILABLE_EXCEPTION"),
                        getErrorContent(errorMessage));
            case "4003":
                return new MAException(MAException.REQUEST_CANCEL_EXCEPTION,
                        errorCode,
                        ResourceUtils.getInstance().getResourceString("MA_REQUEST_CANCEL_EXCEPTION"),
                        getErrorContent(errorMessage));
            case "7002":
                return new MAException(MAException.SIGN_CHECK_ERROR_EXCEPTION,
                        errorCode,
                        ResourceUtils.getInstance()
                            .getResourceString("MA_SIGN_CHECK_ERROR_EXCEPTION"),
                        getErrorContent(errorMessage));
            case "7003":
                return new MAException(MAException.SIGN_TIMESTAMP_ERROR_EXCEPTION,
                        errorCode,
                        ResourceUtils.getInstance()
                            .getResourceString("MA_SIGN_TIMESTAMP_ERROR_EXCEPTION"),
                        getErrorContent(errorMessage));
            case "7014":
                return new MAException(MAException.SIGN_EMPTY_EXCEPTION,
                        errorCode,
                        ResourceUtils.getInstance().getResourceString("MA_SIGN_EMPTY_EXCEPTION"),
                        getErrorContent(errorMessage));
            case "6001":
            case "6002":
            case "6003":
            case "6004":
            case "6666":
                // The client code is built by prefixing, so "6001" becomes "11006001". All five
                // codes share the MA_SELF_EXCEPTION message. The fixed constants follow the same
                // shape: "4001" maps to RPC_TIME_OUT_EXCEPTION, "11004001".
                return new MAException("1100".concat(errorCode),
                        errorCode,
                        ResourceUtils.getInstance().getResourceString("MA_SELF_EXCEPTION"),
                        getErrorContent(errorMessage));
            // These cases take the full eight-digit constant as input. A caller passing
            // MAException.NO_QUERY_EXCEPTION gets that same value back as both code and
            // serverCode.
            case MAException.NO_CLIENT_EXCEPTION:
                return new MAException(MAException.NO_CLIENT_EXCEPTION,
                        errorCode,
                        ResourceUtils.getInstance()
                            .getResourceString("MA_CREATE_CLIENT_EXCEPTION"),
                        getErrorContent(errorMessage));
            case MAException.NO_QUERY_EXCEPTION:
                return new MAException(MAException.NO_QUERY_EXCEPTION,
                        errorCode,
                        ResourceUtils.getInstance().getResourceString("QUERY_IS_EMPTY"),
                        getErrorContent(errorMessage));
            case MAException.NO_CHUNK_EXCEPTION:
                return new MAException(MAException.NO_CHUNK_EXCEPTION,
                        errorCode,
                        ResourceUtils.getInstance().getResourceString("QUERY_NOT_FOUND_CONTENT"),
                        getErrorContent(errorMessage));
            // 5001 has no branch of its own and falls through to default, giving UNKNOWN_EXCEPTION
            // "11005001" like any unlisted code.
            case "5001":

            default:
                return new MAException(MAException.UNKNOWN_EXCEPTION,
                        errorCode,
                        ResourceUtils.getInstance().getResourceString("MA_UNKNOWN_EXCEPTION"),
                        getErrorContent(errorMessage));
        }
    }

    /**
     * Returns the text after the first colon of the server message. A null or empty message, or
     * one with no colon, gives an empty string.
     */
    private static String getErrorContent(String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            return "";
        } else {
            String[] split = errorMessage.split(":", 2);
            if (split.length > 1) {
                // Leading whitespace is dropped, then at most one double quote at each end, so x:
                // "abc" yields abc. Later colons are kept, so "a:b:c" yields "b:c". A message
                // ending in a colon, such as "x:", yields an empty string because split with limit
                // 2 keeps the empty tail.
                return split[1].replaceFirst("^\\s+", "").replaceAll("^\"|\"$", "");
            } else {
                return "";
            }
        }
    }

    /**
     * The code is turned into text with String.valueOf, so a code of 4001 takes the "4001" branch.
     * msg supplies the detail content.
     */
    public static MAException createException(MpStreamInfo mpStreamInfo) {
        return createExceptionImp(String.valueOf(mpStreamInfo.code), mpStreamInfo.msg);
    }
}
