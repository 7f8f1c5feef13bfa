/*
 * Holds width, height and depth numbers plus colour, shade and pattern strings as a Wire message.
 * equals compares the six fields in declared order, and hashCode folds them with 37 and caches the
 * result, so fields must stay unchanged once hashed. The copy constructor copies each reference
 * across.
 */
package proto;

import com.squareup.wire.Message;

public final class Status extends Message {
    public static final Integer DEFAULT_WIDTH = 0;

    /**
     * DEFAULT_HEIGHT aliases DEFAULT_WIDTH's 0, so editing DEFAULT_WIDTH changes both defaults.
     */
    public static final Integer DEFAULT_HEIGHT = DEFAULT_WIDTH;

    public static final Long DEFAULT_DEPTH = 0L;

    public Integer width;

    public Integer height;

    public Long depth;

    public String color;

    public String shade;

    public String pattern;

    @Override
    public final boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof Status)) return false;
        Status that = (Status) other;
        return equals(width, that.width) &&
               equals(height, that.height) &&
               equals(depth, that.depth) &&
               equals(color, that.color) &&
               equals(shade, that.shade) &&
               equals(pattern, that.pattern);
    }

    @Override
    public final int hashCode() {
        int hash = this.hashCode;
        if (hash == 0) {
            // With width 2, height 3 and the rest null, the fold runs 2, 77, 2849, 105413,
            // 3900281, then 144310397; larger values can overflow int, which wraps silently.
            hash = (37 * hash) + (width != null ? width.hashCode() : 0);
            hash = (37 * hash) + (height != null ? height.hashCode() : 0);
            hash = (37 * hash) + (depth != null ? depth.hashCode() : 0);
            hash = (37 * hash) + (color != null ? color.hashCode() : 0);
            hash = (37 * hash) + (shade != null ? shade.hashCode() : 0);
            hash = (37 * hash) + (pattern != null ? pattern.hashCode() : 0);
            this.hashCode = hash;
        }
        return hash;
    }

    public Status() {
    }

    public Status(final Status self) {
        super(self);
        if (self == null) return;

        this.width = self.width;
        this.height = self.height;
        this.depth = self.depth;
        this.color = self.color;
        this.shade = self.shade;
        this.pattern = self.pattern;
    }
}
