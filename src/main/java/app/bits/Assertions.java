package app.bits;

/** State checks of the bit buffer. */
public final class Assertions {

    private Assertions() {
    }

    /** Throws {@link IllegalStateException} when the condition does not hold. */
    public static void check(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
