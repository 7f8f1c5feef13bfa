/*
 * Sixteen integer ids, colorA through colorP, held in public static non-final fields whose values
 * rise with the letter.
 */
package app.resid;

public abstract class ColorIds {
    public static int colorA = 2131099831;
    public static int colorB = 2131099859;
    public static int colorC = 2131099863;
    public static int colorD = 2131099864;
    public static int colorE = 2131099865;
    public static int colorF = 2131099866;
    /**
     * The values are not contiguous: colorF is 2131099866 and colorG jumps to 2131100566.
     */
    public static int colorG = 2131100566;
    public static int colorH = 2131100567;
    public static int colorI = 2131100568;
    public static int colorJ = 2131100569;
    public static int colorK = 2131100570;
    public static int colorL = 2131100575;
    public static int colorM = 2131100609;
    public static int colorN = 2131100636;
    public static int colorO = 2131100637;
    public static int colorP = 2131100640;
}
