/*
 * Holds a key string and a value string as a Wire Message, with a copy constructor, equality over
 * both strings and a cached hash.
 */
package proto;

import com.squareup.wire.Message;

public final class StringPairMessage extends Message {
  public String key;
  public String value;

  public StringPairMessage(StringPairMessage other) {
    super(other);
    if (other == null) return;
    this.key = other.key;
    this.value = other.value;
  }

  @Override public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof StringPairMessage)) return false;
    StringPairMessage that = (StringPairMessage) o;
    return equals(key, that.key)
        && equals(value, that.value);
  }

  /**
   * Computes the key hash times 37 plus the value hash. With both null the result is 0, which
   * never counts as cached, so it is recomputed on every call.
   */
  @Override public final int hashCode() {
    int result = hashCode;
    return result != 0
        ? result
        : (hashCode = (((key != null ? key.hashCode() : 0) * 37)
                                + (value != null ? value.hashCode() : 0)));
  }

  public StringPairMessage() {}
}
