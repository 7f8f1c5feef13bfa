/*
 * Binds a user and device to a scene as a Wire protobuf message with four optional fields under
 * tags 1 to 4, where tag 4 carries a nested MapStringString of extra parameters. fillTagValue
 * fills the fields during decoding, and the copy constructor clones another instance. equals and
 * hashCode cover all four fields in tag order, and the hash is cached in the inherited field after
 * first use.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.sync;

import com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.chat.model.MapStringString;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

public final class SyncBindMsgPB extends Message {

    /**
     * The constructors do not apply these defaults, so unset fields are null.
     */
    public static final String DEFAULT_SCENECODE = "";
    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_DEVICEID = "";
    public static final int TAG_SCENECODE = 1;
    public static final int TAG_USERID = 2;
    public static final int TAG_DEVICEID = 3;
    public static final int TAG_PARAMS = 4;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String sceneCode;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String userId;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String deviceId;
    @ProtoField(tag = 4)
    public MapStringString params;

    public SyncBindMsgPB() {
    }

    /**
     * This is a shallow copy, so params refers to the same map object as the source; a null source
     * leaves all fields null.
     */
    public SyncBindMsgPB(SyncBindMsgPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.sceneCode = builder.sceneCode;
        this.userId = builder.userId;
        this.deviceId = builder.deviceId;
        this.params = builder.params;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof SyncBindMsgPB)) {
            return false;
        } else {
            SyncBindMsgPB other = (SyncBindMsgPB)obj;
            return equals(this.sceneCode, other.sceneCode) && equals(this.userId, other.userId) && equals(this.deviceId, other.deviceId) && equals(this.params, other.params);
        }
    }

    @Override
    public final int hashCode() {
        // Zero means the hash is not yet computed, and later field writes do not reset it.
        // Example: with only userId set, hashing to h, the result is 37^2·h.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode = this.sceneCode != null ? this.sceneCode.hashCode() : 0;
            int hashCode2 = (hashCode + 0) * 37 + (this.userId != null ? this.userId.hashCode() : 0);
            int hashCode3 = hashCode2 * 37 + (this.deviceId != null ? this.deviceId.hashCode() : 0);
            result = hashCode3 * 37 + (this.params != null ? this.params.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public final SyncBindMsgPB fillTagValue(int tag, Object value) {
        // Tags outside 1 to 4 are ignored, and a value of the wrong type throws
        // ClassCastException.
        switch(tag) {
            case 1:
                this.sceneCode = (String)value;
                break;
            case 2:
                this.userId = (String)value;
                break;
            case 3:
                this.deviceId = (String)value;
                break;
            case 4:
                this.params = (MapStringString)value;
        }

        return this;
    }
}
