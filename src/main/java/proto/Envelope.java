/*
 * A message of eight fields, including a nested Status in metadata, created empty or as a copy of
 * another Envelope. The copy constructor, equals and hashCode each visit the fields in the same
 * declaration order. hashCode stores its result in the inherited hashCode field and returns that
 * stored value on later calls.
 */
package proto;

import com.squareup.wire.Message;

public final class Envelope extends Message {

  public static final Integer DEFAULT_SEQUENCE = Integer.valueOf(0);
  public static final Long DEFAULT_SIZE = Long.valueOf(0L);
  /**
   * DEFAULT_LENGTH and DEFAULT_OPEN reuse the boxed zero and the boxed false of the constants
   * declared above them.
   */
  public static final Integer DEFAULT_LENGTH = DEFAULT_SEQUENCE;
  public static final Boolean DEFAULT_SEALED = Boolean.valueOf(false);
  public static final Boolean DEFAULT_OPEN = DEFAULT_SEALED;

  public Integer sequence;
  public Long size;
  public String subject;
  public Status metadata;
  public Integer length;
  public String sender;
  public Boolean sealed;
  public Boolean open;

  public Envelope(Envelope other) {
    super(other);
    if (other == null) {
      return;
    }
    this.sequence = other.sequence;
    this.size = other.size;
    this.subject = other.subject;
    // metadata is assigned by reference, so the copy and the source share one Status object.
    this.metadata = other.metadata;
    this.length = other.length;
    this.sender = other.sender;
    this.sealed = other.sealed;
    this.open = other.open;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof Envelope)) {
      return false;
    }
    Envelope o = (Envelope) other;
    return equals(sequence, o.sequence) && 
        equals(size, o.size) && 
        equals(subject, o.subject) && 
        equals(metadata, o.metadata) && 
        equals(length, o.length) && 
        equals(sender, o.sender) && 
        equals(sealed, o.sealed) && 
        equals(open, o.open);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (sequence != null ? sequence.hashCode() : 0);
      // Long.hashCode folds the 64-bit value to 32 bits as the high word XOR the low word, so
      // size=1L contributes 1.
      result = result * 37 + (size != null ? size.hashCode() : 0);
      result = result * 37 + (subject != null ? subject.hashCode() : 0);
      result = result * 37 + (metadata != null ? metadata.hashCode() : 0);
      result = result * 37 + (length != null ? length.hashCode() : 0);
      result = result * 37 + (sender != null ? sender.hashCode() : 0);
      result = result * 37 + (sealed != null ? sealed.hashCode() : 0);
      result = result * 37 + (open != null ? open.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public Envelope() {}
}
