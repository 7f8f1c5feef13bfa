/*
 * Wire protobuf message for one string key/value entry. Decoding sets each field by its tag number
 * through fillTagValue. equals and hashCode compare both fields.
 */
package com.alipay.mcdp.biz.rpc.model.pb;

import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

/** A key/value pair: key is tag 1, value tag 2. */
public final class EntryPBPB extends Message {
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String key;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String value;

    public EntryPBPB() {
    }

    /**
     * With a null source, key and value stay null.
     */
    public EntryPBPB(EntryPBPB source) {
        super(source);
        if (source != null) {
            this.key = source.key;
            this.value = source.value;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EntryPBPB)) {
            return false;
        }
        EntryPBPB that = (EntryPBPB) other;
        return equals(key, that.key) && equals(value, that.value);
    }

    @Override
    public final int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // pair whose hash really is 0 is computed again on every call. For key "a" and value null
        // the hash is 97 * 37 = 3589.
        int result = hashCode;
        if (result == 0) {
            result = (key != null ? key.hashCode() : 0) * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public final EntryPBPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.key = (String) value;
                break;
            case 2:
                this.value = (String) value;
                break;
            // An unknown tag leaves the entry unchanged.
            default:
                break;
        }
        return this;
    }
}
