/*
 * Exposes one flag, ENABLED, set true in a static initializer.
 */
package config.flags;

public final class BuildFlags {
    public static final boolean ENABLED;

    static {
        ENABLED = true;
    }
}
