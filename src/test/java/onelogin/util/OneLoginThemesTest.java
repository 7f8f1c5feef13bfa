/*
 * Checks OneLoginThemes.createThemeConfig, which turns a parameter map into the SDK's
 * OneLoginThemeConfig for a live Robolectric activity. The custom builder is passed under the
 * "CUSTOM_VIEW" key. A few values from each of its positional setters are checked to confirm they
 * land in the matching theme field. The preset test picks a built-in theme through
 * "MPAAS_ONELOGIN_MODE": mode "1" gives a dialog, mode "4" gives null, and an empty map gives the
 * default theme.
 */
package onelogin.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.mpaas.onelogin.sdk.config.OneLoginCustomThemeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The auth page's theme as the SDK builds it from the app's OneLoginCustomThemeConfig. */
@RunWith(RobolectricTestRunner.class)
public class OneLoginThemesTest {
    /**
     * A started activity is needed because createThemeConfig takes one.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void customThemeReachesThePageConfig() {
        // Each setter takes long positional argument lists, so only one or two values from each
        // are asserted below.
        OneLoginCustomThemeConfig.Builder custom = new OneLoginCustomThemeConfig.Builder()
                .setAuthBGImgPath("common_background")
                .setDialogTheme(false, 500, 800, 0, 0, false, false)
                .setAuthNavLayout(0xff112233, 0, true, true)
                .setAuthNavTextView("One-click", 0xff000001, 30, true, "Terms", 0xff000002, 25)
                .setAuthNavReturnImgView("qq", 45, 46, false, 8)
                .setLogBtnTextView("Log in", 0xffffffff, 18)
                .setLogoImgView("mpaas_default_one_login_logo", 0, 0, true, 55, 0, 0)
                .setNumberView(0xff000003, 32, 0, 290, 80)
                .setSwitchView("", 0xff000004, 0, false, 0, 0, 0)
                .setLogBtnLayout("btn_bg", "btn_off", 330, 48, 0, 210, 0)
                .setPrivacyCheckBox("ic_login_check", "ic_login_checked", false, 15, 15, -2, 5)
                .setPrivacyLayout(268, 0, 160, 0, false)
                .setPrivacyClauseView(0xff000005, 0xff000006, 12)
                .setPrivacyTextView("I agree to", "and", ",", "and sign in")
                .setPrivacyClauseText("Service", "https://t/s", "Privacy", "https://t/p", null, null);
        Map<String, Object> params = new HashMap<>();
        // The builder itself, not a built config, is placed under "CUSTOM_VIEW".
        params.put("CUSTOM_VIEW", custom);

        OneLoginThemeConfig t = OneLoginThemes.createThemeConfig(activity, params);

        assertEquals("common_background", t.authBGImgPath);
        assertFalse(t.dialogTheme);
        assertEquals(0xff112233, t.navColor);
        // The fourth argument of setAuthNavLayout, true here, becomes navHidden.
        assertTrue(t.navHidden);
        assertEquals("One-click", t.navText);
        assertEquals("qq", t.navReturnImgPath);
        // The third argument of setAuthNavReturnImgView is the height, 46; the width was 45.
        assertEquals(46, t.navReturnImgHeight);
        assertTrue(t.logoHidden);
        assertEquals(290, t.numberOffsetYBottom);
        // An empty switch text is passed through as the empty string, not replaced by a default.
        assertEquals("", t.switchText);
        // The second image of setLogBtnLayout is the unchecked button image.
        assertEquals("btn_off", t.logBtnUncheckedImgPath);
        assertEquals(210, t.logBtnOffsetYBottom);
        assertEquals("Log in", t.logBtnText);
        // The second image of setPrivacyCheckBox is the checked image, and its false third
        // argument becomes privacyChecked.
        assertEquals("ic_login_checked", t.privacyCheckedImgPath);
        assertFalse(t.privacyChecked);
        assertEquals(160, t.privacyOffsetYBottom);
        // setPrivacyClauseView takes two colours, and the second is the clause colour.
        assertEquals(0xff000006, t.privacyClauseColor);
        assertEquals("I agree to", t.privacyTextPrefix);
        // Clause names and URLs are kept as flat pairs, with nulls for the unused third pair.
        assertArrayEquals(new String[]{"Service", "https://t/s", "Privacy", "https://t/p", null, null}, t.clauses);
    }

    @Test
    public void presetModesAndTheirBounds() {
        Map<String, Object> params = new HashMap<>();
        // Mode "1" selects the preset dialog theme, sized 314 by 465.
        params.put("MPAAS_ONELOGIN_MODE", "1");
        OneLoginThemeConfig dialog = OneLoginThemes.createThemeConfig(activity, params);
        assertTrue(dialog.dialogTheme);
        assertEquals(314, dialog.dialogWidth);
        assertEquals(465, dialog.dialogHeight);

        params.put("MPAAS_ONELOGIN_MODE", "4");
        // Mode "4" has no preset here, so no config is returned.
        assertNull(OneLoginThemes.createThemeConfig(activity, params));
        // With no parameters at all, the default theme with its default logo is used.
        assertEquals("mpaas_default_one_login_logo", OneLoginThemes.createThemeConfig(activity, new HashMap<>()).logoImgPath);
    }
}
