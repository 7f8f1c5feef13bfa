/*
 * Schedules album scene recognition in the background from a bitmap, a content Uri for a file
 * descriptor, or a file path, each paired with scan results for one or more codes. Each entry
 * checks the Scene_Support_Album config and hands a task to SceneTools.asyncRunTask with 1000
 * milliseconds. The task obtains a bitmap, passes it to recognizeAlbumScene and recycles it.
 * recognizeAlbumScene reads the Scene_Can_Recognize JSON config, takes its Album entry and
 * forwards bitmap, results and token to ScenePlatform.describeAlbumScene. The single-result
 * variants wrap one MaScanResult in a MultiMaScanResult and delegate.
 */
package com.alipay.ma.aiboost;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.ma.aiboost.util.SceneTools;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.mascanengine.AlipayTools;
import com.alipay.mobile.mascanengine.AlipayWalletLogger;
import com.alipay.mobile.mascanengine.BehaviorWrapper;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;

import imaging.BitmapDecoder;

import java.io.File;
import java.io.FileDescriptor;
import java.util.concurrent.TimeUnit;

public class ScenePlatformManager {
    public static final String TAG = "[ScenePlatform]Manager";

    public static final String Key_Scene_Support_Album = "Scene_Support_Album";
    public static final String Key_Scene_Support_HmCode = "Scene_Support_HmCode";
    /**
     * Read as a yes/no config. When it is yes, the bitmap entry and its single-result wrapper
     * return without scheduling anything, while the Uri and path entries never consult it.
     */
    public static final String Key_Scene_Support_Long_Press_Scan_Image_Disable = "Scene_Support_Long_Press_Scan_Image_Disable";//长按扫描图片时是否禁用场景化识别

