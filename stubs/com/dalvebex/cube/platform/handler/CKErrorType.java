// Stand-in for the card render engine (not served, not rebuilt): the kinds of errors the engine reports.
package com.dalvebex.cube.platform.handler;

public enum CKErrorType {
    COMMON_EXCEPTION, MEMORY_LEAK, WHITE_SCREEN
}
