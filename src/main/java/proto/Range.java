/*
 * Marks a span by start and end ItemBundle messages and a level, with Wire tags 1 to 3 and level
 * as INT32. Equality and the cached hash delegate to the two bundles' own equals and hashCode. The
 * copy constructor shares start and end with its source, so a bundle changed through one Range
 * shows through the other.
 */
package proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Range extends Message {
    public static final Integer DEFAULT_LEVEL = 0;

    @ProtoField(tag = 1)
    public ItemBundle start;

    @ProtoField(tag = 2)
    public ItemBundle end;

    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer level;

    @Override
    public final boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof Range)) return false;
        Range that = (Range) other;
        return equals(start, that.start) &&
               equals(end, that.end) &&
               equals(level, that.level);
    }

    @Override
    public final int hashCode() {
        int hash = this.hashCode;
        if (hash == 0) {
            hash = (37 * hash) + (start != null ? start.hashCode() : 0);
            hash = (37 * hash) + (end != null ? end.hashCode() : 0);
            hash = (37 * hash) + (level != null ? level.hashCode() : 0);
            this.hashCode = hash;
        }
        return hash;
    }

    public Range() {
    }

    public Range(final Range self) {
        super(self);
        if (self == null) return;

        this.start = self.start;
        this.end = self.end;
        this.level = self.level;
    }
}
