/*
 * Describes one page of entries by an offset, an entry list and a limit in a Wire message. equals
 * and the cached hashCode use those three fields in that order. The copy constructor passes
 * entries through Message.copyOf and shares offset and limit.
 */
package proto;

import com.squareup.wire.Message;

import java.util.Collections;
import java.util.List;

public final class Page2 extends Message {
    public static final Long DEFAULT_OFFSET = 0L;

    public static final List EMPTY_ENTRIES = Collections.emptyList();

    public static final Integer DEFAULT_LIMIT = 0;

    public Long offset;

    public List entries;

    public Integer limit;

    @Override
    public final boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof Page2)) return false;
        Page2 that = (Page2) other;
        return equals(offset, that.offset) &&
               equals(entries, that.entries) &&
               equals(limit, that.limit);
    }

    @Override
    public final int hashCode() {
        int hash = this.hashCode;
        if (hash == 0) {
            // With offset 0L and the rest null, the fold gives 0 (Long 0 hashes to 0), then 1 for
            // the null list, then 37.
            hash = (37 * hash) + (offset != null ? offset.hashCode() : 0);
            hash = (37 * hash) + (entries != null ? entries.hashCode() : 1);
            hash = (37 * hash) + (limit != null ? limit.hashCode() : 0);
            this.hashCode = hash;
        }
        return hash;
    }

    public Page2() {
    }

    @SuppressWarnings("unchecked")
    public Page2(final Page2 self) {
        super(self);
        if (self == null) return;

        this.offset = self.offset;
        this.entries = Message.copyOf(self.entries);
        this.limit = self.limit;
    }
}
