/*
 * A mutable message of seven public fields, one a list and one a nested LongStringBoolMessage,
 * created empty or by copying another Article. equals and hashCode walk the same seven fields in
 * declaration order. hashCode stores its result in the inherited hashCode field so that later
 * calls skip the work. No constructor here applies the DEFAULT_ constants, so every field starts
 * null.
 */
package proto;

import com.squareup.wire.Message;

import java.util.Collections;
import java.util.List;

public final class Article extends Message {

  public static final Integer DEFAULT_REVISION = Integer.valueOf(0);
  public static final List DEFAULT_SECTIONS = Collections.emptyList();
  public static final Boolean DEFAULT_DRAFT = Boolean.valueOf(false);
  /**
   * Aliases DEFAULT_REVISION, so both names refer to the same boxed zero.
   */
  public static final Integer DEFAULT_STATUS = DEFAULT_REVISION;

  public Integer revision;
  public String heading;
  public List sections;
  public LongStringBoolMessage owner;
  public Boolean draft;
  public Integer rank;
  public String body;

  /**
   * A null argument gives an Article with every field null, the same as the no-argument
   * constructor.
   */
  public Article(Article other) {
    super(other);
    if (other == null) {
      return;
    }
    this.revision = other.revision;
    this.heading = other.heading;
    this.sections = Message.copyOf(other.sections);
    // owner is assigned by reference, so the copy and its source share one nested message; only
    // sections goes through Message.copyOf.
    this.owner = other.owner;
    this.draft = other.draft;
    this.rank = other.rank;
    this.body = other.body;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof Article)) {
      return false;
    }
    Article o = (Article) other;
    return equals(revision, o.revision) && 
        equals(heading, o.heading) && 
        equals(sections, o.sections) && 
        equals(owner, o.owner) && 
        equals(draft, o.draft) && 
        equals(rank, o.rank) && 
        equals(body, o.body);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (revision != null ? revision.hashCode() : 0);
      result = result * 37 + (heading != null ? heading.hashCode() : 0);
      result = result * 37 + (sections != null ? sections.hashCode() : 1);
      result = result * 37 + (owner != null ? owner.hashCode() : 0);
      result = result * 37 + (draft != null ? draft.hashCode() : 0);
      result = result * 37 + (rank != null ? rank.hashCode() : 0);
      result = result * 37 + (body != null ? body.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public Article() {}
}
