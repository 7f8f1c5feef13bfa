// Stand-in for the H5 container's fallback stream provider (com.alipay.mobile.nebula.provider.H5FallbackStreamProvider,
// host program, not served): the host's network SDK, registered with H5Utils.setProvider.
package com.alipay.mobile.nebula.provider;

import java.io.IOException;
import java.io.InputStream;

public interface H5FallbackStreamProvider {
    InputStream getFallbackInputStream(String url) throws IOException;
}
