/*
 * A message whose first four fields carry ProtoField tags 1 to 4, the third a repeated
 * FlagListMessage list, plus an untagged names list. Copying, equality and hashing all cover the
 * same five fields in order.
 */
package proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ItemBundle extends Message {

  public static final Integer DEFAULT_COUNT = Integer.valueOf(0);
  public static final List DEFAULT_TAGS = Collections.emptyList();
  public static final Boolean DEFAULT_ACTIVE = Boolean.valueOf(false);
  public static final List DEFAULT_NAMES = Collections.emptyList();

  /**
   * The tag gives each field's number on the wire, and type or messageType gives how its value is
   * encoded.
   */
  @ProtoField(tag = 1, type = Datatype.INT32)
  public Integer count;
  @ProtoField(tag = 2, type = Datatype.STRING)
  public String label;
  @ProtoField(tag = 3, label = Label.REPEATED, messageType = FlagListMessage.class)
  public List tags;
  @ProtoField(tag = 4, type = Datatype.BOOL)
  public Boolean active;
  public List names;

  /**
   * tags and names go through Message.copyOf; count, label and active are assigned directly.
   */
  public ItemBundle(ItemBundle other) {
    super(other);
    if (other == null) {
      return;
    }
    this.count = other.count;
    this.label = other.label;
    this.tags = Message.copyOf(other.tags);
    this.active = other.active;
    this.names = Message.copyOf(other.names);
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof ItemBundle)) {
      return false;
    }
    ItemBundle o = (ItemBundle) other;
    return equals(count, o.count) && 
        equals(label, o.label) && 
        equals(tags, o.tags) && 
        equals(active, o.active) && 
        equals(names, o.names);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (count != null ? count.hashCode() : 0);
      result = result * 37 + (label != null ? label.hashCode() : 0);
      // A null list adds 1 rather than 0. For example, count=1 with everything else null gives 1,
      // 37, 1370, 50690 and finally 1,875,531.
      result = result * 37 + (tags != null ? tags.hashCode() : 1);
      result = result * 37 + (active != null ? active.hashCode() : 0);
      result = result * 37 + (names != null ? names.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public ItemBundle() {}
}
