/*
 * Holds a repeated list of IntStringMessage plus a code, a host and a path, with Wire tags 1 to 4
 * and code as INT32. Equality compares the four fields in tag order. The hash folds them with 37
 * and is cached, with a null list counted as 1. The copy constructor runs values through
 * Message.copyOf and shares the rest.
 */
package proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class Tag extends Message {
    public static final List EMPTY_VALUES = Collections.emptyList();

    public static final Integer DEFAULT_CODE = 0;

    @ProtoField(tag = 1, label = Label.REPEATED, messageType = IntStringMessage.class)
    public List values;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer code;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String host;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String path;

    @Override
    public final boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof Tag)) return false;
        Tag that = (Tag) other;
        return equals(values, that.values) &&
               equals(code, that.code) &&
               equals(host, that.host) &&
               equals(path, that.path);
    }

    @Override
    public final int hashCode() {
        int hash = this.hashCode;
        if (hash == 0) {
            // For example, with values null, code 0, host "a" and path null, the fold runs 1, 37,
            // 1466, then 54242.
            hash = (37 * hash) + (values != null ? values.hashCode() : 1);
            hash = (37 * hash) + (code != null ? code.hashCode() : 0);
            hash = (37 * hash) + (host != null ? host.hashCode() : 0);
            hash = (37 * hash) + (path != null ? path.hashCode() : 0);
            this.hashCode = hash;
        }
        return hash;
    }

    public Tag() {
    }

    @SuppressWarnings("unchecked")
    public Tag(final Tag self) {
        super(self);
        if (self == null) return;

        this.values = Message.copyOf(self.values);
        this.code = self.code;
        this.host = self.host;
        this.path = self.path;
    }
}
