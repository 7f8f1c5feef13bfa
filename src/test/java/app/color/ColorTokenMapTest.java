/*
 * Checks that ColorTokenMap gives day and night ARGB colour maps keyed by ColorToken names.
 */
package app.color;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.dalvebex.cube.antcrystal.tokens.ColorToken;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorTokenMapTest {
    @Test
    public void dayAndNightValuesByTokenName() {
        ColorTokenMap map = new ColorTokenMap(ApplicationProvider.getApplicationContext());
        // Both getters are called with null and still return filled maps.
        Map day = map.getColorValues(null);
        Map night = map.getNightColors(null);
        assertEquals(0xff1677ff, day.get(ColorToken.COLOR_BRAND1.name()));
        assertEquals(0xff3086ff, night.get(ColorToken.COLOR_BRAND1.name()));
        // Keys are plain strings, so a literal name finds the same entry as ColorToken.name().
        assertEquals(0xff333333, day.get("COLOR_TEXT_PRIMARY"));
        assertEquals(0xffE6E6E6, night.get("COLOR_TEXT_PRIMARY"));
        // Each map holds as many entries as there are ColorToken values.
        assertEquals(ColorToken.values().length, night.size());
        assertEquals(ColorToken.values().length, day.size());
    }
}
