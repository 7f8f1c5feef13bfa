/*
 * A message that wraps one text string, with a copy constructor and with equals and hashCode over
 * that single field; the hash is the string's own hash, cached in the inherited hashCode field.
 */
package proto;

import com.squareup.wire.Message;

public final class Note extends Message {

  public String text;

  public Note(Note other) {
    super(other);
    if (other == null) {
      return;
    }
    this.text = other.text;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof Note)) {
      return false;
    }
    Note o = (Note) other;
    return equals(text, o.text);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (text != null ? text.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public Note() {}
}
