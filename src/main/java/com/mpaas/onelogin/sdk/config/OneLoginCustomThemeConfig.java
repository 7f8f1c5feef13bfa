/*
 * Collects the authorization-page UI settings into one OneLoginUiConfig object through a chained
 * Builder and wraps that object in a OneLoginCustomThemeConfig. Each Builder setter writes its
 * arguments straight into fields of the Builder's OneLoginUiConfig and returns the same Builder,
 * so calls can come in any order. A later call to the same setter overwrites the earlier values.
 * build() hands that very OneLoginUiConfig instance to the new config, so the Builder and every
 * config it built share one object. Some overloads set one extra field and then delegate to a
 * shorter overload.
 */
package com.mpaas.onelogin.sdk.config;

import onelogin.config.OneLoginUiConfig;

import java.io.Serializable;

/**
 * 自定义的授权页的ui，以及相关参数的配置
 */
public class OneLoginCustomThemeConfig implements Serializable {

    /**
     * Holds the reference taken from the Builder, not a copy, so it is the same object the Builder
     * keeps editing.
     */
    private OneLoginUiConfig oneLoginUiThemeData;

    /**
     * Private, so instances come only through Builder.build(); because only the reference is
     * assigned, setter calls made after build() still show up in this config.
     */
    private OneLoginCustomThemeConfig(Builder builder) {
        oneLoginUiThemeData = builder.oneLoginUiThemeData;
    }

    /**
     * Each setter mutates oneLoginUiThemeData in place and returns this for chaining; no setter
     * validates its arguments, so nulls and any int values are stored as given.
     */
    public static class Builder {

        /**
         * 初始化OneLoginCustomThemeConfig
         */
        public Builder() {

        }

        /**
         * Created once per Builder and public, so callers can also set OneLoginUiConfig fields
         * that no setter covers; since it is never replaced, every config built from one Builder
         * shares it.
         */
        public OneLoginUiConfig oneLoginUiThemeData = new OneLoginUiConfig();

        /**
         * Calling build() twice yields two configs backed by the same OneLoginUiConfig, so
         * changing one changes both.
         */
        public OneLoginCustomThemeConfig build() {
            return new OneLoginCustomThemeConfig(this);
        }


        //导航条*****************************************************
        /**
         * 设置授权页背景图片
         * @param authBGImgPath 背景图片
         */
        public Builder setAuthBGImgPath(String authBGImgPath) {
            // The path is stored in backgroundName unchanged, including null.
            oneLoginUiThemeData.backgroundName = authBGImgPath;
            return this;
        }

        /**
         * 设置导航栏布局
         */
        public Builder setAuthNavLayout(int authNavTitleColor, int authNavTitleSize, boolean showBottomNavLine, boolean hideNavPrivacyLayout ) {
            // Arguments are stored in order into titleTextColor, titleTextSize, showPrivacy and
            // privacyUnderlined, so showBottomNavLine=true sets showPrivacy=true and
            // hideNavPrivacyLayout sets privacyUnderlined.
            oneLoginUiThemeData.titleTextColor = authNavTitleColor;
            oneLoginUiThemeData.titleTextSize = authNavTitleSize;
            oneLoginUiThemeData.showPrivacy = showBottomNavLine;
            oneLoginUiThemeData.privacyUnderlined = hideNavPrivacyLayout;
            return this;
        }

        /**
         * 设置导航栏返回键图片
         */
        public Builder setAuthNavReturnImgView(String authNavReturnImage, int authNavReturnImageWidth, int authNavReturnImageHeight, boolean authNavReturnImageHidden, int logoMarginTop ) {
            // The five return-image arguments fill the logo fields: logoName, logoWidth,
            // logoHeight, logoHidden and logoMarginTop.
            oneLoginUiThemeData.logoName = authNavReturnImage;
            oneLoginUiThemeData.logoWidth = authNavReturnImageWidth;
            oneLoginUiThemeData.logoHeight = authNavReturnImageHeight;
            oneLoginUiThemeData.logoHidden = authNavReturnImageHidden;
            oneLoginUiThemeData.logoMarginTop = logoMarginTop;
            return this;
        }

