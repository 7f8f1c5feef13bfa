// Stand-in for the mPaaS framework's RegionChangeParam: the regions a region change goes between.
package com.alipay.mobile.framework.region;

public class RegionChangeParam {
    public String oldRegion;
    public String newRegion;

    @Override
    public String toString() {
        return "RegionChangeParam{" + oldRegion + " -> " + newRegion + "}";
    }
}
