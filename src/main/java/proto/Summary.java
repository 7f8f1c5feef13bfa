/*
 * Summarises a labelled result with a count, a total and a completion flag as a Wire message.
 * equals compares the four fields in declared order, and hashCode folds them with 37 and caches
 * the result in the inherited field. The copy constructor shares each value with its source.
 */
package proto;

import com.squareup.wire.Message;

public final class Summary extends Message {
    public static final Integer DEFAULT_COUNT = 0;

    public static final Long DEFAULT_TOTAL = 0L;

    public static final Boolean DEFAULT_COMPLETE = false;

    public String label;

    public Integer count;

    public Long total;

    public Boolean complete;

    @Override
    public final boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof Summary)) return false;
        Summary that = (Summary) other;
        return equals(label, that.label) &&
               equals(count, that.count) &&
               equals(total, that.total) &&
               equals(complete, that.complete);
    }

    @Override
    public final int hashCode() {
        int hash = this.hashCode;
        if (hash == 0) {
            hash = (37 * hash) + (label != null ? label.hashCode() : 0);
            hash = (37 * hash) + (count != null ? count.hashCode() : 0);
            hash = (37 * hash) + (total != null ? total.hashCode() : 0);
            // Boolean.hashCode is 1231 for true and 1237 for false, so a set flag always adds a
            // nonzero term, while null adds 0.
            hash = (37 * hash) + (complete != null ? complete.hashCode() : 0);
            this.hashCode = hash;
        }
        return hash;
    }

    public Summary() {
    }

    public Summary(final Summary self) {
        super(self);
        if (self == null) return;

        this.label = self.label;
        this.count = self.count;
        this.total = self.total;
        this.complete = self.complete;
    }
}
