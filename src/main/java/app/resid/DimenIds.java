/*
 * Lists integer ids in public static int fields named dimen plus a letter and an optional 0 or 1
 * suffix, with no methods. Sorted by value, the names follow the chain a–z, A–Z, a0–z0, A0–Z0,
 * a1–c1, and each run starts above the end of the one before. No field is final, so none is a
 * compile-time constant, and any code can overwrite one.
 */
package app.resid;

/**
 * Abstract with no abstract members: it cannot be instantiated directly, and its fields are read
 * as DimenIds.name.
 */
public abstract class DimenIds {
    /**
     * Uppercase run: 2131165656 (dimenUpperA) to 2131166031 (dimenUpperZ), starting two above
     * dimenZ at 2131165654.
     */
    public static int dimenUpperA = 2131165656;
    /**
     * The 0-suffixed uppercase fields form the fourth run, 2131166132 to 2131166248, starting one
     * above dimenZ0 (2131166131).
     */
    public static int dimenUpperA0 = 2131166132;
    public static int dimenUpperB = 2131165671;
    public static int dimenUpperB0 = 2131166133;
    public static int dimenUpperC = 2131165706;
    public static int dimenUpperC0 = 2131166134;
    public static int dimenUpperD = 2131165708;
    public static int dimenUpperD0 = 2131166156;
    public static int dimenUpperE = 2131165710;
    public static int dimenUpperE0 = 2131166158;
    public static int dimenUpperF = 2131165711;
    public static int dimenUpperF0 = 2131166176;
    public static int dimenUpperG = 2131165802;
    public static int dimenUpperG0 = 2131166187;
    public static int dimenUpperH = 2131165915;
    public static int dimenUpperH0 = 2131166188;
    public static int dimenUpperI = 2131165916;
    public static int dimenUpperI0 = 2131166189;
    public static int dimenUpperJ = 2131165934;
    public static int dimenUpperJ0 = 2131166200;
    public static int dimenUpperK = 2131165936;
    public static int dimenUpperK0 = 2131166202;
    public static int dimenUpperL = 2131165945;
    public static int dimenUpperL0 = 2131166207;
    public static int dimenUpperM = 2131165946;
    public static int dimenUpperM0 = 2131166212;
    public static int dimenUpperN = 2131165949;
    public static int dimenUpperN0 = 2131166218;
    public static int dimenUpperO = 2131165952;
    public static int dimenUpperO0 = 2131166221;
    public static int dimenUpperP = 2131165965;
    public static int dimenUpperP0 = 2131166223;
    public static int dimenUpperQ = 2131165966;
    public static int dimenUpperQ0 = 2131166227;
    public static int dimenUpperR = 2131165967;
    public static int dimenUpperR0 = 2131166228;
    public static int dimenUpperS = 2131165968;
    public static int dimenUpperS0 = 2131166229;
    public static int dimenUpperT = 2131165969;
    public static int dimenUpperT0 = 2131166230;
    public static int dimenUpperU = 2131165970;
    public static int dimenUpperU0 = 2131166231;
    public static int dimenUpperV = 2131166020;
    public static int dimenUpperV0 = 2131166232;
    public static int dimenUpperW = 2131166021;
    public static int dimenUpperW0 = 2131166234;
    public static int dimenUpperX = 2131166022;
    public static int dimenUpperX0 = 2131166240;
    public static int dimenUpperY = 2131166028;
    public static int dimenUpperY0 = 2131166247;
    public static int dimenUpperZ = 2131166031;
    public static int dimenUpperZ0 = 2131166248;
    /**
     * The lowercase run holds the lowest values, 2131165446 to 2131165654, rising with the letter.
     */
    public static int dimenA = 2131165446;
    /**
     * Lowercase 0 fields run from 2131166036 to 2131166131, five above dimenUpperZ (2131166031).
     * Each is declared next to its plain letter, so file order is not value order.
     */
    public static int dimenA0 = 2131166036;
    /**
     * Only a, b and c carry a 1 suffix. dimenA1 at 2131166249 sits one above dimenUpperZ0
     * (2131166248), which makes the 1 fields the highest values in the class.
     */
    public static int dimenA1 = 2131166249;
    public static int dimenB = 2131165447;
    public static int dimenB0 = 2131166037;
    public static int dimenB1 = 2131166250;
    public static int dimenC = 2131165448;
    public static int dimenC0 = 2131166038;
    public static int dimenC1 = 2131166255;
    /**
     * From dimenD on, each letter has only its plain and 0 fields.
     */
    public static int dimenD = 2131165453;
    public static int dimenD0 = 2131166039;
    public static int dimenE = 2131165454;
    public static int dimenE0 = 2131166040;
    public static int dimenF = 2131165456;
    public static int dimenF0 = 2131166041;
    public static int dimenG = 2131165457;
    public static int dimenG0 = 2131166042;
    public static int dimenH = 2131165461;
    public static int dimenH0 = 2131166043;
    public static int dimenI = 2131165465;
    public static int dimenI0 = 2131166044;
    public static int dimenJ = 2131165466;
    public static int dimenJ0 = 2131166045;
    public static int dimenK = 2131165471;
    public static int dimenK0 = 2131166049;
    public static int dimenL = 2131165477;
    public static int dimenL0 = 2131166050;
    public static int dimenM = 2131165486;
    public static int dimenM0 = 2131166068;
    public static int dimenN = 2131165487;
    public static int dimenN0 = 2131166069;
    public static int dimenO = 2131165490;
    public static int dimenO0 = 2131166071;
    public static int dimenP = 2131165492;
    public static int dimenP0 = 2131166076;
    public static int dimenQ = 2131165493;
    public static int dimenQ0 = 2131166077;
    /**
     * Between dimenQ (2131165493) and dimenR (2131165641) the values jump by 148, the widest gap
     * in the lowercase run.
     */
    public static int dimenR = 2131165641;
    public static int dimenR0 = 2131166109;
    public static int dimenS = 2131165642;
    public static int dimenS0 = 2131166110;
    public static int dimenT = 2131165643;
    public static int dimenT0 = 2131166112;
    public static int dimenU = 2131165644;
    public static int dimenU0 = 2131166116;
    public static int dimenV = 2131165645;
    public static int dimenV0 = 2131166117;
    public static int dimenW = 2131165646;
    public static int dimenW0 = 2131166118;
    public static int dimenX = 2131165647;
    public static int dimenX0 = 2131166129;
    public static int dimenY = 2131165650;
    public static int dimenY0 = 2131166130;
    public static int dimenZ = 2131165654;
    /**
     * dimenZ0, 2131166131, closes the lowercase 0 run; next in numeric order is dimenUpperA0 at
     * 2131166132.
     */
    public static int dimenZ0 = 2131166131;
}
