// Stand-in for the card render engine (not served, not rebuilt): the engine's dark mode query.
package com.dalvebex.cube.platform.handler;

public interface ICKThemeModeHandler {
    boolean isSupportDarkMode();
}
