// Stand-in for the GeeTest carrier one-click login SDK (a sign-in service): the auth page's look, set
// through the builder the app calls. Sizes and offsets are dp (text sizes sp); a vertical offset of 0
// with a bottom offset anchors a view to the page's bottom. Colors are color values or color
// resource ids; images are drawable names.
package com.geetest.onelogin.config;

public class OneLoginThemeConfig {
    public String authBGImgPath;
    public boolean dialogTheme;
    public int dialogWidth, dialogHeight;
    public int navColor, navHeight = 49;
    public boolean navHidden;
    public String navText;
    public int navTextColor, navTextSize = 17;
    public String navReturnImgPath;
    public int navReturnImgWidth = 24, navReturnImgHeight = 24;
    public boolean navReturnImgHidden;
    public String logoImgPath;
    public int logoWidth = 71, logoHeight = 71, logoOffsetY = 125, logoOffsetYBottom;
    public boolean logoHidden;
    public int numberColor = 0xff3d424c, numberSize = 24, numberOffsetY = 200, numberOffsetYBottom;
    public String sloganText;
    public int sloganColor = 0xffa8a8a8, sloganSize = 10, sloganOffsetY = 382, sloganOffsetYBottom;
    public String switchText = "切换账号";
    public int switchColor = 0xff3973ff, switchSize = 14, switchOffsetY = 249, switchOffsetYBottom;
    public boolean switchHidden;
    public String logBtnImgPath, logBtnUncheckedImgPath;
    public int logBtnWidth = 268, logBtnHeight = 36, logBtnOffsetY = 324, logBtnOffsetYBottom;
    public String logBtnText = "一键登录";
    public int logBtnTextColor = 0xffffffff, logBtnTextSize = 15;
    public boolean privacyToastEnabled = true;
    public String privacyToastText = "请先阅读并勾选服务条款";
    public String privacyUncheckedImgPath, privacyCheckedImgPath;
    public boolean privacyChecked;
    public int privacyCheckBoxWidth = 9, privacyCheckBoxHeight = 9;
    public int privacyLayoutWidth = 256, privacyOffsetY, privacyOffsetYBottom = 18;
    public int privacyBaseClauseColor = 0xffa8a8a8, privacyClauseColor = 0xff3973ff, privacyClauseTextSize = 10;
    public String privacyTextPrefix = "登录即同意", privacyTextAnd = "和", privacyTextSeparator = "、", privacyTextSuffix = "并使用本机号码登录";
    public String[] clauses = new String[0]; // name, url, name, url, ...

    public static class Builder {
        private final OneLoginThemeConfig c = new OneLoginThemeConfig();

        public Builder setAuthBGImgPath(String path) { c.authBGImgPath = path; return this; }

        /**
         * Only the flag, width and height are kept; x, y, bottom and webDialog are dropped, so the
         * dialog keeps the window's default position where the SDK would offset it or pin it to
         * the bottom.
         */
        public Builder setDialogTheme(boolean dialog, int width, int height, int x, int y, boolean bottom, boolean webDialog) {
            c.dialogTheme = dialog;
            c.dialogWidth = width;
            c.dialogHeight = height;
            return this;
        }

        /**
         * Every argument is ignored here and in setNavigationBar, so the bar colors and light or
         * dark styles stay as the dialog theme sets them; the SDK applies them to the auth page.
         */
        public Builder setStatusBar(int color, UserInterfaceStyle style, boolean light) { return this; }

        public Builder setNavigationBar(int color, UserInterfaceStyle style, boolean light) { return this; }

        /**
         * The transparent flag is dropped, so the bar is always drawn in the given color.
         */
        public Builder setAuthNavLayout(int color, int height, boolean transparent, boolean hidden) {
            c.navColor = color;
            c.navHeight = height;
            c.navHidden = hidden;
            return this;
        }

        public Builder setAuthNavTextView(String text, int color, int size, boolean normal, String webText, int webColor, int webSize) {
            c.navText = text;
            c.navTextColor = color;
            c.navTextSize = size;
            return this;
        }

        /**
         * Every offsetX in this builder is dropped: the page centers its views horizontally and
         * keeps the return image at the bar's left edge, where the SDK shifts them.
         */
        public Builder setAuthNavReturnImgView(String path, int width, int height, boolean hidden, int offsetX) {
            c.navReturnImgPath = path;
            c.navReturnImgWidth = width;
            c.navReturnImgHeight = height;
            c.navReturnImgHidden = hidden;
            return this;
        }

