// Stand-in for the card render engine (not served, not rebuilt): the engine's error report contract.
package com.dalvebex.cube.platform.handler;

public interface ICKExceptionHandler {
    void error(CKException exception);
}
