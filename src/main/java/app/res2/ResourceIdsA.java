/*
 * Holds one mutable static integer resource identifier, resId.
 */
package app.res2;

public abstract class ResourceIdsA {
    public static int resId = 0x7f04050b;
}
