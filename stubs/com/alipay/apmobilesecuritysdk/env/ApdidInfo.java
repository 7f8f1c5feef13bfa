// Stand-in for the APDID security SDK's stored apdid record (env.ApdidInfo).
package com.alipay.apmobilesecuritysdk.env;

public class ApdidInfo {
    public String apdid;
    public String apdidToken;
}
