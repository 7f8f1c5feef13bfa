// Stand-in for the traffic monitor's stream hook (com.alipay.mobile.monitor.traffic.AOPHelper): the
// monitor is not here, so the connection's own stream is handed back.
package com.alipay.mobile.monitor.traffic;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public class AOPHelper {
    public static InputStream getInputStream(URLConnection connection) throws IOException {
        return connection.getInputStream();
    }
}
