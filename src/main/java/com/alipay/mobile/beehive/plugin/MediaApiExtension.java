/*
 * Exposes two bridge actions that save an image or a video from a page into the device album. Each
 * handler creates its saver on first use, reuses it for later calls, and passes the page, callback
 * and request parameters on. onFinalized releases both savers and drops them, so a later call
 * builds fresh ones.
 */
package com.alipay.mobile.beehive.plugin;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.NativePermissionRequire;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

/**
 * 保存图片、视频到相册的插件
 *
 */
public class MediaApiExtension implements BridgeExtension {

    /**
     * Created on first request and kept for the life of the extension.
     */
    ImageApiSaver mImageApiSaver;
    VideoApiSaver mVideoApiSaver;

    public void onInitialized() {

    }

    @Override
    public void onFinalized() {
        // Each saver is released only if it was created; unused actions leave their field null.
        if (null != mVideoApiSaver) {
            mVideoApiSaver.release();
            mVideoApiSaver = null;
        }
        if (null != mImageApiSaver) {
            mImageApiSaver.release();
            mImageApiSaver = null;
        }
    }

    public Permission permit(){
        return null;
    }
    
    /**
     * Both storage permissions are declared for the handler; the action name comes from
     * ImageApiSaver.SAVE_IMAGE_TO_ALBUM. saveImageApi's boolean result is ignored, and all
     * responses go through the callback.
     */
    @NativePermissionRequire({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    @ActionFilter(ImageApiSaver.SAVE_IMAGE_TO_ALBUM)
    public void saveImageToPhotosAlbum(@BindingNode(Page.class) Page page, @BindingApiContext ApiContext apiContext, @BindingCallback BridgeCallback callback, @BindingRequest JSONObject params) {
        RVLogger.d("saveImageToPhotosAlbum# params = " + params);
        if(null == mImageApiSaver){
            mImageApiSaver = new ImageApiSaver();
        }
        mImageApiSaver.saveImageApi(params, page, callback);
    }

    /**
     * Same pattern as the image handler, with the action name written here as a literal.
     */
    @NativePermissionRequire({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    @ActionFilter("saveVideoToPhotosAlbum")
    public void saveVideoToPhotosAlbum(@BindingNode(Page.class) Page page, @BindingApiContext ApiContext apiContext, @BindingCallback BridgeCallback callback, @BindingRequest JSONObject params) {
        RVLogger.d("saveVideoToPhotosAlbum# params = " + params);
        if(null == mVideoApiSaver){
            mVideoApiSaver = new VideoApiSaver();
        }
        mVideoApiSaver.saveVideoApi(params, page, callback);
    }
}
