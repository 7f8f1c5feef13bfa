/*
 * Groups integer ids in public static int fields named by letter and optional 0 suffix, with no
 * methods. Sorted by value, the names run a–z, then A–Z, then a0–z0, then A0–E0, so the letter
 * sequence tracks the numbers. The fields are not final, so they are not compile-time constants:
 * they cannot serve as switch case labels, and any code may reassign them at run time.
 */
package app.resid;

/**
 * Abstract but declaring nothing abstract, which only blocks direct instantiation; members are
 * read as AttrValueIds.name.
 */
public abstract class AttrValueIds {
    /**
     * The uppercase run spans 2130969263 to 2130969752, starting one above attrValueZ
     * (2130969262), and rises in declaration order.
     */
    public static int attrValueUpperA = 2130969263;
    public static int attrValueUpperA0 = 2130970099;
    public static int attrValueUpperB = 2130969267;
    public static int attrValueUpperB0 = 2130970110;
    public static int attrValueUpperC = 2130969304;
    public static int attrValueUpperC0 = 2130970116;
    public static int attrValueUpperD = 2130969339;
    public static int attrValueUpperD0 = 2130970165;
    public static int attrValueUpperE = 2130969456;
    public static int attrValueUpperE0 = 2130970169;
    public static int attrValueUpperF = 2130969457;
    /**
     * From attrValueUpperF on, no 0-suffixed partner follows; A0 to E0 are the only suffixed
     * uppercase fields.
     */
    public static int attrValueUpperG = 2130969602;
    public static int attrValueUpperH = 2130969664;
    public static int attrValueUpperI = 2130969665;
    public static int attrValueUpperJ = 2130969668;
    public static int attrValueUpperK = 2130969678;
    public static int attrValueUpperL = 2130969679;
    public static int attrValueUpperM = 2130969684;
    public static int attrValueUpperN = 2130969686;
    public static int attrValueUpperO = 2130969689;
    public static int attrValueUpperP = 2130969694;
    public static int attrValueUpperQ = 2130969696;
    public static int attrValueUpperR = 2130969699;
    public static int attrValueUpperS = 2130969700;
    public static int attrValueUpperT = 2130969743;
    public static int attrValueUpperU = 2130969746;
    public static int attrValueUpperV = 2130969747;
    public static int attrValueUpperW = 2130969749;
    public static int attrValueUpperX = 2130969750;
    public static int attrValueUpperY = 2130969751;
    public static int attrValueUpperZ = 2130969752;
    /**
     * The lowercase run starts at 2130968638, the smallest value in the class, and ends at
     * attrValueZ, 2130969262.
     */
    public static int attrValueA = 2130968638;
    /**
     * The lowercase 0 fields form their own run, 2130969753 to 2130970086, starting one above
     * attrValueUpperZ. Each is declared beside its plain letter, so file order is not value order.
     */
    public static int attrValueA0 = 2130969753;
    public static int attrValueB = 2130968651;
    public static int attrValueB0 = 2130969757;
    public static int attrValueC = 2130968681;
    public static int attrValueC0 = 2130969758;
    public static int attrValueD = 2130968965;
    public static int attrValueD0 = 2130969759;
    public static int attrValueE = 2130968967;
    public static int attrValueE0 = 2130969761;
    public static int attrValueF = 2130968968;
    public static int attrValueF0 = 2130969762;
    public static int attrValueG = 2130968969;
    public static int attrValueG0 = 2130969764;
    public static int attrValueH = 2130968970;
    public static int attrValueH0 = 2130969765;
    public static int attrValueI = 2130969019;
    public static int attrValueI0 = 2130969786;
    public static int attrValueJ = 2130969034;
    public static int attrValueJ0 = 2130969787;
    public static int attrValueK = 2130969049;
    public static int attrValueK0 = 2130969790;
    public static int attrValueL = 2130969054;
    public static int attrValueL0 = 2130969855;
    public static int attrValueM = 2130969078;
    public static int attrValueM0 = 2130969960;
    public static int attrValueN = 2130969084;
    public static int attrValueN0 = 2130969962;
    public static int attrValueO = 2130969085;
    public static int attrValueO0 = 2130969983;
    public static int attrValueP = 2130969087;
    public static int attrValueP0 = 2130969984;
    public static int attrValueQ = 2130969089;
    public static int attrValueQ0 = 2130969985;
    public static int attrValueR = 2130969103;
    public static int attrValueR0 = 2130969986;
    public static int attrValueS = 2130969105;
    public static int attrValueS0 = 2130969987;
    public static int attrValueT = 2130969112;
    public static int attrValueT0 = 2130969988;
    public static int attrValueU = 2130969119;
    public static int attrValueU0 = 2130969989;
    public static int attrValueV = 2130969125;
    public static int attrValueV0 = 2130969990;
    public static int attrValueW = 2130969127;
    public static int attrValueW0 = 2130970017;
    public static int attrValueX = 2130969259;
    public static int attrValueX0 = 2130970051;
    public static int attrValueY = 2130969261;
    public static int attrValueY0 = 2130970068;
    public static int attrValueZ = 2130969262;
    /**
     * attrValueZ0 (2130970086) is the largest lowercase value and still below attrValueUpperA0
     * (2130970099), so the uppercase 0 run sorts last.
     */
    public static int attrValueZ0 = 2130970086;
}
