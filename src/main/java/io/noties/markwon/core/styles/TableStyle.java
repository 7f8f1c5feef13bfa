/*
 * Holds table rendering options and the per-row cell styles, and lets the whole set travel between
 * components as a Parcelable. The no-arg constructor seeds the row styles. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order, because a Parcel carries no
 * field names.
 */
package io.noties.markwon.core.styles;

import android.os.Parcel;
import android.os.Parcelable;

public class TableStyle implements Parcelable {

    /**
     * Text settings for one kind of row. It has no setters; TableStyle assigns the private fields
     * directly, which an outer class may do for its nested class.
     */
    public static class CellStyle {
        private int gravity;
        private float textSize;
        private int color;

        public CellStyle() {
        }

        /**
         * Only gravity and text size are taken, so color stays 0.
         */
        public CellStyle(int gravity, float textSize) {
            this.gravity = gravity;
            this.textSize = textSize;
        }

        public int getGravity() {
            return gravity;
        }

        public int getColor() {
            return color;
        }

        public float getTextSize() {
            return textSize;
        }
    }

    private int borderWidth;
    private int columnSpacing;
    private int rowSpacing;
    private int paddingHorizontal;
    private int paddingVertical;
    private float cornerRadius;
    private float lineSpacing;

    /**
     * Starts at 25 for a newly built style; the Parcel constructor replaces it with the value that
     * was written.
     */
    private int minRowHeight = 25;

    private int fontSize;
    private int alignment;

    private int maxWidth = -1;
    private int maxHeight = -1;

    private boolean striped;
    /**
     * Each instance creates its own three CellStyle objects; the Parcel constructor swaps them for
     * fresh ones filled from the Parcel.
     */
    private CellStyle headerStyle = new CellStyle();
    private CellStyle oddRowStyle = new CellStyle();
    private CellStyle evenRowStyle = new CellStyle();

    private boolean enabled = true;
    private boolean bold;

    /**
     * Required by Parcelable: createFromParcel rebuilds a TableStyle through the protected Parcel
     * constructor, and newArray makes typed arrays.
     */
    public static final Creator<TableStyle> CREATOR = new Creator<TableStyle>() {
        @Override
        public TableStyle createFromParcel(Parcel in) {
            return new TableStyle(in);
        }

        @Override
        public TableStyle[] newArray(int size) {
            return new TableStyle[size];
        }
    };

    public CellStyle getEvenRowStyle() {
        return evenRowStyle;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public boolean isBold() {
        return bold;
    }

    public int getAlignment() {
        return alignment;
    }

    public CellStyle getOddRowStyle() {
        return oddRowStyle;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isStriped() {
        return striped;
    }

    public int getPaddingVertical() {
        return paddingVertical;
    }

    public int getPaddingHorizontal() {
        return paddingHorizontal;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public CellStyle getHeaderStyle() {
        return headerStyle;
    }

    /**
     * Header gravity becomes -1, and the even and odd rows get different colors with text size 26.
     * Other fields keep their initializer values, such as minRowHeight 25 and enabled true.
     */
    public TableStyle() {
        headerStyle.gravity = -1;
        evenRowStyle.color = 0xff333333;
        evenRowStyle.textSize = 26;
        oddRowStyle.color = 0xff999999;
        oddRowStyle.textSize = 26;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format, from columnSpacing first to enabled last.
        // If a field is added, removed or moved here, the Parcel constructor must change in the
        // same way, or every later value is read into the wrong field.
        dest.writeInt(this.columnSpacing);
        dest.writeInt(this.rowSpacing);
        dest.writeInt(this.paddingHorizontal);
        dest.writeInt(this.paddingVertical);
        dest.writeFloat(this.cornerRadius);
        dest.writeFloat(this.lineSpacing);
        // Gravity, text size and color go into the Parcel for each CellStyle.
        dest.writeInt(headerStyle.gravity);
        dest.writeFloat(headerStyle.textSize);
        dest.writeInt(headerStyle.color);
        dest.writeInt(oddRowStyle.gravity);
        dest.writeFloat(oddRowStyle.textSize);
        dest.writeInt(oddRowStyle.color);
        dest.writeInt(evenRowStyle.gravity);
        dest.writeFloat(evenRowStyle.textSize);
        dest.writeInt(evenRowStyle.color);
        dest.writeInt(this.minRowHeight);
        // Booleans travel as ints: 1 for true and 0 for false.
        dest.writeInt(this.bold ? 1 : 0);
        dest.writeInt(this.fontSize);
        dest.writeInt(this.maxWidth);
        dest.writeInt(this.maxHeight);
        dest.writeInt(this.alignment);
        dest.writeInt(this.enabled ? 1 : 0);
    }

    protected TableStyle(Parcel in) {
        this.columnSpacing = in.readInt();
        this.rowSpacing = in.readInt();
        this.paddingHorizontal = in.readInt();
        this.paddingVertical = in.readInt();
        this.cornerRadius = in.readFloat();
        this.lineSpacing = in.readFloat();
        // New CellStyle objects replace the ones from the field initializers, and each gets
        // gravity, text size and color in the order they were written.
        headerStyle = new CellStyle();
        headerStyle.gravity = in.readInt();
        headerStyle.textSize = in.readFloat();
        headerStyle.color = in.readInt();
        oddRowStyle = new CellStyle();
        oddRowStyle.gravity = in.readInt();
        oddRowStyle.textSize = in.readFloat();
        oddRowStyle.color = in.readInt();
        evenRowStyle = new CellStyle();
        evenRowStyle.gravity = in.readInt();
        evenRowStyle.textSize = in.readFloat();
        evenRowStyle.color = in.readInt();
        this.minRowHeight = in.readInt();
        // Only exactly 1 reads back as true; any other int, such as 2, gives false.
        this.bold = in.readInt() == 1;
        this.fontSize = in.readInt();
        this.maxWidth = in.readInt();
        this.maxHeight = in.readInt();
        this.alignment = in.readInt();
        this.enabled = in.readInt() == 1;
    }
}
