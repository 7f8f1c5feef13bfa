/*
 * Holds a count, a timestamp, an untyped list, a name and a flag as an unannotated Wire Message,
 * with copying, equality and a cached hash over all five fields.
 */
package proto;

import com.squareup.wire.Message;

import java.util.Collections;
import java.util.List;

public final class ListBoolMessage extends Message {
  public static final Integer DEFAULT_COUNT = 0;
  public static final Long DEFAULT_TIMESTAMP = 0L;
  public static final List DEFAULT_ITEMS = Collections.emptyList();
  public static final Boolean DEFAULT_ENABLED = false;

  public Integer count;
  public Long timestamp;
  public List items;
  public String name;
  public Boolean enabled;

  /**
   * A null other yields an all-null message; items goes through Message.copyOf, and the rest are
   * assigned directly.
   */
  public ListBoolMessage(ListBoolMessage other) {
    super(other);
    if (other == null) return;
    this.count = other.count;
    this.timestamp = other.timestamp;
    this.items = Message.copyOf(other.items);
    this.name = other.name;
    this.enabled = other.enabled;
  }

  @Override public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ListBoolMessage)) return false;
    ListBoolMessage that = (ListBoolMessage) o;
    return equals(count, that.count)
        && equals(timestamp, that.timestamp)
        && equals(items, that.items)
        && equals(name, that.name)
        && equals(enabled, that.enabled);
  }

  /**
   * A null items list adds 1, the same as an empty list's List.hashCode, while other null fields
   * add 0. The folded result is cached in the inherited hashCode field once nonzero.
   */
  @Override public final int hashCode() {
    int result = hashCode;
    return result != 0
        ? result
        : (hashCode = ((((count != null ? count.hashCode() : 0) * 37
            + (timestamp != null ? timestamp.hashCode() : 0)) * 37
            + (items != null ? items.hashCode() : 1)) * 37
            + (name != null ? name.hashCode() : 0)) * 37
            + (enabled != null ? enabled.hashCode() : 0));
  }

  public ListBoolMessage() {}
}
