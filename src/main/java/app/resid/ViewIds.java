/*
 * Holds integer ids in public static non-final int fields named view plus a letter, sometimes with
 * a 0 suffix. Sorted by value, the names run viewA–viewZ, then viewUpperA–viewUpperZ, then
 * viewA0–viewV0, and each run begins one above the end of the last. Because the fields are not
 * final, they are not constant expressions, cannot be switch case labels, and can be reassigned by
 * any code.
 */
package app.resid;

public abstract class ViewIds {
    /**
     * The uppercase run is nearly contiguous, 2131363142 to 2131363226, with a gap of 49 between
     * viewUpperS (2131363171) and viewUpperT (2131363220).
     */
    public static int viewUpperA = 2131363142;
    public static int viewUpperB = 2131363143;
    public static int viewUpperC = 2131363144;
    public static int viewUpperD = 2131363147;
    public static int viewUpperE = 2131363148;
    public static int viewUpperF = 2131363149;
    public static int viewUpperG = 2131363150;
    public static int viewUpperH = 2131363154;
    public static int viewUpperI = 2131363156;
    public static int viewUpperJ = 2131363157;
    public static int viewUpperK = 2131363158;
    public static int viewUpperL = 2131363159;
    public static int viewUpperM = 2131363160;
    public static int viewUpperN = 2131363166;
    public static int viewUpperO = 2131363167;
    public static int viewUpperP = 2131363168;
    public static int viewUpperQ = 2131363169;
    public static int viewUpperR = 2131363170;
    public static int viewUpperS = 2131363171;
    public static int viewUpperT = 2131363220;
    public static int viewUpperU = 2131363221;
    public static int viewUpperV = 2131363222;
    public static int viewUpperW = 2131363223;
    public static int viewUpperX = 2131363224;
    public static int viewUpperY = 2131363225;
    public static int viewUpperZ = 2131363226;
    /**
     * Lowercase values rise with the letter from 2131362069 and end at viewZ, 2131363141.
     */
    public static int viewA = 2131362069;
    /**
     * viewA0 through viewG0 are consecutive, 2131363227 to 2131363233; from viewH0 (2131363426)
     * on, the steps widen.
     */
    public static int viewA0 = 2131363227;
    public static int viewB = 2131362098;
    public static int viewB0 = 2131363228;
    public static int viewC = 2131362100;
    public static int viewC0 = 2131363229;
    public static int viewD = 2131362127;
    public static int viewD0 = 2131363230;
    public static int viewE = 2131362150;
    public static int viewE0 = 2131363231;
    public static int viewF = 2131362190;
    public static int viewF0 = 2131363232;
    public static int viewG = 2131362192;
    public static int viewG0 = 2131363233;
    public static int viewH = 2131362193;
    public static int viewH0 = 2131363426;
    /**
     * Between viewH and viewK the lowercase steps are widest: 233, 358 and 298.
     */
    public static int viewI = 2131362426;
    public static int viewI0 = 2131363484;
    public static int viewJ = 2131362784;
    public static int viewJ0 = 2131363518;
    public static int viewK = 2131363082;
    public static int viewK0 = 2131363519;
    public static int viewL = 2131363083;
    public static int viewL0 = 2131363623;
    public static int viewM = 2131363084;
    public static int viewM0 = 2131363624;
    public static int viewN = 2131363087;
    public static int viewN0 = 2131363626;
    public static int viewO = 2131363089;
    public static int viewO0 = 2131363627;
    public static int viewP = 2131363090;
    public static int viewP0 = 2131363628;
    public static int viewQ = 2131363092;
    public static int viewQ0 = 2131363629;
    public static int viewR = 2131363099;
    public static int viewR0 = 2131363630;
    public static int viewS = 2131363127;
    public static int viewS0 = 2131363631;
    public static int viewT = 2131363129;
    public static int viewT0 = 2131363689;
    public static int viewU = 2131363130;
    public static int viewU0 = 2131363931;
    public static int viewV = 2131363131;
    /**
     * viewV0, 2131363978, is the largest value here; no 0-suffixed field exists for viewW to
     * viewZ.
     */
    public static int viewV0 = 2131363978;
    public static int viewW = 2131363132;
    public static int viewX = 2131363139;
    public static int viewY = 2131363140;
    public static int viewZ = 2131363141;
}
