// Stand-in for the card render engine (not served, not rebuilt): the engine's default HTTP request handler; cards here make no requests of their own.
package com.dalvebex.cube.cubebridge.JSRuntime.handler;

public class CKHttpHandler {
}
