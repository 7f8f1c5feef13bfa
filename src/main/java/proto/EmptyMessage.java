/*
 * A Wire message with no fields: any two instances are equal, and the constant hash of 0 keeps
 * hashCode consistent with that equality.
 */
package proto;

import com.squareup.wire.Message;

public final class EmptyMessage extends Message {
    @Override
    public final boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof EmptyMessage)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    public EmptyMessage() {
    }

    public EmptyMessage(final EmptyMessage self) {
        super(self);
    }
}
