/*
 * Pairs two repeated lists, left and right, in a Wire message whose equality and cached hash
 * depend only on those lists. A null list hashes as 1, the same as an empty list. The copy
 * constructor passes each list through Message.copyOf.
 */
package proto;

import com.squareup.wire.Message;

import java.util.Collections;
import java.util.List;

public final class Bundle2 extends Message {
    public static final List EMPTY_LEFT = Collections.emptyList();

    public static final List EMPTY_RIGHT = Collections.emptyList();

    public List left;

    public List right;

    @Override
    public final boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof Bundle2)) return false;
        Bundle2 that = (Bundle2) other;
        return equals(left, that.left) &&
               equals(right, that.right);
    }

    @Override
    public final int hashCode() {
        int hash = this.hashCode;
        if (hash == 0) {
            // Starting from 0, a null or empty left gives 1, and a null or empty right then gives
            // 37 * 1 + 1 = 38.
            hash = (37 * hash) + (left != null ? left.hashCode() : 1);
            hash = (37 * hash) + (right != null ? right.hashCode() : 1);
            this.hashCode = hash;
        }
        return hash;
    }

    public Bundle2() {
    }

    @SuppressWarnings("unchecked")
    public Bundle2(final Bundle2 self) {
        super(self);
        if (self == null) return;

        this.left = Message.copyOf(self.left);
        this.right = Message.copyOf(self.right);
    }
}
