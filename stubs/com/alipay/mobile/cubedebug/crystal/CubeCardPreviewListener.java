// Stand-in for the cube card debug module (not served): told when a previewed card has loaded.
package com.alipay.mobile.cubedebug.crystal;

import com.dalvebex.cube.antcrystal.api.b_2;

public interface CubeCardPreviewListener {
    void onPreViewFinish(boolean success, b_2 cubeCard);
}
