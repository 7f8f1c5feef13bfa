package com.alipay.mobile.beehive.plugin;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.file.H5FileUtil;
import com.alibaba.ariver.commonability.file.io.H5IOUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourceProvider;
import com.alibaba.ariver.resource.runtime.ResourceContextManager;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.photo.util.PhotoLogger;
import com.alipay.mobile.beehive.plugins.utils.PathToLocalUtil;
import com.alipay.mobile.beephoto.R_2;
import com.alipay.mobile.monitor.traffic.AOPHelper;
import com.mpaas.mriver.base.util.H5ImageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 图片保存插件
 * 1、响应H5接口调用，获得图片地址
 * 2、读入图片数据并写入本地图库
 *
 */

public class ImageApiSaver{
    public static final String TAG = "SaveImageToAlbum";
    public static final String SAVE_IMAGE_TO_ALBUM = "saveImageToPhotosAlbum";
    /**
     * Prefix removed from decoded resource paths so the rest can be opened as a plain File.
     */
    private static final String FILE_SCHEME = "file://";

    /**
     * Set by saveImageApi and read by ImageSaveTask.openInputStream to find the current app's
     * resource package.
     */
    private Page h5Page;
    /**
     * Checked on the main thread after saving; when it is null no response is sent.
     */
    private Activity activity;
    private View webView;

    /**
     * Returns the text after the last dot of the file name, or defaultSuffix when there is none.
     * For example, "/a/pic.png" gives "png" and "/a.b/pic" keeps the default. A dot at index 0 is
     * not treated as a suffix.
     */
    private String parseSuffix(String defaultSuffix, String filePath){
        String fileSuffix = defaultSuffix;
        int pos = filePath.lastIndexOf(".");
        if(pos > 0 && pos > filePath.lastIndexOf('/') && pos < filePath.length()){//有后缀
            fileSuffix = filePath.substring(pos+1);
        }
        return fileSuffix;
    }

