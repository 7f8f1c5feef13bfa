// Stand-in for com.squareup.wire.Message of the mPaaS fork of Wire 1.x (not served; wire-runtime 1.8.0
// lacks the copy constructor). Base of the generated protobuf value classes: the cached hash, the
// copy constructor, list copies and null-safe field comparison.
package com.squareup.wire;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Message {

    /** Field types a {@link ProtoField} can carry. */
    public enum Datatype { INT32, INT64, UINT32, UINT64, SINT32, SINT64, BOOL, ENUM, STRING, BYTES, MESSAGE, FIXED32, SFIXED32, FIXED64, SFIXED64, FLOAT, DOUBLE }

    public enum Label { REQUIRED, OPTIONAL, REPEATED, PACKED }

    /** Hash cached by the subclasses' hashCode(); 0 means not yet computed. */
    protected transient int hashCode = 0;

    protected Message() {
    }

    /** The subclasses copy their own fields; the cached hash is not taken over. */
    protected Message(Message other) {
    }

    /** The protobuf encoding of the fields that carry a {@link ProtoField}. */
    public final byte[] toByteArray() {
        return Wire.write(this);
    }

    public static <T> List<T> copyOf(List<T> source) {
        return source == null ? null : new ArrayList<T>(source);
    }

    public static <T> List<T> immutableCopyOf(List<T> source) {
        if (source == null) return Collections.emptyList();
        return Collections.unmodifiableList(new ArrayList<T>(source));
    }

    protected boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /** A null list and an empty list are equal, as their hashes (1) are. */
    protected boolean equals(List<?> a, List<?> b) {
        if (a != null && a.isEmpty()) a = null;
        if (b != null && b.isEmpty()) b = null;
        return a == b || (a != null && a.equals(b));
    }
}
