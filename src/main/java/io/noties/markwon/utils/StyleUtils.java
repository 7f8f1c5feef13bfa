/*
 * Reads optional JSON style strings from a caller's argument map and turns them into style objects
 * for reference badges, click tags, links, tables and asynchronously loaded drawables. Each parse
 * method first calls containsTypedValue to check that its key holds a String, and otherwise
 * returns a default object without parsing. Every field is then read with its own default, and
 * pixel defaults are computed with StorageUsage.dpToPx for the given Context. Table settings pass
 * through TableStyleConfigBuilder, whose -1 markers and any negative values are replaced by those
 * pixel defaults when build is called.
 */
package io.noties.markwon.utils;

import android.content.Context;

import androidx.annotation.Px;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.LogCatLog;

import markdown.JsonHelper;
import markdown.StorageUsage;

import java.util.Map;

public class StyleUtils {

    /**
     * The appearance information when using referStyle markdown
     *
     * @param targetContext target Android context
     * @param extraArgs     extra configuration
     * @return appearance information
     */
    public static TextDrawableStyle parseReferStyle(final Context targetContext, final Map extraArgs) {
        // A null map, a missing key, a null value or a non-String value all lead here and give the
        // Context-based default style.
        if (!containsTypedValue(extraArgs, "referStyle", String.class)) {
            return new TextDrawableStyle(targetContext);
        }
        // Obtained before parsing because the default sizes below are converted to pixels with it.
        final StorageUsage usage = StorageUsage.getInstance(targetContext);
        final JSONObject referStyle = JsonHelper.parseJsonObject((String) extraArgs.get("referStyle"));
        final boolean isRect = JsonHelper.getBoolean(referStyle, "isRect", false);
        final String backgroundColor = JsonHelper.getString(referStyle, "backgroundColor", "#1E1677FF");
        final String fontColor = JsonHelper.getString(referStyle, "fontColor", "#0E489A");
        // The defaults for missing JSON fields match those of the Context constructor, so a
        // referStyle without these keys gives the same sizes as having no referStyle at all.
        final float cornerRadius = JsonHelper.getFloat(referStyle, "cornerRadius", usage.dpToPx(0));
        final float leftMargin = JsonHelper.getFloat(referStyle, "leftMargin", usage.dpToPx(0));
        final float rightMargin = JsonHelper.getFloat(referStyle, "rightMargin", usage.dpToPx(0));
        // The int casts truncate toward zero, so a cornerRadius of 6.8 becomes 6. An isRect that
        // is false or absent gives CIRCLE.
        return new TextDrawableStyle(isRect ? TextDrawableShape.RECT : TextDrawableShape.CIRCLE, backgroundColor, fontColor,
                (int) cornerRadius, (int) leftMargin, (int) rightMargin);
    }

    /**
     * Gets the customClickTag field when using referStyle markdown
     *
     * @param arguments extra configuration
     * @return custom click tag
     */
    public static String parseCustomClickTag(final Map arguments) {
        if (!containsTypedValue(arguments, "referStyle", String.class)) {
            // Returns the same empty string as a JSON value with no customClickTag key, so callers
            // cannot tell the two cases apart.
            return "";
        }
        final JSONObject referStyle = JsonHelper.parseJsonObject((String) arguments.get("referStyle"));
        return JsonHelper.getString(referStyle, "customClickTag", "");
    }

    /**
     * The appearance information when using link markdown
     *
     * @param extraArgs extra configuration
     * @return appearance information
     */
    public static LinkStyle parseLinkStyle(final Map extraArgs) {
        if (!containsTypedValue(extraArgs, "link", String.class)) {
            // The fallback LinkStyle has color "" and underline -1, the same values used below for
            // missing JSON fields.
            return new LinkStyle();
        }
        final JSONObject linkStyle = JsonHelper.parseJsonObject((String) extraArgs.get("link"));
        final int underline = JsonHelper.getInt(linkStyle, "underline", -1);
        final String color = JsonHelper.getString(linkStyle, "color", "");
        return new LinkStyle(color, underline);

    }

