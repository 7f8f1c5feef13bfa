/*
 * Fourteen integer ids, mipmapA through mipmapN, in public static non-final fields, so callers
 * read the current value and can also replace it. The values rise with the letter from 2131231085
 * to 2131231775.
 */
package app.resid;

public abstract class MipmapIds {
    public static int mipmapA = 2131231085;
    public static int mipmapB = 2131231407;
    public static int mipmapC = 2131231541;
    public static int mipmapD = 2131231605;
    public static int mipmapE = 2131231696;
    public static int mipmapF = 2131231698;
    public static int mipmapG = 2131231739;
    public static int mipmapH = 2131231740;
    public static int mipmapI = 2131231741;
    public static int mipmapJ = 2131231750;
    public static int mipmapK = 2131231751;
    public static int mipmapL = 2131231753;
    public static int mipmapM = 2131231759;
    public static int mipmapN = 2131231775;
}
