// Stand-in for the card render engine (not served, not rebuilt): the engine's performance report contract.
package com.dalvebex.cube.platform.handler;

import com.dalvebex.cube.platform.common.CKPerformance;

import java.util.Map;

public interface ICKPerformanceHandler {
    void commit(PerformanceType type, CKPerformance performance, Map<String, String> option);

    enum PerformanceType {
        FalconEnvInit(1), CKAnalyzerLoadMerged(2), CKAnalyzerLoadCPlus(3), CKAnalyzerV8LoadTime(4),
        CKAnalyzerLoadV8Bridge(5), CKAnalyzerJSFMInitTime(6), CKAnalyzerPageCreateBlock(7),
        CKAnalyzerPageRenderFirstScreenTime(8), CKAnalyzerFalconPV(9), CKAnalyzerCrystalTapEvent(10),
        CKAnalyzerCrystalDownloadZipEvent(11);

        private final int value;

        PerformanceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