    /**
     * Determine if the container holds a non-null value of the given objectClass under the key
     *
     * @param container   container
     * @param valueKey    key value
     * @param objectClass The target type of the object
     * @return if exist
     */
    public static boolean containsTypedValue(final Map container, final String valueKey, final Class objectClass) {
        // Every condition must hold. A null map, an absent key, a key mapped to null, or a value
        // of another class gives false, for example an Integer under "table" when String is asked
        // for. isInstance also accepts subclasses of objectClass.
        return (container != null && container.containsKey(valueKey) && container.get(valueKey) != null &&
                objectClass.isInstance(container.get(valueKey)));

    }

    /**
     * Resolve the configuration of the table
     *
     * @param context   android context
     * @param extraArgs extra configuration
     * @return TableStyleConfig
     */
    public static TableStyleConfig parseTableStyle(final Context context, final Map extraArgs) {
        if (!containsTypedValue(extraArgs, "table", String.class)) {
            // This is the same default config that the catch below returns when parsing fails.
            return new TableStyleConfig.TableStyleConfigBuilder().build(context);
        }
        final StorageUsage usage = StorageUsage.getInstance(context);
        // Unlike the other parse methods, this one parses with fastjson directly inside a try. Any
        // exception from parsing or reading falls to the catch and gives the default config.
        try {
            final JSONObject tableStyle = JSON.parseObject((String) extraArgs.get("table"));
            //global
            final JSONObject global = JsonHelper.getJsonObject(tableStyle, "global");
            final JSONObject border = JsonHelper.getJsonObject(global, "border");
            final JSONObject padding = JsonHelper.getJsonObject(global, "padding");
            final String borderColor = JsonHelper.getString(border, "color", "#13113E");
            // Only the defaults are converted from dp to pixels for this Context; numbers found in
            // the JSON are passed on here without conversion.
            final int borderWidth = JsonHelper.getInt(border, "width", usage.dpToPx(1));
            final int verticalPadding = JsonHelper.getInt(padding, "vertical", usage.dpToPx(4));
            final int horizontalPadding = JsonHelper.getInt(padding, "horizontal", usage.dpToPx(12));
            // With no columnMaxWidth set, the largest int is used, the same value the config
            // constructor gives a negative width.
            final int columnMaxWidth = JsonHelper.getInt(global, "columnMaxWidth", Integer.MAX_VALUE);
            final boolean bold = JsonHelper.getBoolean(global, "bold", false);
            final int textSize = JsonHelper.getInt(global, "textSize", usage.dpToPx(14));
            final String textColor = JsonHelper.getString(global, "textColor", "#000000");
            final int cornerRadius = JsonHelper.getInt(global, "cornerRadius", usage.dpToPx(9));
            //header
            final JSONObject header = JsonHelper.getJsonObject(tableStyle, "header");
            // Header text defaults to bold, while body text defaults to not bold.
            final boolean headerBold = JsonHelper.getBoolean(header, "bold", true);
            final int headerTextSize = JsonHelper.getInt(header, "textSize", usage.dpToPx(14));
            final String headerTextColor = JsonHelper.getString(header, "textColor", "#000000");
            final String headerBackgroundColor = JsonHelper.getString(header, "backgroundColor", "#EDEFF2");
            //odd
            final JSONObject odd = JsonHelper.getJsonObject(tableStyle, "odd");
            // Odd and even rows default to the same background, so they look alike unless the JSON
            // sets one of them.
            final String oddBackgroundColor = JsonHelper.getString(odd, "backgroundColor", "#FFFFFF");
            //even
            final JSONObject even = JsonHelper.getJsonObject(tableStyle, "even");
            final String evenBackgroundColor = JsonHelper.getString(even, "backgroundColor", "#FFFFFF");
            // The values go through the builder so that negative numbers from the JSON, such as a
            // border width of -5, are still replaced by the pixel defaults at build time.
            return new TableStyleConfig.TableStyleConfigBuilder().setBorderColor(borderColor).setBorderWidth(borderWidth).setVerticalPadding(verticalPadding)
                    .setHorizontalPadding(horizontalPadding).setColumnMaxWidth(columnMaxWidth).setBold(bold).setTextSize(textSize)
                    .setTextColor(textColor).setCornerRadius(cornerRadius).setHeaderBold(headerBold).setHeaderTextSize(headerTextSize)
                    .setHeaderTextColor(headerTextColor).setHeaderBackgroundColor(headerBackgroundColor).setOddBackgroundColor(oddBackgroundColor)
                    .setEvenBackgroundColor(evenBackgroundColor).build(context);
        } catch (final Exception e) {
            // Only the exception message is logged, as a warning. The caller receives the default
            // config and no exception.
            LogCatLog.w("StyleUtils", "Table style failed: " + e.getMessage());
            return new TableStyleConfig.TableStyleConfigBuilder().build(context);
        }
    }

