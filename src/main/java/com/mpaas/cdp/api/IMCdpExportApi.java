package com.mpaas.cdp.api;

import java.util.Map;

/** Extra key/value pairs sent along with every space query. */
public interface IMCdpExportApi {
    Map<String, String> getExtras();
}
