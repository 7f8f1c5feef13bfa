/*
 * A single integer id, 2131755010, held in the mutable static field xmlA.
 */
package app.resid;

public abstract class XmlIds {
    public static int xmlA = 2131755010;
}
