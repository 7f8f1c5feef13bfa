/*
 * Holds counts, text fields, a ByteString payload and an untyped list as a Wire Message, with a
 * copy constructor, field-by-field equality and a lazily cached hash. None of its fields carry
 * @ProtoField annotations.
 */
package proto;

import com.squareup.wire.Message;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class ByteStringListMessage extends Message {
  public static final Integer DEFAULT_COUNT = 0;
  public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;
  public static final Integer DEFAULT_TOTAL = 0;
  public static final List DEFAULT_ITEMS = Collections.emptyList();

  public Integer total;
  public String title;
  public String author;
  public String summary;
  public ByteString payload;
  public String url;
  public Integer pages;
  public String caption;
  public String footer;
  public List items;

  /**
   * Copies all ten fields from other; with a null other, every field stays null after the
   * superclass constructor runs.
   */
  public ByteStringListMessage(ByteStringListMessage other) {
    super(other);
    if (other == null) return;
    this.total = other.total;
    this.title = other.title;
    this.author = other.author;
    this.summary = other.summary;
    this.payload = other.payload;
    this.url = other.url;
    this.pages = other.pages;
    this.caption = other.caption;
    this.footer = other.footer;
    // Only the list goes through Message.copyOf; the other fields hold immutable Integer, String
    // and ByteString values, so they are shared directly.
    this.items = Message.copyOf(other.items);
  }

  @Override public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ByteStringListMessage)) return false;
    ByteStringListMessage that = (ByteStringListMessage) o;
    // Two instances are equal only if every field matches, with null matching only null; the class
    // is final, so the instanceof test accepts only this exact type.
    return equals(total, that.total)
        && equals(title, that.title)
        && equals(author, that.author)
        && equals(summary, that.summary)
        && equals(payload, that.payload)
        && equals(url, that.url)
        && equals(pages, that.pages)
        && equals(caption, that.caption)
        && equals(footer, that.footer)
        && equals(items, that.items);
  }

  /**
   * The inherited hashCode field caches the result, with 0 meaning not yet computed, so a message
   * whose hash folds to 0 is recomputed on every call. Reassigning a public field after the first
   * call leaves the cached value as it was. A null items list adds 1, the same as an empty list's
   * List.hashCode, so null and empty lists hash alike.
   */
  @Override public final int hashCode() {
    int result = hashCode;
    return result != 0
        ? result
        : (hashCode = (((((((((total != null ? total.hashCode() : 0) * 37
            + (title != null ? title.hashCode() : 0)) * 37
            + (author != null ? author.hashCode() : 0)) * 37
            + (summary != null ? summary.hashCode() : 0)) * 37
            + (payload != null ? payload.hashCode() : 0)) * 37
            + (url != null ? url.hashCode() : 0)) * 37
            + (pages != null ? pages.hashCode() : 0)) * 37
            + (caption != null ? caption.hashCode() : 0)) * 37
            + (footer != null ? footer.hashCode() : 0)) * 37
            + (items != null ? items.hashCode() : 1));
  }

  public ByteStringListMessage() {}
}
