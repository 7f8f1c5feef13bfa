/*
 * Stores a keyed entry (key, value, type, timestamp and source) as a Wire message. equals compares
 * all five fields in declared order and stops at the first difference. hashCode folds them with a
 * multiplier of 37 and keeps the result in the inherited hashCode field. The copy constructor
 * copies each reference straight across.
 */
package proto;

import com.squareup.wire.Message;

public final class Record extends Message {
    public static final Long DEFAULT_TIMESTAMP = 0L;

    public String key;

    public String value;

    public String type;

    public Long timestamp;

    public String source;

    @Override
    public final boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof Record)) return false;
        Record that = (Record) other;
        return equals(key, that.key) &&
               equals(value, that.value) &&
               equals(type, that.type) &&
               equals(timestamp, that.timestamp) &&
               equals(source, that.source);
    }

    @Override
    public final int hashCode() {
        int hash = this.hashCode;
        if (hash == 0) {
            hash = (37 * hash) + (key != null ? key.hashCode() : 0);
            hash = (37 * hash) + (value != null ? value.hashCode() : 0);
            hash = (37 * hash) + (type != null ? type.hashCode() : 0);
            // A null timestamp counts as 0, the same as Long 0L, so the hash alone cannot tell a
            // null timestamp from zero.
            hash = (37 * hash) + (timestamp != null ? timestamp.hashCode() : 0);
            hash = (37 * hash) + (source != null ? source.hashCode() : 0);
            this.hashCode = hash;
        }
        return hash;
    }

    public Record() {
    }

    public Record(final Record self) {
        super(self);
        if (self == null) return;

        this.key = self.key;
        this.value = self.value;
        this.type = self.type;
        this.timestamp = self.timestamp;
        this.source = self.source;
    }
}
