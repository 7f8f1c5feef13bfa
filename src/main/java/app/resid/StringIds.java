/*
 * Holds integer ids in mutable static int fields: a lowercase run, stringA to stringZ, followed in
 * value by an uppercase run, stringUpperA to stringUpperF. No field is final, so none can be a
 * switch case label.
 */
package app.resid;

public abstract class StringIds {
    /**
     * The uppercase run, 2131558779 to 2131558789, starts two above stringZ (2131558777), even
     * though it is declared first.
     */
    public static int stringUpperA = 2131558779;
    public static int stringUpperB = 2131558780;
    public static int stringUpperC = 2131558786;
    public static int stringUpperD = 2131558787;
    public static int stringUpperE = 2131558788;
    public static int stringUpperF = 2131558789;
    /**
     * Lowercase values rise with the letter from 2131558580, jumping by 137 from stringL
     * (2131558594) to stringM (2131558731).
     */
    public static int stringA = 2131558580;
    public static int stringB = 2131558581;
    public static int stringC = 2131558584;
    public static int stringD = 2131558585;
    public static int stringE = 2131558587;
    public static int stringF = 2131558588;
    public static int stringG = 2131558589;
    public static int stringH = 2131558590;
    public static int stringI = 2131558591;
    public static int stringJ = 2131558592;
    public static int stringK = 2131558593;
    public static int stringL = 2131558594;
    public static int stringM = 2131558731;
    public static int stringN = 2131558732;
    public static int stringO = 2131558733;
    public static int stringP = 2131558735;
    public static int stringQ = 2131558736;
    public static int stringR = 2131558737;
    public static int stringS = 2131558764;
    public static int stringT = 2131558765;
    public static int stringU = 2131558766;
    public static int stringV = 2131558768;
    public static int stringW = 2131558770;
    public static int stringX = 2131558773;
    public static int stringY = 2131558774;
    public static int stringZ = 2131558777;
}
