/*
 * Holds two repeated lists in a Wire message: first, tagged 1, of IntLongMessage, and second,
 * tagged 2, of LongStringBoolMessage. Equality compares first and then second. The hash folds both
 * list hashes with 37 and is cached, and the copy constructor runs both lists through
 * Message.copyOf.
 */
package proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class Group2 extends Message {
    public static final List EMPTY_FIRST = Collections.emptyList();

    public static final List EMPTY_SECOND = Collections.emptyList();

    @ProtoField(tag = 1, label = Label.REPEATED, messageType = IntLongMessage.class)
    public List first;

    @ProtoField(tag = 2, label = Label.REPEATED, messageType = LongStringBoolMessage.class)
    public List second;

    @Override
    public final boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof Group2)) return false;
        Group2 that = (Group2) other;
        return equals(first, that.first) &&
               equals(second, that.second);
    }

    @Override
    public final int hashCode() {
        int hash = this.hashCode;
        if (hash == 0) {
            // A null list contributes 1, as an empty list does, so an instance with both lists
            // null and one with both lists empty both hash to 38.
            hash = (37 * hash) + (first != null ? first.hashCode() : 1);
            hash = (37 * hash) + (second != null ? second.hashCode() : 1);
            this.hashCode = hash;
        }
        return hash;
    }

    public Group2() {
    }

    @SuppressWarnings("unchecked")
    public Group2(final Group2 self) {
        super(self);
        if (self == null) return;

        this.first = Message.copyOf(self.first);
        this.second = Message.copyOf(self.second);
    }
}
