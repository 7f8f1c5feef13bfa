/*
 * Combines a count, a name, two flags and a nested LargeRecordMessage under tag 2 into a Wire
 * Message. Equality and hashing reach into the nested record through its own equals and hashCode.
 */
package proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NestedFlagMessage extends Message {
  public static final Integer DEFAULT_COUNT = 0;
  public static final Boolean DEFAULT_ENABLED = false;
  public static final Boolean DEFAULT_VISIBLE = false;

  @ProtoField(tag = 1, type = Datatype.INT32)
  public Integer count;
  @ProtoField(tag = 2)
  public LargeRecordMessage detail;
  @ProtoField(tag = 3, type = Datatype.STRING)
  public String name;
  @ProtoField(tag = 4, type = Datatype.BOOL)
  public Boolean enabled;
  @ProtoField(tag = 5, type = Datatype.BOOL)
  public Boolean visible;

  /**
   * The copy shares the same detail object rather than duplicating it. Changes to the nested
   * record's public fields therefore show through both messages.
   */
  public NestedFlagMessage(NestedFlagMessage other) {
    super(other);
    if (other == null) return;
    this.count = other.count;
    this.detail = other.detail;
    this.name = other.name;
    this.enabled = other.enabled;
    this.visible = other.visible;
  }

  @Override public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof NestedFlagMessage)) return false;
    NestedFlagMessage that = (NestedFlagMessage) o;
    // The detail comparison delegates to LargeRecordMessage.equals, so nested records are compared
    // field by field.
    return equals(count, that.count)
        && equals(detail, that.detail)
        && equals(name, that.name)
        && equals(enabled, that.enabled)
        && equals(visible, that.visible);
  }

  /**
   * detail.hashCode is cached inside the nested record as well, so changing the record's fields
   * after the first call here leaves both cached values as they were.
   */
  @Override public final int hashCode() {
    int result = hashCode;
    return result != 0
        ? result
        : (hashCode = ((((count != null ? count.hashCode() : 0) * 37
            + (detail != null ? detail.hashCode() : 0)) * 37
            + (name != null ? name.hashCode() : 0)) * 37
            + (enabled != null ? enabled.hashCode() : 0)) * 37
            + (visible != null ? visible.hashCode() : 0));
  }

  public NestedFlagMessage() {}
}
