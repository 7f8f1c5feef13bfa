/*
 * Describes a configuration entry whose six fields carry Wire ProtoField tags 1 to 6: priority and
 * rank as INT32, title and note as STRING, enabled as BOOL, and tags as a repeated list of
 * NestedFlagMessage. equals and hashCode walk the same six fields in tag order, and the hash is
 * cached after the first call. The copy constructor shares scalar and string values and runs the
 * tag list through Message.copyOf.
 */
package proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class Config2 extends Message {
    public static final Integer DEFAULT_PRIORITY = 0;

    public static final Boolean DEFAULT_ENABLED = false;

    public static final List EMPTY_TAGS = Collections.emptyList();

    /**
     * DEFAULT_RANK is the same boxed 0 as DEFAULT_PRIORITY, so editing DEFAULT_PRIORITY's
     * initializer also changes rank's default.
     */
    public static final Integer DEFAULT_RANK = DEFAULT_PRIORITY;

    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer priority;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String title;

    @ProtoField(tag = 3, type = Datatype.BOOL)
    public Boolean enabled;

    @ProtoField(tag = 4, label = Label.REPEATED, messageType = NestedFlagMessage.class)
    public List tags;

    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer rank;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String note;

    @Override
    public final boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof Config2)) return false;
        Config2 that = (Config2) other;
        return equals(priority, that.priority) &&
               equals(title, that.title) &&
               equals(enabled, that.enabled) &&
               equals(tags, that.tags) &&
               equals(rank, that.rank) &&
               equals(note, that.note);
    }

    @Override
    public final int hashCode() {
        int hash = this.hashCode;
        if (hash == 0) {
            hash = (37 * hash) + (priority != null ? priority.hashCode() : 0);
            hash = (37 * hash) + (title != null ? title.hashCode() : 0);
            hash = (37 * hash) + (enabled != null ? enabled.hashCode() : 0);
            // The list term uses 1 for null, which is also the hash of an empty list; for example,
            // priority 0 with every other field null folds to 0, 0, 0, 1, 37, then 1369.
            hash = (37 * hash) + (tags != null ? tags.hashCode() : 1);
            hash = (37 * hash) + (rank != null ? rank.hashCode() : 0);
            hash = (37 * hash) + (note != null ? note.hashCode() : 0);
            this.hashCode = hash;
        }
        return hash;
    }

    public Config2() {
    }

    @SuppressWarnings("unchecked")
    public Config2(final Config2 self) {
        super(self);
        if (self == null) return;

        this.priority = self.priority;
        this.title = self.title;
        this.enabled = self.enabled;
        this.tags = Message.copyOf(self.tags);
        this.rank = self.rank;
        this.note = self.note;
    }
}
