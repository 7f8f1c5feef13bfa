/*
 * Four consecutive integer ids, 2130772019 to 2130772022, in mutable static fields.
 */
package app.resid;

public abstract class AttrIds {
    public static int attrA = 2130772019;
    public static int attrB = 2130772020;
    public static int attrC = 2130772021;
    public static int attrD = 2130772022;
}
