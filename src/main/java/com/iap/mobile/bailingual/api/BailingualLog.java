/*
 * One log record handed to the host's log observer: app name, event name, level, message, an
 * optional exception and string parameters. setException and setMsg return the instance so they
 * chain, while the other setters return void.
 */
package com.iap.mobile.bailingual.api;

import java.util.Map;

/**
 * SDK日志输出参数
 */
public class BailingualLog {

    /**
     * 日志级别 debug
     */
    public static final int LOG_LEVEL_DEBUG = 1;

    /**
     * 日志级别 info
     */
    public static final int LOG_LEVEL_INFO = 2;

    /**
     * 日志级别 error
     */
    public static final int LOG_LEVEL_ERROR = 3;

    /**
     * 日志级别 资源诊断
     */
    public static final int LOG_LEVEL_DIAGNOSIS = 11;

    private String appName;
    private String eventName;
    private Throwable exception;
    /**
     * Not validated here; any int is stored, while the constants above define 1, 2, 3 and 11.
     */
    private int logLevel;
    private String msg;
    private Map<String, String> params;

    public String getAppName() {
        return appName;
    }

    public String getEventName() {
        return eventName;
    }

    public Throwable getException() {
        return exception;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public BailingualLog setException(Throwable exception) {
        this.exception = exception;
        return this;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public BailingualLog setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
