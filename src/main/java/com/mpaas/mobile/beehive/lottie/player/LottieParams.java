/*
 * Holds everything one lottie player needs to load and play an animation, and is shared between
 * the loader that fills it and the player that reads it. Once variable values arrive, the json is
 * swapped in place by calling setLottieParams and then setupLottieJsonWithVariableParams, in that
 * order, because the replacement reads the stored map. Images live in a map keyed by asset id that
 * is created once and handed out live, so callers add to it directly rather than replacing it.
 * Each Asset keeps raw bytes and decodes them into a bitmap only when first asked.
 */
package com.mpaas.mobile.beehive.lottie.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.LottieComposition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * What a lottie player plays: the animation (inline json, a path or url, or a django id with its
 * md5), where its images are read, the play settings, the placeholder, and the variable values
 * that are filled into the json.
 */
public class LottieParams {
    private String path;
    private String lottieJson;
    private String assetsPath;
    private String djangoId;
    private String md5;
    private String placeholder;
    private String elementId;
    private boolean autoPlay;
    private boolean autoReverse;
    private boolean optimize;
    private int repeatCount;
    /**
     * Defaults to normal speed, so a player that never sets it plays at 1x.
     */
    private float speed = 1.0f;
    private File lottieFile;
    private Asset placeHolderAsset;
    private LottieComposition lottieComposition;
    private Map<String, String> lottieParams;
    private Map<String, Object> sourceData;
    /**
     * Final and never reassigned here; getAssets returns this same map, so entries a caller puts
     * in are the ones the player's image lookup later sees.
     */
    private final Map<String, Asset> assets = new HashMap<>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLottieJson() {
        return lottieJson;
    }

    public void setLottieJson(String lottieJson) {
        this.lottieJson = lottieJson;
    }

    public String getAssetsPath() {
        return assetsPath;
    }

    public void setAssetsPath(String assetsPath) {
        this.assetsPath = assetsPath;
    }

    public String getDjangoId() {
        return djangoId;
    }

    public String getMd5() {
        return md5;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getElementId() {
        return elementId;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoReverse() {
        return autoReverse;
    }

    public boolean isOptimize() {
        return optimize;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public File getLottieFile() {
        return lottieFile;
    }

    public void setLottieFile(File lottieFile) {
        this.lottieFile = lottieFile;
    }

    public Asset getPlaceHolderAsset() {
        return placeHolderAsset;
    }

    public void setPlaceHolderAsset(Asset placeHolderAsset) {
        this.placeHolderAsset = placeHolderAsset;
    }

    public LottieComposition getLottieComposition() {
        return lottieComposition;
    }

    public Map<String, Object> getSourceData() {
        return sourceData;
    }

    /** Image assets by their id in the json. */
    public Map<String, Asset> getAssets() {
        return assets;
    }

    /** The variable values (placeholder text in the json to its value). */
    public Map<String, String> getLottieParams() {
        return lottieParams;
    }

    public void setLottieParams(Map<String, String> lottieParams) {
        this.lottieParams = lottieParams;
    }

    /** A lottie with variable values waits for them before it is prepared. */
    public boolean isVariableLottie() {
        // Any non-null map counts, an empty one included, so only a null map marks a lottie that
        // needs no values.
        return lottieParams != null;
    }

    /** Fills the variable values into the json. */
    public void setupLottieJsonWithVariableParams() {
        // Overwrites the json in place, so afterwards the original text with its placeholders is
        // no longer held here.
        lottieJson = LottieHelper.replaceLottieStringWithParams(lottieJson, lottieParams);
    }

    @Override
    public String toString() {
        // Reports only the json's length, e.g. "json=0 chars" when it is null, which keeps large
        // animation text out of logs.
        return "LottieParams{path=" + path + ", djangoId=" + djangoId + ", assetsPath=" + assetsPath
                + ", json=" + (lottieJson == null ? 0 : lottieJson.length()) + " chars, autoPlay=" + autoPlay
                + ", repeatCount=" + repeatCount + ", speed=" + speed + '}';
    }

    /** One image of the animation: its bytes, decoded when first drawn. */
    public static class Asset {
        private byte[] bytes;
        private Bitmap bitmap;

        public Asset(byte[] bytes) {
            this.bytes = bytes;
        }

        public Asset(InputStream inputStream) {
            // Reads the whole stream into memory in 8 KB chunks; the loop stops when read returns
            // no bytes or -1.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try {
                for (int n; (n = inputStream.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // A read error drops what was read so far and leaves an empty array, which
                // getBitmap treats as no image.
                out.reset();
            } finally {
                try {
                    // The stream is closed here in every case, so the caller must not reuse it.
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            this.bytes = out.toByteArray();
        }

        public Bitmap getBitmap() {
            // Decodes once and caches the result. With null or empty bytes, or when decoding gives
            // null, it returns null, and a later call tries again.
            if (bitmap == null && bytes != null && bytes.length > 0) {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
            return bitmap;
        }

        public void setBytes(byte[] bytes) {
            this.bytes = bytes;
        }
    }
}
