package com.alipay.mobile.beehive.photo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.alipay.mobile.beehive.photo.data.PhotoContext;
import com.alipay.mobile.beehive.photo.data.PhotoItem;
import com.alipay.mobile.beehive.photo.util.AnimationUtil;
import com.alipay.mobile.beehive.photo.util.PhotoLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SystemPhotoTransparentActivity extends BaseActivity {

    private static final String TAG = "SystemPhotoTrans";

    /**
     * Switches both the picker's MIME filter and the extension of the copied file to video.
     */
    private boolean isSelectVideoOnly;

    public static final int REQUEST_CODE_SYSTEM_ALBUM = 1;

    /**
     * Passed straight to sendSelectedPhoto; it is -1 when the extra is absent.
     */
    int mCompressImageQuality;

    /**
     * Null when no contextIndex was passed; without it, onSystemAlbumResult drops the result.
     */
    PhotoContext mPhotoContext;

    private String mContextIndex;

    /**
     * Maps the decoder's outMimeType to the extension of the cache copy; getFileType uses jpg for
     * any type not listed.
     */
    private static final Map<String, String> MIME_TYPE = new HashMap<String, String>();
    
    static {
    	MIME_TYPE.put("image/jpeg", "jpg");
    	MIME_TYPE.put("image/jpg", "jpg");
    	MIME_TYPE.put("image/png", "png");
    	MIME_TYPE.put("image/gif", "gif");
        MIME_TYPE.put("image/webp", "webp");
        MIME_TYPE.put("image/bmp", "bmp");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A recreated activity reads its options from the saved bundle, and a fresh one from the
        // intent extras; with neither it finishes at once.
        Bundle bundel = savedInstanceState;

        if (bundel == null) {

            bundel = getIntent().getExtras();

            if(bundel == null){
                finish();
                return;
            }
        } else {
            PhotoLogger.debug(TAG, "initialize photo select with save instance.");
        }

        isSelectVideoOnly = bundel.getBoolean("SELECT_VIDEO_ONLY", false);

        mContextIndex = bundel.getString("contextIndex");

        if (!TextUtils.isEmpty(mContextIndex)) {
            // The context is fetched and then removed by its index, so only this activity takes it
            // from the registry.
            mPhotoContext = PhotoContext.get(mContextIndex);
            PhotoContext.remove(mContextIndex);
        }

        mCompressImageQuality = bundel.getInt("compressImageQuality", -1);


        try {
            // ACTION_GET_CONTENT with a wildcard type lets the user pick from any app that serves
            // that type.
            Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);

            // 未设置则默认选图逻辑
            if (isSelectVideoOnly) {
                getAlbum.setType("video/*");
            } else {
                getAlbum.setType("image/*");
            }
            startActivityForResult(getAlbum, REQUEST_CODE_SYSTEM_ALBUM);

            AnimationUtil.fadeInFadeOut(this);

        } catch (Throwable throwable) {
            PhotoLogger.warn(TAG, throwable);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null Intent usually means the user backed out of the picker.
        if(data == null){
            finish();
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_SYSTEM_ALBUM:
                if (resultCode == Activity.RESULT_OK) {
                    // A false result means the copy was never started; on true, the background job
                    // finishes the activity later.
                    if (!onSystemAlbumResult(data.getDataString())) {
                        finish();
                    }
                } else {
                    finish();
                }
                break;

            default:
                finish();
                break;
        }
    }
    
    public static String getCurrentDateFormat() {
        // Produces a 17-digit stamp: year 4, then month, day, hour, minute and second at 2 each,
        // then milliseconds 3. Names are unique only down to the millisecond.
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return df.format(new Date());
    }
    
    /**
     * Returns true if path already is a directory. Otherwise it retries mkdirs on the full path
     * while dir walks upward, looking for an ancestor that is a regular file; it renames that file
     * aside and retries. It returns false once a rename fails or the walk passes the root.
     */
    public static boolean mkdirs(File path) {
        if (path == null) {
            return false;
        }
        if (path.exists() && path.isDirectory()) {
            return true;
        }
        boolean result = false;
        File dir = path;
        do {
            result = path.mkdirs();
            if (result) {
                break;
            } else { // 创建失败
                if (dir.exists() && dir.isFile()) {
                    // a file blocks the path: move it aside and retry
                    if (!dir.renameTo(new File(dir.getParent(), dir.getName() + "_" + System.currentTimeMillis())))
                        break;
                } else {
                    // Example for a/b/c where a is a plain file: mkdirs fails, and c and then b do
                    // not exist, so dir climbs to a. a is renamed to a_<millis>, and the next
                    // mkdirs succeeds.
                    dir = dir.getParentFile();
                }
            }
        } while (dir != null);
        return result;
    }

    /**
     * Creation errors are only logged, so the returned File may not exist; copyFile2TempDir checks
     * for that.
     */
    public static File makeTakenPicturePath(Context context, String fileType) {
	    File pictureDir = new File(context.getCacheDir(), "temp/pictures");
	    File picturePath = new  File(pictureDir, SystemPhotoTransparentActivity.getCurrentDateFormat() + "." + fileType);
	    try {
	        SystemPhotoTransparentActivity.mkdirs(pictureDir);
	        picturePath.createNewFile();
	    } catch (IOException e) {
	        PhotoLogger.warn(TAG, e);
	    }
	    return picturePath;
	}
    
    private String getFileType(FileDescriptor imageFd) {
    	if (isSelectVideoOnly) {
    		return "mp4";
    	} else {
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		// Only the header is read to get outMimeType; no pixels are decoded.
    		options.inJustDecodeBounds = true;
    		BitmapFactory.decodeFileDescriptor(imageFd, null, options);
    		String mimeType = options.outMimeType;
    		if (!TextUtils.isEmpty(mimeType)) {
    			String type = MIME_TYPE.get(mimeType);
    			if (!TextUtils.isEmpty(type)) {
    				return type;
    			}
    		}
    		return "jpg";
    	}
    }

	/**
	 * Strings not starting with "content" come back unchanged. A content URI is copied into a new
	 * cache file and its absolute path is returned. The result is null if the descriptor is null,
	 * the target file was not created, or any exception occurs. It runs on the background
	 * executor.
	 */
	final String copyFile2TempDir(final String uriStr) {
		
		String newFile = null;
		ParcelFileDescriptor fd = null;
		FileOutputStream fos = null;
		
		if (!uriStr.startsWith("content")) {
		    return uriStr;
		}
		
		try {
		    PhotoLogger.debug(TAG, "codeDecodePictureWithQr uriStr=" + uriStr);
		    Uri shareUri = Uri.parse(uriStr);
		    fd = getApplicationContext().getContentResolver().openFileDescriptor(shareUri, "r");
		    if (fd == null) {
		        PhotoLogger.debug(TAG, "codeDecodePictureWithQr fd null uriStr=" + uriStr);
		    } else {
		        FileDescriptor shareRawFd = fd.getFileDescriptor();
		        FileInputStream fis = new FileInputStream(shareRawFd);
		        File picturePath = makeTakenPicturePath(this, getFileType(shareRawFd));
		        if (picturePath != null && picturePath.exists()) {
		            fos = new FileOutputStream(picturePath);
		            byte[] buffer = new byte[1024];
		            int len = 0;
		            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
		            while ((len = fis.read(buffer)) > 0) {
		                fos.write(buffer, 0, len);
		            }
		            PhotoLogger.debug(TAG, "copy success: " + picturePath.getAbsolutePath());
		            newFile = picturePath.getAbsolutePath();
		        }
		    }
		} catch (Exception e) {
		    PhotoLogger.warn(TAG, e);
		} finally {
			// Closing the ParcelFileDescriptor releases the raw descriptor that fis reads from, so
			// fis has no close of its own.
			if (fd != null) {
				try {
					fd.close();
				} catch (Exception e2) {
					PhotoLogger.debug(TAG, "error:" + e2.getMessage());
				}
			}
			
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e2) {
					PhotoLogger.debug(TAG, "error:" + e2.getMessage());
				}
			}
		}
		
		return newFile;
	}

    public boolean onSystemAlbumResult(final String fileUri) {

        PhotoLogger.debug(TAG, "onSystemAlbumResult");

        // getDataString gives null when the picker returned no data URI.
        if (TextUtils.isEmpty(fileUri)) {
            return false;
        }

        if (mPhotoContext != null) {

            TaskScheduleService taskScheduleService =  (TaskScheduleService)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TaskScheduleService.class.getName());
            // The copy does file I/O of unknown size, so it runs off the UI thread.
            taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
            	
                @Override
			    public void run() {
                    final String path = SystemPhotoTransparentActivity.this.copyFile2TempDir(fileUri);
                    // The PhotoContext update and finish() are done back on the UI thread.
                    runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(path)) {
                            	finish();
                            } else {
                                // Any earlier selection is replaced by this single item.
                                mPhotoContext.selectedList = new ArrayList<PhotoItem>();
                                
                                PhotoItem photoItem = new PhotoItem(path);
                                
                                mPhotoContext.selectedList.add(photoItem);
                                
                                // finish() is deferred to the callback, so the activity stays
                                // alive until sending completes.
                                mPhotoContext.sendSelectedPhoto(SystemPhotoTransparentActivity.this,
                                        -1, mCompressImageQuality, new Runnable() {
                                            
                                            @Override
                                            public void run() {
                                                SystemPhotoTransparentActivity.this.finish();
                                                
                                            }
                                        });
                            }
                        }
                    });
			    }
            });

            // Returning true hands the job of finishing the activity to the async chain.
            return true;
        }

        return false;
    }
}