    /**
     * 入口一：外部传入bitmap，scanResults
     */
    public static void asyncAlbumSceneRecognize(final Bitmap bitmap, final MultiMaScanResult scanResults, final String innerToken){

        if(!isAlbumSceneSupported()){
            return;
        }

        if(isLongPressScanDisabled()){
            return;
        }

        SceneTools.asyncRunTask(new Runnable() {
            @Override
            public void run() {
                // Checked inside the task rather than before scheduling, because the caller keeps
                // the bitmap and may recycle it during the wait.
                if (bitmap == null || bitmap.isRecycled()) {
                    AlipayWalletLogger.i(TAG, "asyncAlbumSceneRecognize is Recycle, return");
                    return;
                }
                // 拷贝一个bitmap出来
                Bitmap tmpBitmap = bitmap.copy(bitmap.getConfig(), false);
                // Recognition works on an immutable copy, which is recycled right after; the
                // caller's own bitmap is left for the caller to recycle.
                recognizeAlbumScene(tmpBitmap, scanResults,  innerToken);
                tmpBitmap.recycle();
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * 入口二：输入一个文件描述符的Uri，内部做解析
     */
    public static void asyncAlbumSceneRecognizeFd(final Context context, final String uriString,  final MultiMaScanResult scanResults, final String innerToken){

        if(!isAlbumSceneSupported()){
            return;
        }


        SceneTools.asyncRunTask(new Runnable() {
            @Override
            public void run() {
                // Declared outside the try so that finally can close it even when opening,
                // decoding or recognition throws.
                ParcelFileDescriptor parcelFileDescriptor = null;
                try {
                    Uri uri = Uri.parse(uriString);
                    parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    Bitmap currentBitmap = BitmapDecoder.decodeFileDescriptor(fileDescriptor,null);
                    recognizeAlbumScene(currentBitmap, scanResults,  innerToken);
                    currentBitmap.recycle();
                } catch (Exception e) {
                    // Any failure, such as a Uri that cannot be opened or a decode error, is only
                    // logged; nothing is reported back to the caller.
                    LoggerFactory.getTraceLogger().error(TAG, "asyncAlbumSceneRecognizeFd: "+e.getMessage());
                } finally {
                    if (parcelFileDescriptor != null) {
                        try {
                            parcelFileDescriptor.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * 入口三：输入一个Path，内部做解析
     */
    public static void asyncAlbumSceneRecognizePath(final String path, final MultiMaScanResult scanResults,  final String innerToken){

        if(!isAlbumSceneSupported()){
            return;
        }

        SceneTools.asyncRunTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unlike the bitmap entry, this decoded bitmap belongs to the task, so it is
                    // recycled directly without making a copy.
                    Bitmap bitmap = BitmapDecoder.decodeFile(new File(path),null);
                    recognizeAlbumScene(bitmap, scanResults,  innerToken);
                    bitmap.recycle();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, "asyncAlbumSceneRecognizePath: "+e.getMessage());
                }
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }



    /*
     * Single相关函数
     */
    public static void asyncSingleAlbumSceneRecognize(Bitmap bitmap, MaScanResult scanResult, String innerToken){
        if(!isAlbumSceneSupported()){
            return;
        }

        if(isLongPressScanDisabled()){
            return;
        }

        // Wraps the single result in a one-element array so the multi-result path can be reused;
        // for example, one scanned code becomes maScanResults[0]. The delegated method repeats
        // both config checks.
        MultiMaScanResult multiMaScanResult = new MultiMaScanResult();
        multiMaScanResult.maScanResults = new MaScanResult[1];
        multiMaScanResult.maScanResults[0] = scanResult;
        asyncAlbumSceneRecognize(bitmap, multiMaScanResult, innerToken);
    }

    public static void asyncSingleAlbumSceneRecognizeFd(Context context, String fdUriString, MaScanResult scanResult, String innerToken){
        if(!isAlbumSceneSupported()){
            return;
        }

        MultiMaScanResult multiMaScanResult = new MultiMaScanResult();
        multiMaScanResult.maScanResults = new MaScanResult[1];
        multiMaScanResult.maScanResults[0] = scanResult;
        asyncAlbumSceneRecognizeFd(context, fdUriString, multiMaScanResult, innerToken);
    }

    public static void asyncSingleAlbumSceneRecognizePath(String filePath, MaScanResult scanResult, String innerToken){
        if(!isAlbumSceneSupported()){
            return;
        }

        MultiMaScanResult multiMaScanResult = new MultiMaScanResult();
        multiMaScanResult.maScanResults = new MaScanResult[1];
        multiMaScanResult.maScanResults[0] = scanResult;
        asyncAlbumSceneRecognizePath(filePath, multiMaScanResult, innerToken);
    }







    private static boolean isAlbumSceneSupported(){
        // A missing config gives null, and equalsIgnoreCase treats null as not equal, so the
        // feature stays off unless the value is yes in any letter case.
        return "yes".equalsIgnoreCase(AlipayTools.getConfig(Key_Scene_Support_Album));
    }

    private static boolean isLongPressScanDisabled(){
        return "yes".equalsIgnoreCase(AlipayTools.getConfig(Key_Scene_Support_Long_Press_Scan_Image_Disable));
    }

    private static void recognizeAlbumScene(Bitmap bitmap, MultiMaScanResult scanResults, String innerToken) {
        // Runs on the background task. The caller recycles the bitmap as soon as this returns, so
        // every use of it belongs inside this call.
        String sceneConfigString = AlipayTools.getConfig("Scene_Can_Recognize");
        if (TextUtils.isEmpty(sceneConfigString))
            return;

        String albumSceneRecognize;
        try {
            JSONObject sceneConfigJson = JSON.parseObject(sceneConfigString);
            // An empty config, unparsable JSON or a missing Album key all end recognition quietly,
            // with a log only on parse errors; for example, a config of {"Album":"x"} yields
            // albumSceneRecognize "x".
            if (sceneConfigJson == null || !sceneConfigJson.containsKey("Album")) {
                return;
            }
            albumSceneRecognize = sceneConfigJson.getString("Album");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "asyncSceneRecognize failed"+e.getMessage());
            return;
        }

        // The transfer object carries the scan results alongside the bitmap into ScenePlatform.
        // The same Album string is then recorded with the token as a behaviour event.
        SceneTransferObject sceneTransferObject = new SceneTransferObject();
        sceneTransferObject.scanResults = scanResults;
        ScenePlatform.describeAlbumScene(innerToken, bitmap, sceneTransferObject, albumSceneRecognize);
        AlipayWalletLogger.i(TAG, "syncAlbumSceneRecognize is called, innerToken:" + innerToken);
        BehaviorWrapper.record("ScenePlatform", "scene_can_recognize", innerToken, albumSceneRecognize, null, null);
    }
}