        public Builder setLogoImgView(String path, int width, int height, boolean hidden, int offsetY, int offsetYBottom, int offsetX) {
            c.logoImgPath = path;
            c.logoWidth = width;
            c.logoHeight = height;
            c.logoHidden = hidden;
            c.logoOffsetY = offsetY;
            c.logoOffsetYBottom = offsetYBottom;
            return this;
        }

        public Builder setNumberView(int color, int size, int offsetY, int offsetYBottom, int offsetX) {
            c.numberColor = color;
            c.numberSize = size;
            c.numberOffsetY = offsetY;
            c.numberOffsetYBottom = offsetYBottom;
            return this;
        }

        public Builder setSwitchView(String text, int color, int size, boolean hidden, int offsetY, int offsetYBottom, int offsetX) {
            c.switchText = text;
            c.switchColor = color;
            c.switchSize = size;
            c.switchHidden = hidden;
            c.switchOffsetY = offsetY;
            c.switchOffsetYBottom = offsetYBottom;
            return this;
        }

        public Builder setLogBtnLayout(String imgPath, String uncheckedImgPath, int width, int height, int offsetY, int offsetYBottom, int offsetX) {
            c.logBtnImgPath = imgPath;
            c.logBtnUncheckedImgPath = uncheckedImgPath;
            c.logBtnWidth = width;
            c.logBtnHeight = height;
            c.logBtnOffsetY = offsetY;
            c.logBtnOffsetYBottom = offsetYBottom;
            return this;
        }

        public Builder setLogBtnTextView(String text, int color, int size) {
            c.logBtnText = text;
            c.logBtnTextColor = color;
            c.logBtnTextSize = size;
            return this;
        }

        public Builder setPrivacyUnCheckedToastText(boolean enabled, String text) {
            c.privacyToastEnabled = enabled;
            c.privacyToastText = text;
            return this;
        }

        public Builder setPrivacyCheckBox(String uncheckedPath, String checkedPath, boolean checked, int width, int height) {
            c.privacyUncheckedImgPath = uncheckedPath;
            c.privacyCheckedImgPath = checkedPath;
            c.privacyChecked = checked;
            c.privacyCheckBoxWidth = width;
            c.privacyCheckBoxHeight = height;
            return this;
        }

        /**
         * offsetY and marginRight here, like gravity and normalWebActivity in setPrivacyLayout,
         * are dropped.
         */
        public Builder setPrivacyCheckBox(String uncheckedPath, String checkedPath, boolean checked, int width, int height, int offsetY) {
            return setPrivacyCheckBox(uncheckedPath, checkedPath, checked, width, height);
        }

        public Builder setPrivacyCheckBox(String uncheckedPath, String checkedPath, boolean checked, int width, int height, int offsetY, int marginRight) {
            return setPrivacyCheckBox(uncheckedPath, checkedPath, checked, width, height);
        }

        public Builder setSloganText(String text) { c.sloganText = text; return this; }

        public Builder setSloganView(int color, int size, int offsetY, int offsetYBottom, int offsetX) {
            c.sloganColor = color;
            c.sloganSize = size;
            c.sloganOffsetY = offsetY;
            c.sloganOffsetYBottom = offsetYBottom;
            return this;
        }

        public Builder setPrivacyLayout(int width, int offsetY, int offsetYBottom, int offsetX, boolean normalWebActivity) {
            c.privacyLayoutWidth = width;
            c.privacyOffsetY = offsetY;
            c.privacyOffsetYBottom = offsetYBottom;
            return this;
        }

        public Builder setPrivacyLayout(int width, int offsetY, int offsetYBottom, int offsetX, boolean normalWebActivity, int gravity) {
            return setPrivacyLayout(width, offsetY, offsetYBottom, offsetX, normalWebActivity);
        }

        public Builder setPrivacyClauseView(int baseColor, int clauseColor, int textSize) {
            c.privacyBaseClauseColor = baseColor;
            c.privacyClauseColor = clauseColor;
            c.privacyClauseTextSize = textSize;
            return this;
        }

        public Builder setPrivacyTextView(String prefix, String and, String separator, String suffix) {
            c.privacyTextPrefix = prefix;
            c.privacyTextAnd = and;
            c.privacyTextSeparator = separator;
            c.privacyTextSuffix = suffix;
            return this;
        }

        public Builder setPrivacyClauseText(String name1, String url1, String name2, String url2, String name3, String url3) {
            c.clauses = new String[]{name1, url1, name2, url2, name3, url3};
            return this;
        }

        public OneLoginThemeConfig build() { return c; }
    }
}
