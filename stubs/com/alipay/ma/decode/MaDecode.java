// Stand-in for the scan decoder's native entry (com.alipay.ma.decode.MaDecode): only the members
// the project's scan code calls. The camera API in use is set by the (absent) camera service.
package com.alipay.ma.decode;

public class MaDecode {
    /** Name of the camera API the scan service opened, "camera2" or "camera1"; null before. */
    public static String cameraAPI;
}
