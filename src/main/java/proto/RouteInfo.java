/*
 * A tagged message with fields 1 to 6, holding a repeated list of IntLongMessage hops, a nested
 * LongStringBoolMessage origin and four scalars. Copying, equality and hashing each take the
 * fields in tag order, and the computed hash is kept in the inherited hashCode field.
 */
package proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RouteInfo extends Message {

  public static final List DEFAULT_HOPS = Collections.emptyList();
  public static final Boolean DEFAULT_ROUTED = Boolean.valueOf(false);
  public static final Integer DEFAULT_PRIORITY = Integer.valueOf(0);

  /**
   * Label.REPEATED together with messageType marks hops as a list of IntLongMessage values under a
   * single field number.
   */
  @ProtoField(tag = 1, label = Label.REPEATED, messageType = IntLongMessage.class)
  public List hops;
  @ProtoField(tag = 2)
  public LongStringBoolMessage origin;
  @ProtoField(tag = 3, type = Datatype.BOOL)
  public Boolean routed;
  @ProtoField(tag = 4, type = Datatype.INT32)
  public Integer priority;
  @ProtoField(tag = 5, type = Datatype.STRING)
  public String source;
  @ProtoField(tag = 6, type = Datatype.STRING)
  public String destination;

  public RouteInfo(RouteInfo other) {
    super(other);
    if (other == null) {
      return;
    }
    this.hops = Message.copyOf(other.hops);
    // origin is assigned by reference, so a copy shares the nested message with its source; only
    // hops goes through Message.copyOf.
    this.origin = other.origin;
    this.routed = other.routed;
    this.priority = other.priority;
    this.source = other.source;
    this.destination = other.destination;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof RouteInfo)) {
      return false;
    }
    RouteInfo o = (RouteInfo) other;
    return equals(hops, o.hops) && 
        equals(origin, o.origin) && 
        equals(routed, o.routed) && 
        equals(priority, o.priority) && 
        equals(source, o.source) && 
        equals(destination, o.destination);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // A null hops list seeds the hash with 1, so even an all-null RouteInfo gets a nonzero hash,
      // 1*37^5 = 69,343,957, which the cache then keeps.
      result = (hops != null ? hops.hashCode() : 1);
      result = result * 37 + (origin != null ? origin.hashCode() : 0);
      result = result * 37 + (routed != null ? routed.hashCode() : 0);
      result = result * 37 + (priority != null ? priority.hashCode() : 0);
      result = result * 37 + (source != null ? source.hashCode() : 0);
      result = result * 37 + (destination != null ? destination.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public RouteInfo() {}
}
