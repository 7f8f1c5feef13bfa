/*
 * Pairs two INT32 fields with a STRING label under tags 1 to 3 as a Wire Message, with a copy
 * constructor, field-wise equality and a cached hash.
 */
package proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class IntStringMessage extends Message {
  public static final Integer DEFAULT_COUNT = 0;
  public static final Integer DEFAULT_TOTAL = 0;

  @ProtoField(tag = 1, type = Datatype.INT32)
  public Integer count;
  @ProtoField(tag = 2, type = Datatype.STRING)
  public String label;
  @ProtoField(tag = 3, type = Datatype.INT32)
  public Integer index;

  public IntStringMessage(IntStringMessage other) {
    super(other);
    if (other == null) return;
    this.count = other.count;
    this.label = other.label;
    this.index = other.index;
  }

  @Override public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof IntStringMessage)) return false;
    IntStringMessage that = (IntStringMessage) o;
    return equals(count, that.count)
        && equals(label, that.label)
        && equals(index, that.index);
  }

  /**
   * Example: count=1, label=null and index=2 give (1*37+0)*37+2 = 1371, which is stored in the
   * hashCode field. If all three fields are null, the result is 0 and is recomputed on each call.
   */
  @Override public final int hashCode() {
    int result = hashCode;
    return result != 0
        ? result
        : (hashCode = ((count != null ? count.hashCode() : 0) * 37
            + (label != null ? label.hashCode() : 0)) * 37
            + (index != null ? index.hashCode() : 0));
  }

  public IntStringMessage() {}
}
