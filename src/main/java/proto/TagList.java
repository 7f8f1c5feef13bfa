/*
 * A message wrapping one tags list, copied through Message.copyOf and compared and hashed by that
 * list alone.
 */
package proto;

import com.squareup.wire.Message;

import java.util.Collections;
import java.util.List;

public final class TagList extends Message {

  public static final List DEFAULT_TAGS = Collections.emptyList();

  public List tags;

  public TagList(TagList other) {
    super(other);
    if (other == null) {
      return;
    }
    this.tags = Message.copyOf(other.tags);
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof TagList)) {
      return false;
    }
    TagList o = (TagList) other;
    return equals(tags, o.tags);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // A null list hashes to 1, the same as an empty list under List.hashCode, so both a fresh
      // TagList and one with an empty list cache 1.
      result = (tags != null ? tags.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public TagList() {}
}