        /**
         * 设置自定义导航标题
         */
        public Builder setAuthNavTextView(String lastOneLoginNoticeText, int textOneLoginNoticeTextColor, int minLastOneLoginNoticeTextSizeDp, boolean textOneLoginNoticeIsBold, String authPrivacyText, int authPrivacyTextColor, int textOneLoginNoticeSizeDp ) {
            // Fills privacyPrefix, privacyColor, privacyGravity, privacyBold, privacyLinkText,
            // privacyLinkColor and privacyLinkGravity in argument order; the third and seventh
            // arguments, named as sizes, land in the two gravity fields.
            oneLoginUiThemeData.privacyPrefix = lastOneLoginNoticeText;
            oneLoginUiThemeData.privacyColor = textOneLoginNoticeTextColor;
            oneLoginUiThemeData.privacyGravity = minLastOneLoginNoticeTextSizeDp;
            oneLoginUiThemeData.privacyBold = textOneLoginNoticeIsBold;
            oneLoginUiThemeData.privacyLinkText = authPrivacyText;
            oneLoginUiThemeData.privacyLinkColor = authPrivacyTextColor;
            oneLoginUiThemeData.privacyLinkGravity = textOneLoginNoticeSizeDp;
            return this;
        }

        //蒙版*****************************************************
        /**
         * 设置弹出框模式
         *
         * @param alertCancelable 未使用
         */
        public Builder setDialogTheme(boolean enableFullScreen, int landscapeOrientation, int dialogWidth, int dialogOffsetY, int dialogGravityCenter, boolean alertLightStatusBar, boolean alertCancelable ) {
            // enableFullScreen goes to privacyChecked, landscapeOrientation to animationDuration,
            // dialogWidth to dialogDelay, dialogOffsetY to navBarHidden, dialogGravityCenter to
            // statusBarHidden and alertLightStatusBar to fullScreen.
            oneLoginUiThemeData.privacyChecked = enableFullScreen;
            oneLoginUiThemeData.animationDuration = landscapeOrientation;
            oneLoginUiThemeData.dialogDelay = dialogWidth;
            oneLoginUiThemeData.navBarHidden = dialogOffsetY;
            oneLoginUiThemeData.statusBarHidden = dialogGravityCenter;
            oneLoginUiThemeData.fullScreen = alertLightStatusBar;
            return this;
        }

        //一键登录按钮*****************************************************
        /**
         * 设置一键登录按钮布局
         */
        public Builder setLogBtnLayout(String authLoginBtnBgOnLine, String authLoginBtnBgOffLine, int authLoginBtnTopY, int authLoginBtnButtomY, int authLoginBtnWidth, int checkboxOffsetX, int checkboxOffsetY ) {
            // The online background becomes loginButtonName and the offline one
            // loginButtonUncheckedName; each field is written once, so the order of these
            // assignments has no effect.
            oneLoginUiThemeData.loginButtonName = authLoginBtnBgOnLine;
            oneLoginUiThemeData.buttonTop = authLoginBtnTopY;
            oneLoginUiThemeData.buttonBottom = authLoginBtnButtomY;
            oneLoginUiThemeData.buttonMaxWidth = authLoginBtnWidth;
            oneLoginUiThemeData.checkboxOffsetX = checkboxOffsetX;
            oneLoginUiThemeData.checkboxOffsetY = checkboxOffsetY;
            oneLoginUiThemeData.loginButtonUncheckedName = authLoginBtnBgOffLine;
            return this;
        }

        /**
         * 设置一键登录按钮标题
         */
        public Builder setLogBtnTextView(String authBtnTitle, int mobileNumberWidth, int authBtnTitleColor ) {
            // The title string is stored in backgroundImage, and the two ints in titleColor and
            // subtitleColor.
            oneLoginUiThemeData.backgroundImage = authBtnTitle;
            oneLoginUiThemeData.titleColor = mobileNumberWidth;
            oneLoginUiThemeData.subtitleColor = authBtnTitleColor;
            return this;
        }

        /**
         * 设置授权页面Logo
         */
        public Builder setLogoImgView(String authLogo, int phoneMarginRule, int authLogHeight, boolean authLogoHidden, int authLogoMarginY, int authMobiletopY, int sloganTopY ) {
            // Fills logoImage, logoSize, logoSizeHeight, numberBold (from the boolean),
            // logoMarginY, numberMarginTop and numberMarginLeft in argument order.
            oneLoginUiThemeData.logoImage = authLogo;
            oneLoginUiThemeData.logoSize = phoneMarginRule;
            oneLoginUiThemeData.logoSizeHeight = authLogHeight;
            oneLoginUiThemeData.numberBold = authLogoHidden;
            oneLoginUiThemeData.logoMarginY = authLogoMarginY;
            oneLoginUiThemeData.numberMarginTop = authMobiletopY;
            oneLoginUiThemeData.numberMarginLeft = sloganTopY;
            return this;
        }

