/*
 * Stores a total, a label, start and end times, host, path, port, token and description as an
 * unannotated Wire Message. It has a copy constructor, plus equality and a cached hash over all
 * nine fields in declaration order.
 */
package proto;

import com.squareup.wire.Message;

public final class StringLongMessage extends Message {
  public static final Integer DEFAULT_COUNT = 0;
  public static final Long DEFAULT_TIMESTAMP = 0L;
  public static final Long DEFAULT_CREATED_AT = 0L;
  public static final Integer DEFAULT_TOTAL = 0;

  public Integer total;
  public String label;
  public Long startTime;
  public Long endTime;
  public String host;
  public String path;
  public Integer port;
  public String token;
  public String description;

  /**
   * Assigns each field from other; a null other leaves all nine fields null.
   */
  public StringLongMessage(StringLongMessage other) {
    super(other);
    if (other == null) return;
    this.total = other.total;
    this.label = other.label;
    this.startTime = other.startTime;
    this.endTime = other.endTime;
    this.host = other.host;
    this.path = other.path;
    this.port = other.port;
    this.token = other.token;
    this.description = other.description;
  }

  @Override public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof StringLongMessage)) return false;
    StringLongMessage that = (StringLongMessage) o;
    // Equal only when all nine fields match, checked in declaration order and stopping at the
    // first difference.
    return equals(total, that.total)
        && equals(label, that.label)
        && equals(startTime, that.startTime)
        && equals(endTime, that.endTime)
        && equals(host, that.host)
        && equals(path, that.path)
        && equals(port, that.port)
        && equals(token, that.token)
        && equals(description, that.description);
  }

  /**
   * Folding nine fields takes eight multiplications by 37, with null counting as 0. Example:
   * port=80 alone gives 80*37*37 = 109520 once token and description fold in. The result is cached
   * once nonzero.
   */
  @Override public final int hashCode() {
    int result = hashCode;
    return result != 0
        ? result
        : (hashCode = ((((((((total != null ? total.hashCode() : 0) * 37
            + (label != null ? label.hashCode() : 0)) * 37
            + (startTime != null ? startTime.hashCode() : 0)) * 37
            + (endTime != null ? endTime.hashCode() : 0)) * 37
            + (host != null ? host.hashCode() : 0)) * 37
            + (path != null ? path.hashCode() : 0)) * 37
            + (port != null ? port.hashCode() : 0)) * 37
            + (token != null ? token.hashCode() : 0)) * 37
            + (description != null ? description.hashCode() : 0));
  }

  public StringLongMessage() {}
}
