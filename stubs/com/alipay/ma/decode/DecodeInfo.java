// Stand-in for the scan decoder's per-frame report (com.alipay.ma.decode.DecodeInfo): the fields
// the project's scan code reads.
package com.alipay.ma.decode;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

public class DecodeInfo {
    public boolean hasCode;
    /** Areas of the codes seen in the frame, index for index with codeType. */
    public ArrayList<Rect> codeRect;
    public ArrayList<Integer> codeType;
    /** One of ScanDeviceInfo.State's scan-mode values. */
    public int focusState;
    public Point focusPoint;
    public Rect focusArea;
    public long exposureTime;
    public int iso;
    public int expCompensationStep;
}
