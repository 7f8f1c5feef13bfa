/*
 * Keeps integer ids in public static non-final int fields: styleA to styleZ hold the lower values
 * and styleUpperA to styleUpperS the higher ones. Being non-final, the fields are read at run time
 * rather than inlined, and other code may reassign them.
 */
package app.resid;

public abstract class StyleIds {
    public static int styleUpperA = 2131952765;
    /**
     * Unlike the rest of the file, value order does not follow the letters here. styleUpperB
     * (2131952771) is greater than styleUpperC (2131952767), so sorting by value puts C before B.
     */
    public static int styleUpperB = 2131952771;
    public static int styleUpperC = 2131952767;
    public static int styleUpperD = 2131952772;
    public static int styleUpperE = 2131952777;
    public static int styleUpperF = 2131952778;
    public static int styleUpperG = 2131952779;
    public static int styleUpperH = 2131952781;
    public static int styleUpperI = 2131952784;
    public static int styleUpperJ = 2131952785;
    public static int styleUpperK = 2131952786;
    public static int styleUpperL = 2131952810;
    public static int styleUpperM = 2131952811;
    public static int styleUpperN = 2131952821;
    public static int styleUpperO = 2131952822;
    public static int styleUpperP = 2131952823;
    public static int styleUpperQ = 2131952845;
    public static int styleUpperR = 2131952853;
    public static int styleUpperS = 2131952857;
    /**
     * The lowercase run rises with the letter from 2131951916 to styleZ at 2131952753, twelve
     * below styleUpperA.
     */
    public static int styleA = 2131951916;
    public static int styleB = 2131952030;
    public static int styleC = 2131952078;
    public static int styleD = 2131952145;
    public static int styleE = 2131952155;
    public static int styleF = 2131952204;
    public static int styleG = 2131952273;
    public static int styleH = 2131952485;
    public static int styleI = 2131952550;
    public static int styleJ = 2131952551;
    public static int styleK = 2131952552;
    public static int styleL = 2131952553;
    public static int styleM = 2131952554;
    public static int styleN = 2131952555;
    public static int styleO = 2131952556;
    public static int styleP = 2131952558;
    public static int styleQ = 2131952559;
    public static int styleR = 2131952560;
    public static int styleS = 2131952577;
    public static int styleT = 2131952625;
    public static int styleU = 2131952697;
    public static int styleV = 2131952699;
    public static int styleW = 2131952702;
    public static int styleX = 2131952744;
    public static int styleY = 2131952745;
    public static int styleZ = 2131952753;
}
