/*
 * A tagged message with fields 1 to 9 that can nest: children is a repeated list of PageSpec
 * itself, so instances form a tree. The copy constructor, equals and hashCode all walk the nine
 * fields in tag order. equals and hashCode descend into each child through the list's own equals
 * and hashCode. Once computed, the hash is kept in the inherited hashCode field.
 */
package proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PageSpec extends Message {

  public static final Integer DEFAULT_INDEX = Integer.valueOf(0);
  public static final List DEFAULT_SEGMENTS_LIST = Collections.emptyList();
  public static final Boolean DEFAULT_FLAG = Boolean.valueOf(false);
  /**
   * DEFAULT_LEVEL and DEFAULT_VISIBLE share the instances held by DEFAULT_INDEX and DEFAULT_FLAG.
   */
  public static final Integer DEFAULT_LEVEL = DEFAULT_INDEX;
  public static final Boolean DEFAULT_VISIBLE = DEFAULT_FLAG;
  public static final List DEFAULT_TAG_LIST = Collections.emptyList();

  @ProtoField(tag = 1, type = Datatype.INT32)
  public Integer index;
  @ProtoField(tag = 2, type = Datatype.STRING)
  public String title;
  @ProtoField(tag = 3, label = Label.REPEATED, messageType = FlagListMessage.class)
  public List segments;
  @ProtoField(tag = 4)
  public LongStringBoolMessage owner;
  @ProtoField(tag = 5, type = Datatype.BOOL)
  public Boolean visible;
  @ProtoField(tag = 6, type = Datatype.INT32)
  public Integer level;
  @ProtoField(tag = 7, type = Datatype.BOOL)
  public Boolean flagged;
  @ProtoField(tag = 8, label = Label.REPEATED, messageType = PageSpec.class)
  public List children;
  @ProtoField(tag = 9, type = Datatype.STRING)
  public String summary;

  public PageSpec(PageSpec other) {
    super(other);
    if (other == null) {
      return;
    }
    this.index = other.index;
    this.title = other.title;
    this.segments = Message.copyOf(other.segments);
    // owner is assigned by reference, so both pages share the same nested message; the two lists
    // pass through Message.copyOf instead.
    this.owner = other.owner;
    this.visible = other.visible;
    this.level = other.level;
    this.flagged = other.flagged;
    this.children = Message.copyOf(other.children);
    this.summary = other.summary;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof PageSpec)) {
      return false;
    }
    PageSpec o = (PageSpec) other;
    // Comparison stops at the first differing field, so children, which may recurse through a
    // whole subtree, is compared only after the seven fields before it match.
    return equals(index, o.index) && 
        equals(title, o.title) && 
        equals(segments, o.segments) && 
        equals(owner, o.owner) && 
        equals(visible, o.visible) && 
        equals(level, o.level) && 
        equals(flagged, o.flagged) && 
        equals(children, o.children) && 
        equals(summary, o.summary);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = (index != null ? index.hashCode() : 0);
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (segments != null ? segments.hashCode() : 1);
      result = result * 37 + (owner != null ? owner.hashCode() : 0);
      result = result * 37 + (visible != null ? visible.hashCode() : 0);
      result = result * 37 + (level != null ? level.hashCode() : 0);
      result = result * 37 + (flagged != null ? flagged.hashCode() : 0);
      // Each child's hashCode is computed, and cached in that child, as part of this one, so
      // hashing the root of a deep tree recurses through every level.
      result = result * 37 + (children != null ? children.hashCode() : 1);
      result = result * 37 + (summary != null ? summary.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public PageSpec() {}
}
