/*
 * Mutable card identifier: each constructor sets cardId, leaving name or tags null when not
 * passed.
 */
package com.dalvebex.cube.antcrystal.api;

public class CubeCardSpec {

    public String cardId;
    public String cardName;
    public String[] tags;

    public CubeCardSpec(String cardId) {
        this.cardId = cardId;
    }

    public CubeCardSpec(String cardId, String[] tags) {
        this.cardId = cardId;
        this.tags = tags;
    }

    /**
     * A bare null second argument matches both this and the tags overload, so it needs a cast.
     */
    public CubeCardSpec(String cardId, String cardName) {
        this.cardId = cardId;
        this.cardName = cardName;
    }

    public CubeCardSpec(String cardId, String cardName, String[] tags) {
        this.cardId = cardId;
        this.cardName = cardName;
        this.tags = tags;
    }
}
