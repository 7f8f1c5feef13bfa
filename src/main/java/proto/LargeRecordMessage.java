/*
 * Holds fourteen tagged fields as a Wire Message: two INT32 counters, two INT64 values, a BYTES
 * payload and nine strings. FlagListMessage lists it and NestedFlagMessage embeds it. The copy
 * constructor, equals and hashCode each go through the fields in tag order 1 to 14, so adding a
 * field means updating all three.
 */
package proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class LargeRecordMessage extends Message {
  public static final Integer DEFAULT_COUNT = 0;
  public static final Integer DEFAULT_TOTAL = 0;
  public static final Long DEFAULT_TIMESTAMP = 0L;
  public static final Long DEFAULT_CREATED_AT = 0L;
  public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;

  @ProtoField(tag = 1, type = Datatype.INT32)
  public Integer count;
  @ProtoField(tag = 2, type = Datatype.INT32)
  public Integer total;
  @ProtoField(tag = 3, type = Datatype.INT64)
  public Long timestamp;
  @ProtoField(tag = 4, type = Datatype.INT64)
  public Long updatedAt;
  @ProtoField(tag = 5, type = Datatype.STRING)
  public String title;
  @ProtoField(tag = 6, type = Datatype.STRING)
  public String author;
  @ProtoField(tag = 7, type = Datatype.STRING)
  public String summary;
  @ProtoField(tag = 8, type = Datatype.STRING)
  public String url;
  /**
   * The okio ByteString payload is compared by content in equals and hashed by its own hashCode.
   */
  @ProtoField(tag = 9, type = Datatype.BYTES)
  public ByteString payload;
  @ProtoField(tag = 10, type = Datatype.STRING)
  public String caption;
  @ProtoField(tag = 11, type = Datatype.STRING)
  public String footer;
  @ProtoField(tag = 12, type = Datatype.STRING)
  public String tag;
  @ProtoField(tag = 13, type = Datatype.STRING)
  public String note;
  @ProtoField(tag = 14, type = Datatype.STRING)
  public String comment;

  /**
   * With a null other, all fields stay null; otherwise each field is copied by assignment, which
   * shares the same payload ByteString instance.
   */
  public LargeRecordMessage(LargeRecordMessage other) {
    super(other);
    if (other == null) return;
    this.count = other.count;
    this.total = other.total;
    this.timestamp = other.timestamp;
    this.updatedAt = other.updatedAt;
    this.title = other.title;
    this.author = other.author;
    this.summary = other.summary;
    this.url = other.url;
    this.payload = other.payload;
    this.caption = other.caption;
    this.footer = other.footer;
    this.tag = other.tag;
    this.note = other.note;
    this.comment = other.comment;
  }

  /**
   * Returns false at the first field, in tag order, whose values differ, with null equal only to
   * null.
   */
  @Override public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LargeRecordMessage)) return false;
    LargeRecordMessage that = (LargeRecordMessage) o;
    return equals(count, that.count)
        && equals(total, that.total)
        && equals(timestamp, that.timestamp)
        && equals(updatedAt, that.updatedAt)
        && equals(title, that.title)
        && equals(author, that.author)
        && equals(summary, that.summary)
        && equals(url, that.url)
        && equals(payload, that.payload)
        && equals(caption, that.caption)
        && equals(footer, that.footer)
        && equals(tag, that.tag)
        && equals(note, that.note)
        && equals(comment, that.comment);
  }

  /**
   * Thirteen multiplications by 37 fold the fourteen fields, with null counting as 0. Int overflow
   * wraps as Java defines, so the value stays deterministic for any field contents. It is cached
   * after the first nonzero result, so fields changed later are not reflected.
   */
  @Override public final int hashCode() {
    int result = hashCode;
    return result != 0
        ? result
        : (hashCode = (((((((((((((count != null ? count.hashCode() : 0) * 37
            + (total != null ? total.hashCode() : 0)) * 37
            + (timestamp != null ? timestamp.hashCode() : 0)) * 37
            + (updatedAt != null ? updatedAt.hashCode() : 0)) * 37
            + (title != null ? title.hashCode() : 0)) * 37
            + (author != null ? author.hashCode() : 0)) * 37
            + (summary != null ? summary.hashCode() : 0)) * 37
            + (url != null ? url.hashCode() : 0)) * 37
            + (payload != null ? payload.hashCode() : 0)) * 37
            + (caption != null ? caption.hashCode() : 0)) * 37
            + (footer != null ? footer.hashCode() : 0)) * 37
            + (tag != null ? tag.hashCode() : 0)) * 37
            + (note != null ? note.hashCode() : 0)) * 37
            + (comment != null ? comment.hashCode() : 0));
  }

  public LargeRecordMessage() {}
}
