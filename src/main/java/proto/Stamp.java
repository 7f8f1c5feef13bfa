/*
 * A message holding an Integer version, a Long timestamp, a nested Address and a comment, with a
 * copy constructor and with equals and hashCode over those four fields in order.
 */
package proto;

import com.squareup.wire.Message;

public final class Stamp extends Message {

  public static final Integer DEFAULT_VERSION = Integer.valueOf(0);
  public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);

  public Integer version;
  public Long timestamp;
  public Address location;
  public String comment;

  public Stamp(Stamp other) {
    super(other);
    if (other == null) {
      return;
    }
    this.version = other.version;
    this.timestamp = other.timestamp;
    // location is assigned by reference, so the copy and the source share one Address.
    this.location = other.location;
    this.comment = other.comment;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof Stamp)) {
      return false;
    }
    Stamp o = (Stamp) other;
    return equals(version, o.version) && 
        equals(timestamp, o.timestamp) && 
        equals(location, o.location) && 
        equals(comment, o.comment);
  }

  @Override
  public final int hashCode() {
    // Zero in the inherited hashCode field means the hash is not yet computed; an all-null Stamp
    // hashes to 0 and is therefore recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = (version != null ? version.hashCode() : 0);
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (location != null ? location.hashCode() : 0);
      result = result * 37 + (comment != null ? comment.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public Stamp() {}
}