        /**
         * 设置号码显示
         */
        public Builder setNumberView(int authLogo, int phoneMarginRule, int authLogHeight, int authLogoHidden, int powerImgHidden ) {
            // The five ints go in order to numberColor, numberSize, numberWidth, numberOffsetX and
            // numberOffsetY.
            oneLoginUiThemeData.numberColor = authLogo;
            oneLoginUiThemeData.numberSize = phoneMarginRule;
            oneLoginUiThemeData.numberWidth = authLogHeight;
            oneLoginUiThemeData.numberOffsetX = authLogoHidden;
            oneLoginUiThemeData.numberOffsetY = powerImgHidden;
            return this;
        }

        /**
         * 设置协议勾选框
         */
        public Builder setPrivacyCheckBox(String authCheckoutImage, String authCheckoutImagePress, boolean powerImgHidden, int CheckImagetoPrivacyPadding, int otherLogos ) {
            // Base overload that the longer overloads end in; it sets the unchecked and checked
            // image names, checkboxHidden, agreementOffsetX and agreementGravity.
            oneLoginUiThemeData.uncheckedImageName = authCheckoutImage;
            oneLoginUiThemeData.checkedImageName = authCheckoutImagePress;
            oneLoginUiThemeData.checkboxHidden = powerImgHidden;
            oneLoginUiThemeData.agreementOffsetX = CheckImagetoPrivacyPadding;
            oneLoginUiThemeData.agreementGravity = otherLogos;
            return this;
        }

        /**
         * Stores spot in agreementStrokeWidth before delegating; the five-argument overload never
         * touches that field, so a value set here survives a later five-argument call.
         */
        public Builder setPrivacyCheckBox(String authCheckoutImage, String authCheckoutImagePress, boolean powerImgHidden, int CheckImagetoPrivacyPadding, int otherLogos, int spot ) {
            oneLoginUiThemeData.agreementStrokeWidth = spot;
            return setPrivacyCheckBox(authCheckoutImage, authCheckoutImagePress, powerImgHidden, CheckImagetoPrivacyPadding, otherLogos);
        }

        /**
         * Sets privacyCheckBoxOption and then falls through the six- and five-argument overloads,
         * so one call fills all seven fields.
         */
        public Builder setPrivacyCheckBox(String authCheckoutImage, String authCheckoutImagePress, boolean powerImgHidden, int CheckImagetoPrivacyPadding, int otherLogos, int spot, int checkBoxOption ) {
            oneLoginUiThemeData.privacyCheckBoxOption = checkBoxOption;
            return setPrivacyCheckBox(authCheckoutImage, authCheckoutImagePress, powerImgHidden, CheckImagetoPrivacyPadding, otherLogos, spot);
        }

        /**
         * 设置协议栏布局
         */
        public Builder setPrivacyLayout(int left, int top, int right, int bottom, boolean PrivacyState ) {
            // left, top, right and bottom go to checkboxSize, checkboxMargin, checkboxPadding and
            // checkboxGravity, and PrivacyState to checkboxChecked.
            oneLoginUiThemeData.checkboxSize = left;
            oneLoginUiThemeData.checkboxMargin = top;
            oneLoginUiThemeData.checkboxPadding = right;
            oneLoginUiThemeData.checkboxGravity = bottom;
            oneLoginUiThemeData.checkboxChecked = PrivacyState;
            return this;
        }

        /**
         * Sets checkboxStyle from position and then reuses the five-argument overload; a later
         * five-argument call leaves checkboxStyle as it was.
         */
        public Builder setPrivacyLayout(int left, int top, int right, int bottom, boolean PrivacyState, int position ) {
            oneLoginUiThemeData.checkboxStyle = position;
            return setPrivacyLayout(left, top, right, bottom, PrivacyState);
        }

