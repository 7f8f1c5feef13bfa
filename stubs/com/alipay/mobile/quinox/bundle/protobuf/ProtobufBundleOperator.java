// Stand-in for the quinox framework's older bundle list format (not served): here the same list as
// ByteDataBundleOperator.
package com.alipay.mobile.quinox.bundle.protobuf;

import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundleOperator;

import java.io.File;

public class ProtobufBundleOperator extends ByteDataBundleOperator {
    public ProtobufBundleOperator(File pluginDir, String productVersion) {
        super(pluginDir, productVersion);
    }
}
