// Stand-in for the quinox framework's bundle record (not served): a bundle's name, version and file.
package com.alipay.mobile.quinox.bundle;

public interface IBundle {
    String getName();

    String getVersion();

    String getLocation();
}
