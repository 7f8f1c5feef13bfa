package com.alipay.mobile.mascanengine;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Notices DecodingInfoHelper derives from the decoder's per-frame reports.
 */
public interface IOnMaSDKDecodeInfo {
    void onTriggerAntCustomAF();

    void onLost2FPosition();

    void onGet2FPosition(int x, int y, Rect focusArea);

    /** Code areas with their kind names, index for index; both null to clear the shown areas. */
    void showMaAreas(ArrayList<Rect> codeRects, ArrayList<String> codeTypeNames);

    void onGetExposureCompensationStep(int step);

    void onGetExposureTimeAndIso(long exposureTime, int iso);
}
