/*
 * Carries the payload of a sync message as a Wire protobuf message: a stream id, an INT64
 * timestamp, a sync type and an info string under tags 1 to 4. SingleSyncMsgPB nests it under its
 * tag 5. Decoding goes through fillTagValue and copying through the copy constructor. Equality and
 * the cached hash use all four fields in tag order.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.sync;

import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

public final class SyncMsgPayloadPB extends Message {

    public static final String DEFAULT_STREAMID = "";
    /**
     * timestamp is a boxed Long so that null can mean unset, and the constructors do not apply
     * DEFAULT_TIMESTAMP.
     */
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final String DEFAULT_SYNCTYPE = "";
    public static final String DEFAULT_INFO = "";
    public static final int TAG_STREAMID = 1;
    public static final int TAG_TIMESTAMP = 2;
    public static final int TAG_SYNCTYPE = 3;
    public static final int TAG_INFO = 4;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String streamId;
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public Long timestamp;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String syncType;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String info;

    public SyncMsgPayloadPB() {
    }

    /**
     * All four fields hold immutable String and Long values, so this copy is independent of the
     * source; a null source leaves the fields null.
     */
    public SyncMsgPayloadPB(SyncMsgPayloadPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.streamId = builder.streamId;
        this.timestamp = builder.timestamp;
        this.syncType = builder.syncType;
        this.info = builder.info;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof SyncMsgPayloadPB)) {
            return false;
        } else {
            SyncMsgPayloadPB other = (SyncMsgPayloadPB)obj;
            return equals(this.streamId, other.streamId) && equals(this.timestamp, other.timestamp) && equals(this.syncType, other.syncType) && equals(this.info, other.info);
        }
    }

    @Override
    public final int hashCode() {
        // Example: with only timestamp set, hashing to t, the result is 37^2·t. Zero means not
        // cached, and field writes after caching leave the cached value unchanged.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode = this.streamId != null ? this.streamId.hashCode() : 0;
            int hashCode2 = (hashCode + 0) * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
            int hashCode3 = hashCode2 * 37 + (this.syncType != null ? this.syncType.hashCode() : 0);
            result = hashCode3 * 37 + (this.info != null ? this.info.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public final SyncMsgPayloadPB fillTagValue(int tag, Object value) {
        // Unknown tags are ignored, and the method returns this so calls can be chained.
        switch(tag) {
            case 1:
                this.streamId = (String)value;
                break;
            case 2:
                this.timestamp = (Long)value;
                break;
            case 3:
                this.syncType = (String)value;
                break;
            case 4:
                this.info = (String)value;
        }

        return this;
    }
}
