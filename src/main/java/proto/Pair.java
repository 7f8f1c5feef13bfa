/*
 * A two-field message pairing an Integer ordinal with a String label, copied, compared and hashed
 * over both fields.
 */
package proto;

import com.squareup.wire.Message;

public final class Pair extends Message {

  public static final Integer DEFAULT_ORDINAL = Integer.valueOf(0);

  public Integer ordinal;
  public String label;

  /**
   * A null source leaves both fields null.
   */
  public Pair(Pair other) {
    super(other);
    if (other == null) {
      return;
    }
    this.ordinal = other.ordinal;
    this.label = other.label;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof Pair)) {
      return false;
    }
    Pair o = (Pair) other;
    return equals(ordinal, o.ordinal) && 
        equals(label, o.label);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Example: ordinal=2 and label=null gives 2, then 2*37+0 = 74, which is cached.
      result = (ordinal != null ? ordinal.hashCode() : 0);
      result = result * 37 + (label != null ? label.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public Pair() {}
}
