/*
 * An item with a nested list of items, a name, a count and a description, modelled as a Wire
 * message. The four fields decide equality in declared order and feed a hash cached in the
 * inherited field. The copy constructor gives the copy its list through Message.copyOf and shares
 * the other values.
 */
package proto;

import com.squareup.wire.Message;

import java.util.Collections;
import java.util.List;

public final class Item extends Message {
    public static final List EMPTY_ITEMS = Collections.emptyList();

    public static final Integer DEFAULT_COUNT = 0;

    public List items;

    public String name;

    public Integer count;

    public String description;

    @Override
    public final boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof Item)) return false;
        Item that = (Item) other;
        return equals(items, that.items) &&
               equals(name, that.name) &&
               equals(count, that.count) &&
               equals(description, that.description);
    }

    @Override
    public final int hashCode() {
        int hash = this.hashCode;
        if (hash == 0) {
            // A null items list contributes 1, the empty-list hash; with name "a" and the rest
            // null, the fold runs 1, 134, 4958, then 183446.
            hash = (37 * hash) + (items != null ? items.hashCode() : 1);
            hash = (37 * hash) + (name != null ? name.hashCode() : 0);
            hash = (37 * hash) + (count != null ? count.hashCode() : 0);
            hash = (37 * hash) + (description != null ? description.hashCode() : 0);
            this.hashCode = hash;
        }
        return hash;
    }

    public Item() {
    }

    @SuppressWarnings("unchecked")
    public Item(final Item self) {
        super(self);
        if (self == null) return;

        this.items = Message.copyOf(self.items);
        this.name = self.name;
        this.count = self.count;
        this.description = self.description;
    }
}
