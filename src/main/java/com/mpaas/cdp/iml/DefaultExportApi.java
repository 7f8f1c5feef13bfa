package com.mpaas.cdp.iml;

import com.mpaas.cdp.api.IMCdpExportApi;

import java.util.HashMap;
import java.util.Map;

/** Default extras of a space query: none. */
public class DefaultExportApi implements IMCdpExportApi {
    @Override
    public Map<String, String> getExtras() {
        return new HashMap<>();
    }
}
