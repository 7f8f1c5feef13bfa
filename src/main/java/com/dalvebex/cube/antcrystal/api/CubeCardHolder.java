/*
 * Abstract holder pairing a card's uid string with its loaded CubeCard.
 */
package com.dalvebex.cube.antcrystal.api;

public abstract class CubeCardHolder {

    public String cardUid;
    public CubeCard cubeCard;
}
