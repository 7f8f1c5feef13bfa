/*
 * A flat message of two Integer, one Boolean and three String fields, with a copy constructor and
 * field-wise equals and hashCode over the same six fields.
 */
package proto;

import com.squareup.wire.Message;

public final class Counter extends Message {

  public static final Integer DEFAULT_SLOTS = Integer.valueOf(0);
  public static final Boolean DEFAULT_RETRY = Boolean.valueOf(false);
  /**
   * Refers to the same boxed zero as DEFAULT_SLOTS.
   */
  public static final Integer DEFAULT_BACKOFF = DEFAULT_SLOTS;

  public Integer slots;
  public String name;
  public Boolean retry;
  public String host;
  public String path;
  public Integer port;

  public Counter(Counter other) {
    super(other);
    if (other == null) {
      return;
    }
    this.slots = other.slots;
    this.name = other.name;
    this.retry = other.retry;
    this.host = other.host;
    this.path = other.path;
    this.port = other.port;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof Counter)) {
      return false;
    }
    Counter o = (Counter) other;
    // Fields are compared in declaration order and the chain stops at the first mismatch, so a
    // differing slots value settles the result without comparing the strings.
    return equals(slots, o.slots) && 
        equals(name, o.name) && 
        equals(retry, o.retry) && 
        equals(host, o.host) && 
        equals(path, o.path) && 
        equals(port, o.port);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Example with slots=3 and every other field null: the start is 3, then it is multiplied by
      // 37 five times with nothing added, giving 3*37^5 = 208,031,871.
      result = (slots != null ? slots.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (retry != null ? retry.hashCode() : 0);
      result = result * 37 + (host != null ? host.hashCode() : 0);
      result = result * 37 + (path != null ? path.hashCode() : 0);
      result = result * 37 + (port != null ? port.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public Counter() {}
}
