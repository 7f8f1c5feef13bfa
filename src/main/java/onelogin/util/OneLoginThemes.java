/*
 * Builds the theme configuration for a one-click login screen from a parameter map. It first
 * registers any extra views found under "ADD_OTHER_VIEW" with the OneLoginHelper instance, then
 * takes the theme from one source: a custom builder under "CUSTOM_VIEW", else a preset chosen by
 * "MPAAS_ONELOGIN_MODE", else a logo-only default. Failures in the extra-view and custom branches
 * are printed and swallowed, and the result can be null.
 */
package onelogin.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;

import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.config.UserInterfaceStyle;
import com.mpaas.onelogin.sdk.R;
import com.mpaas.onelogin.sdk.config.OneLoginCustomThemeConfig;
import com.mpaas.onelogin.sdk.config.OneLoginRegisterViewConfig;
import com.mpaas.onelogin.utils.DensityUtils;

import onelogin.config.OneLoginUiConfig;

import java.util.Map;

public abstract class OneLoginThemes
{
    /**
     * params must not be null; act is used only by the mode presets, where it supplies display
     * metrics and, in mode 3, receives an orientation change.
     */
    public static OneLoginThemeConfig createThemeConfig(Activity act, Map params)
    {
        // 增加自定义其他视图
        if(params.containsKey("ADD_OTHER_VIEW")){
            // A bad entry stops the loop, but views registered before it stay registered, and the
            // theme is still built afterwards.
            try{
                // The value must be a Map with String keys and OneLoginRegisterViewConfig values;
                // anything else throws ClassCastException, which is caught below.
                Map otherViewMap = (Map) params.get("ADD_OTHER_VIEW");
                OneLoginHelper oneLoginHelper = OneLoginHelper.with();
                for (Object term : otherViewMap.entrySet()) {
                    Map.Entry viewMap = (Map.Entry) term;

                    OneLoginRegisterViewConfig config = (OneLoginRegisterViewConfig) viewMap.getValue();

                    // Only the view and the root view id are copied from each entry into the
                    // helper's own config type.
                    AuthRegisterViewConfig rvConfig = new AuthRegisterViewConfig.Builder()
                            .setView(config.getView())
                            .setRootViewId(config.getRootViewId())
                            .build();

                    // The entry's map key is passed unchanged as the name the view is registered
                    // under.
                    oneLoginHelper.addOneLoginRegisterViewConfig((String) viewMap.getKey(), rvConfig);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Stays null if the custom branch throws or the mode matches no preset, and is returned as
        // is.
        OneLoginThemeConfig config = null;
        // 自定义界面
        if (params.containsKey("CUSTOM_VIEW")) {
            try{
                // Only oneLoginUiThemeData is read from this builder; the builder itself is never
                // built here.
                OneLoginCustomThemeConfig.Builder builder = (OneLoginCustomThemeConfig.Builder) params.get("CUSTOM_VIEW");

                // Falls back to UNSPECIFIED when screenOrientation is none of "LIGHT", "DARK" or
                // "UNSPECIFIED"; comparing from the literal side makes a null value fall back
                // instead of throwing.
                UserInterfaceStyle uiStyle = UserInterfaceStyle.UNSPECIFIED;
                OneLoginUiConfig themeUiConfig = builder.oneLoginUiThemeData;

                // A null oneLoginUiThemeData throws NullPointerException here, which is caught
                // below and leaves config null.
                if ("LIGHT".equals(themeUiConfig.screenOrientation)) {
                    uiStyle = UserInterfaceStyle.LIGHT;
                }else if ("DARK".equals(themeUiConfig.screenOrientation)) {
                    uiStyle = UserInterfaceStyle.DARK;
                }else if("UNSPECIFIED".equals(themeUiConfig.screenOrientation)) {
                    uiStyle = UserInterfaceStyle.UNSPECIFIED;
                }

                // Each setter takes its values by position, so every field must line up with the
                // builder's parameter order; the last setDialogTheme argument is fixed to false
                // rather than read from the UI data.
                config = new OneLoginThemeConfig.Builder()
                        .setAuthBGImgPath(themeUiConfig.backgroundName)
                        .setDialogTheme(themeUiConfig.privacyChecked, themeUiConfig.animationDuration, themeUiConfig.dialogDelay, themeUiConfig.navBarHidden, themeUiConfig.statusBarHidden, themeUiConfig.fullScreen,false)
                        .setStatusBar(themeUiConfig.orientation, uiStyle, themeUiConfig.showLogo)
                        .setAuthNavLayout(themeUiConfig.titleTextColor, themeUiConfig.titleTextSize, themeUiConfig.showPrivacy, themeUiConfig.privacyUnderlined)
                        .setAuthNavTextView(themeUiConfig.privacyPrefix, themeUiConfig.privacyColor, themeUiConfig.privacyGravity, themeUiConfig.privacyBold, themeUiConfig.privacyLinkText, themeUiConfig.privacyLinkColor, themeUiConfig.privacyLinkGravity)
                        .setAuthNavReturnImgView(themeUiConfig.logoName, themeUiConfig.logoWidth, themeUiConfig.logoHeight, themeUiConfig.logoHidden, themeUiConfig.logoMarginTop)
                        .setLogoImgView(themeUiConfig.logoImage, themeUiConfig.logoSize, themeUiConfig.logoSizeHeight, themeUiConfig.numberBold, themeUiConfig.logoMarginY, themeUiConfig.numberMarginTop, themeUiConfig.numberMarginLeft)
                        .setNumberView(themeUiConfig.numberColor, themeUiConfig.numberSize, themeUiConfig.numberWidth, themeUiConfig.numberOffsetX, themeUiConfig.numberOffsetY)
                        .setSwitchView(themeUiConfig.switchAccountText, themeUiConfig.switchAccountColor, themeUiConfig.switchAccountSize, themeUiConfig.switchAccountUnderlined, themeUiConfig.buttonWidthDp, themeUiConfig.buttonMarginTop, themeUiConfig.buttonMarginLeft)
                        .setLogBtnLayout(themeUiConfig.loginButtonName, themeUiConfig.loginButtonUncheckedName, themeUiConfig.buttonTop, themeUiConfig.buttonBottom, themeUiConfig.buttonMaxWidth, themeUiConfig.checkboxOffsetX, themeUiConfig.checkboxOffsetY)
                        .setLogBtnTextView(themeUiConfig.backgroundImage, themeUiConfig.titleColor, themeUiConfig.subtitleColor)
                        .setPrivacyCheckBox(themeUiConfig.uncheckedImageName, themeUiConfig.checkedImageName, themeUiConfig.checkboxHidden, themeUiConfig.agreementOffsetX, themeUiConfig.agreementGravity, themeUiConfig.agreementStrokeWidth, themeUiConfig.privacyCheckBoxOption)
                        .setSloganText(themeUiConfig.switchText)
                        .setSloganView(themeUiConfig.switchColor, themeUiConfig.switchSize, themeUiConfig.buttonHeight, themeUiConfig.buttonWidth, themeUiConfig.buttonMargin)
                        .setPrivacyLayout(themeUiConfig.checkboxSize, themeUiConfig.checkboxMargin, themeUiConfig.checkboxPadding, themeUiConfig.checkboxGravity, themeUiConfig.checkboxChecked, themeUiConfig.checkboxStyle)
                        .setPrivacyClauseView(themeUiConfig.clauseTextColor, themeUiConfig.clauseLinkColor, themeUiConfig.clauseTextSize)
                        .setPrivacyTextView(themeUiConfig.agreeText, themeUiConfig.andText, themeUiConfig.separatorText, themeUiConfig.loginHintText)
                        .setPrivacyClauseText(themeUiConfig.titleText, themeUiConfig.subtitleText, themeUiConfig.buttonText, themeUiConfig.privacyText, themeUiConfig.brandText, themeUiConfig.carrierText)
                        .build();

            } catch (Exception e) {
                // Only the stack trace is printed, and the method goes on to return null.
                e.printStackTrace();
            }
        }
        else if (params.containsKey("MPAAS_ONELOGIN_MODE")) {
            // toString then parseInt accepts an Integer or a numeric String such as "2"; a
            // non-numeric value throws NumberFormatException and a null value throws
            // NullPointerException, neither caught here.
            int mode = Integer.parseInt(params.get("MPAAS_ONELOGIN_MODE").toString());

            // 模式 0 需要根据导航栏高度来计算部分组件Y坐标
            int displayWidth = act.getResources().getDisplayMetrics().widthPixels;
            // The width in pixels is converted with DensityUtils.px2dip, and mode 0 passes the
            // result to setDialogTheme.
            int screenWidth = DensityUtils.px2dip(act.getApplicationContext(), displayWidth);
            // 导航栏高度
            int navBarHeight;
            // getIdentifier returns 0 when the system dimen is absent, which leaves the bar height
            // at 0.
            int resourceId = act.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                Display defaultDisplay = act.getWindowManager().getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                // Real metrics include system decorations while getMetrics leaves them out, so a
                // positive gap in width or height means a bar takes space: a real height of 2400
                // against 2274 gives 126, and the dimen size is used.
                defaultDisplay.getRealMetrics(dm);
                int displayHeight, realDisplayWidth = 0;
                displayHeight = dm.heightPixels;
                realDisplayWidth = dm.widthPixels;
                DisplayMetrics metrics = new DisplayMetrics();
                defaultDisplay.getMetrics(metrics);
                int heightPixels = metrics.heightPixels;
                if ((realDisplayWidth - metrics.widthPixels > 0) || (displayHeight - heightPixels > 0)){
                    navBarHeight = act.getResources().getDimensionPixelSize(resourceId);
                }else{
                    // Equal metrics mean no bar takes space, so nothing is subtracted later.
                    navBarHeight = 0;
                }
            }else{
                navBarHeight = 0;
            }

            // The bar height, converted the same way, is subtracted only from the vertical offsets
            // of mode 0.
            int navHeight = DensityUtils.px2dip(act.getApplicationContext(), navBarHeight);

            // Modes other than 0 to 3 match no case and leave config null.
            switch (mode) {
                case 0:
                    // Mode 0 moves vertical offsets up by the bar height: with navHeight 48 the
                    // logo goes from 125 to 77, the number from 200 to 152, the switch view from
                    // 249 to 201, the login button from 310 to 262 and the slogan from 370 to 322.
                    config = new OneLoginThemeConfig.Builder()
                            .setAuthBGImgPath("gt_one_login_bg")
                            .setDialogTheme(true, screenWidth, 500, 0, 0, true, true)
                            .setNavigationBar(Color.BLACK, UserInterfaceStyle.UNSPECIFIED, false)
                            .setAuthNavLayout(R.color.mPaaS_colorPrimary, 49, true, false)
                            .setAuthNavTextView("一键登录", Color.WHITE, 17, false, "服务条款", Color.BLACK, 17)
                            .setAuthNavReturnImgView("gt_one_login_ic_chevron_left_black", 40, 40, false, 8)
                            .setLogoImgView("mpaas_default_one_login_logo", 71, 71, false, 125 - navHeight, 0, 0)
                            .setSloganView(R.color.mPaaS_GOLColorGray, 10, 370 - navHeight, 0, 0)
                            .setNumberView(R.color.mPaaS_GOLColorNumberText, 24, 200 - navHeight, 0, 0)
                            .setSwitchView("切换账号", R.color.mPaaS_colorPrimary, 14, false, 249 - navHeight, 0, 0)
                            .setLogBtnLayout("gt_one_login_btn", "gt_one_login_btn_unchecked", 290, 45, 310 - navHeight, 0, 0)
                            .setLogBtnTextView("一键登录", Color.WHITE, 18)
                            .setPrivacyUnCheckedToastText(false, "")
                            .setPrivacyCheckBox("gt_one_login_unchecked", "gt_one_login_checked", false, 24, 24, 2)
                            .setPrivacyLayout(256, 0, 18, 0, true)
                            .setPrivacyClauseView(R.color.mPaaS_GOLColorGray, R.color.mPaaS_colorPrimary, 12)
                            .setPrivacyTextView("登录即同意", "和", "、", "并使用本机号码登录")
                            .build();
                    break;
                case 1:
                    // Mode 1 uses fixed offsets that ignore the bar and leaves out the navigation,
                    // nav text, privacy checkbox, clause and privacy text setters used in mode 0,
                    // leaving them to the builder's defaults.
                    config = new OneLoginThemeConfig.Builder()
                            .setAuthBGImgPath("gt_one_login_bg")
                            .setDialogTheme(true, 314, 465, 0, 0, false, true)
                            .setAuthNavReturnImgView("gt_one_login_ic_chevron_left_black", 40, 40, false, 8)
                            .setLogoImgView("mpaas_default_one_login_logo", 71, 71, false, 60, 0, 0)
                            .setSloganView(R.color.mPaaS_GOLColorGray, 10, 270, 0, 0)
                            .setNumberView(R.color.mPaaS_GOLColorNumberText, 24, 125, 0, 0)
                            .setSwitchView("切换账号", R.color.mPaaS_colorPrimary, 14, false, 165, 0, 0)
                            .setLogBtnLayout("gt_one_login_btn", "gt_one_login_btn_unchecked", 268, 45, 220, 0, 0)
                            .setLogBtnTextView("一键登录", Color.WHITE, 18)
                            .setPrivacyLayout(256, 0, 1, 0, true)
                            .build();
                    break;
                case 2:
                    // Mode 2 sets only the logo, the same config as the fallback used when neither
                    // key is present.
                    config = new OneLoginThemeConfig.Builder()
                            .setLogoImgView("mpaas_default_one_login_logo", 71, 71, false, 55, 0, 0)
                            .build();
                    break;
                case 3:
                    // The landscape request changes the activity itself and stays in effect after
                    // this method returns.
                    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    config = new OneLoginThemeConfig.Builder()
                            .setAuthBGImgPath("gt_one_login_bg")
                            .setDialogTheme(false, 300, 500, 0, 0, false, false)
                            .setStatusBar(0, UserInterfaceStyle.UNSPECIFIED, true)
                            .setAuthNavLayout(R.color.mPaaS_colorPrimary, 49, true, false)
                            .setAuthNavTextView("一键登录", Color.WHITE, 17, false, "服务条款", Color.BLACK, 17)
                            .setAuthNavReturnImgView("gt_one_login_ic_chevron_left_black", 45, 45, false, 8)
                            .setLogoImgView("mpaas_default_one_login_logo", 71, 71, false, 55, 0, 0)
                            .setSloganView(R.color.mPaaS_GOLColorGray, 10, 226, 0, 0)
                            .setNumberView(R.color.mPaaS_GOLColorNumberText, 24, 84, 0, 0)
                            .setSwitchView("切换账号", R.color.mPaaS_colorPrimary, 14, false, 128, 0, 0)
                            .setLogBtnLayout("gt_one_login_btn", "gt_one_login_btn_unchecked", 268, 36, 169, 0, 0)
                            .setLogBtnTextView("一键登录", Color.WHITE, 15)
                            .setPrivacyCheckBox("gt_one_login_unchecked", "gt_one_login_checked", false, 9, 9)
                            .setPrivacyLayout(268, 0, 1, 0, true)
                            .setPrivacyClauseView(R.color.mPaaS_GOLColorGray, R.color.mPaaS_colorPrimary, 10)
                            .setPrivacyTextView("登录即同意", "和", "、", "并使用本机号码登录")
                            .build();
                    break;
            }
        }
        else{
            // logo自定义
            config = new OneLoginThemeConfig.Builder()
                    .setLogoImgView("mpaas_default_one_login_logo", 71, 71, false, 55, 0, 0)
                    .build();
        }
        // Null when the custom branch failed or the mode was out of range.
        return config;
    }
}
