/*
 * Holds settings for a one-tap login screen as public mutable fields with defaults: texts, colors,
 * sizes, offsets, image names and flags for the logo, phone number, login button, switch-account
 * link, checkbox and agreement text. The class has no methods, so nothing here validates, clamps
 * or synchronizes a value. Callers set fields after construction and readers use them as they find
 * them.
 */
package onelogin.config;

import android.graphics.Color;
import android.view.Gravity;

public final class OneLoginUiConfig {
    public boolean privacyChecked = false;
    public int animationDuration = 300;
    public int dialogDelay = 500;
    public int navBarHidden = 0;
    public int statusBarHidden = 0;
    public boolean fullScreen = false;
    public String backgroundName = "gt_one_login_bg";
    /**
     * No initializer, so these three start at 0; buttonWidthDp further down has its own default of
     * 249.
     */
    public int buttonWidth;
    public int buttonHeight;
    public int buttonMargin;
    public String screenOrientation = "UNSPECIFIED";
    public int orientation = 0;
    public boolean showLogo = true;
    /**
     * Like the other Strings without an initializer, this starts as null rather than empty.
     */
    public String titleText;
    /**
     * Starts at 0, which read as an ARGB color is fully transparent.
     */
    public int titleColor;
    /**
     * Colors are packed 0xAARRGGBB ints; the leading 0xff alpha byte makes each of these defaults
     * fully opaque.
     */
    public int titleTextColor = 0xff3973ff;
    public int titleTextSize = 49;
    public boolean showPrivacy = true;
    public String subtitleText;
    public int subtitleColor;
    public boolean privacyUnderlined = false;
    public String privacyText;
    /**
     * An empty string, not null, unlike privacyText above.
     */
    public String privacyPrefix = "";
    public int privacyColor = Color.BLACK;
    public int privacyGravity = Gravity.CENTER;
    public boolean privacyBold = false;
    public String privacyLinkText = "服务条款";
    public int privacyLinkColor = Color.BLACK;
    public int privacyLinkGravity = Gravity.CENTER;
    public String buttonText;
    public String logoName = "gt_one_login_ic_chevron_left_black";
    public int logoWidth = 24;
    public int logoHeight = 24;
    public String carrierText;
    public boolean logoHidden = false;
    public int logoMarginTop = 12;
    public String logoImage = "mpaas_default_one_login_logo";
    public int logoSize = 71;
    public int logoSizeHeight = 71;
    public int logoMarginY = 125;
    public int buttonMarginLeft = 0;
    public int buttonTop = 268;
    public int numberMarginTop = 0;
    public int numberMarginLeft = 0;
    public boolean numberBold = false;
    public int numberColor = 0xff3d424c;
    public int numberSize = 24;
    public int numberWidth = 200;
    public int numberOffsetX = 0;
    public int numberOffsetY = 0;
    public String switchAccountText = "切换账号";
    public int switchAccountColor = 0xff3973ff;
    public int switchAccountSize = 14;
    public boolean switchAccountUnderlined = false;
    public String backgroundImage;
    public String uncheckedImageName = "gt_one_login_unchecked";
    public String checkedImageName = "gt_one_login_checked";
    public boolean checkboxHidden = false;
    public String agreeText = "登录即同意";
    public String andText = "和";
    public String separatorText = "、";
    public String brandText;
    public int switchAccountOffsetX = 0;
    public String loginHintText = "并使用本机号码登录";
    public int buttonBottom = 36;
    public int buttonMaxWidth = 324;
    public String switchText;
    public int switchSize;
    public int switchColor;
    public String loginButtonName = "gt_one_login_btn";
    public String loginButtonUncheckedName = "gt_one_login_btn_unchecked";
    public int checkboxOffsetX = 0;
    public int checkboxOffsetY = 0;
    public int checkboxSize = 256;
    public int checkboxPadding = 18;
    public int checkboxMargin = 0;
    /**
     * Gravity.NO_GRAVITY is 0 in Android, the same value an unset int field would hold.
     */
    public int checkboxGravity = Gravity.NO_GRAVITY;
    public boolean checkboxChecked = true;
    public int checkboxStyle = 1;
    public int agreementOffsetY = 9;
    public int agreementOffsetX = 9;
    public int agreementSize = 10;
    public int agreementStrokeWidth = 5;
    public int agreementStrokeColor = 0xffa8a8a8;
    public int agreementGravity = Gravity.NO_GRAVITY;
    public int agreementColor = 0xff3973ff;
    public int buttonWidthDp = 249;
    public int buttonMarginTop = 0;
    public int privacyCheckBoxOption = 0;
    public int clauseTextColor = 0xffa8a8a8;
    public int clauseLinkColor = 0xff3973ff;
    public int clauseTextSize = 10;
}
