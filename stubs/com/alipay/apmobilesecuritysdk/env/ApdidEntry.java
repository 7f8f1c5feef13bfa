// Stand-in for the APDID security SDK's apdid record of its second source (env.ApdidEntry).
package com.alipay.apmobilesecuritysdk.env;

public class ApdidEntry {
    public String apdid;
    public String apdidToken;
}