    public static AsyncDrawableStyle parseAsyncDrawableStyle(final Map extraArgs) {
        // An absent or non-String asyncDrawable value leaves the alignment at the "undefine"
        // description.
        if (!containsTypedValue(extraArgs, "asyncDrawable", String.class)) {
            return new AsyncDrawableStyle();
        }
        final JSONObject asyncDrawableStyle = JsonHelper.parseJsonObject((String) extraArgs.get("asyncDrawable"));
        // Any align string is stored as given; only a case-insensitive match with the text-bottom
        // description changes the result of getAlignmentCode.
        final String align = JsonHelper.getString(asyncDrawableStyle, "align", AsyncDrawableAlignment.UNDEFINE.description());
        return new AsyncDrawableStyle(align);
    }

    /**
     * Link appearance read from the "link" JSON. Color "" and underline -1 are the values used
     * when nothing is configured, and nothing here interprets them.
     */
    public static class LinkStyle {
        private String color = "";
        private int underline = -1;

        public LinkStyle() {
        }

        public String getColor() {
            return color;
        }

        public int getUnderline() {
            return underline;
        }

        public LinkStyle(final String color, final int underline) {
            this.color = color;
            this.underline = underline;
        }
    }

    public enum TextDrawableShape {
        CIRCLE, RECT
    }

    /**
     * Appearance of a reference badge: its shape, background and font colors, and its corner
     * radius and side margins in pixels.
     */
    public static class TextDrawableStyle {
        private static final TextDrawableShape defaultShape = TextDrawableShape.CIRCLE;

        private TextDrawableShape shape = defaultShape;
        private String backgroundColor = "#1E1677FF";
        private String fontColor = "#0E489A";
        private int cornerRadius;

        private int leftMargin;

        private int rightMargin;

        /**
         * Keeps the field defaults for shape and colors, and sets the three sizes to dpToPx(0) for
         * this Context.
         */
        public TextDrawableStyle(final Context context) {
            final StorageUsage usage = StorageUsage.getInstance(context);
            this.cornerRadius = usage.dpToPx(0);
            this.leftMargin = usage.dpToPx(0);
            this.rightMargin = usage.dpToPx(0);
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public int getCornerRadius() {
            return cornerRadius;
        }

        public String getFontColor() {
            return fontColor;
        }

        public int getLeftMargin() {
            return leftMargin;
        }

        public TextDrawableShape getShape() {
            return shape;
        }

        public TextDrawableStyle(final TextDrawableShape shape, final String backgroundColor, final String fontColor, @Px final int cornerRadius,
                                 @Px final int leftMargin, @Px final int rightMargin) {
            this.shape = shape;
            this.backgroundColor = backgroundColor;
            this.fontColor = fontColor;
            this.cornerRadius = cornerRadius;
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
        }
    }

