package proto;

import com.squareup.wire.Message;

import java.util.Collections;
import java.util.List;

public final class Batch extends Message {

  public static final Integer DEFAULT_LIMIT = Integer.valueOf(0);
  public static final Boolean DEFAULT_CLOSED = Boolean.valueOf(false);
  public static final List DEFAULT_ITEMS = Collections.emptyList();

  public ItemBundle header;
  public Integer count;
  public Boolean closed;
  public List items;

  /**
   * Header is the same ItemBundle as the source's, and only items goes through Message.copyOf.
   */
  public Batch(Batch other) {
    super(other);
    if (other == null) {
      return;
    }
    this.header = other.header;
    this.count = other.count;
    this.closed = other.closed;
    this.items = Message.copyOf(other.items);
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof Batch)) {
      return false;
    }
    Batch o = (Batch) other;
    return equals(header, o.header) && 
        equals(count, o.count) && 
        equals(closed, o.closed) && 
        equals(items, o.items);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // ItemBundle caches its own hash. Header fields changed after hashing are therefore
      // reflected in neither hash.
      result = (header != null ? header.hashCode() : 0);
      result = result * 37 + (count != null ? count.hashCode() : 0);
      result = result * 37 + (closed != null ? closed.hashCode() : 0);
      result = result * 37 + (items != null ? items.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public Batch() {}
}
