/*
 * Builds two lookup tables at construction, one of day colors and one of night colors. Each is
 * keyed by the name() string of a ColorToken constant and holds an Android-style ARGB color int,
 * boxed as an Integer. Both tables are filled once by initTokens. The two getters then hand out
 * the same live instances, so a caller that edits a map changes what every other holder sees. When
 * filling succeeds, both maps hold the same thirty keys.
 */
package app.color;

import android.content.Context;

import com.dalvebex.cube.antcrystal.tokens.ColorToken;

import java.util.HashMap;
import java.util.Map;

import app.log.Logger2;

/**
 * 默认夜间色彩映射关系
 */
public class ColorTokenMap {

    /**
     * Day palette mapping token name to color int; it is public and mutable, and only initTokens
     * fills it.
     */
    public Map colorValues = new HashMap();

    /**
     * Night palette with the same keys as colorValues, so looking a token up in both gives its day
     * and night pair.
     */
    public Map nightColors = new HashMap();

    /**
     * Filling happens here, so both maps are complete before the constructor returns.
     */
    public ColorTokenMap(Context context){
        initTokens(context);
    }

    /**
     * Fills colorValues first, then nightColors, with one put per token; a repeated key would
     * overwrite, but each name appears once per map.
     */
    private void initTokens(Context context){
        try {
            colorValues.put(ColorToken.COLOR_BRAND1.name(), 0xff1677ff);

            colorValues.put(ColorToken.COLOR_BRAND2.name(), 0xff1677ff);

            colorValues.put(ColorToken.COLOR_YELLOW.name(), 0xffff9f18);

            colorValues.put(ColorToken.COLOR_GREEN.name(), 0xff22b35e);

            colorValues.put(ColorToken.COLOR_RED.name(), 0xffff3141);

            colorValues.put(ColorToken.COLOR_WHITE.name(), 0xffffffff);

            colorValues.put(ColorToken.COLOR_BLACK.name(), 0xff000000);

            colorValues.put(ColorToken.COLOR_TEXT_PRIMARY.name(), 0xff333333);

            colorValues.put(ColorToken.COLOR_TEXT_SECONDARY.name(), 0xff666666);

            colorValues.put(ColorToken.COLOR_TEXT_ASSIST.name(), 0xff999999);

            colorValues.put(ColorToken.COLOR_TEXT_WEAK.name(), 0xffCCCCCC);

            colorValues.put(ColorToken.COLOR_BORDER.name(), 0xffeeeeee);

            colorValues.put(ColorToken.COLOR_BACKGROUND.name(), 0xfff5f5f5);

            colorValues.put(ColorToken.COLOR_BACKGROUND2.name(), 0xfff0f3f7);

            colorValues.put(ColorToken.COLOR_CARD.name(), 0xffffffff);

            colorValues.put(ColorToken.COLOR_CARD2.name(), 0xffffffff);

            colorValues.put(ColorToken.COLOR_STATUS_BAR.name(), 0xffffffff);

            colorValues.put(ColorToken.COLOR_CARD_PRESS.name(), 0xffd9d9d9);

            // WHITE_CHANGE and BLACK_CHANGE swap at night: 0xffffffff by day becomes 0xff000000 at
            // night, and the reverse.
            colorValues.put(ColorToken.COLOR_WHITE_CHANGE.name(), 0xffffffff);

            colorValues.put(ColorToken.COLOR_BLACK_CHANGE.name(), 0xff000000);

            // TEXT_PRIMARY_REVERSE mirrors TEXT_PRIMARY: by day it takes the night primary
            // 0xffe6e6e6, and at night it takes the day primary 0xff333333.
            colorValues.put(ColorToken.COLOR_TEXT_PRIMARY_REVERSE.name(), 0xffe6e6e6);

            colorValues.put(ColorToken.COLOR_ORANGE.name(), 0xffff6430);

            colorValues.put(ColorToken.COLOR_LINK.name(), 0xff4b6b99);

            colorValues.put(ColorToken.COLOR_WATHET.name(), 0xffe7f1ff);

            colorValues.put(ColorToken.COLOR_GREY_CARD.name(), 0xfff5f5f5);

            // The 0xcc top byte gives this day color partial alpha, while its night value
            // 0xff404040 is fully opaque.
            colorValues.put(ColorToken.COLOR_BLACK_CARD.name(), 0xcc000000);

            colorValues.put(ColorToken.COLOR_WHITE_CARD.name(), 0xffffffff);

            colorValues.put(ColorToken.COLOR_WHITE_DYNAMIC.name(), 0xffffffff);

            // Written with six hex digits, so the top byte read as alpha is 0; the matching night
            // value 0x1b1b1b has the same form.
            colorValues.put(ColorToken.COLOR_BORDER_BG.name(), 0xffffff);

            colorValues.put(ColorToken.COLOR_BORDER_GREYCARD.name(), 0xffe5e5e5);

            // Night entries start here, in the same token order as the day list; WHITE, BLACK and
            // WHITE_DYNAMIC keep their day values.
            nightColors.put(ColorToken.COLOR_BRAND1.name(), 0xff3086ff);

            nightColors.put(ColorToken.COLOR_BRAND2.name(), 0xff0a0a0a);

            nightColors.put(ColorToken.COLOR_YELLOW.name(), 0xffffa930);

            nightColors.put(ColorToken.COLOR_GREEN.name(), 0xff34b368);

            nightColors.put(ColorToken.COLOR_RED.name(), 0xffff4a58);

            nightColors.put(ColorToken.COLOR_WHITE.name(), 0xffffffff);

            nightColors.put(ColorToken.COLOR_BLACK.name(), 0xff000000);

            nightColors.put(ColorToken.COLOR_TEXT_PRIMARY.name(), 0xffE6E6E6);

            nightColors.put(ColorToken.COLOR_TEXT_SECONDARY.name(), 0xffB3B3B3);

            nightColors.put(ColorToken.COLOR_TEXT_ASSIST.name(), 0xff808080);

            nightColors.put(ColorToken.COLOR_TEXT_WEAK.name(), 0xff4D4D4D);

            nightColors.put(ColorToken.COLOR_BORDER.name(), 0xff2b2b2b);

            nightColors.put(ColorToken.COLOR_BACKGROUND.name(), 0xff0A0A0A);

            nightColors.put(ColorToken.COLOR_BACKGROUND2.name(), 0xff121212);

            nightColors.put(ColorToken.COLOR_CARD.name(), 0xff1A1A1A);

            nightColors.put(ColorToken.COLOR_CARD2.name(), 0xff222222);

            nightColors.put(ColorToken.COLOR_STATUS_BAR.name(), 0xff000000);

            nightColors.put(ColorToken.COLOR_CARD_PRESS.name(), 0xff2b2b2b);

            nightColors.put(ColorToken.COLOR_WHITE_CHANGE.name(), 0xff000000);

            nightColors.put(ColorToken.COLOR_BLACK_CHANGE.name(), 0xffffffff);

            nightColors.put(ColorToken.COLOR_TEXT_PRIMARY_REVERSE.name(), 0xff333333);

            nightColors.put(ColorToken.COLOR_ORANGE.name(), 0xffe65a2b);

            nightColors.put(ColorToken.COLOR_LINK.name(), 0xff3f5980);

            nightColors.put(ColorToken.COLOR_WATHET.name(), 0xff0d2543);

            nightColors.put(ColorToken.COLOR_GREY_CARD.name(), 0xff2b2b2b);

            nightColors.put(ColorToken.COLOR_BLACK_CARD.name(), 0xff404040);

            nightColors.put(ColorToken.COLOR_WHITE_CARD.name(), 0xff2b2b2b);

            nightColors.put(ColorToken.COLOR_WHITE_DYNAMIC.name(), 0xffffffff);

            nightColors.put(ColorToken.COLOR_BORDER_BG.name(), 0x1b1b1b);

            nightColors.put(ColorToken.COLOR_BORDER_GREYCARD.name(), 0xff444444);
        } catch (Exception e){
            // An exception thrown while filling is logged and swallowed, leaving both maps with
            // only the entries put before the failure, so lookups for later tokens return null.
            Logger2.error("DefaultColorTokenFilter", "initToken error:" + e);
        }
    }

    /**
     * Returns the map built in the constructor, not a copy.
     */
    public Map getColorValues(Context context){
        return colorValues;
    }

    /**
     * Returns the night map built in the constructor, not a copy.
     */
    public Map getNightColors(Context context){
        return nightColors;
    }
}
