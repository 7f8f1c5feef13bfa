/*
 * Three integer ids in non-final static fields, ascending from layoutA to layoutC.
 */
package app.resid;

public abstract class LayoutIds {
    public static int layoutA = 2131427330;
    public static int layoutB = 2131427370;
    public static int layoutC = 2131427382;
}
