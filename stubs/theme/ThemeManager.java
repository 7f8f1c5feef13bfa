// Stand-in for the card engine's theme manager (not served): the colour maps and the current theme mode.
package theme;

import java.util.Map;

/**
 * Returns colours from the dark map only after setThemeMode(true, …); both refresh flags are
 * ignored, and followSystemTheme never changes which map is read.
 */
public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();
    private Map<String, Integer> darkColorMap;
    private Map<String, Integer> normalColorMap;
    private boolean followSystem;
    private boolean darkMode;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public void setDarkColorMap(Map<String, Integer> map) { darkColorMap = map; }

    public void setNormalColorMap(Map<String, Integer> map) { normalColorMap = map; }

    public void followSystemTheme(boolean refresh) { followSystem = true; }

    public void setThemeMode(boolean dark, boolean refresh) {
        followSystem = false;
        darkMode = dark;
    }

    public boolean isFollowSystem() { return followSystem; }

    public Integer getColor(String token) {
        Map<String, Integer> m = darkMode ? darkColorMap : normalColorMap;
        return m == null ? null : m.get(token);
    }
}
