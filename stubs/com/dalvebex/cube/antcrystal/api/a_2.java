// Stand-in for the card render engine (not served, not rebuilt): the engine's exception listener (name as the code gives it).
package com.dalvebex.cube.antcrystal.api;

public interface a_2 {
    void onException(String cardId, Throwable error);
}
