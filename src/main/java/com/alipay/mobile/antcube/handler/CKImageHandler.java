/*
 * Handles image requests by passing loads and cancels to a CubeImageLoaderImpl created on first
 * use; loadImage returns whatever the loader returns.
 */
package com.alipay.mobile.antcube.handler;

import com.alipay.mobile.antcube.common.CubeImageLoader;
import com.alipay.mobile.antcube.common.CubeImageLoaderImpl;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.platform.handler.ICKImageHandler;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", Level = "product")
public class CKImageHandler implements ICKImageHandler {

	CubeImageLoader imageLoader;	
	
	@Override
	public String loadImage(String sourceString, int targetWidth, int targetHeight,
			Map<String, Object> params, LoadImageListener listener) {
		return getImageLoader().loadImage(sourceString, targetWidth, targetHeight, params, listener);
	}



	/**
	 * 取消sourceString对应的图片加载任务
	 */
	@Override
	public void cancel(String sourceString) {
		getImageLoader().cancel(sourceString);
	}



	/**
	 * Both delegating methods go through here, so a subclass can override it to supply a different
	 * loader.
	 */
	protected CubeImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = new CubeImageLoaderImpl();
		}
		return imageLoader;
	}
	
}
