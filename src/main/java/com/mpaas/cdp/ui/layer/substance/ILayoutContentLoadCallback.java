package com.mpaas.cdp.ui.layer.substance;

import com.mpaas.cdp.ui.layer.AbstractLayer;

/**
 * Told once a layout content has loaded, with the size it reports.
 */
public interface ILayoutContentLoadCallback {
    void onSuccess(AbstractLayer.ContentSize contentSize);
}