    /**
     * Table settings resolved to final values. Instances can only be made through
     * TableStyleConfigBuilder.build, because the constructor is private.
     */
    public static class TableStyleConfig {

        private final String borderColor;

        private final int borderWidth;

        private final int verticalPadding;
        private final int horizontalPadding;

        private final int columnMaxWidth;
        private final boolean bold;
        private final int textSize;

        private final String textColor;
        private final int cornerRadius;
        private final boolean headerBold;
        private final int headerTextSize;

        private final String headerTextColor;
        private final String headerBackgroundColor;
        private final String oddBackgroundColor;
        private final String evenBackgroundColor;

        public boolean isBold() {
            return bold;
        }

        public String getBorderColor() {
            return borderColor;
        }

        public int getBorderWidth() {
            return borderWidth;
        }

        public int getColumnMaxWidth() {
            return columnMaxWidth;
        }

        public int getCornerRadius() {
            return cornerRadius;
        }

        public String getEvenBackgroundColor() {
            return evenBackgroundColor;
        }

        public String getHeaderBackgroundColor() {
            return headerBackgroundColor;
        }

        public String getHeaderTextColor() {
            return headerTextColor;
        }

        public int getHeaderTextSize() {
            return headerTextSize;
        }

        public String getOddBackgroundColor() {
            return oddBackgroundColor;
        }

        public int getHorizontalPadding() {
            return horizontalPadding;
        }

        public int getVerticalPadding() {
            return verticalPadding;
        }

        public String getTextColor() {
            return textColor;
        }

        public int getTextSize() {
            return textSize;
        }

        public boolean isHeaderBold() {
            return headerBold;
        }

        // negative builder values fall back to the defaults
        private TableStyleConfig(final Context context, final TableStyleConfigBuilder builder) {
            // A builder left at borderWidth -1 gives dpToPx(1), while 0 is kept, because only
            // values below zero are replaced. String fields are copied as given with no fallback,
            // so a null color set on the builder stays null.
            final StorageUsage usage = StorageUsage.getInstance(context);
            this.borderColor = builder.borderColor;
            this.borderWidth = builder.borderWidth < 0 ? usage.dpToPx(1) : builder.borderWidth;
            this.verticalPadding = builder.verticalPadding < 0 ? usage.dpToPx(4) : builder.verticalPadding;
            this.horizontalPadding = builder.horizontalPadding < 0 ? usage.dpToPx(12) : builder.horizontalPadding;
            // A negative column max width becomes Integer.MAX_VALUE rather than a dp-based value.
            this.columnMaxWidth = builder.columnMaxWidth < 0 ? Integer.MAX_VALUE : builder.columnMaxWidth;
            this.bold = builder.bold;
            this.textSize = builder.textSize < 0 ? usage.dpToPx(14) : builder.textSize;
            this.textColor = builder.textColor;
            this.cornerRadius = builder.cornerRadius < 0 ? usage.dpToPx(9) : builder.cornerRadius;
            this.headerBold = builder.headerBold;
            this.headerTextSize = builder.headerTextSize < 0 ? usage.dpToPx(14) : builder.headerTextSize;
            this.headerTextColor = builder.headerTextColor;
            this.headerBackgroundColor = builder.headerBackgroundColor;
            this.oddBackgroundColor = builder.oddBackgroundColor;
            this.evenBackgroundColor = builder.evenBackgroundColor;
        }

        /**
         * Numeric fields start at -1 as an unset marker that the config constructor resolves;
         * string and boolean fields start at their final defaults. Each build call makes a new
         * config, so one builder can be reused.
         */
        public static class TableStyleConfigBuilder {

            private String borderColor = "#13113E";
            private int borderWidth = -1;
            private int verticalPadding = -1;
            private int horizontalPadding = -1;
            private int columnMaxWidth = -1;

            private boolean bold = false;
            private int textSize = -1;
            private String textColor = "#000000";

            private int cornerRadius = -1;