        /**
         * 设置协议文字
         */
        public Builder setPrivacyTextView(String authSwitchAccTitle, String authSwitchAccNumColor, String authSwitchAccTitleYOffset, String authSwitchAccTitleXOffset) {
            // The four strings go in order to agreeText, andText, separatorText and loginHintText.
            oneLoginUiThemeData.agreeText = authSwitchAccTitle;
            oneLoginUiThemeData.andText= authSwitchAccNumColor;
            oneLoginUiThemeData.separatorText = authSwitchAccTitleYOffset;
            oneLoginUiThemeData.loginHintText = authSwitchAccTitleXOffset;
            return this;
        }

        /**
         * All six arguments are strings, including the ones named for size and color, and are
         * stored as given into titleText, subtitleText, buttonText, privacyText, brandText and
         * carrierText.
         */
        public Builder setPrivacyClauseText(String lastOneLoginNoticeText, String authPrivacyText, String authPrivacyTextSize, String authFontText, String authPrivacyTextColor, String authPrivacyTextMinSize) {
            oneLoginUiThemeData.titleText = lastOneLoginNoticeText;
            oneLoginUiThemeData.subtitleText = authPrivacyText;
            oneLoginUiThemeData.buttonText = authPrivacyTextSize;
            oneLoginUiThemeData.privacyText = authFontText;
            oneLoginUiThemeData.brandText = authPrivacyTextColor;
            oneLoginUiThemeData.carrierText = authPrivacyTextMinSize;
            return this;
        }

        /**
         * The only setter whose parameter names match the clause fields they fill.
         */
        public Builder setPrivacyClauseView(int clauseTextColor, int clauseLinkColor, int clauseTextSize) {
            oneLoginUiThemeData.clauseTextColor = clauseTextColor;
            oneLoginUiThemeData.clauseLinkColor = clauseLinkColor;
            oneLoginUiThemeData.clauseTextSize = clauseTextSize;
            return this;
        }


        /**
         * 设置授权页面slogan
         */
        public Builder setSloganText(String authSloganTitle) {
            // The slogan text is stored in switchText.
            oneLoginUiThemeData.switchText = authSloganTitle;
            return this;
        }

        public Builder setSloganView(int authSloganColor, int authSloganTitleYOffset, int authSloganTitleXOffset, int authSloganHidden, int authSloganSize) {
            // The five ints go in order to switchColor, switchSize, buttonHeight, buttonWidth and
            // buttonMargin.
            oneLoginUiThemeData.switchColor = authSloganColor;
            oneLoginUiThemeData.switchSize = authSloganTitleYOffset;
            oneLoginUiThemeData.buttonHeight = authSloganTitleXOffset;
            oneLoginUiThemeData.buttonWidth = authSloganHidden;
            oneLoginUiThemeData.buttonMargin = authSloganSize;
            return this;
        }

        /**
         * 设置状态栏
         */
        public Builder setStatusBar(int orientation, String authMobileLayout, boolean lightStatusBar) {
            // orientation is an int but screenOrientation receives a String, and the boolean is
            // stored in showLogo.
            oneLoginUiThemeData.orientation = orientation;
            oneLoginUiThemeData.screenOrientation = authMobileLayout;
            oneLoginUiThemeData.showLogo = lightStatusBar;
            return this;
        }

        /**
         * 设置授权页面切换账号
         */
        public Builder setSwitchView(String authSwitchAccTitle, int authSwitchAccNumColor, int authSwitchAccTitleYOffset, boolean authSwitchAccTitleXOffset, int authSwitchAccTitleHidden, int authSwitchAccTitleTextSize, int authSwitchAccNumTextSize                ) {
            // The first four arguments fill the switchAccount text, color, size and underline
            // fields; the last three ints go to buttonWidthDp, buttonMarginTop and
            // buttonMarginLeft.
            oneLoginUiThemeData.switchAccountText = authSwitchAccTitle;
            oneLoginUiThemeData.switchAccountColor = authSwitchAccNumColor;
            oneLoginUiThemeData.switchAccountSize = authSwitchAccTitleYOffset;
            oneLoginUiThemeData.switchAccountUnderlined = authSwitchAccTitleXOffset;
            oneLoginUiThemeData.buttonWidthDp = authSwitchAccTitleHidden;
            oneLoginUiThemeData.buttonMarginTop = authSwitchAccTitleTextSize;
            oneLoginUiThemeData.buttonMarginLeft = authSwitchAccNumTextSize;
            return this;
        }



    }

}
