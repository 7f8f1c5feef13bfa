/*
 * Holds three mutable static integer resource identifiers with consecutive values.
 */
package app.res2;

public abstract class ResourceIdsB {
    public static int idA = 0x7f070170;
    public static int idB = 0x7f070171;
    public static int idC = 0x7f070172;
}
