package proto;

import com.squareup.wire.Message;

import java.util.Collections;
import java.util.List;

public final class Batch extends Message {
    public static final Long DEFAULT_OFFSET = 0L;

    public static final List EMPTY_ENTRIES = Collections.emptyList();

    public Long offset;

    public List entries;

    @Override
    public final boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof Batch)) return false;
        Batch that = (Batch) other;
        return equals(offset, that.offset) &&
               equals(entries, that.entries);
    }

    @Override
    public final int hashCode() {
        // Cached in the inherited field and not cleared here, so set fields before hashing.
        int hash = this.hashCode;
        if (hash == 0) {
            hash = (37 * hash) + (offset != null ? offset.hashCode() : 0);
            // A null list adds 1, matching an empty list's hash; with both fields null the result
            // is 1.
            hash = (37 * hash) + (entries != null ? entries.hashCode() : 1);
            this.hashCode = hash;
        }
        return hash;
    }

    public Batch() {
    }

    @SuppressWarnings("unchecked")
    public Batch(final Batch self) {
        super(self);
        // A null source leaves both fields null.
        if (self == null) return;

        this.offset = self.offset;
        this.entries = Message.copyOf(self.entries);
    }
}
