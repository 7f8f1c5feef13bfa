package com.mpaas.cdp.ui.layer.substance;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;

import java.util.Map;

/**
 * The content of a layer, splash or float: makes its view and loads the resource into it.
 */
public interface ILayoutContent {
    View createView(Context ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo);

    void loadImage(int width, int height, View v, String path, ILayoutContentLoadCallback callback);

    void setBitmapCache(Map<String, Bitmap> map);
}
