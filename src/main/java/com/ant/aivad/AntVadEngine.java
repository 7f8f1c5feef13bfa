package com.ant.aivad;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One instance owns at most one native handle, created by initWithModelPath and freed by release.
 */
public class AntVadEngine {

    private long nativeHandle = 0;
    private boolean initialized = false;

    // Native methods
    private static native String nativeGetVersion();
    private static native long nativeCreate();
    private static native int nativeInit(long handle, String name);
    private static native float nativeApply(long handle, float[] pcm);
    private static native void nativeRelease(long handle);

    /**
     * Get the engine version string.
     */
    public static String getVersion() {
        return nativeGetVersion();
    }

    /**
     * Initialize engine with default model from assets.
     * @param context Android context for copying model from assets.
     * @return true on success.
     */
    public boolean initWithDefaultModel(Context context) {
        return initWithModelPath(context, null);
    }

    /**
     * Initialize engine with a custom model path.
     * If modelPath is null or empty, copies default model from assets.
     *
     * @param context Android context.
     * @param modelPath Path to .xnn model file, or null for default.
     * @return true on success.
     */
    public boolean initWithModelPath(Context context, String modelPath) {
        // A second init would overwrite nativeHandle while the first one is still held, so it is
        // refused.
        if (initialized) {
            Log.w("AntVadEngine", "Engine already initialized, release first");
            return false;
        }

        nativeHandle = nativeCreate();
        if (nativeHandle == 0) {
            Log.e("AntVadEngine", "Failed to create native state");
            return false;
        }

        String finalModelPath = modelPath;
        // An empty path is treated like null and falls back to the bundled asset.
        if (modelPath == null || modelPath.isEmpty()) {
            finalModelPath = copyModelFromAssets(context, "mx_vad_new.xnn");
            if (finalModelPath == null) {
                Log.e("AntVadEngine", "Failed to copy model from assets");
                releaseHandle(nativeHandle);
                nativeHandle = 0;
                return false;
            }
        }

        // Only negative return codes count as failure; zero and positive mean success.
        int ret = nativeInit(nativeHandle, finalModelPath);
        if (ret < 0) {
            Log.e("AntVadEngine", "nativeInit failed, ret=" + ret);
            releaseHandle(nativeHandle);
            nativeHandle = 0;
            return false;
        }

        // Set only after nativeInit succeeds, so processFrame rejects frames until then.
        initialized = true;
        Log.i("AntVadEngine", "Engine initialized, version=" + getVersion());
        return true;
    }

    /**
     * Process one frame of audio data (256 float samples).
     * Returns the native score, or -1 on error.
     */
    public float processFrame(float[] pcm) {
        // Returns -1 without reaching native code when uninitialised or when the frame is not
        // exactly 256 samples.
        if (!initialized) {
            Log.e("AntVadEngine", "Engine not initialized");
            return -1.0f;
        }
        if (pcm.length != 256) {
            Log.e("AntVadEngine", "Invalid frame size: " + pcm.length + ", expected: 256");
            return -1.0f;
        }
        return nativeApply(nativeHandle, pcm);
    }

    /**
     * Process one frame of audio data (256 samples, PCM 16-bit).
     * Scales the samples to float by 1/32768 and passes them to processFrame.
     */
    public float processPcmFrame(short[] pcm) {
        if (pcm.length != 256) {
            Log.e("AntVadEngine", "Invalid frame size: " + pcm.length + ", expected: 256");
            return -1.0f;
        }
        float[] floatPcm = new float[256];
        for (int i = 0; i < 256; i++) {
            // Maps 16-bit samples into [-1, 1): -32768 becomes -1.0 and 16384 becomes 0.5.
            floatPcm[i] = pcm[i] / 32768.0f;
        }
        return processFrame(floatPcm);
    }

    /**
     * Release all resources.
     */
    public void release() {
        // Repeated calls do nothing once the handle has been cleared.
        if (initialized && nativeHandle != 0) {
            nativeRelease(nativeHandle);
            nativeHandle = 0;
            initialized = false;
            Log.i("AntVadEngine", "Engine released");
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Fallback for instances collected without an explicit release call.
        if (initialized) {
            Log.w("AntVadEngine", "Engine not released before GC, releasing now");
            release();
        }
        super.finalize();
    }

    private static void releaseHandle(long handle) {
    }

    private String copyModelFromAssets(Context context, String assetName) {
        File outFile = new File(context.getFilesDir(), assetName);
        // A non-empty file from an earlier copy is reused as is; its contents are not compared
        // with the asset.
        if (outFile.exists() && outFile.length() > 0) {
            Log.i("AntVadEngine", "Model file already exists: " + outFile.getAbsolutePath());
            return outFile.getAbsolutePath();
        }

        File tmpFile = new File(context.getFilesDir(), assetName + ".tmp");
        try (InputStream is = context.getAssets().open(assetName);
             FileOutputStream fos = new FileOutputStream(tmpFile)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
            }
            fos.flush();
            fos.close();
            is.close();
            if (!tmpFile.renameTo(outFile)) {
                throw new IOException("Failed to rename " + tmpFile.getAbsolutePath());
            }
            Log.i("AntVadEngine", "Model copied to: " + outFile.getAbsolutePath());
            return outFile.getAbsolutePath();
        } catch (IOException e) {
            Log.e("AntVadEngine", "Failed to copy asset: " + assetName, e);
            tmpFile.delete();
            return null;
        }
    }

    static {
        // The native methods need this library loaded before any static or instance call.
        System.loadLibrary("aivad");
    }
}
