package proto;

import com.squareup.wire.Message;

/**
 * Fields are copied, compared and hashed in the same fixed order: count, timestamp, name, title.
 */
public final class ScalarRecord extends Message {
  public static final Integer DEFAULT_COUNT = 0;
  public static final Long DEFAULT_TIMESTAMP = 0L;

  public Integer count;
  public Long timestamp;
  public String name;
  public String title;

  public ScalarRecord(ScalarRecord other) {
    super(other);
    if (other == null) return;
    this.count = other.count;
    this.timestamp = other.timestamp;
    this.name = other.name;
    this.title = other.title;
  }

  @Override public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ScalarRecord)) return false;
    ScalarRecord that = (ScalarRecord) o;
    return equals(count, that.count)
        && equals(timestamp, that.timestamp)
        && equals(name, that.name)
        && equals(title, that.title);
  }

  /**
   * Example: count 1, others null gives ((1 * 37 + 0) * 37 + 0) * 37 + 0 = 50653, cached in
   * hashCode.
   */
  @Override public final int hashCode() {
    int result = hashCode;
    return result != 0
        ? result
        : (hashCode = (((count != null ? count.hashCode() : 0) * 37
            + (timestamp != null ? timestamp.hashCode() : 0)) * 37
            + (name != null ? name.hashCode() : 0)) * 37
            + (title != null ? title.hashCode() : 0));
  }

  public ScalarRecord() {}
}
