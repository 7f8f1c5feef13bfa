/*
 * Carries nine tagged protobuf fields as a Wire Message: integers, flags, a 64-bit size, a label
 * and a repeated list of LargeRecordMessage. The @ProtoField tags 1 to 9 give each field's wire
 * number and type. The copy constructor, equals and hashCode all walk the fields in that same tag
 * order, so adding a field means updating all three.
 */
package proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class FlagListMessage extends Message {
  public static final Integer DEFAULT_PRIORITY = 0;
  public static final Integer DEFAULT_LEVEL = 0;
  public static final Boolean DEFAULT_ENABLED = false;
  public static final Long DEFAULT_SIZE = 0L;
  public static final List DEFAULT_ITEMS = Collections.emptyList();
  public static final Boolean DEFAULT_VISIBLE = false;
  public static final Boolean DEFAULT_ACTIVE = false;
  public static final Boolean DEFAULT_LOCKED = false;

  @ProtoField(tag = 1, type = Datatype.INT32)
  public Integer count;
  @ProtoField(tag = 2, type = Datatype.INT32)
  public Integer index;
  @ProtoField(tag = 3, type = Datatype.BOOL)
  public Boolean enabled;
  @ProtoField(tag = 4, type = Datatype.INT64)
  public Long size;
  /**
   * Each element is meant to be a LargeRecordMessage, but the raw List type does not enforce this
   * at compile time.
   */
  @ProtoField(tag = 5, label = Label.REPEATED, messageType = LargeRecordMessage.class)
  public List items;
  @ProtoField(tag = 6, type = Datatype.STRING)
  public String label;
  @ProtoField(tag = 7, type = Datatype.BOOL)
  public Boolean visible;
  @ProtoField(tag = 8, type = Datatype.BOOL)
  public Boolean active;
  @ProtoField(tag = 9, type = Datatype.BOOL)
  public Boolean locked;

  /**
   * A null other leaves all fields null; items is passed through Message.copyOf, while the scalar
   * and string fields are assigned directly.
   */
  public FlagListMessage(FlagListMessage other) {
    super(other);
    if (other == null) return;
    this.count = other.count;
    this.index = other.index;
    this.enabled = other.enabled;
    this.size = other.size;
    this.items = Message.copyOf(other.items);
    this.label = other.label;
    this.visible = other.visible;
    this.active = other.active;
    this.locked = other.locked;
  }

  /**
   * Equal only when all nine fields match pairwise, and the check stops at the first mismatch in
   * tag order.
   */
  @Override public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof FlagListMessage)) return false;
    FlagListMessage that = (FlagListMessage) o;
    return equals(count, that.count)
        && equals(index, that.index)
        && equals(enabled, that.enabled)
        && equals(size, that.size)
        && equals(items, that.items)
        && equals(label, that.label)
        && equals(visible, that.visible)
        && equals(active, that.active)
        && equals(locked, that.locked);
  }

  /**
   * Once nonzero, the result is cached in the inherited hashCode field and reused on later calls.
   * A null items list adds 1 rather than 0, matching an empty list's hash. Example: only
   * enabled=true set gives 1231 * 37^6 plus 1 * 37^4 from null items, with int overflow wrapping.
   */
  @Override public final int hashCode() {
    int result = hashCode;
    return result != 0
        ? result
        : (hashCode = ((((((((count != null ? count.hashCode() : 0) * 37
            + (index != null ? index.hashCode() : 0)) * 37
            + (enabled != null ? enabled.hashCode() : 0)) * 37
            + (size != null ? size.hashCode() : 0)) * 37
            + (items != null ? items.hashCode() : 1)) * 37
            + (label != null ? label.hashCode() : 0)) * 37
            + (visible != null ? visible.hashCode() : 0)) * 37
            + (active != null ? active.hashCode() : 0)) * 37
            + (locked != null ? locked.hashCode() : 0));
  }

  public FlagListMessage() {}
}
