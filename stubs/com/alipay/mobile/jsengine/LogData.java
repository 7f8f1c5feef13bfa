// Stand-in for the JS engine SDK (not served): one log record.
package com.alipay.mobile.jsengine;

public class LogData {
    public String tag;
    public String message;
}
