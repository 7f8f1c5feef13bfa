// Stand-in for the card engine's dark mode switch (not served): off unless set.
package theme;

public class DarkModeConfig {
    private static final DarkModeConfig INSTANCE = new DarkModeConfig();
    private volatile boolean supported;

    public static DarkModeConfig getInstance() {
        return INSTANCE;
    }

    public boolean isSupported() { return supported; }

    public void setSupported(boolean supported) { this.supported = supported; }
}
