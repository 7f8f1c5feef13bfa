/*
 * A message of five lists framed by a prefix and a suffix string, copied field by field from
 * another Bundle or left empty. Equality and hashing cover all seven fields in the same order. The
 * hash is computed once and then reused from the inherited hashCode field.
 */
package proto;

import com.squareup.wire.Message;

import java.util.Collections;
import java.util.List;

public final class Bundle extends Message {

  public static final List DEFAULT_KEYS = Collections.emptyList();
  public static final List DEFAULT_VALUES = Collections.emptyList();
  public static final List DEFAULT_PARENTS = Collections.emptyList();
  public static final List DEFAULT_CHILDREN = Collections.emptyList();
  public static final List DEFAULT_ALIASES = Collections.emptyList();

  public String prefix;
  public List keys;
  public List values;
  public List parents;
  public List children;
  public List aliases;
  public String suffix;

  /**
   * Every list passes through Message.copyOf, while prefix and suffix are plain reference
   * assignments; a null source returns early and leaves all fields null.
   */
  public Bundle(Bundle other) {
    super(other);
    if (other == null) {
      return;
    }
    this.prefix = other.prefix;
    this.keys = Message.copyOf(other.keys);
    this.values = Message.copyOf(other.values);
    this.parents = Message.copyOf(other.parents);
    this.children = Message.copyOf(other.children);
    this.aliases = Message.copyOf(other.aliases);
    this.suffix = other.suffix;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof Bundle)) {
      return false;
    }
    Bundle o = (Bundle) other;
    return equals(prefix, o.prefix) && 
        equals(keys, o.keys) && 
        equals(values, o.values) && 
        equals(parents, o.parents) && 
        equals(children, o.children) && 
        equals(aliases, o.aliases) && 
        equals(suffix, o.suffix);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    // Zero marks the cache as unset, so a Bundle whose real hash is zero recomputes it on every
    // call.
    if (result == 0) {
      result = (prefix != null ? prefix.hashCode() : 0);
      // A null list adds 1, the same value List.hashCode gives an empty list, so null and empty
      // lists hash alike.
      result = result * 37 + (keys != null ? keys.hashCode() : 1);
      result = result * 37 + (values != null ? values.hashCode() : 1);
      result = result * 37 + (parents != null ? parents.hashCode() : 1);
      result = result * 37 + (children != null ? children.hashCode() : 1);
      result = result * 37 + (aliases != null ? aliases.hashCode() : 1);
      result = result * 37 + (suffix != null ? suffix.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public Bundle() {}
}
