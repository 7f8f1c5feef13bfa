/*
 * Wraps four tagged fields in a Wire Message: an INT32 count, an INT64 timestamp, a STRING name
 * and a BOOL flag. It supplies copying, equality and a cached hash over them in tag order.
 */
package proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LongStringBoolMessage extends Message {
  public static final Integer DEFAULT_COUNT = 0;
  public static final Long DEFAULT_TIMESTAMP = 0L;
  public static final Boolean DEFAULT_ENABLED = false;

  @ProtoField(tag = 1, type = Datatype.INT32)
  public Integer count;
  @ProtoField(tag = 2, type = Datatype.INT64)
  public Long timestamp;
  @ProtoField(tag = 3, type = Datatype.STRING)
  public String name;
  @ProtoField(tag = 4, type = Datatype.BOOL)
  public Boolean enabled;

  /**
   * Assigns each of the four fields from other; a null other leaves them all null.
   */
  public LongStringBoolMessage(LongStringBoolMessage other) {
    super(other);
    if (other == null) return;
    this.count = other.count;
    this.timestamp = other.timestamp;
    this.name = other.name;
    this.enabled = other.enabled;
  }

  @Override public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LongStringBoolMessage)) return false;
    LongStringBoolMessage that = (LongStringBoolMessage) o;
    return equals(count, that.count)
        && equals(timestamp, that.timestamp)
        && equals(name, that.name)
        && equals(enabled, that.enabled);
  }

  /**
   * Example: count=0 with enabled=true and the rest null gives ((0*37+0)*37+0)*37+1231 = 1231,
   * from Boolean.TRUE's hash. With enabled=false the result would be 1237.
   */
  @Override public final int hashCode() {
    int result = hashCode;
    return result != 0
        ? result
        : (hashCode = (((count != null ? count.hashCode() : 0) * 37
            + (timestamp != null ? timestamp.hashCode() : 0)) * 37
            + (name != null ? name.hashCode() : 0)) * 37
            + (enabled != null ? enabled.hashCode() : 0));
  }

  public LongStringBoolMessage() {}
}
