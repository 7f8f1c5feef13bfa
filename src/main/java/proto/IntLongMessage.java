/*
 * Holds five tagged fields as a Wire Message: three INT32 values, an INT64 size and a STRING
 * label. It supplies copying, equality and a cached hash over the same five fields.
 */
package proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class IntLongMessage extends Message {
  public static final Integer DEFAULT_INDEX = 0;
  public static final Long DEFAULT_SIZE = 0L;
  public static final Integer DEFAULT_START = 0;
  public static final Integer DEFAULT_LIMIT = 0;

  @ProtoField(tag = 1, type = Datatype.INT32)
  public Integer index;
  @ProtoField(tag = 2, type = Datatype.INT64)
  public Long size;
  @ProtoField(tag = 3, type = Datatype.INT32)
  public Integer start;
  @ProtoField(tag = 4, type = Datatype.STRING)
  public String label;
  @ProtoField(tag = 5, type = Datatype.INT32)
  public Integer limit;

  /**
   * Copies each field by assignment; a null other leaves all five fields null.
   */
  public IntLongMessage(IntLongMessage other) {
    super(other);
    if (other == null) return;
    this.index = other.index;
    this.size = other.size;
    this.start = other.start;
    this.label = other.label;
    this.limit = other.limit;
  }

  @Override public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof IntLongMessage)) return false;
    IntLongMessage that = (IntLongMessage) o;
    return equals(index, that.index)
        && equals(size, that.size)
        && equals(start, that.start)
        && equals(label, that.label)
        && equals(limit, that.limit);
  }

  /**
   * Folds each field's hash in tag order with multiplier 37, counting null as 0. Example: index=1
   * and size=2L with the rest null gives (1*37+2)*37^3 = 39*50653 = 1975467, which stays cached
   * from then on.
   */
  @Override public final int hashCode() {
    int result = hashCode;
    return result != 0
        ? result
        : (hashCode = ((((index != null ? index.hashCode() : 0) * 37
            + (size != null ? size.hashCode() : 0)) * 37
            + (start != null ? start.hashCode() : 0)) * 37
            + (label != null ? label.hashCode() : 0)) * 37
            + (limit != null ? limit.hashCode() : 0));
  }

  public IntLongMessage() {}
}
