/*
 * Holds one sync message as a Wire protobuf message with seven optional fields under tags 1 to 7,
 * including a nested SyncMsgPayloadPB under tag 5. Decoding fills an empty instance one tag at a
 * time through fillTagValue, and the copy constructor clones another instance field by field.
 * equals and hashCode cover all seven fields in tag order, and hashCode caches its result after
 * first use.
 */
package com.mpaas.ai.connection.grpc.model.common.service.facade.mrpc.sync;

import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

public final class SingleSyncMsgPB extends Message {

    /**
     * The constructors here never assign the DEFAULT_ values, so each field stays null until it is
     * set, and null means the field is absent.
     */
    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_BIZID = "";
    public static final String DEFAULT_BIZTAG = "";
    public static final String DEFAULT_BIZTYPE = "CHAT-MFIN";
    public static final String DEFAULT_APPNAME = "";
    public static final Long DEFAULT_VALIDEND = 0L;
    public static final int TAG_USERID = 1;
    public static final int TAG_BIZID = 2;
    public static final int TAG_BIZTAG = 3;
    public static final int TAG_BIZTYPE = 4;
    public static final int TAG_MESSAGECONTENT = 5;
    public static final int TAG_APPNAME = 6;
    public static final int TAG_VALIDEND = 7;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String userId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String bizId;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String bizTag;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String bizType;
    /**
     * This field keeps the annotation's default datatype because it holds a nested message object,
     * not a scalar.
     */
    @ProtoField(tag = 5)
    public SyncMsgPayloadPB messageContent;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String appName;
    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public Long validEnd;

    public SingleSyncMsgPB() {
    }

    /**
     * This is a shallow copy, so messageContent is shared with the source rather than cloned; a
     * null source leaves every field null.
     */
    public SingleSyncMsgPB(SingleSyncMsgPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.userId = builder.userId;
        this.bizId = builder.bizId;
        this.bizTag = builder.bizTag;
        this.bizType = builder.bizType;
        this.messageContent = builder.messageContent;
        this.appName = builder.appName;
        this.validEnd = builder.validEnd;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof SingleSyncMsgPB)) {
            return false;
        } else {
            SingleSyncMsgPB other = (SingleSyncMsgPB)obj;
            // Two messages are equal only when all seven fields match, each compared with the
            // inherited two-argument equals.
            return equals(this.userId, other.userId) && equals(this.bizId, other.bizId) && equals(this.bizTag, other.bizTag) && equals(this.bizType, other.bizType) && equals(this.messageContent, other.messageContent) && equals(this.appName, other.appName) && equals(this.validEnd, other.validEnd);
        }
    }

    @Override
    public final int hashCode() {
        // Zero marks an empty cache, so a message whose hash really is zero is rehashed on every
        // call; writing a field later does not clear the cached value, so set fields before the
        // first call.
        int result = this.hashCode;
        if (result == 0) {
            // Example: with only bizId set, hashing to h, the chain runs h, 37h and so on up to
            // 37^5·h, wrapping on int overflow; each null field adds 0.
            int hashCode = this.userId != null ? this.userId.hashCode() : 0;
            int hashCode2 = (hashCode + 0) * 37 + (this.bizId != null ? this.bizId.hashCode() : 0);
            int hashCode3 = hashCode2 * 37 + (this.bizTag != null ? this.bizTag.hashCode() : 0);
            int hashCode4 = hashCode3 * 37 + (this.bizType != null ? this.bizType.hashCode() : 0);
            int hashCode5 = hashCode4 * 37 + (this.messageContent != null ? this.messageContent.hashCode() : 0);
            int hashCode6 = hashCode5 * 37 + (this.appName != null ? this.appName.hashCode() : 0);
            result = hashCode6 * 37 + (this.validEnd != null ? this.validEnd.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public final SingleSyncMsgPB fillTagValue(int tag, Object value) {
        // Tags outside 1 to 7 fall through and are ignored, a value of the wrong type throws
        // ClassCastException, and returning this allows chained calls.
        switch(tag) {
            case 1:
                this.userId = (String)value;
                break;
            case 2:
                this.bizId = (String)value;
                break;
            case 3:
                this.bizTag = (String)value;
                break;
            case 4:
                this.bizType = (String)value;
                break;
            case 5:
                this.messageContent = (SyncMsgPayloadPB)value;
                break;
            case 6:
                this.appName = (String)value;
                break;
            case 7:
                this.validEnd = (Long)value;
        }

        return this;
    }
}
