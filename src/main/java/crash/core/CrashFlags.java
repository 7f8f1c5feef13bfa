/*
 * Packs three mode bits into one int and provides helpers to add, remove and test them. mergeFlags
 * and clearFlags mask their second argument with FLAG_ALL (0x111), so only the three defined bits
 * can be changed, while other bits already in originFlags are kept.
 */
package crash.core;

/**
 * 功能参数位
 *
 */
public class CrashFlags {

    public static final int FLAG_AUTO = 0x1;
    public static final int FLAG_MANUAL = 0x10;
    public static final int FLAG_NATIVE = 0x100;
    public static final int FLAG_ALL = FLAG_AUTO | FLAG_MANUAL | FLAG_NATIVE;

    /**
     * Example: mergeFlags(0x1000, 0x1010) gives 0x1010, because the 0x1000 bit in appendFlags is
     * masked off but the one in originFlags stays.
     */
    public static int mergeFlags(int originFlags, int appendFlags) {
        return originFlags | (appendFlags & FLAG_ALL);
    }

    /**
     * Example: clearFlags(0x1011, 0x1001) gives 0x1010; only the 0x1 bit is cleared.
     */
    public static int clearFlags(int originFlags, int removeFlags) {
        return originFlags & (~(removeFlags & FLAG_ALL));
    }

    public static boolean isAutoSet(int flag) {
        return (flag & FLAG_AUTO) != 0;
    }

    public static boolean isManualSet(int flag) {
        return (flag & FLAG_MANUAL) != 0;
    }

    public static boolean isNativeSet(int flag) {
        return (flag & FLAG_NATIVE) != 0;
    }

}
