package app.lorvovo;

/**
 * Values are copied once at class initialization. Later writes to the source fields are not seen
 * here.
 */
public final class ResAliasesPrimary {
    public static int aliasA = app.resid2.ViewIds.viewId1;
    public static int aliasB = app.resid2.ViewIds.viewId2;
    public static int aliasC = app.resid2.ViewIds.viewId3;
    public static int aliasD = app.resid2.ViewIds.viewId4;
    public static int aliasE = app.resid2.ViewIds.viewId5;
    public static int aliasF = app.resid2.ViewIds.viewId6;
    public static int aliasG = app.resid2.ViewIds.viewId7;
}
