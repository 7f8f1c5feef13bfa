/*
 * Holds a repeated list of EntryStringString messages under protobuf tag 1, the form in which the
 * request classes that import it carry their map fields. Values arrive through fillTagValue, and
 * equals and hashCode look only at that list.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.req.EntryStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringString extends Message {

    public static final int TAG_ENTRIES = 1;

    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();

    @ProtoField(tag = 1, label = Label.REPEATED)
    public List<EntryStringString> entries;

    public MapStringString() {
    }

    public MapStringString(MapStringString other) {
        super(other);
        if (other == null) {
            return;
        }
        // The list goes through copyOf rather than plain assignment, unlike the map fields that
        // the request classes copy.
        this.entries = copyOf(other.entries);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MapStringString)) {
            return false;
        }
        MapStringString o = (MapStringString) other;
        return equals(this.entries, o.entries);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null list hashes to 1, the same value List.hashCode gives an empty list. The
            // result is kept in the inherited hashCode field, so entries must not change after the
            // first call.
            result = entries != null ? entries.hashCode() : 1;
            hashCode = result;
        }
        return result;
    }

    @Override
    public final MapStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                // Stores the immutableCopyOf result rather than the list object passed in. Any
                // other tag is ignored.
                this.entries = immutableCopyOf((List<EntryStringString>) value);
                break;
            default:
                break;
        }
        return this;
    }
}
