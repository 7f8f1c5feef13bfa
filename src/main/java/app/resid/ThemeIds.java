/*
 * Stores integer ids in public static int fields that are not final: themeA to themeZ, then
 * themeUpperA to themeUpperY above them in value. Not being compile-time constants, the fields
 * cannot label switch cases and may be changed by any code at run time.
 */
package app.resid;

public abstract class ThemeIds {
    /**
     * The uppercase run begins at 2131886953, two above themeZ (2131886951). It is declared before
     * the lowercase run although its values are higher.
     */
    public static int themeUpperA = 2131886953;
    public static int themeUpperB = 2131886954;
    public static int themeUpperC = 2131886955;
    public static int themeUpperD = 2131886956;
    public static int themeUpperE = 2131886957;
    public static int themeUpperF = 2131886958;
    public static int themeUpperG = 2131886959;
    public static int themeUpperH = 2131886960;
    public static int themeUpperI = 2131886961;
    public static int themeUpperJ = 2131886962;
    public static int themeUpperK = 2131886963;
    public static int themeUpperL = 2131886964;
    public static int themeUpperM = 2131886965;
    public static int themeUpperN = 2131886967;
    public static int themeUpperO = 2131886969;
    public static int themeUpperP = 2131886973;
    public static int themeUpperQ = 2131886974;
    public static int themeUpperR = 2131886975;
    public static int themeUpperS = 2131886976;
    public static int themeUpperT = 2131886977;
    public static int themeUpperU = 2131886978;
    public static int themeUpperV = 2131886979;
    public static int themeUpperW = 2131886980;
    /**
     * Uppercase A to W are nearly contiguous (2131886953 to 2131886980); X and Y jump to
     * 2131887049 and 2131887138.
     */
    public static int themeUpperX = 2131887049;
    public static int themeUpperY = 2131887138;
    /**
     * Lowercase values rise with the letter from 2131886219 but are widely spread, for example
     * 2131886372 at themeJ and 2131886773 at themeK.
     */
    public static int themeA = 2131886219;
    public static int themeB = 2131886220;
    public static int themeC = 2131886221;
    public static int themeD = 2131886222;
    public static int themeE = 2131886242;
    public static int themeF = 2131886243;
    public static int themeG = 2131886244;
    public static int themeH = 2131886251;
    public static int themeI = 2131886316;
    public static int themeJ = 2131886372;
    public static int themeK = 2131886773;
    public static int themeL = 2131886844;
    public static int themeM = 2131886873;
    public static int themeN = 2131886874;
    public static int themeO = 2131886875;
    public static int themeP = 2131886929;
    public static int themeQ = 2131886938;
    public static int themeR = 2131886939;
    public static int themeS = 2131886940;
    public static int themeT = 2131886941;
    public static int themeU = 2131886942;
    public static int themeV = 2131886943;
    public static int themeW = 2131886946;
    public static int themeX = 2131886947;
    public static int themeY = 2131886948;
    public static int themeZ = 2131886951;
}
