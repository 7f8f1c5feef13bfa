/*
 * An exception that carries three strings besides its message: a client error code (usually one of
 * the eight-digit constants below), the code the server sent, and extra detail text. Every shorter
 * constructor delegates to the five-argument one and fills the parts it lacks with null.
 * Implementing Parcelable lets it be written to an Android Parcel, but only the client code goes
 * into the parcel.
 */
package com.mpaas.ai.kernel.exception;

import android.os.Parcel;
import android.os.Parcelable;

public class MAException extends Exception implements Parcelable {
    public static final String API_NOT_FOUND_EXCEPTION = "11003000";      // 接口未找到
    public static final String CONNECT_EXCEPTION = "20000000";           // RPC 连接异常
    public static final String NEED_LOGIN_EXCEPTION = "11002000";        // 用户未登录或者登录态过期
    public static final String NO_CHUNK_EXCEPTION = "21100000";          // 未召回物料异常
    // rpc client初始化失败异常
    public static final String NO_CLIENT_EXCEPTION = "22200000";
    public static final String NO_QUERY_EXCEPTION = "21200000";          //  query为空异常
    public static final String PARAMS_EXCEPTION = "22000000";            // 参数异常
    public static final String REQUEST_CANCEL_EXCEPTION = "11004003";    // 请求取消
    public static final String RPC_TIME_OUT_EXCEPTION = "11004001";      // RPC 超时
    // session customer状态错误PARTNER_ERROR – 用户状态错误，请刷新唤端页面
    public static final String SESSION_CUSTOMER_STATUS_EXCEPTION = "11002004";
    public static final String SIGN_CHECK_ERROR_EXCEPTION = "11007002";  // 验签失败
    public static final String SIGN_EMPTY_EXCEPTION = "11007014";        // 未签名
    public static final String SIGN_TIMESTAMP_ERROR_EXCEPTION = "11007003";  // 验签时间错误
    public static final String TOO_MANY_REQUESTS_EXCEPTION = "11001002"; // 请求太过频繁
    public static final String UNKNOWN_EXCEPTION = "11005001";           // 未知异常或其他异常
    public static final String UPSTREAM_NOT_AVAILABLE_EXCEPTION = "11004002";  // 上游服务不可用
    /**
     * Android uses this to rebuild instances from a Parcel. It calls the Parcel constructor, so a
     * rebuilt exception has only code set: serverCode and content are null and there is no
     * message.
     */
    public static final Creator<MAException> CREATOR = new Creator<MAException>() {
        @Override public MAException createFromParcel(Parcel in) {
            return new MAException(in);
        }
        @Override public MAException[] newArray(int size) {
            return new MAException[size];
        }
    };
    /**
     * The client-facing code. MAExceptionFactory sets it from the constants, or for the 6xxx codes
     * by prefixing "1100".
     */
    private String code;
    private String content;
    /**
     * The raw code as received, e.g. "4001", kept next to the mapped code.
     */
    private String serverCode;

    /**
     * RPC 请求异常 code 默认 20000000
     */
    public MAException(String serverCode, String msg) {
        this(CONNECT_EXCEPTION, serverCode, msg, null, null);
    }

    public MAException(String code, String serverCode, String msg) {
        this(code, serverCode, msg, null, null);
    }

    public MAException(String code, String serverCode, String msg, String content) {
        this(code, serverCode, msg, content, null);
    }

    /**
     * msg and cause go to Exception, so getMessage and getCause behave as usual. Any of the
     * strings may be null.
     */
    public MAException(String code, String serverCode, String msg, String content, Throwable cause) {
        super(msg, cause);
        this.code = code;
        this.serverCode = serverCode;
        this.content = content;
    }

    /**
     * Reads exactly what writeToParcel writes, a single string. The two must change together, or
     * reading will misalign.
     */
    protected MAException(Parcel in) {
        code = in.readString();
    }

    @Override public int describeContents() {
        return 0;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getServerCode() {
        return serverCode;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
    }
}