    /**
     * Splits on both forward and back slashes and reports whether any segment is exactly "..". For
     * example "/a/../b" gives true, while "/a/..b" and "/a/b.." give false. It runs on the decoded
     * local path, which the raw "../" check in saveImageApi never sees.
     */
    private static boolean hasParentSegment(String path) {
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves file and network I/O off the calling thread; the result reaches the page later through
     * the callback.
     */
    private void saveImage(String picUrl, BridgeCallback h5CallBackContext) {
        ExecutorUtils.execute(ExecutorType.URGENT, new ImageSaveTask(picUrl, h5CallBackContext));
    }

    public void release() {
        PhotoLogger.d(TAG, "onRelease");
        if (null != webView) {
            webView.setOnLongClickListener(null);
            webView = null;
        }
        h5Page = null;
        activity = null;
    }

    /**
     * An empty path or one containing "../" is answered at once with error 2. Otherwise the save
     * starts only when the page and its render are non-null; if either is null nothing is sent.
     * The method returns true on every path.
     */
    public boolean saveImageApi(JSONObject params, Page h5Page, BridgeCallback h5CallBackContext){
        this.h5Page = h5Page;

        Activity activity = null;
        String picUrl= JSONUtils.getString(params, "filePath");
        if(TextUtils.isEmpty(picUrl) || picUrl.contains("../")){
            JSONObject result = new JSONObject();
            result.put("message", "error");
            result.put("error", 2);
            h5CallBackContext.sendJSONResponse(result);
            return true;
        }

        if (h5Page != null && h5Page.getRender() != null) {
            activity = h5Page.getRender().getActivity();
            this.activity = activity;
            saveImage(picUrl, h5CallBackContext);
        }

        return true;
    }

    /**
     * saveToAlbum fills albumDir and savedPath on the worker thread; albumDir is read afterwards
     * on the main thread for the success hint.
     */
    final class ImageSaveTask implements Runnable {
        String sourcePath;
        BridgeCallback callback;
        String albumDir;
        String savedPath;

        public ImageSaveTask(String sourcePath, BridgeCallback h5CallBackContext) {
            this.sourcePath = sourcePath;
            callback = h5CallBackContext;
        }

        @Override
        public final void run() {
            // Runs synchronously before the main-thread post, so albumDir is final when the posted
            // block reads it.
            final boolean saved = saveToAlbum();

            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    if (activity == null) {
                        return;
                    }
                    String storeHint = null;
                    if (saved) {
                        // The success text is formatted with albumDir, the directory and not the
                        // full file name.
                        storeHint = ((RVEnvironmentService) RVProxy.get(RVEnvironmentService.class)).getApplicationContext().getResources().getString(R_2.string.h5_save_image_to, albumDir);
                        if(null != callback){
                        	 callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                        }
                    } else {
                        storeHint = ((RVEnvironmentService) RVProxy.get(RVEnvironmentService.class)).getApplicationContext().getResources().getString(R_2.string.h5_save_image_failed);
                        if (null != callback) {
                            JSONObject result = new JSONObject();
                            result.put("message", "error");
                            // Error 17 covers every failure inside saveToAlbum, whatever its
                            // cause.
                            result.put("error", 17);
                            callback.sendJSONResponse(result);
                        }
                    }

                }
            });
        }

        /**
         * Asks the current app's ResourceProvider for the URL first, so files packaged with the
         * app are read locally. It falls back to a URLConnection only when there is no page, app,
         * resource context or provider, or the provider returns no resource. An exception while
         * connecting is logged and null is returned, which saveToAlbum treats as failure.
         */
        private InputStream openInputStream(String url) {
            String suffix = H5FileUtil.getFileExtensionFromUrl(url);
            if (null != h5Page && h5Page.getApp() != null) {
                ResourceContext resourceContext = ResourceContextManager.getInstance().get(h5Page.getApp().getAppId());
                ResourceProvider resourceProvider = resourceContext != null ? resourceContext.getContentProvider() : null;
                if (null != resourceProvider && !TextUtils.isEmpty(url)) {
                    Resource resource = null;
                    resource = resourceProvider.getContent(url);
                    if (resource != null) {
                        RVLogger.d(TAG, "get from H5pkg " + url);
                        return resource.getStream();
                    }
                }
            }
            try {
                PhotoLogger.d(TAG, "load response from net");
                URL uri = new URL(url);
                URLConnection connection = uri.openConnection();
                // 10 * 1000 ms gives 10-second connect and read timeouts.
                connection.setConnectTimeout(10*1000);
                connection.setReadTimeout(10*1000);
                PhotoLogger.d(TAG, "load response length "+connection.getContentLength());
                return AOPHelper.getInputStream(connection);
            } catch (Throwable e) {
                PhotoLogger.e(TAG, "load response exception:" + e.getMessage());
            }
            return null;
        }
        
        /**
         * Returns true only after the copy completes and the media scan is requested. An empty
         * source, a ".." segment, a failed file create or any exception returns false.
         */
        private boolean saveToAlbum() {
        	
        	InputStream fin = null;
        	FileOutputStream fout = null;
        	String suffix = "jpg";
        	String path = null;//原始路径
        	try{
        		// Checked before the generic "http" branch, because these URLs also start with
        		// "http".
        		if(sourcePath.startsWith("https://resource/")){//file
	    	       try{
	    	    	   path = PathToLocalUtil.decodeAbsPathIgnoreSuffix(sourcePath);
	    	           if (!TextUtils.isEmpty(path) && path.startsWith(FILE_SCHEME)) {
	    	               // replaceAll removes every occurrence of the scheme, not only the
	    	               // leading one.
	    	               path = path.replaceAll(FILE_SCHEME, "");
	    	           }
	    	           // With an empty decoded path this check is skipped and new File(...) below
	    	           // is built from an empty or null path.
	    	           if (!TextUtils.isEmpty(path) && hasParentSegment(path)) {
	    	               PhotoLogger.w(TAG, "invalid APFilePath");
	    	               return false;
	    	           }
	    	
	    	           File file = new File(path);
	    	           fin = new FileInputStream(file);
	    	           suffix = parseSuffix(suffix, path);
	    	       }catch (Exception e){
	    	    	   PhotoLogger.error(TAG,"Failed to parse APFilePath :"+e.getMessage());
	    	        }
	        	}else if(sourcePath.startsWith("http")){//网络图片
	        		 // The URL's extension is used only when H5ImageUtil reports an image URL;
	        		 // otherwise the suffix stays "jpg".
	        		 if (H5ImageUtil.isImage(sourcePath)) {
	                     suffix = FileUtils.getExtension(sourcePath);
	                 }
	        		fin = openInputStream(sourcePath);
	        	}else{//base64
	        		fin = H5ImageUtil.base64ToInputStream(sourcePath);
	        	}
	        	
	        	if(null == fin){
	        		return false;
	        	}
	        	
				// For example ".../DCIM/image/" with savedPath ".../DCIM/image/<millis>.png" for a
				// png source.
				albumDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+"/image/";
	            savedPath = albumDir + System.currentTimeMillis() + "." + suffix;
	            PhotoLogger.d(TAG, "filePath " + savedPath);
	
	            if (!H5FileUtil.create(savedPath)) {
	                PhotoLogger.w(TAG, "failed to create file " + savedPath);
	                return false;
	            }
	
	            File file = new File(savedPath);
	
	            fout = new FileOutputStream(file);
	            // Pooled 1024-byte buffer; the loop ends when read returns 0 or -1, then the
	            // buffer goes back to the pool.
	            byte[] buf = H5IOUtils.getBuf(1024);
	            int len = 0;
	            while((len = fin.read(buf)) > 0){
	            	fout.write(buf, 0, len);
	            }
	            H5IOUtils.returnBuf(buf);
	            fout.flush();
	            
	            MediaScannerConnection.scanFile(((RVEnvironmentService) RVProxy.get(RVEnvironmentService.class)).getApplicationContext(), new String[]{savedPath}, new String[]{"image/*"}, null);

	        }catch(Exception e){
	            PhotoLogger.e(TAG, "save image exception:" + e.getMessage());
	            // Once savedPath is set, the output is closed before the partial file is deleted.
	            if (null != savedPath) {
	                H5IOUtils.closeQuietly(fout);
	                new File(savedPath).delete();
	            }
	            return false;
	        }finally {
                // Also runs after the catch block, so fout may be closed twice; closeQuietly is
                // used for both streams.
                H5IOUtils.closeQuietly(fin);
                H5IOUtils.closeQuietly(fout);
	        }
		return true;
	}
  }
}
