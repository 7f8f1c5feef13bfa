/*
 * Carries an offset, two repeated lists, a header bundle, a count and a closed flag as a Wire
 * message. equals compares all six fields in declared order and stops at the first mismatch.
 * hashCode folds them with 37 and caches the result, so the fields must not change once it has
 * been read. The static DEFAULT and EMPTY constants hold zero, false and empty-list values that
 * nothing in this class assigns to the fields.
 */
package proto;

import com.squareup.wire.Message;

import java.util.Collections;
import java.util.List;

public final class Batch extends Message {
    public static final Long DEFAULT_OFFSET = 0L;

    public static final List EMPTY_ENTRIES = Collections.emptyList();

    public static final Integer DEFAULT_LIMIT = Integer.valueOf(0);
    public static final Boolean DEFAULT_CLOSED = Boolean.valueOf(false);
    public static final List DEFAULT_ITEMS = Collections.emptyList();

    public Long offset;

    public List entries;

    public ItemBundle header;
    public Integer count;
    public Boolean closed;
    public List items;

    @Override
    public final boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof Batch)) return false;
        Batch that = (Batch) other;
        return equals(offset, that.offset) &&
               equals(entries, that.entries) &&
               equals(header, that.header) &&
               equals(count, that.count) &&
               equals(closed, that.closed) &&
               equals(items, that.items);
    }

    @Override
    public final int hashCode() {
        // Zero is also the not-yet-computed marker, so a set of fields whose fold ends at exactly
        // 0 is recomputed on every call.
        int hash = this.hashCode;
        if (hash == 0) {
            hash = (37 * hash) + (offset != null ? offset.hashCode() : 0);
            // A null list adds 1, matching an empty list's hash.
            hash = (37 * hash) + (entries != null ? entries.hashCode() : 1);
            hash = (37 * hash) + (header != null ? header.hashCode() : 0);
            hash = (37 * hash) + (count != null ? count.hashCode() : 0);
            hash = (37 * hash) + (closed != null ? closed.hashCode() : 0);
            // With every field null, the fold runs 0, 1, 37, 1369, 50653, then 1874162, because
            // only the two list terms add 1.
            hash = (37 * hash) + (items != null ? items.hashCode() : 1);
            this.hashCode = hash;
        }
        return hash;
    }

    public Batch() {
    }

    /**
     * Header is the same ItemBundle as the source's, and only the lists go through Message.copyOf.
     */
    @SuppressWarnings("unchecked")
    public Batch(final Batch self) {
        super(self);
        // A null source leaves all fields null.
        if (self == null) return;

        this.offset = self.offset;
        this.entries = Message.copyOf(self.entries);
        this.header = self.header;
        this.count = self.count;
        this.closed = self.closed;
        this.items = Message.copyOf(self.items);
    }
}