            private boolean headerBold = true;
            private int headerTextSize = -1;
            private String headerTextColor = "#000000";
            private String headerBackgroundColor = "#EDEFF2";

            private String oddBackgroundColor = "#FFFFFF";
            private String evenBackgroundColor = "#FFFFFF";

            public TableStyleConfigBuilder() {
            }

            public TableStyleConfigBuilder setHorizontalPadding(final int horizontalPadding) {
                this.horizontalPadding = horizontalPadding;
                return this;
            }

            public TableStyleConfigBuilder setVerticalPadding(final int verticalPadding) {
                this.verticalPadding = verticalPadding;
                return this;
            }

            public TableStyleConfigBuilder setBold(final boolean bold) {
                this.bold = bold;
                return this;
            }

            public TableStyleConfigBuilder setTextColor(final String textColor) {
                this.textColor = textColor;
                return this;
            }

            public TableStyleConfigBuilder setTextSize(final int textSize) {
                this.textSize = textSize;
                return this;
            }

            /**
             * Needs a Context because unset sizes are turned into pixels with that Context's
             * dpToPx.
             */
            public TableStyleConfig build(final Context context) {
                return new TableStyleConfig(context, this);
            }

            public TableStyleConfigBuilder setBorderColor(final String borderColor) {
                this.borderColor = borderColor;
                return this;
            }

            public TableStyleConfigBuilder setBorderWidth(final int borderWidth) {
                this.borderWidth = borderWidth;
                return this;
            }

            public TableStyleConfigBuilder setColumnMaxWidth(final int columnMaxWidth) {
                this.columnMaxWidth = columnMaxWidth;
                return this;
            }

            public TableStyleConfigBuilder setCornerRadius(final int cornerRadius) {
                this.cornerRadius = cornerRadius;
                return this;
            }

            public TableStyleConfigBuilder setEvenBackgroundColor(final String evenBackgroundColor) {
                this.evenBackgroundColor = evenBackgroundColor;
                return this;
            }

            public TableStyleConfigBuilder setHeaderBackgroundColor(final String headerBackgroundColor) {
                this.headerBackgroundColor = headerBackgroundColor;
                return this;
            }

            public TableStyleConfigBuilder setHeaderBold(final boolean headerBold) {
                this.headerBold = headerBold;
                return this;
            }

            public TableStyleConfigBuilder setHeaderTextColor(final String headerTextColor) {
                this.headerTextColor = headerTextColor;
                return this;
            }

            public TableStyleConfigBuilder setHeaderTextSize(final int headerTextSize) {
                this.headerTextSize = headerTextSize;
                return this;
            }

            public TableStyleConfigBuilder setOddBackgroundColor(final String oddBackgroundColor) {
                this.oddBackgroundColor = oddBackgroundColor;
                return this;
            }
        }

    }

    /**
     * Image alignment taken from the asyncDrawable JSON and kept as the raw string.
     */
    public static class AsyncDrawableStyle {

        private String alignment = AsyncDrawableAlignment.UNDEFINE.description();

        public AsyncDrawableStyle() {
        }

        // 3 for text-bottom alignment, 2 otherwise
        public int getAlignmentCode() {
            // Because equalsIgnoreCase is used, "TEXT_BOTTOM" and "text_bottom" both give 3. A
            // null alignment compares false and gives 2.
            if (AsyncDrawableAlignment.TEXT_BOTTOM.description().equalsIgnoreCase(this.alignment)) {
                return 3;
            }
            return 2;
        }

        public AsyncDrawableStyle(final String alignment) {
            this.alignment = alignment;
        }

    }

    /**
     * Each constant carries the lowercase string that is matched against the JSON "align" value in
     * getAlignmentCode.
     */
    public enum AsyncDrawableAlignment {

        UNDEFINE("undefine"), TEXT_BOTTOM("text_bottom");

        private final String description;

        AsyncDrawableAlignment(final String description) {
            this.description = description;
        }

        public final String description() {
            return this.description;
        }
    }
}
