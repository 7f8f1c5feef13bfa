/*
 * A message with an enabled flag, five lists and a title, created empty or as a copy of another
 * ResultSet. The copy constructor, equals and hashCode all take the seven fields in the same
 * order. The hash is computed once and then served from the inherited hashCode field.
 */
package proto;

import com.squareup.wire.Message;

import java.util.Collections;
import java.util.List;

public final class ResultSet extends Message {

  public static final Boolean DEFAULT_ENABLED = Boolean.valueOf(false);
  public static final List DEFAULT_ROWS = Collections.emptyList();
  public static final List DEFAULT_COLUMNS = Collections.emptyList();
  public static final List DEFAULT_HEADERS = Collections.emptyList();
  public static final List DEFAULT_FOOTERS = Collections.emptyList();
  public static final List DEFAULT_NOTES = Collections.emptyList();

  public Boolean enabled;
  public List rows;
  public List columns;
  public List headers;
  public List footers;
  public List notes;
  public String title;

  public ResultSet(ResultSet other) {
    super(other);
    if (other == null) {
      return;
    }
    this.enabled = other.enabled;
    // Each of the five lists passes through Message.copyOf, while enabled and title are assigned
    // directly; a null source returns before any of this.
    this.rows = Message.copyOf(other.rows);
    this.columns = Message.copyOf(other.columns);
    this.headers = Message.copyOf(other.headers);
    this.footers = Message.copyOf(other.footers);
    this.notes = Message.copyOf(other.notes);
    this.title = other.title;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof ResultSet)) {
      return false;
    }
    ResultSet o = (ResultSet) other;
    return equals(enabled, o.enabled) && 
        equals(rows, o.rows) && 
        equals(columns, o.columns) && 
        equals(headers, o.headers) && 
        equals(footers, o.footers) && 
        equals(notes, o.notes) && 
        equals(title, o.title);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (enabled != null ? enabled.hashCode() : 0);
      // enabled=true contributes 1231, and with every list null the running value goes 45,548,
      // 1,685,277, 62,355,250, then past Integer.MAX_VALUE at the footers step and wraps, which
      // Java int arithmetic allows.
      result = result * 37 + (rows != null ? rows.hashCode() : 1);
      result = result * 37 + (columns != null ? columns.hashCode() : 1);
      result = result * 37 + (headers != null ? headers.hashCode() : 1);
      result = result * 37 + (footers != null ? footers.hashCode() : 1);
      result = result * 37 + (notes != null ? notes.hashCode() : 1);
      result = result * 37 + (title != null ? title.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public ResultSet() {}
}
