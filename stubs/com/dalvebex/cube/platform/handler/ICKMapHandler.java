// Stand-in for the card render engine (not served, not rebuilt): the engine's map component contract.
package com.dalvebex.cube.platform.handler;

import android.content.Context;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

public interface ICKMapHandler {
    H5MapContainer constructMapController();

    boolean onCreateMapController(Context context, H5MapContainer mapController, String ariverPageInstanceId);
}
