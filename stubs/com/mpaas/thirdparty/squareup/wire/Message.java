// Stand-in for the mPaaS-repackaged Wire 1.x runtime (not served): the base class of the
// generated protobuf messages, with the members they call. Encoding lives in ProtoCodec.
package com.mpaas.thirdparty.squareup.wire;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Message {

    /** Field types a @ProtoField names; MESSAGE (the default) is a nested message, ENUM a ProtoEnum. */
    public enum Datatype { STRING, BOOL, INT32, INT64, ENUM, MESSAGE }

    public enum Label { OPTIONAL, REPEATED }

    /** Cached hash code of the subclasses; 0 means not computed yet. */
    protected transient int hashCode = 0;

    protected Message() {
    }

    protected Message(Message other) {
    }

    /** Sets the field with the given tag; the decoder calls it once per field read. */
    public abstract Message fillTagValue(int tag, Object value);

    protected static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    protected static <T> List<T> copyOf(List<T> source) {
        return source == null ? null : new ArrayList<>(source);
    }

    protected static <T> List<T> immutableCopyOf(List<T> source) {
        if (source == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(new ArrayList<>(source));
    }

    public byte[] toByteArray() {
        return ProtoCodec.encode(this);
    }
}
